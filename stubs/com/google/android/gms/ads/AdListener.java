package com.google.android.gms.ads;

/**
 * Stand-in for the ad event listener (not served here): callbacks an app may override.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
