package com.weather.babe.models;

import java.util.HashMap;
import java.util.Map;

/**
 * The file names that a user liked, each mapped to true.
 */
public class LikePost {
    public Map<String, Boolean> likesFor = new HashMap<>();

    /**
     * Firebase's getValue mapping needs a public no-argument constructor.
     */
    public LikePost() {
    }
}
