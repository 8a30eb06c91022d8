/*
 * Splash screen that shows one ad from a queue of sources and then moves on to a target activity.
 * startAd stores the activity and target, builds the queue, shows the ad area and starts the first
 * model. Each model draws into the shared ad container. A timeout arrives as message 467 on the
 * main-thread handler and is treated as a load failure, so failures move down the queue.
 * onAdDismissed starts the target activity and finishes the current one when the queue runs out,
 * when loading cannot start, or when an ad is dismissed.
 */
package com.eldanex.ycmx.Utils.MyAd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobstat.StatService;
import com.eldanex.app.LogUtils;
import com.eldanex.ycmx.R;

import java.util.HashMap;
import java.util.Map;

public class MyOpenLayout extends BaseAdLayout implements OpenModel.OpenCallback {
    public MyOpenLayout(Context context) {
        this(context, null);
    }

    public MyOpenLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyOpenLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // The base constructor runs init.
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BaseAdModel createModel(String modelName) {
        return buildModel(modelName);
    }
    @Override
    protected void init() {
        super.init();
        //打气广告布局
        LayoutInflater.from(getContext()).inflate(R.layout.layout_my_open, this, true);
        // Bottom, ad and time areas from layout_my_open; startAd toggles them and onLoadSuccess
        // reveals the bottom area.
        bottomLayout = (ViewGroup) findViewById(R.id.Layout_Open_Layout_Bottom);
        adLayout = (ViewGroup) findViewById(R.id.Layout_Open_Layout_Ad);
        timeLayout = (ViewGroup) findViewById(R.id.Layout_Open_Layout_Time);
        if (!isInEditMode()) {
            setVisibility(View.GONE);
        }
    }
    private Class<? extends Activity> targetActivity;
    public void startAd(int modelArray, Activity activity, Class<? extends Activity> targetActivity) {
        //所有属性
        this.activity = activity;
        this.targetActivity = targetActivity;
        // activity and targetActivity have to be set before this call: buildModel passes activity
        // to every model, and every exit path starts targetActivity.
        if (!loadModels(modelArray)) {
            onAdDismissed();
            return;
        }
        //显示打气广告布局
        setVisibility(View.VISIBLE);
        //隐藏bottom
        bottomLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
        adLayout.setVisibility(View.VISIBLE);
        loadNextModel();
    }
    private void loadNextModel() {
        if (modelQueue != null && modelQueue.size() > 0) {
            currentModel = (BaseAdModel) modelQueue.remove(0);
            if (currentModel == null) {
                loadNextModel();
            } else {
                //方式都是调用loadAd
                ((OpenModel) currentModel).loadAd();
            }
        } else {
            // Reached once every source has failed or timed out, so the user still gets to the
            // target activity.
            onAdDismissed();
        }
    }
    private ViewGroup bottomLayout;
    private ViewGroup adLayout;
    private ViewGroup timeLayout;
    private Activity activity;

    protected OpenModel buildModel(String type) {
        if (type.equals("1")) {
            // All sources share adLayout and the 467 handler with a 1000 ms timeout; the Tencent
            // and Toutiao models give their SDK requests this plus 50 ms.
            return new OpenTencentModel(1000, false, adLayout, handler, activity, this);
        } else if (type.equals("2")) {
            return new OpenBaiduModel(1000, false, adLayout, handler, activity, this);
        } else if (type.equals("3")) {
            return new OpenToutiaoModel(1000, true, adLayout, handler, activity, this);
        }
        return null;
    }
    /**
     * 跳转
     */
    @Override
    public void onAdDismissed() {
        LogUtils.info(layoutTag + "-onAdDismissed-" + (currentModel == null ? null : currentModel.typeName));
        activity.startActivity(new Intent(activity, targetActivity));
        //结束打开广告
        activity.finish();
    }

    @Override
    public void onLoadFail() {
        // Called both by SDK failures and by handler timeouts; currentModel is the model that just
        // failed.
        LogUtils.info(layoutTag + "-onLoadFail-" + currentModel.typeName);
        Map<String, String> info = new HashMap<>();
        info.put("Type", currentModel.typeName);
        StatService.onEvent(activity, "AdOpen", "Fail", 1, info);
        loadNextModel();
    }

    @Override
    public void onLoadSuccess() {
        LogUtils.info(layoutTag + "-onLoadSuccess-" + currentModel.typeName);
        //显示bottom
        bottomLayout.setVisibility(View.VISIBLE);
        Map<String, String> info = new HashMap<>();
        info.put("Type", currentModel.typeName);
        StatService.onEvent(activity, "AdOpen", "Success", 1, info);
    }

    @Override
    public void onUserClick() {
        LogUtils.info(layoutTag + "-onUserClick-" + currentModel.typeName);
        userClicked = true;
        Map<String, String> info = new HashMap<>();
        info.put("Type", currentModel.typeName);
        StatService.onEvent(activity, "AdOpen", "Click", 1, info);
    }

    /**
     * Leaves for the target only if an ad was clicked earlier; otherwise it does nothing.
     */
    public void skipIfClicked() {
        if (userClicked) {
            onAdDismissed();
        }
    }

    /**
     * 是否点击过一次广告
     */
    private boolean userClicked = false;

    // 广告模型超时后发送467，按加载失败处理
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so a timeout from the watch thread calls onLoadFail on the
            // UI thread.
            if (msg.what == 467) {
                onLoadFail();
            }
        }
    };
}
