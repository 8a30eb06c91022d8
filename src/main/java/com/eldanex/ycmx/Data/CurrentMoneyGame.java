/*
 * Countdown state for the current money game, parsed from JSON. The time left is measured from
 * when the object was built.
 */
package com.eldanex.ycmx.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentMoneyGame {
    @Expose
    @SerializedName("Time")
    private float time;
    @Expose
    @SerializedName("SingleScore")
    private float singleScore;
    @Expose
    @SerializedName("GameLevel")
    private int gameLevel;

    private long NowTime = System.currentTimeMillis();

    public float getTimeLeft() {
        // Long division truncates the elapsed time: time 60 with 2500 ms gone gives 60 - 2 = 58.
        // Nothing stops the result going below zero.
        return time - ((System.currentTimeMillis() - NowTime) / 1000);
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public float getSingleScore() {
        return singleScore;
    }
}
