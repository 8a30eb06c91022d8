/*
 * Lets the user add a friend by typing an invite code. A click on the add button checks the code,
 * then a background thread sends it with the app's token. The reply comes back to handleMessage as
 * message 977 for success or 283 for a refusal. The close button and a success both finish the
 * screen.
 */
package com.eldanex.ycmx.Activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;

public class AddFriendActivity extends BaseActivity implements View.OnClickListener {

    private String inviteCode;
    private EditText codeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);

        findViewById(R.id.Activity_Add_Friend_Btn_Add).setOnClickListener(this);
        findViewById(R.id.Activity_Add_Friend_Btn_Close).setOnClickListener(this);

        codeInput = (EditText) findViewById(R.id.Activity_Add_Friend_Edt_Code);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.Activity_Add_Friend_Btn_Add) {//添加好友
            inviteCode = codeInput.getText().toString();
            // Only a code of exactly 10 characters is sent; with 9 or 11 the field shows an error
            // and no request is made.
            if(inviteCode.length() != 10) {
                codeInput.setError("请填写正确的邀请码");
                return;
            }
            sendAddFriendRequest();
        }
        else if(v.getId() == R.id.Activity_Add_Friend_Btn_Close) {
            finish();
        }
    }

    private void sendAddFriendRequest() {
        // The worker thread dismisses this progress indicator as soon as the call returns,
        // whatever the code.
        handler.showProgress("正在加载");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult data = Api.addFriendForCode(MyApplication.getInstance().getToken(),inviteCode);
                handler.dismissProgress();
                // Code 0 hands the returned data to handleMessage as 977, 2000 only shows a
                // network toast and 3000 calls notifyRefresh. Any other code passes the server
                // text on as 283.
                if(data.getCode() == 0) {
                    handler.sendMessage(handler.obtainMessage(977,data.getData()));
                }else if(data.getCode() == 2000) {
                    handler.showToast("网络异常,请重试");
                }else if(data.getCode() == 3000) {
                    handler.notifyRefresh();
                }else {
                    handler.sendMessage(handler.obtainMessage(283,data.getData()));
                }
            }
        }).start();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 977) {//添加成功
            codeInput.setText("");//清除输入的好友邀请码
            try{
                handler.showToast("添加成功");
                finish();//关闭当前添加好友的页面
            }catch (Exception e) {
            }
        }else if(msg.what == 283) {//添加失败
            handler.showToast((String)msg.obj);
        }
    }
}
