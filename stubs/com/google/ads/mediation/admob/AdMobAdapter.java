package com.google.ads.mediation.admob;

/**
 * Stand-in for the ad network adapter class (not served here): only used as a key for extras.
 */
public class AdMobAdapter {
}
