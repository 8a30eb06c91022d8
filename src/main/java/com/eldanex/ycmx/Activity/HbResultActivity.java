/*
 * Shows the amount from the Money extra and reports a friend reward through Api.setFriendMoney on
 * a background thread. When the config does not require sharing, the reward is submitted as shared
 * at once and a plain share button opens ShareActivity. Otherwise the must-share layout is shown,
 * and the reward is submitted only from onShareResult or from a second back press. The
 * firstAttempt flag is shared by onBackPressed and onShareResult, so the first refusal from either
 * path only warns, and the next one submits isShare false and offers to close with result 2305.
 */
package com.eldanex.ycmx.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.ycmx.Base.BaseShareActivity;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.ShareType;
import com.eldanex.ycmx.Utils.TipDialog;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.bean.ShareConfig;

public class HbResultActivity extends BaseShareActivity implements View.OnClickListener {

    private ImageView closeButton;
    private View shareButton;
    private View shareMustButton;
    private int loadTimeout = 3000;
    private int friendId = 0;
    private String reward = "";
    private boolean firstAttempt = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hb_result);
        // -999 is the fallback when the FriendID extra is missing; onBackPressed treats that value
        // as no friend and closes without the must-share warning.
        this.friendId = getIntent().getIntExtra("FriendID", -999);
        // Touches outside the window do not dismiss it, so closing goes through the close button
        // or the back handling below.
        this.setFinishOnTouchOutside(false);

        closeButton = findView(R.id.Activity_Hb_Result_Btn_Close);
        TextView scoreText = (TextView) findViewById(R.id.Activity_Hb_Result_Txt_Score);
        // Formats with two decimals in the default locale, e.g. 1.5 is shown as 1.50; a missing
        // Money extra shows 0.00.
        scoreText.setText(String.format("%.2f",getIntent().getDoubleExtra("Money",0)));

        closeButton.setOnClickListener(this);

        shareButton = findViewById(R.id.Activity_Hb_Result_Btn_Share);
        shareButton.setOnClickListener(this);

        shareMustButton = findViewById(R.id.Activity_Hb_Result_Btn_Share_Must);
        shareMustButton.setOnClickListener(this);

        // Without must-share the reward is submitted right away as shared and only the optional
        // share layout is visible; with must-share, submission waits for a share result or a
        // second back press.
        if (!MyApplication.getConfig().isMustShare()) {
            submitReward(true);
            findViewById(R.id.Activity_Hb_Result_Layout_Share).setVisibility(View.VISIBLE);
            findViewById(R.id.Activity_Hb_Result_Layout_Share_Must).setVisibility(View.GONE);
        } else {
            findViewById(R.id.Activity_Hb_Result_Layout_Share).setVisibility(View.GONE);
            findViewById(R.id.Activity_Hb_Result_Layout_Share_Must).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The request runs on a new thread and its return value is dropped, so callers get no success
     * or failure signal; isShare is passed through unchanged.
     */
    public void submitReward(boolean isShare) {
        new Thread(() -> {
            Api.setFriendMoney(MyApplication.USER_DATA.getToken(), this.friendId, isShare);
        }).start();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.Activity_Hb_Result_Btn_Share) {
            // The result code is set before finish, so the caller sees 2305 even though
            // ShareActivity is started in this screen's place.
            setResult(2305);
            startActivity(new Intent(this, ShareActivity.class));
            finish();
        } else if (view.getId() == R.id.Activity_Hb_Result_Btn_Share_Must) {
            // The config's shareType is used as an index into ShareType.values(), so it must lie
            // between 0 and the number of enum constants minus one.
            ShareConfig sc = pickShareConfig();
            this.shareWith(ShareType.values()[sc.getShareType()], sc);
        } else if (view.getId() == R.id.Activity_Hb_Result_Btn_Close) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The warning path applies only in must-share mode with a real friend ID; otherwise back
        // closes at once with result 2305.
        if (MyApplication.getConfig().isMustShare() && this.friendId != -999) {
            // First refusal shows the warning with no button and keeps the screen open; clearing
            // the flag makes the next back press or failed share give up.
            if (this.firstAttempt) {
                new TipDialog.Builder(this).setTitle("领取失败!\n必须分享才能取").create().show();
                this.firstAttempt = false;
            } else {
                // Second refusal reports the reward as not shared before the dialog appears, and
                // the screen finishes with 2305 only when the dialog button is pressed.
                submitReward(false);
                new TipDialog.Builder(this).setTitle("领取失败!\n必须分享才能取").setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        HbResultActivity.this.setResult(2305);
                        HbResultActivity.this.finish();
                    }
                }).create().show();
            }
        } else {
            setResult(2305);
            this.finish();
        }
    }

    @Override
    protected void onShareResult(boolean success, ShareType st, Object data) {
        // Returns early while the inherited sharing flag is set, skipping both the base handling
        // and the reward logic.
        if (this.sharing) {
            return;
        }
        super.onShareResult(success, st, data);
        if (success) {
            submitReward(true);
            // The dialog is delayed 500 ms on a worker thread and then posted back with
            // runOnUiThread, since views may only be touched on the UI thread.
            new Thread(() -> {
                try {
                    Thread.sleep(500);
                    runOnUiThread(() -> {
                        new TipDialog.Builder(this)
                                .setTitle("领取成功!").setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                HbResultActivity.this.setResult(2305);
                                HbResultActivity.this.finish();
                            }
                        }).create().show();
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }).start();
        } else {
            // A failed share follows the same two-step rule as onBackPressed with the same flag,
            // so one failed share followed by a back press counts as the second attempt.
            if (this.firstAttempt) {
                new Thread(() -> {
                    try {
                        Thread.sleep(500);
                        runOnUiThread(() -> {
                            new TipDialog.Builder(this).setTitle("领取失败!\n必须分享才能取").create().show();
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }).start();
                // Cleared at once on the UI thread rather than inside the delayed task, so a
                // second failure within the 500 ms already takes the else branch.
                this.firstAttempt = false;
            } else {
                submitReward(false);
                new Thread(() -> {
                    try {
                        Thread.sleep(500);
                        runOnUiThread(() -> {
                            new TipDialog.Builder(this).setTitle("领取失败!\n必须分享才能取").setPositiveButton(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    HbResultActivity.this.setResult(2305);
                                    HbResultActivity.this.finish();
                                }
                            }).create().show();
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        }
    }
}
