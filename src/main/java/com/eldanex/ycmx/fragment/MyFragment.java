/*
 * Personal page that shows the user's nickname, invitation code, avatar, money and friend count,
 * read from MyApplication.USER_DATA when the view is created. Each onShow fetches the user again
 * on a background thread and posts message 61, whose handler replaces USER_DATA and refreshes the
 * money and friend-count labels. Three buttons open the orders, address and share screens, and the
 * invitation-code button copies the code to the clipboard.
 */
package com.eldanex.ycmx.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.ycmx.Activity.MyAddressActivity;
import com.eldanex.ycmx.Activity.MyOrderActivity;
import com.eldanex.ycmx.Activity.ShareActivity;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.Base.BaseFragment;
import com.eldanex.ycmx.Utils.DownloadImageTask;
import com.eldanex.ycmx.bean.UserInfo;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;

public class MyFragment extends BaseFragment implements View.OnClickListener {


    public MyFragment() {
    }

    //onCreateView-创建View
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindView = inflater.inflate(R.layout.fragment_my, container, false);
        findView(R.id.Fragment_My_Btn_Order).setOnClickListener(this);
        findView(R.id.Fragment_My_Btn_Address).setOnClickListener(this);
        findView(R.id.Fragment_My_Btn_Share).setOnClickListener(this);
        //我的昵称
        ((TextView) findView(R.id.Fragment_My_Txt_Nick)).setText(MyApplication.USER_DATA.getNick());
        //我的邀请码
        ((TextView) findView(R.id.Fragment_My_Txt_InvitationCode)).setText(String.format("邀请码：%s", MyApplication.USER_DATA.getInvitationCode()));
        findView(R.id.Fragment_My_Btn_InvitationCode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView txt = (TextView) findView(R.id.Fragment_My_Txt_InvitationCode);
                // The code is recovered from the label by removing the prefix written above, so
                // the label format and this replace must stay in step: "邀请码：AB12" becomes "AB12".
                String str = txt.getText().toString().replace("邀请码：", "");
                // The parent activity's clipboard service receives the plain text, and the toast
                // is built on the application context.
                ClipboardManager cm = (ClipboardManager) parent.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(str);
                Toast.makeText(parent.getApplicationContext(), "邀请码已复制", Toast.LENGTH_SHORT).show();
            }
        });
        //我的头像
        if (!TextUtils.isEmpty(MyApplication.USER_DATA.getHeadUrl()) && !MyApplication.USER_DATA.getHeadUrl().equals("")) {
            new DownloadImageTask(getContext(), (ImageView) findView(R.id.Fragment_My_Img_Head)).execute(MyApplication.USER_DATA.getHeadUrl());
        }
        //我的金额
        ((TextView) findView(R.id.Fragment_My_Txt_Money)).setText(String.format("%.2f", MyApplication.USER_DATA.getMoney()));
        //我的好友数量
        ((TextView) findView(R.id.Fragment_My_Txt_MyFriendNumber)).setText(String.format("%d", MyApplication.USER_DATA.getFriendNumber()));
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    //显示
    @Override
    public void onShow() {
        super.onShow();
        loadUserInfo();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Codes other than 0, 2000 and 3000 are ignored, and the labels keep their last
                // values.
                ApiResult apiResult = Api.personalInfo(MyApplication.USER_DATA.getToken());
                if (apiResult.getCode() == 0) {
                    UserInfo userInfo = AppUtils.createGson().fromJson(apiResult.getData(), UserInfo.class);
                    handler.sendMessage(handler.obtainMessage(61, userInfo));
                } else if (apiResult.getCode() == 2000) {
                    handler.showToast("网络异常,请重试");
                } else if (apiResult.getCode() == 3000) {
                    handler.notifyRefresh();
                }
            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Fragment_My_Btn_Order) {
            startActivity(new Intent(getContext(), MyOrderActivity.class));
        } else if (v.getId() == R.id.Fragment_My_Btn_Address) {
            startActivity(new Intent(getContext(), MyAddressActivity.class));
        } else if (v.getId() == R.id.Fragment_My_Btn_Share) {
            startActivity(new Intent(getContext(), ShareActivity.class));
        }
    }


    @Override
    public void handleMessage(Message msg) {
        // Only money and friend count are refreshed here, while nickname and invitation code keep
        // the values set at creation. If the parsed user is null, the labels are rewritten from
        // the existing USER_DATA.
        if (msg.what == 61) {
            if (msg.obj != null) {
                UserInfo userInfo = (UserInfo) msg.obj;
                MyApplication.USER_DATA = userInfo;
            }
            ((TextView) findView(R.id.Fragment_My_Txt_Money)).setText(String.format("%.2f", MyApplication.USER_DATA.getMoney()));
            //我的好友数量
            ((TextView) findView(R.id.Fragment_My_Txt_MyFriendNumber)).setText(String.format("%d", MyApplication.USER_DATA.getFriendNumber()));
        }
    }
}
