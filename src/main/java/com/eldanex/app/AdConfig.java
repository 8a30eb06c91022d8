/*
 * Static settings: the cache folder for downloads, the prefix of the beans' local file names, and
 * the reward video ad id.
 */
package com.eldanex.app;

/**
 * Local paths and the ad ids that BaseAdLayout does not hold.
 */
public class AdConfig {

	/** Folder of downloaded files, set by MyApplication; ends with "/". */
	public static String cachePath = "";

	/** Prefix of the local names that the beans build for their downloads. */
	public static String baseUrl = "";

	public static final String REWARD_VIDEO_CODE_ID = "YOUR_REWARD_VIDEO_CODE_ID";
}
