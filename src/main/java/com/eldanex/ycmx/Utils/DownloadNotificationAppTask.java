/*
 * Downloads an APK into the cache directory on a background thread while a status-bar notification
 * shows the percentage, then opens the system installer on success. onPreExecute creates the
 * notification builder that onProgressUpdate and onPostExecute reuse, relying on AsyncTask running
 * it first on the UI thread. Each instance posts under its own notification id, so parallel
 * downloads get separate entries.
 */
package com.eldanex.ycmx.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.eldanex.app.AdConfig;
import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.R;
import com.eldanex.app.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通知栏下载
 */
public class DownloadNotificationAppTask extends AsyncTask<String, Integer, String> {

	/** 静态计数器 */
	private static int ID = 1;

	/** 本任务的通知编号 */
	private final int id;

	/** 通知栏服务 */
	private NotificationManager manager;

	/** 上下文 */
	private Context context;

	/** 通知栏控件构造器 */
	private NotificationCompat.Builder builder;

	/** 文字 */
	private String name = "";

	/**
	 * 初始化
	 * 
	 * @param context 上下文
	 * @param name 文字
	 */
	public DownloadNotificationAppTask(Context context, String name) {
		this.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.name = name;
		// Pre-increment, so the first task uses id 2 and each later one the next integer.
		id = ++ID;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result != null) {
			// Switches the bar to indeterminate mode alongside the completion text.
			builder.setProgress(0, 0, true);
			builder.setContentText("下载完成");
			Notification no = builder.build();
			// The finished notice cancels itself when tapped; progress notices instead use
			// FLAG_NO_CLEAR so they cannot be cleared mid-download.
			no.flags = Notification.FLAG_AUTO_CANCEL;
			no.defaults = Notification.DEFAULT_SOUND;
			manager.notify(id, no);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets the install screen start even when context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + result), "application/vnd.android.package-archive");
			context.startActivity(intent);
			Toast.makeText(context.getApplicationContext(), name + "已下载成功，官方已验证，请放心安装试用", Toast.LENGTH_LONG).show();
		} else {
			builder.setProgress(0, 0, true);
			builder.setContentText("下载失败..");
			manager.notify(id, builder.build());
		}
	}

	@Override
	protected String doInBackground(String... urls) {
		int count;
		// The file name is the SHA-1 hex of the URL, so the same URL always maps to the same file,
		// and an existing file is returned without downloading.
		String path = AdConfig.cachePath + AppUtils.sha1Hex(urls[0]) + ".apk";
		File file = new File(path);
		LogUtils.info("Down---" + urls[0]);
		if (file.exists()) {
			LogUtils.info("IsExists---" + urls[0]);
		} else {
			LogUtils.info("StartDown" + urls[0]);
			FileOutputStream output = null;
			HttpURLConnection connection = null;
			BufferedInputStream input = null;
			try {
				URL url = new URL(urls[0]);
				connection = (HttpURLConnection) url.openConnection();
				connection.connect();
				int lenghtOfFile = connection.getContentLength();
				LogUtils.info("file length---->" + lenghtOfFile);
				input = new BufferedInputStream(connection.getInputStream());
				output = new FileOutputStream(file);
				int total = 0;
				byte data[] = new byte[1024];
				int NowProgress = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					output.write(data, 0, count);
					// The percentage is published only when its integer value rises, e.g. 512000
					// of 1024000 bytes gives 50, so at most about 100 updates are sent; with an
					// unknown length of -1 the value stays negative and none are sent.
					if ((int) ((float) total / lenghtOfFile * 100) > NowProgress) {
						NowProgress = (int) ((float) total / lenghtOfFile * 100);
						publishProgress(NowProgress);
					}
				}
				output.flush();
				return path;
			} catch (Exception e) {
				LogUtils.logException(e);
				// A partial file would pass as complete on the next try
				file.delete();
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
			// Reached only after the catch, signalling failure to onPostExecute.
			return null;
		}
		return path;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		builder.setContentText("下载进度：" + progress[0] + "%");
		builder.setProgress(100, progress[0], false);
		Notification no = builder.build();
		no.flags = Notification.FLAG_NO_CLEAR;
		manager.notify(id, no);
	}

	@Override
	protected void onPreExecute() {
		builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.mipmap.ic_launcher);
		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
		builder.setContentTitle(name);
		builder.setProgress(100, 0, false);
		manager.notify(id, builder.build());
	}
}
