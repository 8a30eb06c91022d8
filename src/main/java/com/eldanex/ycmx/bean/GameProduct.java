/*
 * Holds a game product read from JSON: id, name, content image URLs, score, market price, stock
 * days and a type code.
 */
package com.eldanex.ycmx.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameProduct implements Serializable {

    @Expose
    @SerializedName("ID")
    private int id;

    @Expose
    @SerializedName("Name")
    private String name;

    /**
     * Stays null when the JSON has no ContentImgUrl key.
     */
    @Expose
    @SerializedName("ContentImgUrl")
    private String[] contentImgUrls;

    @Expose
    @SerializedName("Score")
    private float score;

    @Expose
    @SerializedName("MarketPrice")
    private float marketPrice;

    @Expose
    @SerializedName("StockDay")
    private int stockDay;

    @Expose
    @SerializedName("Type")
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the field's own array, so changes made by a caller show up in this object.
     */
    public String[] getContentImgUrls() {
        return contentImgUrls;
    }

    public float getScore() {
        return score;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public int getStockDay() {
        return stockDay;
    }

    public int getType() {
        return type;
    }
}
