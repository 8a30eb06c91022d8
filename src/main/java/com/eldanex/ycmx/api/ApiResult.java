/*
 * Wraps one reply as an int code plus a text payload and unwraps the server's nested JSON envelope
 * into that form. parse yields the inner ResultCode together with ResultData when that code is 0,
 * or with ResultMsg otherwise. Failures detected locally use code 2000 with a fixed message, and
 * every instance logs itself when built.
 */
package com.eldanex.ycmx.api;

import com.eldanex.app.LogUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult implements Serializable {

    /**
     * 消息
     */
    private String data;

    public String getData() {
        return data;
    }

    /**
     * 状态
     */
    private int code;

    public int getCode() {
        return code;
    }

    private Exception exception;

    public ApiResult(int status, String data) {
        this(status, data, null);
    }

    /**
     * Code 2000 logs at error level; every other code, including non-zero server codes, logs at
     * info.
     */
    public ApiResult(int status, String data, Exception exception) {
        this.code = status;
        this.data = data;
        this.exception = exception;
        if (status == 2000) {
            LogUtils.error(this.toString());
        } else {
            LogUtils.info(this.toString());
        }

    }

    /**
     * ReturnData is itself a JSON string and is parsed a second time. E.g. ReturnCode 0 with inner
     * ResultCode 3 gives code 3 and the ResultMsg text; a missing key or bad JSON at either level
     * gives code 2000 with the exception kept.
     */
    public static ApiResult parse(String data) {
        LogUtils.info(data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            int returnCode = jsonObject.getInt("ReturnCode");
		/* 0为访问服务器成功，其他都是异常 */
            if (returnCode == 0) {
                String returnData = jsonObject.getString("ReturnData");
                jsonObject = new JSONObject(returnData);
                int resultCode = jsonObject.getInt("ResultCode");
                if (resultCode == 0) {
                    return new ApiResult(resultCode, jsonObject
                            .getString("ResultData"));
                } else {
                    return new ApiResult(resultCode, jsonObject
                            .getString("ResultMsg"));
                }
            } else {
                return new ApiResult(2000, "网络异常");
            }
        } catch (JSONException e) {
            return new ApiResult(2000, "数据异常", e);
        }
    }

    @Override
    public String toString() {
        if (exception != null) {
            return String.format(
                    "{\"Status\":\"%s\",\"Data\":\"%s\",\"Exception\":\"%s\"}", code, data,
                    exception.toString());
        } else {
            return String.format("{\"Status\":\"%s\",\"Data\":\"%s\"}", code, data);
        }
    }
}
