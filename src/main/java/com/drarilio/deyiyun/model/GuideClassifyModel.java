/*
 * Holds its two strings from the constructor onward; with no setters, an entry cannot change after
 * it is built.
 */
package com.drarilio.deyiyun.model;

/**
 * One entry of the guide classification grid: its picture and its name.
 */
public class GuideClassifyModel {

    private String imgId;
    private String name;

    public GuideClassifyModel(String imgId, String name) {
        this.imgId = imgId;
        this.name = name;
    }

    public String getImgId() {
        return imgId;
    }

    public String getName() {
        return name;
    }
}
