/*
 * Mutable holder for an image URL, an int image value and a boolean local flag, like MediaImage
 * but without a Uri.
 */
package com.tordarix.womenhairstyle.model;

public class StyleImage {
    private String image_url;
    private int local_image;
    private boolean islocal_image;

    /**
     * Arguments come int first, then flag, then URL, which is the reverse of the field order; the
     * assignment order has no effect.
     */
    public StyleImage(int local_image, boolean islocal_image,  String image_url) {
        this.image_url = image_url;
        this.local_image = local_image;
        this.islocal_image = islocal_image;
    }

    public boolean islocal_image() {
        return islocal_image;
    }

    public void setIslocal_image(boolean islocal_image) {
        this.islocal_image = islocal_image;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getLocal_image() {
        return local_image;
    }

    public void setLocal_image(int local_image) {
        this.local_image = local_image;
    }
}
