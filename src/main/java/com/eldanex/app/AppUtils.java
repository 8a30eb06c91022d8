/*
 * Gathers static helpers used across the app. They cover request signing with SHA-1 hex digests, a
 * download cache keyed by hashed URLs, version and package lookups, Gson factories that share the
 * exposed-field and Boolean adapter setup, and two blocking HTTP calls that return the raw body in
 * an ApiResult. The cache flow works like this: getCachedPath hashes the URL into a name under
 * AdConfig.cachePath, and downloadFile writes "<name>.a" and renames it to "<name>.b" once
 * complete. isDownloaded checks for ".b", and clearOldCache later removes files older than three
 * days. The static downloading set is shared by all threads, so only one fetches a given name at a
 * time.
 */
package com.eldanex.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.eldanex.ycmx.Activity.UpdateActivity;
import com.eldanex.ycmx.api.ApiResult;
import com.eldanex.ycmx.api.HttpClient;
import com.eldanex.ycmx.bean.BooleanTypeAdapter;
import com.eldanex.ycmx.bean.ShareConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {

	public static String randomChar() {
		// Picks a code point from 0x4E00 to 0x9FA5 inclusive (20902 values); Math.random() is
		// below 1, so the cast never exceeds the top, e.g. 0.5 gives 0x4E00 + 10451.
		return String.valueOf((char) (0x4E00 + (int) (Math.random() * (0x9FA5 - 0x4E00 + 1))));
	}

	/**
	 * Concatenates C, M, A, F, the optional D and U in this fixed order plus a constant suffix,
	 * then stores the SHA-1 hex of that under "S"; the caller's map is changed in place and
	 * returned, and a missing required key contributes the text "null".
	 */
	public static Map<String, Object> signParams(Map<String, Object> params){
		StringBuffer buffer = new StringBuffer();
		buffer.append(String.valueOf(params.get("C")));
		buffer.append(String.valueOf(params.get("M")));
		buffer.append(String.valueOf(params.get("A")));
		buffer.append(String.valueOf(params.get("F")));
		// D is added only when the key exists, so a key mapped to null still adds "null" while an
		// absent key adds nothing.
		if (params.containsKey("D")){
			buffer.append(String.valueOf(params.get("D")));
		}
		buffer.append(String.valueOf(params.get("U")));
		buffer.append("YOUR_SIGN_SALT");
		params.put("S", AppUtils.sha1Hex(buffer.toString()));
		return params;
	}

	/**
	 * Returns 40 lowercase hex characters, two per digest byte with the high nibble first; a null
	 * input or any hashing failure yields the empty string.
	 */
	public static String sha1Hex(String url) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		if (url != null) {
			try {
				MessageDigest md = MessageDigest.getInstance("SHA-1");

				md.update(url.getBytes("utf-8"));
				byte[] tmp = md.digest();
				char str[] = new char[40];
				int k = 0;

				for (int i = 0; i < 20; i++) { 
					byte byte0 = tmp[i]; 
					// Masking after the shift drops the sign-extended bits, e.g. byte 0xA3 (-93)
					// maps to 'a' then '3'.
					str[k++] = hexDigits[byte0 >>> 4 & 0xf]; 
					str[k++] = hexDigits[byte0 & 0xf];
				}
				return new String(str);
			} catch (Exception e) {
			}
		}
		return "";
	}

	/**
	 * Copies each entry into a JSONObject and returns its text; if a put throws, the exception is
	 * logged and the empty string is returned instead of partial JSON.
	 */
	public static String mapToJson(Map<String, Object> m){
		try {
			JSONObject results = new JSONObject();
			for (Map.Entry<String, Object> entry : m.entrySet()) {
				results.put(entry.getKey(), entry.getValue());
			}
			return results.toString();
		} catch (Exception e) {
			LogUtils.logException(e);
		}
		return "";
	}

	/**
	 * The same URL always maps to the same cache name, so a repeat call finds the existing ".b"
	 * file; returns null when the fetch fails.
	 */
	public static String getCachedPath(String url) {
		return downloadFile(url, AdConfig.cachePath + sha1Hex(url));
	}

	/**
	 * Only the finished ".b" file counts; the url argument is not read.
	 */
	public static boolean isDownloaded(String url, String localname) {
		File file = new File(localname + ".b");
		if (file.exists()) {
			return true;
		}
		return false;
	}

	/** The files this process is fetching now. */
	private static final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * The body is streamed into "<localname>.a" and renamed only after the whole stream is
	 * written, so a ".b" file is never partial; returns that ".b" path, or null on any exception.
	 */
	public static String downloadFile(String url, String localname) {

		File file = new File(localname + ".b");
		LogUtils.info("Down---" + url + "      " + localname);
		if (file.exists()) {
			LogUtils.info("IsExists---" + url + "      " + localname);
			return localname + ".b";
		}
		LogUtils.info("StartDown" + url + "      " + localname);
		// Waits while this process fetches the same file into ".a"; an ".a" left by a killed
		// process is not waited for, and is written over
		while (!downloading.add(localname)) {
			LogUtils.info("DownIng");
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		// Checked again after taking the slot, because another thread may have finished this file
		// while this one waited.
		if (new File(localname + ".b").exists()) {
			LogUtils.info("Is Down---" + url);
			// This early return is outside the try, so the slot must be released here or waiting
			// threads would spin forever.
			downloading.remove(localname);
			return localname + ".b";
		}
		File lockFile = new File(localname + ".a");
		LogUtils.info("StartDown-" + url);
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		int count = 0;
		try {
			URL murl = new URL(url);
			conn = (HttpURLConnection) murl.openConnection();
			conn.connect();
			LogUtils.info("file length---->" + conn.getContentLength());
			is = new BufferedInputStream(conn.getInputStream());
			// Creates missing cache directories before opening the output file.
			if (!lockFile.getParentFile().exists()) {
				lockFile.getParentFile().mkdirs();
			}
			fos = new FileOutputStream(lockFile);
			byte data[] = new byte[512];
			while ((count = is.read(data)) != -1) {
				fos.write(data, 0, count);
			}
			fos.flush();
			// The rename publishes the file under its final name; the finally block then deletes
			// ".a", which clears a partial file after a failure.
			lockFile.renameTo(new File(localname + ".b"));
			return localname + ".b";
		} catch (Exception e) {
			LogUtils.logException(e);
			return null;
		} finally {
			new File(localname + ".a").delete();
			// Releasing the slot in finally lets threads waiting in the loop above go on whatever
			// the outcome.
			downloading.remove(localname);
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
			if (null != conn) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Reads this app's own versionName; any failure returns the empty string.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return "";
		}
	}

	/**
	 * Reads this app's own versionCode; any failure returns 0.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return 0;
		}
	}

	/**
	 * Adds every regular file under dir to list and recurses into subdirectories only when
	 * traverseDirectories is true and the path has no "/." segment; a missing or unreadable dir
	 * adds nothing, since listFiles then returns null.
	 */
	private static void collectFiles(List<File> list, String dir,
			boolean traverseDirectories) {
		File file = new File(dir);
		File[] files = file.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				file = files[i];
				if (file.isFile()) {
					list.add(file);
				} else {
					if (file.isDirectory() && traverseDirectories
							&& file.getPath().indexOf("/.") == -1) { // Ignore
																		// hidden
																		// directories
						collectFiles(list, file.getPath(), traverseDirectories);
					}
				}
			}
		}
	}

	/**
	 * Deletes cached files last modified more than 3 * 24 * 3600000 = 259,200,000 ms (three days)
	 * ago, including files in subdirectories; the directories themselves stay.
	 */
	public static void clearOldCache() {
		List<File> files = new ArrayList<File>();
		collectFiles(files, AdConfig.cachePath, true);
		if (files.size() > 0) {
			for (File f : files) {
				if ((System.currentTimeMillis() - f.lastModified()) > 3 * 24 * 3600000) {
					try {
						f.delete();
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Opens UpdateActivity and returns true only when the configured version code is above 14;
	 * otherwise nothing starts and false is returned.
	 */
	public static boolean checkUpdate(Activity activity) {
		if (14 < MyApplication.getConfig().getVersionCode()) {
			activity.startActivity(new Intent(activity, UpdateActivity.class));
			return true;
		}
		return false;
	}

	static public Gson createGson() {
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.setDateFormat("yyyy-MM-dd HH:mm:ss").registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
        .registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter())
				.create();
	}
	
	/** createGson, lenient, for the friend lists. */
	static public Gson createFriendGson() {
		// newBuilder keeps every createGson setting, so the only difference is that lenient JSON
		// is accepted.
		return createGson().newBuilder().setLenient().create();
	}

	/**
	 * Same as createGson except for the date pattern, which uses Chinese year, month and day
	 * markers with two spaces before the time.
	 */
	static public Gson createGsonCn() {
		return new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.setDateFormat("yyyy年MM月dd日  HH:mm:ss").registerTypeAdapter(Boolean.class, new BooleanTypeAdapter())
        .registerTypeAdapter(Boolean.TYPE, new BooleanTypeAdapter())
				.create();
	}

	/**
	 * Splits seconds into truncated hours, minutes and seconds, with negatives clamped to zero,
	 * e.g. 3725.9 gives "01:02:05".
	 */
	public static String formatDuration(float second) {
		if (second < 0) {
			second = 0;
		}
		return String.format("%02d:%02d:%02d", (int) (second / 3600),
				(int) ((second % 3600) / 60), (int) (second % 60));
	}

	/**
	 * Each array element is parsed with createGson and keeps its own JSON text via setQuery; an
	 * error stops the loop and returns the items gathered so far, so the result is never null.
	 */
	public static List<ShareConfig> parseItems(String json) {
		List<ShareConfig> shares = new ArrayList<ShareConfig>();
		try {
			Gson gson = AppUtils.createGson();
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				String query = array.getJSONObject(i).toString();
				ShareConfig item = gson.fromJson(query, ShareConfig.class);
				item.setQuery(query);
				shares.add(item);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return shares;
	}

	/**
	 * The TypeToken keeps the list's element type for Gson; unlike parseItems, a failure here
	 * returns null.
	 */
	public static String serializeItems(List<ShareConfig> list) {
		try {
			return AppUtils.createGson().toJson(list,
					new TypeToken<List<ShareConfig>>() {
					}.getType());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			return null;
		}
	}


  public static int dpToPx(final Context context, final float dp)
  {
    // Scales by display density and adds 0.5 before truncating, so 10dp at density 1.5 gives 15
    // and 1dp gives 2.
    return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
  }

	public static boolean isPackageInstalled(final Context context, final String packName) {
		// Null or empty names return false without asking PackageManager; otherwise a successful
		// lookup means installed.
		if (packName == null || "".equals(packName)) {
			return false;
		}
		try {
			context.getPackageManager()
					.getApplicationInfo(packName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The picture at a downloaded path, or the placeholder when there is none. */
	public static Bitmap loadBitmap(Context context, String path) {
		// decodeFile gives null for a missing or undecodable file, which then falls through to the
		// drawable.
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		return bitmap != null ? bitmap : BitmapFactory.decodeResource(context.getResources(), R.drawable.load_img);
	}

	public static String channelName = "";

	// 用code 获取openid
	public static ApiResult requestAccessToken(String code) throws Exception {
		String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
				"YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setDoInput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestMethod("GET");
		// Only status 200 is read; any other status returns code 2000 with a fixed message, while
		// connection errors propagate as exceptions.
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			byte[] bytes = new byte[102400];
			int len = 0;
			while (true) {
				// Reads one byte at a time into the fixed 102400-byte buffer, then decodes len
				// bytes with HttpClient.charset.
				int data = inputStream.read();
				if (data == -1) break;
				bytes[len] = (byte) data;
				len++;
			}

			inputStream.close();
			String responseText = new String(bytes, 0, len, HttpClient.charset);
			return new ApiResult(0, responseText, null);
		} else {
			LogUtils.error("WebClient.Post Error: no data");
			return new ApiResult(2000, "网络异常", null);
		}
	}

	// 获取用户信息
	public static ApiResult requestUserInfo(String accessToken, String openid) throws Exception {
		String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openid);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setDoInput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		conn.setRequestMethod("GET");
		// Follows the same pattern as requestAccessToken: on 200 the raw body is returned with
		// code 0, otherwise 2000.
		if (conn.getResponseCode() == 200) {
			InputStream inputStream = conn.getInputStream();
			byte[] bytes = new byte[102400];
			int len = 0;
			while (true) {
				int data = inputStream.read();
				if (data == -1) break;
				bytes[len] = (byte) data;
				len++;
			}

			inputStream.close();
			String responseText = new String(bytes, 0, len, HttpClient.charset);
			return new ApiResult(0, responseText, null);
		} else {
			LogUtils.error("WebClient.Post Error: no data");
			return new ApiResult(2000, "网络异常", null);
		}
	}

	public static void launchMiniProgram() {
		// Builds a request for the release build of the mini program at path pages/web/web and
		// sends it through MyApplication.wxApi.
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
		req.path = "pages/web/web";
		req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
		MyApplication.wxApi.sendReq(req);
	}

}
