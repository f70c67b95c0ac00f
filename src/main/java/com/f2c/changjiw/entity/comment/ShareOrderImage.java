/*
 * Simple pair of an image key and a URL for one image, with plain getters and setters and no
 * validation.
 */
package com.f2c.changjiw.entity.comment;

public class ShareOrderImage {
    private String imgkey;
    private String url;
    public String getImgkey() {
        return imgkey;
    }

    public void setImgkey(String imgkey) {
        this.imgkey = imgkey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
