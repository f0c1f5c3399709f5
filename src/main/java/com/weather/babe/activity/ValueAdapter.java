/*
 * Backs the city search results list. addItem appends a city and tells the list to redraw, and
 * getView puts the name on the first line and the country on the second line of the platform's
 * two-line row.
 */
package com.weather.babe.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.survivingwithandroid.weather.lib.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * The city search results, one row per city with its name and country.
 */
public class ValueAdapter extends BaseAdapter {
    private final Context context;
    private final List<City> cities = new ArrayList<City>();

    public ValueAdapter(Context context) {
        this.context = context;
    }

    /**
     * Cities are kept in the order they arrive, with no check for duplicates, and each call
     * triggers its own redraw.
     */
    public void addItem(City city) {
        cities.add(city);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public City getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, and because addItem only appends, an item's id never changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only its two texts are set again below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        City city = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(city.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(city.getCountry());
        return convertView;
    }
}
