/*
 * Mutable holder pairing an Android Uri, an int image value, a boolean local flag and a URL
 * string, all set together by the constructor and changeable afterwards through setters.
 */
package com.tordarix.womenhairstyle.model;

import android.net.Uri;

public class MediaImage {
    private Uri ImagePath;
    private int LocalImage;
    /**
     * Nothing in this class ties the flag to which of the other fields is filled, so any
     * combination is accepted.
     */
    private boolean IsLocal;
    private String Image_Url;

    public MediaImage(Uri imagePath, int localImage, boolean isLocal,  String image_url) {
        ImagePath = imagePath;
        LocalImage = localImage;
        IsLocal = isLocal;
        Image_Url = image_url;
    }

    public String getImage_Url() {
        return Image_Url;
    }

    public void setImage_Url(String image_Url) {
        Image_Url = image_Url;
    }

    public boolean isLocal() {
        return IsLocal;
    }

    public void setLocal(boolean local) {
        IsLocal = local;
    }

    public int getLocalImage() {
        return LocalImage;
    }

    public void setLocalImage(int localImage) {
        LocalImage = localImage;
    }

    public Uri getImagePath() {
        return ImagePath;
    }

    public void setImagePath(Uri imagePath) {
        ImagePath = imagePath;
    }
}
