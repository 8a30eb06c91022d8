/*
 * Holds the outcome of a network call as a status, a text payload and an optional exception, and
 * builds it from a JSON reply through formatJSON. Every construction logs the object's toString,
 * at error level for the Exception status and at info level otherwise.
 */
package com.eldanex.ycmx.Network;

import com.eldanex.app.LogUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回数据类
 * 
 * @classname ReturnData
 * 
 */
public class ReturnData implements Serializable{

	private static final long serialVersionUID = -7900187840483038307L;
	private ReturnDataType status;// 成功状态
	private String data;// 数据
	/**
	 * Only read by toString; no getter exposes it.
	 */
	private Exception e;// 异常

	/**
	 * 获得状态
	 * 
	 * @return
	 */
	public ReturnDataType getStatus() {
		return status;
	}

	/**
	 * 获得数据
	 * 
	 * @return
	 */
	public String getData() {
		return data;
	}

	/**
	 * 初始化
	 * 
	 * @param status
	 * @param data
	 */
	public ReturnData(ReturnDataType status, String data) {
		this(status, data, null);
	}

	/**
	 * 初始化
	 * 
	 * @param status
	 * @param data
	 * @param e
	 */
	public ReturnData(ReturnDataType status, String data, Exception e) {
		this.status = status;
		this.data = data;
		this.e = e;
		if (status == ReturnDataType.Exception) {
			LogUtils.error(this.toString());	
		} else {
			LogUtils.info(this.toString());
		}
	}

	/**
	 * 格式JSON字串为ReturnData
	 */
	public static ReturnData formatJSON(String json) {
		ReturnData r = null;
		try {
			JSONObject jsonResult = new JSONObject(json);
			// A reply lacking Status counts as Exception, and one lacking Data gets an empty
			// string.
			ReturnDataType status = ReturnDataType.Exception;
			String data = "";
			if (jsonResult.has("Status")) {
				// Status is read as an enum ordinal (0 Success, 1 Fault, 2 Exception, 3 TimeOut),
				// so {"Status":1,"Data":"x"} yields Fault with data "x".
				status = ReturnDataType.values()[jsonResult.getInt("Status")];
			}
			if (jsonResult.has("Data")) {
				data = jsonResult.getString("Data");
			}
			r = new ReturnData(status, data);
		} catch (JSONException e) {
			LogUtils.error(json);
			r = new ReturnData(ReturnDataType.Exception, "解析失败", e);
		}
		return r;
	}

	@Override
	public String toString() {
		// The Exception key appears only when an exception was stored.
		String s = (e != null) ? String.format(
				"{\"Status\":\"%s\",\"Data\":\"%s\",\"Exception\":\"%s\"}",
				status, data, e.toString()) : String.format(
				"{\"Status\":\"%s\",\"Data\":\"%s\"}", status, data);
		return s;
	}

}
