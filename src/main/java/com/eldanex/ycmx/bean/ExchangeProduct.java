/*
 * Holds one exchangeable product read from JSON with Gson: its id, short name, title image URL and
 * score. Being Serializable, it can also be written with Java serialization.
 */
package com.eldanex.ycmx.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExchangeProduct implements Serializable {

    @Expose
    @SerializedName("ID")
    private int id;

    @Expose
    @SerializedName("ShortName")
    private String shortName;

    @Expose
    @SerializedName("TitleImgUrl")
    private String titleImgUrl;

    @Expose
    @SerializedName("Score")
    private float score;

    public int getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public String getTitleImgUrl() {
        return titleImgUrl;
    }

    public float getScore() {
        return score;
    }
}
