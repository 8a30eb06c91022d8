/*
 * Holds one share template parsed from JSON: background and icon images, position strings with
 * sizes for the head, name, money and QR code, two colors, a link, type flags and an order.
 * Position fields arrive as "x,y" strings, and the XY getters split them into int pairs. The
 * caller puts extra content in Json with setJson, and the three path getters combine it with the
 * image fields to name files under AdConfig.cachePath.
 */
package com.eldanex.ycmx.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.eldanex.app.AdConfig;
import com.eldanex.app.AppUtils;

public class ShareConfig {
    @Expose
    @SerializedName("CreateTime")
    private String CreateTime;

    /**
     * Most fields are public as well as having getters, so other code can read or change them
     * directly.
     */
    @Expose
    @SerializedName("HeadPoint")
    public String HeadPoint;
    @Expose
    @SerializedName("HeadSize")
    public int HeadSize;

    @Expose
    @SerializedName("NamePoint")
    public String NamePoint;
    @Expose
    @SerializedName("NameSize")
    public int NameSize;
    @Expose
    @SerializedName("NameColor")
    public long NameColor;

    @Expose
    @SerializedName("Title")
    public String Title;
    @Expose
    @SerializedName("MoneySize")
    public int MoneySize;
    @Expose
    @SerializedName("MoneyColor")
    public long MoneyColor;
    @Expose
    @SerializedName("MoneyPoint")
    public String MoneyPoint;

    @Expose
    @SerializedName("BG")
    public String BG;
    @Expose
    @SerializedName("Icon")
    public String Icon;
    @Expose
    @SerializedName("IsSelfUrl")
    public boolean IsSelfUrl;
    @Expose
    @SerializedName("Url")
    public String Url;
    @Expose
    @SerializedName("Mark")
    public String Mark;
    @Expose
    @SerializedName("ShareType")
    public int ShareType;
    @Expose
    @SerializedName("DataType")
    public int DataType;
    @Expose
    @SerializedName("IsSys")
    public boolean IsSys;
    @Expose
    @SerializedName("IsRound")
    public boolean IsRound;
    @Expose
    @SerializedName("QRCodePoint")
    public String QRCodePoint;
    @Expose
    @SerializedName("QRCodeSize")
    public int QRCodeSize;
    @Expose
    @SerializedName("IsEnable")
    public boolean IsEnable;
    @Expose
    @SerializedName("ID")
    private String ID;
    @Expose
    @SerializedName("Order")
    private int Order;
    @Expose
    @SerializedName("UpdateTime")
    private String UpdateTime;

    //自己设置的
    public String Json;

    public int getOrder() {
        return Order;
    }

    public boolean isSys() {
        return IsSys;
    }

    public boolean isRound() {
        return IsRound;
    }

    public boolean isEnable() {
        return IsEnable;
    }

    public boolean isSelfUrl() {
        return IsSelfUrl;
    }

    public int getShareType() {
        return ShareType;
    }

    public int getDataType() {
        return DataType;
    }

    public String getBG() {
        return BG;
    }

    public int getQRCodeSize() {
        return QRCodeSize;
    }

    public String getQRCodePoint() {
        return QRCodePoint;
    }

    public int[] getQRCodePointXY() {
        // Expects "x,y" with plain integers: "120,340" gives {120, 340}. Null throws
        // NullPointerException, text without a comma throws ArrayIndexOutOfBoundsException, and a
        // space, as in "120, 340", makes parseInt throw. Parts after the second are ignored.
        String[] xy = QRCodePoint.split(",");
        return new int[]{Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
    }

    public int getHeadSize() {
        return HeadSize;
    }

    public String getHeadPoint() {
        return HeadPoint;
    }

    public int[] getHeadPointXY() {
        // Same "x,y" parsing and failure cases as getQRCodePointXY.
        String[] xy = HeadPoint.split(",");
        return new int[]{Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
    }

    public String getNamePoint() {
        return NamePoint;
    }

    public int[] getNamePointXY() {
        // Same "x,y" parsing and failure cases as getQRCodePointXY.
        String[] xy = NamePoint.split(",");
        return new int[]{Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
    }

    public int getNameSize() {
        return NameSize;
    }

    public String getMoneyPoint() {
        return MoneyPoint;
    }

    public int[] getMoneyPointXY() {
        // Same "x,y" parsing and failure cases as getQRCodePointXY.
        String[] xy = MoneyPoint.split(",");
        return new int[]{Integer.parseInt(xy[0]), Integer.parseInt(xy[1])};
    }

    public int getMoneySize() {
        return MoneySize;
    }

    public String getMark() {
        return Mark;
    }

    public String getUrl() {
        return Url;
    }

    public String getIcon() {
        return Icon;
    }

    public String getJson() {
        return Json;
    }

    public void setJson(String json) {
        Json = json;
    }

    public String getBgPath() {
        // The file name is what AppUtils.sha1Hex returns for BG followed by Json, so the same
        // background with a different Json maps to a different file.
        return AdConfig.cachePath + AppUtils.sha1Hex(BG + Json);
    }

    public String getIconPath() {
        // Built the same way from Icon followed by Json.
        return AdConfig.cachePath + AppUtils.sha1Hex(Icon + Json);
    }

    public String getTitle() {
        return Title;
    }

    public long getNameColor() {
        return NameColor;
    }

    public long getMoneyColor() {
        return MoneyColor;
    }

    public String getSharePath() {
        // Keyed on BG, Icon and Json together, so a change to any of them gives a new path.
        return AdConfig.cachePath + AppUtils.sha1Hex(BG + Icon + Json);
    }
}
