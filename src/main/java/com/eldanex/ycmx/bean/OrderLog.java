/*
 * Holds one order record as Gson reads it from the keys OrderNo, CreateTime, Name, Score, ImgUrl,
 * Status and Type. There are only getters, so parsing is the only way values get in.
 */
package com.eldanex.ycmx.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One of the user's orders: what exchanging a product wrote.
 */
public class OrderLog {

    @Expose
    @SerializedName("OrderNo")
    private String orderNo;

    /**
     * The JSON key CreateTime maps to the field time, so getTime returns the creation time as an
     * unparsed string.
     */
    @Expose
    @SerializedName("CreateTime")
    private String time;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Score")
    private float score;

    @Expose
    @SerializedName("ImgUrl")
    private String imgUrl;

    /**
     * Status and Type are kept as raw integer codes; nothing in this class gives them a meaning.
     */
    @Expose
    @SerializedName("Status")
    private int status;

    @Expose
    @SerializedName("Type")
    private int type;

    public String getOrderNo() {
        return orderNo;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public float getScore() {
        return score;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
