/*
 * Mutable holder for a single URL string, read and replaced through its getter and setter.
 */
package com.tordarix.womenhairstyle.model;

public class ImageUrl {
    private String Url;

    public String getUrl() {

        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
