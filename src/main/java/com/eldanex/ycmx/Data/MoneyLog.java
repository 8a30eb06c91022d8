/*
 * A money record parsed from JSON, holding a head image path, an amount, a creation time and a
 * mark.
 */
package com.eldanex.ycmx.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.eldanex.app.MyApplication;

public class MoneyLog {
    @Expose
    @SerializedName("HeadUrl")
    private String HeadUrl;
    @Expose
    @SerializedName("Money")
    private float Money;
    /**
     * The JSON key CreateTime is stored in the field Time, and getTime reads it back.
     */
    @Expose
    @SerializedName("CreateTime")
    private String Time;
    @Expose
    @SerializedName("Mark")
    private String Mark;


    public String getMark() {
        return Mark;
    }

    public String getHeadUrl() {
        // Builds the full URL by putting the configured CDN in front, so MyApplication.CONFIG must
        // be loaded before this is called.
        return MyApplication.CONFIG.getCDN() + HeadUrl;
    }

    public String getTime() {
        return Time;
    }

    public float getMoney() {
        return Money;
    }
}
