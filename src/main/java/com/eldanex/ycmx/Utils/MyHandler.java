/*
 * Lets code on any thread drive a progress dialog, show toasts and report login timeouts by
 * posting messages that are handled on this handler's own thread. Unknown message codes go to the
 * listener's onHandler. Any exception thrown while handling is logged instead of propagating.
 */
package com.eldanex.ycmx.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldanex.app.LogUtils;

/**
 * 自定义Handler
 * 
 * @classname MyHandler
 * 
 */
public final class MyHandler extends Handler {

	private static final int SHOW_MESSAGE = 379;

	private static final int SET_MESSAGE = 816;

	private static final int HIDE_MESSAGE = 119;

	private static final int LOGIN_TIME_OUT = 429;

	private static final int TOAST = 556;

	public interface IMyHandler {
		public void onHandler(Message msg);

		public void onLoginTimeOut();
	}

	/** 上下文 */
	private Context context;

	/** ProgressDialog */
	private ProgressDialog progressDialog = null;

	/** 非HandlerMessage监听 */
	private IMyHandler listener = null;

	/**
	 * Uses the no-argument Handler base constructor, which binds to the creating thread's Looper,
	 * so build this handler on the UI thread for the dialog and toast calls.
	 */
	public MyHandler(Context context, ProgressDialog progressDialog, IMyHandler listener) {
		this.context = context;
		this.progressDialog = progressDialog;
		this.listener = listener;
	}

	public void toast(String s) {
		this.sendMessage(this.obtainMessage(TOAST, s));
	}

	public void showMessage(String s) {
		this.sendMessage(this.obtainMessage(SHOW_MESSAGE, s));
	}

	public void setMessage(String s) {
		this.sendMessage(this.obtainMessage(SET_MESSAGE, s));
	}

	public void loginTimeOut() {
		this.sendEmptyMessage(LOGIN_TIME_OUT);
	}

	public void hideMessage() {
		this.sendEmptyMessage(HIDE_MESSAGE);
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case TOAST:
				if (context != null)
					Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case SHOW_MESSAGE:
				// Only shows a hidden dialog; while it is showing, the new text is ignored, and
				// setMessage must be used instead.
				if (progressDialog != null && !progressDialog.isShowing()) {
					progressDialog.setMessage((String) msg.obj);
					progressDialog.show();
				}
				break;
			case SET_MESSAGE:
				if (progressDialog != null) {
					progressDialog.setMessage((String) msg.obj);
				}
				break;
			case HIDE_MESSAGE:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			case LOGIN_TIME_OUT:
				if (listener != null) {
					listener.onLoginTimeOut();
				}
				break;
			// Caller-defined codes land here, so they must differ from 119, 379, 429, 556 and 816.
			default:
				if (listener != null) {
					listener.onHandler(msg);
				}
				break;
			}
		} catch (Exception e) {
			LogUtils.logException(e);
		}
	}
}
