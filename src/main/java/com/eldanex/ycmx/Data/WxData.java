/*
 * Holds one record read from JSON by Gson: an ID, name, mark, amount, icon path and code. The
 * fields have no setters and no initial values, so anything missing from the JSON stays null, or 0
 * for Money. The class-level comment marks it as withdrawal data.
 */
package com.eldanex.ycmx.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 提现
 */
public class WxData {
    @Expose
    @SerializedName("ID")
    private String ID;
    @Expose
    @SerializedName("Name")
    private String Name;
    @Expose
    @SerializedName("Mark")
    private String Mark;
    @Expose
    @SerializedName("Money")
    private float Money;
    @Expose
    @SerializedName("IconPath")
    private String IconPath;
    @Expose
    @SerializedName("Code")
    private String Code;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getMark() {
        return Mark;
    }

    public float getMoney() {
        return Money;
    }

    public String getIconPath() {
        return IconPath;
    }

    public String getCode() {
        return Code;
    }
}
