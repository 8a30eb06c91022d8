/*
 * Shows a share sheet with WX, WXFriend, QQ and QZone buttons and a close button, set up from
 * intent extras. Each Hide extra hides its button, and Title and Title2 replace the two heading
 * texts. When a ShareConfig extra was given, each button shares it through shareWith; otherwise
 * share is called with the type alone. Touching outside the window finishes the screen.
 */
package com.eldanex.ycmx.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldanex.ycmx.Base.BaseShareActivity;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.ShareType;
import com.eldanex.ycmx.bean.ShareConfig;

public class ShareActivity extends BaseShareActivity implements View.OnClickListener {

    /**
     * Null unless the caller passed a ShareConfig extra, and that null is what picks share over
     * shareWith in onClick.
     */
    private ShareConfig shareConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        if (getIntent().hasExtra("ShareConfig")) {
            shareConfig = (ShareConfig) getIntent().getSerializableExtra("ShareConfig");
        }

        // hasExtra checks only presence, so a HideWx extra set to false still hides the button;
        // the same holds for the other Hide and Title extras.
        if (getIntent().hasExtra("HideWx")) {
            findViewById(R.id.Activity_Share_Btn_WX).setVisibility(View.GONE);
        }

        if (getIntent().hasExtra("HideFriend")) {
            findViewById(R.id.Activity_Share_Btn_Friend).setVisibility(View.GONE);
        }

        if (getIntent().hasExtra("HideQQ")) {
            findViewById(R.id.Activity_Share_Btn_QQ).setVisibility(View.GONE);
        }

        if (getIntent().hasExtra("HideQZone")) {
            findViewById(R.id.Activity_Share_Btn_Qzone).setVisibility(View.GONE);
        }

        // Without a Title or Title2 extra, the layout's own heading texts stay as they are.
        if (getIntent().hasExtra("Title")) {
            TextView titleText = (TextView) findViewById(R.id.Activity_Share_Txt_Title);
            titleText.setText(getIntent().getStringExtra("Title"));
        }

        if (getIntent().hasExtra("Title2")) {
            TextView title2Text = (TextView) findViewById(R.id.Activity_Share_Txt_Title2);
            title2Text.setText(getIntent().getStringExtra("Title2"));
        }

        findViewById(R.id.Activity_Share_Btn_WX).setOnClickListener(this);
        findViewById(R.id.Activity_Share_Btn_Friend).setOnClickListener(this);
        findViewById(R.id.Activity_Share_Btn_QQ).setOnClickListener(this);
        findViewById(R.id.Activity_Share_Btn_Qzone).setOnClickListener(this);
        findViewById(R.id.Activity_Share_Btn_Close).setOnClickListener(this);

        // Unlike HbResultActivity, a touch outside the window closes this sheet.
        this.setFinishOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.Activity_Share_Btn_WX) {

            // Each platform button uses the same rule: the caller's config when one was passed,
            // otherwise the base class's share for that type.
            if (shareConfig != null) {
                shareWith(ShareType.WX, shareConfig);
            } else {
                share(ShareType.WX);
            }
        } else if (view.getId() == R.id.Activity_Share_Btn_Friend) {

            if (shareConfig != null) {
                shareWith(ShareType.WXFriend, shareConfig);
            } else {
                share(ShareType.WXFriend);
            }
        } else if (view.getId() == R.id.Activity_Share_Btn_QQ) {

            if (shareConfig != null) {
                shareWith(ShareType.QQ, shareConfig);
            } else {
                share(ShareType.QQ);
            }
        } else if (view.getId() == R.id.Activity_Share_Btn_Qzone) {

            if (shareConfig != null) {
                shareWith(ShareType.QZone, shareConfig);
            } else {
                share(ShareType.QZone);
            }
        } else if (view.getId() == R.id.Activity_Share_Btn_Close) {
            this.finish();
        }
    }
}
