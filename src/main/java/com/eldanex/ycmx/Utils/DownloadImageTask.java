/*
 * Resolves an image URL to a locally cached file path off the UI thread, then decodes that file
 * into an ImageView. It shows a placeholder when no path comes back.
 */
package com.eldanex.ycmx.Utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.R;

public class DownloadImageTask extends AsyncTask<String, Integer, String> {

	private ImageView img;

	private Context context;

	/** The list position the image was tagged with, or null for an image outside a list. */
	private Integer position;

	/**
	 * 初始化
	 * 
	 * @param img
	 */
	public DownloadImageTask(Context context, ImageView img) {
		this.context = context;
		this.img = img;
	}

	/**
	 * For a recycled list row: the picture is set only while the image still carries the position
	 * as its tag.
	 */
	public DownloadImageTask(Context context, ImageView img, int position) {
		this(context, img);
		this.position = position;
	}

	@Override
	protected void onPostExecute(String result) {
		// A mismatched tag means the row was reused for another position, so the stale picture is
		// dropped.
		if (position != null && !position.equals(img.getTag())) {
			return;
		}
		if (result == null) {
			img.setImageResource(R.drawable.load_img);
		} else {
			img.setImageBitmap(BitmapFactory.decodeFile(result));
		}
	}

	@Override
	protected String doInBackground(String... urls) {
		// Only the first URL is used.
		return AppUtils.getCachedPath(urls[0]);
	}

}
