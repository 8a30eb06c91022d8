/*
 * One money record with a key, an amount and an update time, parsed by Gson from the keys Key,
 * Money and UpdateTime and read through getters only.
 */
package com.eldanex.ycmx.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DrawMoneyLog {
    @Expose
    @SerializedName("Key")
    private String Key;
    @Expose
    @SerializedName("Money")
    private float Money;
    @Expose
    @SerializedName("UpdateTime")
    private String UpdateTime;

    public String getKey() {
        return Key;
    }

    public float getMoney() {
        return Money;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }
}
