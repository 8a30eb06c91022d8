package com.eldanex.ycmx.api;

import android.util.Log;

import com.eldanex.app.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class HttpClient {

    /**
     * Used only to percent-encode parameter values in buildQuery; readStream always decodes
     * replies as UTF-8.
     */
    public static String charset = "UTF-8";

    public static ApiResult post(String requestPath, Map<String, Object> parameters) {
        return request(requestPath, parameters, "POST");
    }

    private static ApiResult request(String requestPath,
		Map<String, Object> parameters, String method) {
        HttpURLConnection httpURLConnection;
        URL url;
        // Starts empty, so Content-Length is 0 and nothing is written when the map is null or
        // empty.
        byte[] data = new byte[0];
        StringBuilder result = new StringBuilder();
        try {
            if (method.equals("POST")) {
                result.append(String.format("\n**********\n[%s]请求路径:%s\n",
                        method, requestPath));
                url = new URL(requestPath);
                LogUtils.info("WebClient--" + requestPath);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // Both limits are 5000 ms, so an unreachable host fails after about 5 seconds, and
                // a stalled read fails the same way.
                httpURLConnection.setConnectTimeout(5000);
                httpURLConnection.setReadTimeout(5000);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setUseCaches(false);

                if (parameters != null && parameters.size() > 0) {
                    String param = buildQuery(parameters, charset);
                    result.append(String.format("[参数][%s]\n", param));
                    // buildQuery percent-encodes the values, so with ASCII keys the body is plain
                    // ASCII and the default charset of getBytes does not alter it.
                    data = param.getBytes();
                }
                SimpleDateFormat myFmt = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date now = new Date();
                result.append(String.format("[请求时间]%s\n", myFmt.format(now)));
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
                OutputStream outputStream = httpURLConnection.getOutputStream();
                if(data.length != 0) {
                    outputStream.write(data);
                }
                outputStream.close();
            } else {
                if (parameters != null && parameters.size() != 0) {
                    String param = buildQuery(parameters, charset);
                    url = new URL(requestPath + "?" + param);
                    result.append(String.format("\n**********\n[%s]请求路径:%s\n",
                    method, url.toString()));
                } else {
                    url = new URL(requestPath);
                    LogUtils.info("WebClient--" + requestPath);
                }
                SimpleDateFormat myFmt = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date now = new Date();
                result.append(String.format("[请求时间]%s\n", myFmt.format(now)));
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setConnectTimeout(5000);
                httpURLConnection.setReadTimeout(5000);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                httpURLConnection.setRequestMethod("GET");
            }
            // getInputStream throws for HTTP error statuses, so those replies end in the catch
            // block rather than the else branch below.
            InputStream inputStream = httpURLConnection.getInputStream();
            int responseCode = httpURLConnection.getResponseCode();
            String resultData = readStream(inputStream);
            inputStream.close();
            result.append(String.format("[返回时间]%s\n",
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));

            result.append(String.format("[返回码]%s\n", responseCode));

            result.append(String.format("[结果]%s\n", resultData));

            ApiResult apiResult;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                apiResult = ApiResult.parse(resultData);
            } else {
                // Drops the current host from Api.hosts and clears Api.baseUrl, so the next Api
                // call builds its URL from whatever baseUrl holds by then.
                Api.removeHost();
                LogUtils.error("错误-" + resultData);
                apiResult = new ApiResult(2000, "错误-" + resultData);
            }
            LogUtils.info(result.toString());
            return apiResult;
        } catch (IOException e) {
            // Covers timeouts, connection failures and error statuses alike; the host is dropped
            // exactly as for a non-200 reply.
            Api.removeHost();
            Log.i("WebClient", e.toString());
            LogUtils.info(result.append(String.format("[异常]%s\n", e.toString())).toString());
            return new ApiResult(2000, "网络异常", e);
        }
    }

    /**
     * Joins key=value pairs with '&' in the map's iteration order, encoding values but not keys,
     * then cuts the trailing '&'. E.g. {F=Join, AV=2} can give F=Join&AV=2. Values pass through
     * String.valueOf, so a UUID is sent as its text form.
     */
    private static String buildQuery(Map<String, Object> params,
           String charset) {
        if (params == null || params.size() == 0) {
            return null;
        }
        StringBuffer query = new StringBuffer();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                query.append(entry.getKey()).append("=");
                query.append(URLEncoder.encode(String.valueOf(entry.getValue()), charset));
                query.append("&");
            }
            query.deleteCharAt(query.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return query.toString();
    }

    /**
     * Reads in 1 KB chunks until end of stream. An IOException mid-read is only printed and the
     * bytes received so far are still decoded, so a cut-off reply can reach the JSON parser.
     */
    private static String readStream(InputStream inputStream)
            throws UnsupportedEncodingException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return unescapeUnicode(new String(bout.toByteArray(), "utf-8"));
    }

    public static String unescapeUnicode(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer ret = new StringBuffer();
        int maxLoops = str.length();
        for (int i = 0; i < maxLoops; ++i) {
            if (str.charAt(i) == '\\') {
                // Requires five characters after the backslash, so substring(i + 2, i + 6) stays
                // in bounds; a shorter tail is copied unchanged.
                if (i < (maxLoops - 5)) {
                    if ((str.charAt(i + 1) == 'u')
                            || (str.charAt(i + 1) == 'U')) {
                        try {
                            char c = (char) Integer.parseInt(str.substring(i + 2, i + 6), 16);
                            // A quote, backslash or control character stays escaped for the JSON parser.
                            ret.append(c == '"' || c == '\\' || c < 0x20 ? str.substring(i, i + 6) : String.valueOf(c));
                            // Skips the five characters just consumed; the loop's ++i then moves
                            // past the last hex digit.
                            i += 5;
                        } catch (NumberFormatException e) {
                            // For non-hex digits only the backslash is kept here; the 'u' and the
                            // digits are copied by the following iterations.
                            ret.append(str.charAt(i));
                        }
                    } else {
                        ret.append(str.charAt(i));
                    }
                } else {
                    ret.append(str.charAt(i));
                }
            } else {
                ret.append(str.charAt(i));
            }
        }
        return ret.toString();
    }
}
