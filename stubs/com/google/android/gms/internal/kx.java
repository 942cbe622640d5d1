package com.google.android.gms.internal;

/**
 * Stand-in for an internal result type (not served here): an empty placeholder.
 */
public class kx {
}
