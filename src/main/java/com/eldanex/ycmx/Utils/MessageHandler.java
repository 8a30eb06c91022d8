/*
 * Lets code on any thread request UI work. Each public method posts a message with its own code to
 * this handler, and handleMessage runs the matching toast, progress-dialog or refresh action on
 * the handler's looper thread. Codes other than the five handled ones go to
 * MessageCallback.onMessage, and any exception raised while handling is logged rather than thrown.
 */
package com.eldanex.ycmx.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldanex.app.LogUtils;

/**
 * The implicit no-argument Handler constructor binds to the creating thread's Looper, so this must
 * be built on the UI thread for the toast and dialog calls to run there.
 */
public final class MessageHandler extends Handler
{

    public MessageHandler(Context context, ProgressDialog progressDialog, MessageCallback callback)
    {
        this.context = context;
        this.progressDialog = progressDialog;
        this.callback = callback;
    }

    public void showToast(String s)
    {
        sendMessage(obtainMessage(556, s));
    }

    public void showProgress(String s)
    {
        sendMessage(obtainMessage(379, s));
    }

    public void updateProgressMessage(String s)
    {
        sendMessage(obtainMessage(816, s));
    }

    public void notifyRefresh()
    {
        sendEmptyMessage(429);
    }

    public void dismissProgress()
    {
        sendEmptyMessage(119);
    }

    @Override
    public void handleMessage(Message message)
    {
        try {
	        switch (message.what)
            {
            case 556:
	            if (context != null)
	                Toast.makeText(context, (String)message.obj, Toast.LENGTH_SHORT).show();
	            break;
	        case 379:
		        // Shows only when hidden, so a second showProgress while showing does not change
		        // the text; updateProgressMessage does that.
		        if (progressDialog != null && !progressDialog.isShowing())
		        {
		            progressDialog.setMessage((String)message.obj);
		            progressDialog.show();
		        }
		        break;
	        case 816:
		        if (progressDialog != null)
		            progressDialog.setMessage((String)message.obj);
		        break;
	        case 119:
	        	if (progressDialog != null && progressDialog.isShowing())
		            progressDialog.dismiss();
		        break;
	        case 429:
	        	if (callback != null)
		            callback.onRefresh();
		        break;
	        // Any other code, for example a message sent straight to this handler with what set to
	        // 1, reaches the caller's callback.
	        default:
	        	if (callback != null)
		            callback.onMessage(message);
		        break;
            }
         } catch(Exception ex) {
        	 LogUtils.logException(ex);
         }
    }

    private MessageCallback callback;
    private Context context;
    private ProgressDialog progressDialog;

    public static interface MessageCallback
    {

        public abstract void onMessage(Message message);

        public abstract void onRefresh();
    }
}
