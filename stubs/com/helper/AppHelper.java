package com.helper;

import android.app.Activity;

/**
 * Stand-in for an outside helper library (not served here): only keeps the activity it is given.
 */
public class AppHelper {

    private final Activity activity;

    public AppHelper(Activity activity) {
        this.activity = activity;
    }
}
