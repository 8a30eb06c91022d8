/*
 * Holds a readable post from JSON: id, title, summary, read score, a link URL and an image URL,
 * each exposed through a plain getter.
 */
package com.eldanex.ycmx.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReadPost {

    @Expose
    @SerializedName("ID")
    private int id;

    @Expose
    @SerializedName("Title")
    private String title;

    @Expose
    @SerializedName("Summary")
    private String summary;

    @Expose
    @SerializedName("ReadScore")
    private float readScore;

    @Expose
    @SerializedName("WxUrl")
    private String wxUrl;

    @Expose
    @SerializedName("ImgUrl")
    private String imgUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public float getReadScore() {
        return readScore;
    }

    public String getWxUrl() {
        return wxUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
