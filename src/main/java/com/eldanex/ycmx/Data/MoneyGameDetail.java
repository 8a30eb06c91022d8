/*
 * Details of a money game parsed from JSON, with a countdown started when the object is built. It
 * is Serializable and NowTime is not transient, so a deserialized copy keeps the original start
 * and its time left keeps shrinking.
 */
package com.eldanex.ycmx.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoneyGameDetail implements Serializable {
    private static final long serialVersionUID = 7088803675701994358L;
    @Expose
    @SerializedName("Time")
    private float time;
    @Expose
    @SerializedName("SingleScore")
    private float singleScore;
    @Expose
    @SerializedName("GameLevel")
    private int gameLevel;
    @Expose
    @SerializedName("GameTimes")
    private String gameTimes;
    @Expose
    @SerializedName("GameNum")
    private int gameNum;
    @Expose
    @SerializedName("SelfNum")
    private int selfNum;

    private long NowTime = System.currentTimeMillis();

    public int getGameNum() {
        return gameNum;
    }

    public String getGameTimes() {
        return gameTimes;
    }

    public float getSingleScore() {
        return singleScore;
    }

    public int getSelfNum() {
        return selfNum;
    }

    /**
     * The countdown's start in epoch milliseconds, as given by System.currentTimeMillis.
     */
    public long getNowTime() {
        return NowTime;
    }

    public float getTimeLeft() {
        // Same arithmetic as CurrentMoneyGame: time 30 with 4999 ms elapsed gives 30 - 4 = 26.
        return time - ((System.currentTimeMillis() - NowTime) / 1000);
    }

    public int getGameLevel() {
        return gameLevel;
    }
}
