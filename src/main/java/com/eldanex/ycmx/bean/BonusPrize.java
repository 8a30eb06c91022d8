/*
 * Gson fills the three fields from the JSON keys ID, Round and Prize; there are no setters, so
 * parsing is the only way values get in, and the getters return them unchanged.
 */
package com.eldanex.ycmx.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A guess-number win not yet confirmed by the user.
 */
public class BonusPrize {

    @Expose
    @SerializedName("ID")
    private int winnerId;

    @Expose
    @SerializedName("Round")
    private int round;

    @Expose
    @SerializedName("Prize")
    private float prize;

    public int getWinnerId() {
        return winnerId;
    }

    public int getRound() {
        return round;
    }

    public float getPrize() {
        return prize;
    }
}
