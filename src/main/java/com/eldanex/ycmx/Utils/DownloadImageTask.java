package com.eldanex.ycmx.Utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.eldanex.ycmx.MyContext;
import com.eldanex.ycmx.R;

public class DownloadImageTask extends AsyncTask<String, Integer, String> {

	private ImageView img;

	private Context context;

	/**
	 * 初始化
	 * 
	 * @param img
	 */
	public DownloadImageTask(Context context, ImageView img) {
		this.context = context;
		this.img = img;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			img.setImageResource(R.drawable.load_img);
		} else {
			img.setImageBitmap(BitmapFactory.decodeFile(result));
		}
	}

	@Override
	protected String doInBackground(String... urls) {
		return MyContext.downFile(urls[0]);
	}

}
