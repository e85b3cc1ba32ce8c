/*
 * Read-only holder pairing a banner's name with its image URL.
 */
package com.tu.tuchun.bean;

public class BannerBean {

    private String name;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
