/*
 * Holds share settings parsed by Gson, including layout sizes, "x,y" position strings, colours and
 * link text. Getters parse the position strings into int pairs. getShareType resolves random share
 * types once and keeps the result. The build methods join AdConfig.baseUrl with the
 * AppUtils.sha1Hex result of fields plus query, so setQuery must be called before them.
 */
package com.eldanex.ycmx.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.eldanex.app.AdConfig;
import com.eldanex.app.AppUtils;

import java.io.Serializable;
import java.util.Random;

// 分享配置
public class ShareConfig implements Serializable {

	@Expose
	@SerializedName("IsRound")
	public boolean round;

	@Expose
	@SerializedName("IsSelfUrl")
	public boolean selfUrl;

	@Expose
	@SerializedName("ShareType")
	public int shareType;

	@Expose
	@SerializedName("DataType")
	public int dataType;

	@Expose
	@SerializedName("BG")
	public String bg;

	@Expose
	@SerializedName("QRCodeSize")
	public int qrCodeSize;

	@Expose
	@SerializedName("QRCodePoint")
	public String qrCodePoint;

	@Expose
	@SerializedName("HeadSize")
	public int headSize;

	@Expose
	@SerializedName("HeadPoint")
	public String headPoint;

	@Expose
	@SerializedName("NamePoint")
	public String namePoint;

	@Expose
	@SerializedName("NameSize")
	public int nameSize;

	@Expose
	@SerializedName("NameColor")
	public long nameColor;

	@Expose
	@SerializedName("MoneyPoint")
	public String moneyPoint;

	@Expose
	@SerializedName("MoneySize")
	public int moneySize;

	@Expose
	@SerializedName("MoneyColor")
	public long moneyColor;

	@Expose
	@SerializedName("Title")
	public String title;

	@Expose
	@SerializedName("Mark")
	public String mark;
	
	@Expose
	@SerializedName("Url")
	public String url;

	@Expose
	@SerializedName("Icon")
	public String icon;

	/**
	 * Has no Expose or SerializedName annotation, so it is set through setQuery rather than read
	 * from the JSON key.
	 */
	public String query;

	// 是否圆形
	public boolean getRound() {
		return this.round;
	}

	public boolean getSelfUrl() {
		return this.selfUrl;
	}

	// 类型大于3时按配置随机选出实际的分享类型
	public int getShareType() {
		// Values of 3 or less are returned as they are. Larger ones are replaced by the random
		// result, so later calls return that same stored value.
		if (this.shareType > 0x03) {
			if (this.shareType == 0x04) {
				// nextInt(4) gives 0 to 3.
				this.shareType = new Random().nextInt(0x04);
			} else if (this.shareType == 0x05) {
				// nextInt(1) can only return 0, so type 5 always becomes 0.
				this.shareType = new Random().nextInt(0x01);
			} else if (this.shareType == 0x06) {
				// nextInt(1) is always 0 here, so type 6 always becomes 2.
				this.shareType = 0x02 + new Random().nextInt(0x01);
			} else {
				this.shareType = new Random().nextInt(0x04);
			}
		}
		return this.shareType;
	}

	// 获取数据类型
	public int getDataType() {
		return this.dataType;
	}

	// 获取背景图配置
	public String getBg() {
		return this.bg;
	}

	// 获取二维码大小
	public int getQrCodeSize() {
		return this.qrCodeSize;
	}

	// 获取二维码位置
	public int[] getQrCodePoint() {
		// Parses "x,y" into {x, y}, for example "120,340" gives {120, 340}. A null field, fewer
		// than two parts, or spaces around a number all make this throw.
		String[] points = this.qrCodePoint.split(",");
		return new int[] { Integer.parseInt(points[0]), Integer.parseInt(points[1]) };
	}

	// 获取头像大小
	public int getHeadSize() {
		return this.headSize;
	}

	// 获取头像位置
	public int[] getHeadPoint() {
		String[] points = this.headPoint.split(",");
		return new int[] { Integer.parseInt(points[0]), Integer.parseInt(points[1]) };
	}

	// 获取昵称位置
	public int[] getNamePoint() {
		String[] points = this.namePoint.split(",");
		return new int[] { Integer.parseInt(points[0]), Integer.parseInt(points[1]) };
	}

	// 获取昵称大小
	public int getNameSize() {
		return this.nameSize;
	}

	// 获取金额位置
	public int[] getMoneyPoint() {
		String[] points = this.moneyPoint.split(",");
		return new int[] { Integer.parseInt(points[0]), Integer.parseInt(points[1]) };
	}

	// 获取金额大小
	public int getMoneySize() {
		return this.moneySize;
	}

	// 获取描述信息
	public String getMark() {
		return this.mark;
	}

	// 获取链接url
	public String getUrl() {
		return this.url;
	}

	// 获取图标地址
	public String getIcon() {
		return this.icon;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	// 生成背景图地址
	public String buildBgUrl() {
		// Java string concatenation turns a null bg or query into the text "null" before hashing.
		return AdConfig.baseUrl + AppUtils.sha1Hex(this.bg + this.query);
	}

	// 生成图标地址
	public String buildIconUrl() {
		return AdConfig.baseUrl + AppUtils.sha1Hex(this.icon + this.query);
	}
	
	public String getTitle() {
		return title;
	}

	public long getNameColor() {
		return nameColor;
	}

	public long getMoneyColor() {
		return moneyColor;
	}

	public String buildCombinedUrl() {
		// Hashes bg, icon and query joined in that order.
		return AdConfig.baseUrl + AppUtils.sha1Hex(this.bg + this.icon + this.query);
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
