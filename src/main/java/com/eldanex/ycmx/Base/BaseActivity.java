/*
 * Every screen builds on this class. onCreate makes a non-cancelable progress dialog, a
 * MessageHandler that calls back into this class, and shows the shared title bar. Messages reach
 * subclasses through onMessage, which forwards them to handleMessage. onContentChanged rewires the
 * bar's back button whenever a layout is set, so a custom back listener must be set after
 * setContentView, or the next setContentView replaces it. The title bar helpers find their views
 * by id, so they only work while a layout holding the bar is in place.
 */
package com.eldanex.ycmx.Base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.ycmx.Activity.LauncherActivity;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.MessageHandler;

/**
 * Base of every screen: its handler, the title bar and the way back to the start when the session
 * has expired. Until a subclass sets its own layout the screen holds the title bar alone.
 */
public class BaseActivity extends FragmentActivity implements MessageHandler.MessageCallback {

    protected ProgressDialog progressDialog;
    protected MessageHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        handler = new MessageHandler(this, progressDialog, this);
        setContentView(R.layout.layout_top);
    }

    /** Every message the handler does not take itself. */
    public void handleMessage(Message msg) {
    }

    @Override
    public void onMessage(Message message) {
        handleMessage(message);
    }

    /** The session expired: sign in again from the start. */
    @Override
    public void onRefresh() {
        startActivity(new Intent(this, LauncherActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    protected <T extends View> T findView(int id) {
        // This is an unchecked cast: a wrong type shows up as a ClassCastException where the
        // result is assigned.
        return (T) findViewById(id);
    }

    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.Layout_Top_Txt_Title)).setText(title);
    }

    /** The bar's 返回 closes the screen as the back key does, until the screen sets its own listener. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(R.id.Layout_Top_Btn_Back);
        // Layouts without the bar have no back view, hence the null check.
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        findViewById(R.id.Layout_Top_Btn_Back).setOnClickListener(listener);
    }

    /** -1 hides the bar's right-hand button, as setOtherImg(-1) does on a page. */
    public void setTitleBarStyle(int style) {
        // Any other style leaves the bar as it is.
        if (style == -1) {
            findViewById(R.id.Layout_Top_Btn_Other).setVisibility(View.GONE);
        }
    }

    public void setRightText(String text) {
        ((TextView) findViewById(R.id.Layout_Top_Txt_Other_Text)).setText(text);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        findViewById(R.id.Layout_Top_Btn_Other).setOnClickListener(listener);
    }

    /** The root of the layout that the screen set. */
    public View getContentLayout() {
        // getChildAt(0) is the root that the last setContentView put into the content frame.
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }
}
