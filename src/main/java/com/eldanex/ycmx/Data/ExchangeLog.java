/*
 * An exchange record parsed from JSON: the type, the creation time, an amount, and a nick and head
 * image URL.
 */
package com.eldanex.ycmx.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExchangeLog {
    @Expose
    @SerializedName("ExChangeType")
    private String ExChangeType = "";
    @Expose
    @SerializedName("CreateTime")
    private String CreateTime = "";
    @Expose
    @SerializedName("Number")
    private float Number = 0;
    @Expose
    @SerializedName("Nick")
    private String Nick = "";
    @Expose
    @SerializedName("HeadUrl")
    private String HeadUrl = "";

    public String getCreateTime() {
        return CreateTime;
    }

    public String getExChangeType() {
        return ExChangeType;
    }

    public float getNumber() {
        return Number;
    }

    public String getNick() {
        return Nick;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }
}
