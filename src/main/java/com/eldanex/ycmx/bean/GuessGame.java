/*
 * Holds one guess-number round as Gson reads it, and turns the server's relative end time into a
 * live countdown by recording when the object was built. setJoinCount lets the caller replace the
 * join count after a join, which changes what getFreeChances reports.
 */
package com.eldanex.ycmx.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One round of the guess-number game. EndTime counts down in seconds from when the reply was read.
 */
public class GuessGame {

    @Expose
    @SerializedName("ID")
    private int gameId;

    @Expose
    @SerializedName("Round")
    private int round;

    @Expose
    @SerializedName("EndTime")
    private long endTime;

    @Expose
    @SerializedName("FreeNum")
    private int freeNum;

    @Expose
    @SerializedName("JoinScore")
    private int joinCost;

    @Expose
    @SerializedName("JoinNum")
    private int joinCount;

    /**
     * Not exposed, so Gson ignores it; the initializer runs when Gson builds the object through
     * the default constructor, so it marks the moment the reply was parsed.
     */
    private long loadTime = System.currentTimeMillis();

    public int getGameId() {
        return gameId;
    }

    public int getRound() {
        return round;
    }

    /** Seconds left in the round; below zero once it has ended. */
    public float getEndTime() {
        // Elapsed milliseconds are integer-divided to whole seconds before subtracting, so with
        // endTime 60 and 2500 ms passed this gives 58, always a whole number despite the float
        // return.
        return endTime - (System.currentTimeMillis() - loadTime) / 1000;
    }

    /** Free joins left: the round's free joins less those already made. */
    public int getFreeChances() {
        // With freeNum 1 and joinCount 1 this is 0; extra joins beyond the free ones are clamped
        // and never make it negative.
        return Math.max(0, freeNum - joinCount);
    }

    public int getJoinCost() {
        return joinCost;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }
}
