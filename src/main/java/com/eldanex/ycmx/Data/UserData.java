/*
 * Defines the signed-in user's account record as Gson reads it from JSON, covering identity,
 * profile, status, balance, score and session token. Only fields marked with @Expose take part
 * when the Gson instance is set to require it. Apart from the balance and the last-login time, the
 * data can only be read through getters. The avatar path combines the cache directory with a hash
 * of the avatar URL.
 */
package com.eldanex.ycmx.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.eldanex.app.AdConfig;
import com.eldanex.app.AppUtils;

import java.util.Date;

/**
 * 我的
 */
public class UserData {
    @Expose
    @SerializedName("ID")
    private int ID = 0;
    @Expose
    @SerializedName("OpenID")
    private String openID = "1";
    @Expose
    @SerializedName("UnionID")
    private String unionID = "1";
    @Expose
    @SerializedName("Nick")
    private String nick = "";
    @Expose
    @SerializedName("HeadUrl")
    private String headUrl = "";
    @Expose
    @SerializedName("CreateTime")
    private Date CreateTime;

    @Expose
    @SerializedName("LastLoginTime")
    private Date LastLoginTime;
    @Expose
    @SerializedName("DisabledMark")
    private String disabledMark = "";
    @Expose
    @SerializedName("Status")
    private int status = 0;
    @Expose
    @SerializedName("CurrentMoney")
    private float currentMoney = 0;
    @Expose
    @SerializedName("CurrentScore")
    private float currentScore = 0;
    @Expose
    @SerializedName("TotalMoney")
    private float totalMoney = 0;
    @Expose
    @SerializedName("TotalScore")
    private float totalScore = 0;
    @Expose
    @SerializedName("Token")
    private String token = "1";

    public int getID() {
        return ID;
    }

    public String getOpenID() {
        return openID;
    }

    public String getUnionID() {
        return unionID;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getDisabledMark() {
        return disabledMark;
    }

    public int getStatus() {
        return status;
    }

    public float getCurrentMoney() {
        return currentMoney;
    }

    /**
     * Adds a delta to the local balance, so a negative argument subtracts. Only currentMoney
     * changes; totalMoney is left alone.
     */
    public void changeCurrentMoney(float money) {
        this.currentMoney += money;
    }

    public float getCurrentScore() {
        return currentScore;
    }

    public float getTotalMoney() {
        return totalMoney;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public String getToken() {
        return token;
    }

    public Date getCreateTime() {
        return CreateTime;
    }

    //图像所在路径
    public String getHeadUrlPath() {
        // No separator is inserted, so the path is well-formed only if cachePath already ends with
        // one. The file name comes only from the avatar URL, so the same URL always maps to the
        // same cache entry.
        return AdConfig.cachePath + AppUtils.sha1Hex(getHeadUrl());
    }

    public Date getLastLoginTime() {
        return LastLoginTime;
    }

    public void setLastLoginTime(Date LastLoginTime) {
        this.LastLoginTime = LastLoginTime;
    }
}
