/*
 * Holds the app configuration that Gson reads from JSON: share text, update details, ad switches,
 * ad ids and several links. Each field maps through @SerializedName to a JSON key with the same
 * spelling. The class has getters but no setters, so a different configuration means a newly
 * parsed instance. Other code reaches it through the global MyApplication.CONFIG, which
 * BaseFragment checks for null before every use.
 */
package com.eldanex.ycmx.Data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConfig {

    //app配置参数
    @Expose
    @SerializedName("ShareTitle")
    private String ShareTitle = "";
    @Expose
    @SerializedName("ShareDes")
    private String ShareDes = "";
    @Expose
    @SerializedName("ShareUrl")
    private String ShareUrl = "";
    @Expose
    @SerializedName("VersionCode")
    private int VersionCode = 0;
    @Expose
    @SerializedName("VersionMust")
    private boolean VersionMust = false;
    @Expose
    @SerializedName("VersionName")
    private String VersionName = "";
    @Expose
    @SerializedName("VersionExplain")
    private String VersionExplain = "";
    /**
     * Unlike the other version fields, this one has no initializer, so a missing key leaves it
     * null.
     */
    @Expose
    @SerializedName("VersionUrl")
    private String VersionUrl;
    /**
     * These are boxed Booleans. A JSON null reads as false through BooleanTypeAdapter.
     */
    @Expose
    @SerializedName("ADScreen")
    private Boolean ADScreen = false;
    @Expose
    @SerializedName("ADBanner")
    private Boolean ADBanner = false;
    @Expose
    @SerializedName("ADDialog")
    private Boolean ADDialog = false;
    @Expose
    @SerializedName("ADTuHaiFloat")
    private Boolean ADTuHaiFloat = false;
    /**
     * The prefix that MoneyLog.getHeadUrl puts before its stored head path. It is null when the
     * key is absent.
     */
    @Expose
    @SerializedName("CDN")
    private String CDN;
    @Expose
    @SerializedName("WebTitle")
    private String WebTitle;
    @Expose
    @SerializedName("WebUrl")
    private String WebUrl;
    @Expose
    @SerializedName("AdDialogRadio")
    private String AdDialogRadio;
    @Expose
    @SerializedName("AdOpenRadio")
    private String AdOpenRadio;
    /**
     * These id strings have no defaults, so each is null when its key is missing.
     */
    @Expose
    @SerializedName("BD_AppID")
    private String BD_AppID;
    @Expose
    @SerializedName("BD_AppBannerID")
    private String BD_AppBannerID;
    @Expose
    @SerializedName("BD_AppOpenID")
    private String BD_AppOpenID;
    @Expose
    @SerializedName("BD_AppDialogID")
    private String BD_AppDialogID;
    @Expose
    @SerializedName("QD_AppID")
    private String QD_AppID;
    @Expose
    @SerializedName("QD_AppBannerID")
    private String QD_AppBannerID;
    @Expose
    @SerializedName("QD_AppOpenID")
    private String QD_AppOpenID;
    @Expose
    @SerializedName("QD_AppDialogID")
    private String QD_AppDialogID;
    @Expose
    @SerializedName("CourseUrl")
    private String CourseUrl;
    @Expose
    @SerializedName("AboutUrl")
    private String AboutUrl;
    @Expose
    @SerializedName("DialogAdRadio")
    private String DialogAdRadio;
    /**
     * A primitive int, so a missing key leaves 0. BaseFragment.initView passes it unchanged to
     * MyBaLayout.showAd.
     */
    @Expose
    @SerializedName("BannType")
    private int BannType;
    @Expose
    @SerializedName("WXID")
    private String WXID;
    @Expose
    @SerializedName("QQGroup")
    private String QQGroup;
    @Expose
    @SerializedName("MustShare")
    private boolean MustShare = false;

    public int getBannType() {
        return BannType;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public String getShareDes() {
        return ShareDes;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public boolean isVersionMust() {
        return VersionMust;
    }

    public String getVersionName() {
        return VersionName;
    }

    public String getVersionExplain() {
        return VersionExplain;
    }

    public String getVersionUrl() {
        return VersionUrl;
    }

    public Boolean getADScreen() {
        return ADScreen;
    }

    /**
     * BaseFragment reads this flag in onStart to hide the banner and in initView to show it.
     */
    public Boolean getADBanner() {
        return ADBanner;
    }

    /**
     * Gates the app wall load in BaseFragment.onStart.
     */
    public Boolean getADTuHaiFloat() {
        return ADTuHaiFloat;
    }

    public String getCDN() {
        return CDN;
    }

    public String getWebTitle() {
        return WebTitle;
    }

    public String getWebUrl() {
        return WebUrl;
    }

    public Boolean getADDialog() {
        return ADDialog;
    }

    public String getAdOpenRadio() {
        return AdOpenRadio;
    }

    public String getAdDialogRadio() {
        return AdDialogRadio;
    }

    public String getBD_AppID() {
        return BD_AppID;
    }

    public String getBD_AppBannerID() {
        return BD_AppBannerID;
    }

    public String getBD_AppOpenID() {
        return BD_AppOpenID;
    }

    public String getBD_AppDialogID() {
        return BD_AppDialogID;
    }

    public String getQD_AppID() {
        return QD_AppID;
    }

    public String getQD_AppBannerID() {
        return QD_AppBannerID;
    }

    public String getQD_AppOpenID() {
        return QD_AppOpenID;
    }

    public String getQD_AppDialogID() {
        return QD_AppDialogID;
    }

    public String getCourseUrl() {
        return CourseUrl;
    }

    public String getAboutUrl() {
        return AboutUrl;
    }

    public String getDialogAdRadio() {
        return DialogAdRadio;
    }

    public String getWXID() {
        return WXID;
    }

    public String getQQGroup() {
        return QQGroup;
    }

    public boolean isMustShare() {
        return MustShare;
    }
}
