/*
 * Downloads an APK into the cache directory in the background and shows the progress as the text
 * of a TextView, then opens the system installer on success. The view is disabled from
 * onPreExecute until onPostExecute, and ends with the retry label in both outcomes.
 */
package com.eldanex.ycmx.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.app.AdConfig;
import com.eldanex.app.AppUtils;
import com.eldanex.app.LogUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文本下载
 */
public class DownloadTextTask extends AsyncTask<String, Integer, String> {

	/** 进度文本 */
	private TextView text;

	/** 文字 */
	private String name = "";

	/** 上下文 */
	private Context context;

	/**
	 * 初始化
	 * 
	 * @param context 上下文
	 * @param text 文本
	 */
	public DownloadTextTask(Context context, TextView text) {
		this.context = context;
		this.text = text;
	}

	@Override
	protected void onPostExecute(String result) {
		// Success and failure both leave the view enabled with the retry label; only success
		// launches the installer.
		if (result != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + result), "application/vnd.android.package-archive");
			context.startActivity(intent);
			Toast.makeText(context, name + "已下载成功，官方已验证，请放心安装试用", Toast.LENGTH_LONG).show();
			text.setText("重新下载");
		} else {
			text.setText("重新下载");
		}
		text.setEnabled(true);
	}

	@Override
	protected String doInBackground(String... urls) {
		int count;
		// Uses the same SHA-1 naming as the notification download, so both tasks share one cached
		// file per URL and skip the network when that file exists.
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
					// Updates go out only when the whole percentage grows, e.g. 300 of 1000 bytes
					// gives 30; a length of -1 keeps the value negative, so the label stays at 0%.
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
			// Null tells onPostExecute that the download failed.
			return null;
		}
		return path;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Produces text such as 正在下载45%.
		text.setText(String.format("正在下载%d", progress[0]) + "%");
	}

	@Override
	protected void onPreExecute() {
		text.setText("正在下载0%");
		// Disabling the view keeps further taps from starting another download until onPostExecute
		// runs.
		text.setEnabled(false);
	}
}
