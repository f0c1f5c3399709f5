package com.weather.babe.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the app's pager fragments.
 */
public class BaseFragment extends Fragment {
}
