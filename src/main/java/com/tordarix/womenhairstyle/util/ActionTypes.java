package com.tordarix.womenhairstyle.util;

/**
 * Values of the "ActionFor" extra: where the editor's photo comes from.
 */
public class ActionTypes {

    public static final int CAMERA = 0;
    public static final int GALLERY = 1;
}
