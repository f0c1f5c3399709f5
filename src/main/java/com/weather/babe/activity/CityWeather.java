/*
 * A plain holder for one city's weather, all as strings: each of the ten fields has a getter that
 * returns it unchanged and a setter that stores any value, null included, with no checks or
 * conversion. Nothing here parses or formats, so temperatures, conditions and icons keep whatever
 * text the caller put in.
 */
package com.weather.babe.activity;

/**
 * One city's saved weather: the current reading and today's and tomorrow's forecast, stored as
 * JSON by Utility.
 */
public class CityWeather {
    /**
     * Utility.saveCurrentWeather takes only the object, so saved weather is found again by this
     * id. UtilityTest saves with id "34" and then expects getSavedCurrentWeather for "34" to
     * return null once that city is removed from the list.
     */
    private String cityId;
    private String cityName;
    private String currTemperature;
    private String currCondition;
    private String tempMixMaxToday;
    private String tempMinMaxTomorrow;
    private String condnToday;
    private String condnTomorrow;
    /**
     * WeatherScreenTest reads a full icon URL back from the tomorrow icon after a fetch, so the
     * icon fields hold URLs rather than bare icon codes.
     */
    private String todayCondnIcon;
    private String tomorrowCondnIcon;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCurrTemperature() {
        return currTemperature;
    }

    public void setCurrTemperature(String currTemperature) {
        this.currTemperature = currTemperature;
    }

    public String getCurrCondition() {
        return currCondition;
    }

    public void setCurrCondition(String currCondition) {
        this.currCondition = currCondition;
    }

    public String getTempMixMaxToday() {
        return tempMixMaxToday;
    }

    public void setTempMixMaxToday(String tempMixMaxToday) {
        this.tempMixMaxToday = tempMixMaxToday;
    }

    public String getTempMinMaxTomorrow() {
        return tempMinMaxTomorrow;
    }

    public void setTempMinMaxTomorrow(String tempMinMaxTomorrow) {
        this.tempMinMaxTomorrow = tempMinMaxTomorrow;
    }

    public String getCondnToday() {
        return condnToday;
    }

    public void setCondnToday(String condnToday) {
        this.condnToday = condnToday;
    }

    public String getCondnTomorrow() {
        return condnTomorrow;
    }

    public void setCondnTomorrow(String condnTomorrow) {
        this.condnTomorrow = condnTomorrow;
    }

    public String getTodayCondnIcon() {
        return todayCondnIcon;
    }

    public void setTodayCondnIcon(String todayCondnIcon) {
        this.todayCondnIcon = todayCondnIcon;
    }

    public String getTomorrowCondnIcon() {
        return tomorrowCondnIcon;
    }

    public void setTomorrowCondnIcon(String tomorrowCondnIcon) {
        this.tomorrowCondnIcon = tomorrowCondnIcon;
    }
}
