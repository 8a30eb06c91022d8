/*
 * Holds a friend's data from JSON together with a local countdown measured from loadTime, which is
 * set when the object is created.
 */
package com.eldanex.ycmx.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FriendInfo implements Serializable {

	@Expose
	@SerializedName("FriendID")
	private int friendId;
	
	@Expose
	@SerializedName("Nick")
	private String nick;
	
	@Expose
	@SerializedName("HeadUrl")
	private String headUrl;
	
	@Expose
	@SerializedName("Time")
	private long time;

	@Expose
	@SerializedName("Money")
	private double money;
	
	@Expose
	@SerializedName("IsCanGet")
	private boolean canGet;

	private long loadTime = System.currentTimeMillis();

	/**
	 * 获取倒计时总剩时间(秒)
	 */
	public float getRemainingTime() {
		// Whole elapsed seconds are subtracted from time. For example, time 60 with 2500 ms
		// elapsed gives 60 - 2 = 58. The value keeps falling below zero.
		return this.time - (System.currentTimeMillis()-loadTime)/1000;
	}

	/**
	 * 获取朋友的头像url
	 */
	public String getHeadUrl() {
		return headUrl;
	}

	/**
	 * 获取领取金额
	 */
	public double getMoney() {
		return money;
	}

	public int getFriendId() {
		return friendId;
	}

	public void setCanGet(boolean canGet) {
		// Only setting true restarts the countdown base. Setting false leaves loadTime as it was.
		if (canGet) {
			this.loadTime = System.currentTimeMillis();
		}
		this.canGet = canGet;
	}

	public boolean getCanGet() {
		return canGet;
	}

	public String getNick( ) {
		return nick;
	}
}
