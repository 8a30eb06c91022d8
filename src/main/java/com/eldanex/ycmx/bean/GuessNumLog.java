/*
 * Carries one joined number as Gson reads it. The creation time is kept as the raw string the
 * server sent, and the class offers getters only.
 */
package com.eldanex.ycmx.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One number the user joined a guess-number round with.
 */
public class GuessNumLog {

    @Expose
    @SerializedName("Round")
    private int round;

    @Expose
    @SerializedName("Num")
    private int num;

    @Expose
    @SerializedName("CreateTime")
    private String createTime;

    public int getRound() {
        return round;
    }

    public int getNum() {
        return num;
    }

    public String getCreateTime() {
        return createTime;
    }
}
