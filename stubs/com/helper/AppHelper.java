package com.helper;

import android.app.Activity;

/**
 * Stand-in for an outside helper library (not served here): FrameAdapter only creates it.
 */
public class AppHelper {

    public AppHelper(Activity activity) {
    }
}
