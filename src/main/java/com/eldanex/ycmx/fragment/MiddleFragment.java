/*
 * Main page that shows the user's friends with their red packets, along with the nickname, score
 * and avatar. onShow starts two background loads, the friend list and the user info, and each
 * posts its result to the handler: 749 carries the friend JSON, 61 carries the user. After the
 * first successful friend load a RedPacketTimer with a 500 ms interval is started, and onHide
 * stops it and the friend layout. The timer field and the hidden flag are shared between the UI
 * thread and the loader thread and are guarded by the fragment's monitor. Clicking a red packet
 * that can be opened starts the result screen through the parent activity.
 */
package com.eldanex.ycmx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eldanex.ycmx.Activity.HbResultActivity;
import com.eldanex.ycmx.Activity.ShareActivity;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.app.AppUtils;
import com.eldanex.app.LogUtils;
import com.eldanex.ycmx.Base.BaseFragment;
import com.eldanex.ycmx.Utils.FriendItem;
import com.eldanex.ycmx.Utils.FriendLayout;
import com.eldanex.ycmx.Utils.DownloadImageTask;
import com.eldanex.ycmx.Utils.TipDialog;
import com.eldanex.ycmx.bean.FriendInfo;
import com.eldanex.ycmx.bean.UserInfo;
import com.eldanex.ycmx.timer.RedPacketTimer;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;

import java.util.List;

/**
 * 中间的Fragment
 */
public class MiddleFragment extends BaseFragment implements View.OnClickListener {

    private FriendLayout friendLayout;
    /**
     * Holds the timer only while the page is shown, so at most one timer is created per shown
     * period.
     */
    private RedPacketTimer redPacketTimer;
    /**
     * Read by the loader thread under the lock, so a friend-list reply that arrives after onHide
     * does not start a timer.
     */
    private boolean hidden;


    public MiddleFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindView = inflater.inflate(R.layout.fragment_middle, container, false);
        friendLayout = (FriendLayout) findView(R.id.Fragment_Middle_Layout_FrameLayout);
        friendLayout.setOnFriendClickListener(new RedPacketClickListener());
        findView(R.id.Fragment_Middle_Btn_Share).setOnClickListener(this);
        // The avatar is downloaded only when the user has a non-empty head URL; otherwise the
        // layout's image is left as it is.
        if (!TextUtils.isEmpty(MyApplication.USER_DATA.getHeadUrl()) && !MyApplication.USER_DATA.getHeadUrl().equals("")) {
            new DownloadImageTask(getContext(), (ImageView) findView(R.id.Fragment_Middle_Img_Head)).execute(MyApplication.USER_DATA.getHeadUrl());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Fragment_Middle_Btn_Share) {
            startActivity(new Intent(getContext(), ShareActivity.class));
        }
    }


    @Override
    public void onShow() {
        super.onShow();
        LogUtils.info("MiddleFragment-onShow");
        hidden = false;
        // Both loaders read the token from USER_DATA, so they are skipped while there is no user.
        if (MyApplication.USER_DATA != null) {
            loadFriendList();
            loadUserInfo();
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        LogUtils.info("MiddleFragment-onHide");
        // Dropping the reference lets the next loadFriendList after onShow create a new timer,
        // because it starts one only while the field is null and the page is shown.
        synchronized (this) {
            hidden = true;
            if (redPacketTimer != null) {    //停止红包定时器
                redPacketTimer.running = false;
                redPacketTimer = null;
            }
        }
        // The friend layout is stopped outside the lock, after the timer has been flagged to stop.
        friendLayout.stop();
    }

    /**
     * 加载用户信息
     */
    private void loadUserInfo() {
        new Thread(() -> {
            try {
                // The 200 ms pause delays this request behind the friend-list request that onShow
                // starts just before it.
                Thread.sleep(200);
                ApiResult apiResult = Api.personalInfo(MyApplication.USER_DATA.getToken());
                if (apiResult.getCode() == 0) {
                    UserInfo userInfo = AppUtils.createGson().fromJson(apiResult.getData(), UserInfo.class);
                    handler.sendMessage(handler.obtainMessage(61, userInfo));
                } else if (apiResult.getCode() == 2000) {
                    handler.showToast("网络异常,请重试");
                } else if (apiResult.getCode() == 3000) {
                    handler.notifyRefresh();
                }
            } catch (Exception e) {
                // Any failure, including an interrupted sleep, is only printed, and no message is
                // posted.
                e.printStackTrace();
            }
        }).start();
    }


    /**
     * 加载好友列表
     */
    public void loadFriendList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult apiResult = Api.getFriendMoney(MyApplication.USER_DATA.getToken());
                if (apiResult.getCode() == 0) {
                    // Only the raw JSON string is passed on; it is parsed on the handler side with
                    // the friend-specific Gson.
                    handler.sendMessage(handler.obtainMessage(749, apiResult.getData())); //初始化好友
                    synchronized (MiddleFragment.this) {
                        // The check and the creation happen under the same lock that onHide uses,
                        // so a second successful load while a timer exists does nothing.
                        if (null == redPacketTimer && !hidden) {
                            redPacketTimer = new RedPacketTimer(handler);
                            redPacketTimer.setInterval(500);
                            redPacketTimer.start();   //启动红包发送机器
                        }
                    }
                } else if (apiResult.getCode() == 3000) {
                    // Codes other than 0 and 3000 are ignored, and the friend layout keeps its
                    // current content.
                    handler.notifyRefresh();
                }
            }
        }).start();
    }


    @Override
    public void handleMessage(Message msg) {
        // Message 629145 redraws the friend layout without fetching anything.
        if (msg.what == 629145) {
            friendLayout.refresh();
        } else if (msg.what == 749) {
            List<FriendInfo> friends = AppUtils.createFriendGson().fromJson((String) msg.obj, new TypeToken<List<FriendInfo>>() {
            }.getType());
            if (friends != null) {
                // The layout's current run is stopped before the new friends are set; a list that
                // parses to null leaves the layout untouched.
                friendLayout.stop();
                friendLayout.setFriends(friends);  //设置好友
            }
        } else if (msg.what == 471) {    //拆红包
            // The message object must be a numeric string; it is shown with two decimals, so "1.5"
            // is displayed as 1.50, and a non-numeric string makes parseFloat throw.
            new TipDialog.Builder(parent)
                    .setTitle(String.format("获取现金红包%.2f元\n快去提现吧", Float.parseFloat((String) msg.obj)))
                    .create().show();
        }
        // Message 61 is a separate check, but it cannot match any of the branches above, so it
        // acts as one more case.
        if (msg.what == 61) {
            if (msg.obj != null) {
                UserInfo userInfo = (UserInfo) msg.obj;
                // The application-wide user is replaced first, and the labels then read nickname
                // and score back from it.
                MyApplication.USER_DATA = userInfo;
                ((TextView) findView(R.id.Fragment_Middle_Txt_Nick)).setText((MyApplication.USER_DATA.getNick()));
                ((TextView) findView(R.id.Fragment_Middle_Txt_Score)).setText(String.format("友力：%.2f", MyApplication.USER_DATA.getScore()));
            }
        }
    }

    /**
     * 红包点击事件
     */
    public class RedPacketClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each friend view's tag must be a FriendItem for this cast to succeed.
            FriendItem friendItem = (FriendItem) v.getTag();
            // A packet opens when the friend's canGet flag is true or the remaining time has gone
            // negative; any other click is ignored.
            if (friendItem.getFriend().getCanGet() || friendItem.getFriend().getRemainingTime() < 0) {
                Intent intent = new Intent(getContext(), HbResultActivity.class);
                intent.putExtra("Money", friendItem.getFriend().getMoney());
                intent.putExtra("FriendID", friendItem.getFriend().getFriendId());
                intent.putExtra("HeadUrl", friendItem.getFriend().getHeadUrl());
                // The activity is started through the parent with request code 2457, so the result
                // goes back to the parent activity.
                parent.startActivityForResult(intent, 2457);
            }

        }
    }


}
