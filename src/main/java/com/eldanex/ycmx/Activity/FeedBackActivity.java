/*
 * Collects a suggestion of at least 10 characters and submits it on a worker thread. That thread
 * posts the ApiResult as message 1 to handleMessage, where a zero code clears the input and
 * confirms and any other code shows the server's text.
 */
package com.eldanex.ycmx.Activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.TipDialog;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;

/**
 * Sends user feedback together with the app version name, the version code and the channel name.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    /**建议*/
    private TextView feedbackInput;
    /**发送*/
    private Button sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        //返回
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        feedbackInput = (TextView) findView(R.id.Activity_Self_FeedBack_Data);
        sendButton = (Button) findView(R.id.Activity_Self_FeedBack_Send);
        //发送
        sendButton.setOnClickListener(this);
        setTitleText("意见反馈");
    }

    @Override
    public void onClick(View v) {
        //发送
        if(v.getId() == R.id.Activity_Self_FeedBack_Send) {
            // This counts characters of the text, so 9 characters are refused with a dialog and
            // nothing is sent.
            if (feedbackInput.getText().length() < 10) {
                new TipDialog.Builder(this).setTitle("不能少于10字").create().show();
                return;
            }
            submitFeedback();
        }
    }


    /**
     * 提交建议
     * */
    public void submitFeedback() {
        handler.showProgress("正在提交");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult data = Api.createFeedback(MyApplication.getInstance().getToken(),feedbackInput.getText().toString(), AppUtils.getVersionName(FeedBackActivity.this),AppUtils.getVersionCode(FeedBackActivity.this), AppUtils.channelName);
                // The whole ApiResult travels in the message, so handleMessage can read both the
                // code and the text.
                handler.sendMessage(handler.obtainMessage(1,data));
                handler.dismissProgress();
            }
        }).start();
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 2000 and 3000 get no special case here, unlike the other screens; every non-zero
        // code shows getData in a dialog.
        if(msg.what == 1) {
            ApiResult result = (ApiResult) msg.obj;
            if(result.getCode() == 0) {
                // The input is cleared only on success, so a failed submit keeps the text for
                // another try.
                feedbackInput.setText("");
                new TipDialog.Builder(this).setTitle("提交成功").create().show();
            }
            else {
                new TipDialog.Builder(this).setTitle(result.getData()).create().show();
            }

        }
    }

}
