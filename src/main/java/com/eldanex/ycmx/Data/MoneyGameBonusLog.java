/*
 * A bonus record of a money game, parsed from JSON. It holds an id, a remark, a status, a creation
 * time, the game number and times, money, score, and a player's nick and head URL.
 */
package com.eldanex.ycmx.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MoneyGameBonusLog {
    @Expose
    @SerializedName("ID")
    private int ID;
    @Expose
    @SerializedName("Remark")
    private String Remark;
    @Expose
    @SerializedName("Status")
    private int Status;
    @Expose
    @SerializedName("CreateTime")
    private String CreateTime;
    @Expose
    @SerializedName("GameNum")
    private int GameNum;
    @Expose
    @SerializedName("Money")
    private float Money;
    @Expose
    @SerializedName("Score")
    private float Score;

    @Expose
    @SerializedName("Nick")
    private String Nick;

    @Expose
    @SerializedName("HeadUrl")
    private String HeadUrl;
    /**
     * Read as an int here, while MoneyGameDetail reads the same GameTimes key as a String.
     */
    @Expose
    @SerializedName("GameTimes")
    private int GameTimes;

    public float getScore() {
        return Score;
    }

    public float getMoney() {
        return Money;
    }


    public int getGameNum() {
        return GameNum;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public int getStatus() {
        return Status;
    }

    public String getRemark() {
        return Remark;
    }

    public int getID() {
        return ID;
    }

    /**
     * The only setter, so status is the one field callers can change after parsing; the change
     * affects just this object.
     */
    public void setStatus(int status) {
        this.Status = status;
    }

    public String getNick() {
        return Nick;
    }

    /**
     * Returned as stored, unlike MoneyLog, which prefixes the CDN.
     */
    public String getHeadUrl() {
        return HeadUrl;
    }

    public int getGameTimes() {
        return GameTimes;
    }
}
