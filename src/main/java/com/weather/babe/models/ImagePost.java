/*
 * Holds one posted image's filename and its like and dislike counts for the Firebase Realtime
 * Database. Firebase reads it back through the no-argument constructor and setters, and it is
 * written out through toMap.
 */
package com.weather.babe.models;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;

@IgnoreExtraProperties
public class ImagePost {
    public String filename;
    public long likesCount = 0;
    public long disLikesCount = 0;

    public void setLikesCount(long likesCount) {
        this.likesCount = likesCount;
    }

    public void setDisLikesCount(long disLikesCount) {
        this.disLikesCount = disLikesCount;
    }

    /**
     * This empty constructor lets Firebase create the object before it fills the fields from
     * stored data.
     */
    public ImagePost() {
    }

    public ImagePost(String filename) {
        this.filename = filename;
    }

    public long getDisLikesCount() {   return disLikesCount;       }

    public long getLikesCount() {  return likesCount; }

    @Exclude
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        result.put("filename", filename);
        result.put("likesCount", likesCount);
        result.put("disLikesCount", disLikesCount);

        return result;
    }

}
