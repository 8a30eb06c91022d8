/*
 * Holds version and ad settings that Gson fills from JSON keys named in the SerializedName
 * annotations. Expose only matters when the Gson instance is built to exclude fields without it.
 */
package com.eldanex.ycmx.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersion {

	@Expose
	@SerializedName("VersionCode")
	private int versionCode = 0;

	@Expose
	@SerializedName("VersionMust")
	private boolean versionMust = false;

	@Expose
	@SerializedName("VersionName")
	private String versionName = "";

	@Expose
	@SerializedName("VersionExplain")
	private String versionExplain = "";

	@Expose
	@SerializedName("VersionUrl")
	private String versionUrl = "";

	/**
	 * The class has a default constructor, so Gson runs the field initializers first. Any key
	 * missing from the JSON keeps these defaults: -1 for the ad types and false or "" elsewhere.
	 */
	@Expose
	@SerializedName("AdOpenType")
	private int adOpenType = -1;

	@Expose
	@SerializedName("AdDialogType")
	private int adDialogType = -1;

	@Expose
	@SerializedName("AdBannerType")
	private int adBannerType = -1;

	@Expose
	@SerializedName("MustShare")
	private boolean mustShare = false;

	public int getVersionCode( ) {
		return versionCode;
	}
	
	public boolean getVersionMust( ) {
		return versionMust;
	}

	public String getVersionName( ) {
		return versionName;
	}

	public String getVersionExplain( ) {
		return versionExplain;
	}

	public String getVersionUrl( ) {
		return versionUrl;
	}

	public int getAdOpenType( ) {
		return adOpenType;
	}

	public int getAdDialogType( ) {
		return adDialogType;
	}

	public boolean getMustShare( ) {
		return mustShare;
	}
}
