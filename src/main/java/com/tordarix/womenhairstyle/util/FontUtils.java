package com.tordarix.womenhairstyle.util;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class FontUtils {

    /**
     * Sets the typeface on every TextView below the group, at any depth.
     */
    public static void setFont(ViewGroup group, Typeface typeface) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            } else if (child instanceof ViewGroup) {
                setFont((ViewGroup) child, typeface);
            }
        }
    }

    /**
     * Back on the home screen closes it.
     */
    public static void handleBackPress(Activity activity) {
        activity.finish();
    }
}
