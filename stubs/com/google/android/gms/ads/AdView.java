package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the banner ad view (not served here): shows a plain light grey strip 50dp high
 * and never contacts any network.
 */
public class AdView extends View {

    private static final int HEIGHT_DP = 50;

    private AdRequest request;

    public AdView(Context context) {
        super(context);
        init();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackgroundColor(0xFFDDDDDD);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(HEIGHT_DP * getResources().getDisplayMetrics().density);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
