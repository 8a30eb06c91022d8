/*
 * A friend entry parsed from JSON with money, score, bonus count, online state and a countdown
 * held in Time. It is Serializable, and Java deserialization restores NowTime from the stream
 * instead of running its initializer, so a restored copy keeps counting from the original start.
 */
package com.eldanex.ycmx.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FriendData implements Serializable {
    private static final long serialVersionUID = -2208388297916803177L;
    @Expose
    @SerializedName("Money")
    private double Money;
    @Expose
    @SerializedName("Time")
    private long Time;
    @Expose
    @SerializedName("FriendID")
    private int FriendID;
    @Expose
    @SerializedName("IsCanGet")
    private boolean IsCanGet;
    @Expose
    @SerializedName("Nick")
    private String nick;

    @Expose
    @SerializedName("HeadUrl")
    private String headUrl;

    @Expose
    @SerializedName("CurrentMoney")
    private float currentMoney;

    @Expose
    @SerializedName("CurrentScore")
    private float currentScore;

    @Expose
    @SerializedName("BonusNum")
    private int bonusNum;

    @Expose
    @SerializedName("IsOnline")
    private boolean online;

    /**
     * Start of the countdown. It is set at construction and reset by setCanGet(true).
     */
    private long NowTime = System.currentTimeMillis();

    public float getTimeLeft() {
        // Time is treated as seconds: Time 300 with 90500 ms since NowTime gives 300 - 90 = 210.
        // Long division truncates, and the result can go negative.
        return Time - ((System.currentTimeMillis() - NowTime) / 1000);
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public long getTime() {
        return Time;
    }

    public double getMoney() {
        return Money;
    }

    public int getFriendID() {
        return FriendID;
    }

    public void setCanGet(boolean canGet) {
        // Only true restarts the countdown. Setting false keeps NowTime, so getTimeLeft keeps
        // running from the earlier start.
        if (canGet)
            NowTime = System.currentTimeMillis();
        IsCanGet = canGet;
    }

    public boolean isCanGet() {
        return IsCanGet;
    }

    public String getNick() {
        return nick;
    }

    public float getCurrentMoney() {
        return currentMoney;
    }

    public float getCurrentScore() {
        return currentScore;
    }

    public int getBonusNum() {
        return bonusNum;
    }

    public boolean isOnline() {
        return online;
    }
}
