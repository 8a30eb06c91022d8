/*
 * Holds the user's profile, balances and token parsed by Gson. Keys missing from the JSON keep the
 * field defaults. buildHeadUrl derives a URL from the head URL, and addScore and addMoney change
 * the balances locally.
 */
package com.eldanex.ycmx.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.eldanex.app.AdConfig;
import com.eldanex.app.AppUtils;

public class UserInfo {

    @Expose
    @SerializedName("ID")
    private int id = 0;

    /**
     * Defaults to "1", as unionId and token do. shareUrl has no default and stays null when
     * absent.
     */
    @Expose
    @SerializedName("OpenID")
    private String openId = "1";

    @Expose
    @SerializedName("UnionID")
    private String unionId = "1";

    @Expose
    @SerializedName("Nick")
    private String nick = "";

    @Expose
    @SerializedName("HeadUrl")
    private String headUrl = "";

    @Expose
    @SerializedName("InvitationCode")
    private String invitationCode = "";

    @Expose
    @SerializedName("DisabledMark")
    private String disabledMark = "";

    @Expose
    @SerializedName("Status")
    private int status = 0;

    @Expose
    @SerializedName("FriendNumber")
    private int friendNumber = 0;

    @Expose
    @SerializedName("Score")
    private float score = 0;

    @Expose
    @SerializedName("Money")
    private float money = 0;

    @Expose
    @SerializedName("ShareUrl")
    private String shareUrl;

    @Expose
    @SerializedName("Token")
    private String token = "1";

    public int getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getToken() {
        return token;
    }

    public String buildHeadUrl() {
        // Appends the AppUtils.sha1Hex result of the stored head URL to AdConfig.baseUrl, so an
        // empty head URL is still hashed.
        return AdConfig.baseUrl + AppUtils.sha1Hex(getHeadUrl());
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public int getFriendNumber() {
        return friendNumber;
    }

    public float getScore() {
        return score;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public float getMoney() {
        return money;
    }

    public void addScore(float score) {
        // Adds in place, so a negative argument lowers the score. For example 10.5 plus 2.25 gives
        // 12.75. Float rounding can build up over many additions.
        this.score += score;
    }

    public void addMoney(float money) {
        this.money += money;
    }
}
