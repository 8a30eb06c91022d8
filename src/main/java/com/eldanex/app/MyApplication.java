/*
 * Holds process-wide state in statics. onCreate fills the cache paths and creates the WeChat api
 * and the ad manager, and LauncherActivity later stores the config and the user. setConfig copies
 * the config's ad ids into BaseAdLayout's statics, so ad layouts can only read them once sign-in
 * has loaded the config. The user accessors all go through USER_DATA, so they need a signed-in
 * user.
 */
package com.eldanex.app;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.eldanex.ycmx.Data.AppConfig;
import com.eldanex.ycmx.Utils.MyAd.BaseAdLayout;
import com.eldanex.ycmx.bean.UserInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The application: WeChat's api, the ad manager, the loaded config and the signed-in user.
 */
public class MyApplication extends Application {

	public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	public static IWXAPI wxApi;

	public static TTAdManager ttAdManager;

	/** Server config, set by LauncherActivity before any screen reads it. */
	public static AppConfig CONFIG;

	/** The signed-in user; ContextWrapper.getUser() takes the name its callers used. */
	public static UserInfo USER_DATA;

	private static MyApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		AdConfig.cachePath = getCacheDir().getPath() + "/";
		// baseUrl equals cachePath, so the names the beans build point into the cache folder.
		AdConfig.baseUrl = AdConfig.cachePath;
		wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		wxApi.registerApp(WX_APP_ID);
		ttAdManager = new TTAdManager();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static AppConfig getConfig() {
		return CONFIG;
	}

	/** Keeps the config and hands its ad ids to the ad layouts. */
	public static void setConfig(AppConfig config) {
		CONFIG = config;
		BaseAdLayout.qqAppId = config.getQD_AppID();
		BaseAdLayout.qqBannerPosId = config.getQD_AppBannerID();
		BaseAdLayout.qqSplashPosId = config.getQD_AppOpenID();
		BaseAdLayout.baiduAppId = config.getBD_AppID();
		BaseAdLayout.baiduBannerPosId = config.getBD_AppBannerID();
		BaseAdLayout.baiduSplashId = config.getBD_AppOpenID();
	}

	/**
	 * Like the other user accessors, this dereferences USER_DATA, which stays null until
	 * LauncherActivity.signIn gets that far.
	 */
	public String getToken() {
		return USER_DATA.getToken();
	}

	public float getScore() {
		return USER_DATA.getScore();
	}

	public float getMoney() {
		return USER_DATA.getMoney();
	}

	public void addScore(float score) {
		USER_DATA.addScore(score);
	}

	public void addMoney(float money) {
		USER_DATA.addMoney(money);
	}
}
