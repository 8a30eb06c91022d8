/*
 * Banner slot that tries its sources in order until one loads. showAd builds the model queue,
 * makes the layout visible and starts the first model. Each model adds its banner view directly to
 * this layout and reports through the BannerCallback methods. Those methods log and send an
 * AdBanner event tagged with the current model's typeName. A failure moves to the next queued
 * model, and an empty queue leaves the layout as it is.
 */
package com.eldanex.ycmx.Utils.MyAd;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.eldanex.app.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class MyBaLayout extends BaseAdLayout implements BannerModel.BannerCallback {
    public MyBaLayout(Context context) {
        this(context, null);
    }

    public MyBaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyBaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs init again after the base constructor did; the queue is still empty, so
        // loadNextModel does nothing and this only hides the layout.
        init();
        //index default| 0 |  1,2,3
        showAd(BannerModel.defaultIndex);
    }

    @Override
    protected BaseAdModel createModel(String modelName) {
        return buildModel(modelName);
    }

    public void showAd(int modelArray) {
        // Must be set before loadModels, because buildModel hands this activity to each model it
        // creates; the context has to be an Activity or the cast throws.
        activity = (Activity) getContext();
        //加载模型
        if (!loadModels(modelArray)) {
            return;
        }
        setVisibility(VISIBLE);

        //加载下一个广告 实际上是父类手动维护一个modelQueue
        loadNextModel();
    }

    private void loadNextModel() {
        // Null entries come from digits other than 1, 2 and 3 and are skipped by recursing to the
        // next one.
        if (modelQueue != null && modelQueue.size() > 0) {
            currentModel = (BaseAdModel) modelQueue.remove(0);
            if (currentModel == null) {
                loadNextModel();
            } else {
                ((BannerModel) currentModel).loadAd();
            }
        }
    }

    @Override
    protected void init() {
        super.init();
        if (!isInEditMode()) {
            //初始化时候隐藏广告
            setVisibility(View.GONE);
        }
        loadNextModel();
    }

    @Override
    public void onLoadSuccess() {
        LogUtils.info(layoutTag + "-onLoadSuccess-" + currentModel.typeName);
        Map<String, String> info = new HashMap<>();
        info.put("Type", currentModel.typeName);
        StatService.onEvent(activity, "AdBanner", "Success", 1, info);
    }

    @Override
    public void onLoadFail() {
        LogUtils.info(layoutTag + "-onLoadFail-" + currentModel.typeName);
        Map<String, String> info = new HashMap<>();
        info.put("Type", currentModel.typeName);
        StatService.onEvent(activity, "AdBanner", "Fail", 1, info);
        loadNextModel();
    }

    @Override
    public void onUserClick() {
        LogUtils.info(layoutTag + "-onUserClick-" + currentModel.typeName);
        userClicked = true;
        Map<String, String> info = new HashMap<>();
        info.put("Type", currentModel.typeName);
        StatService.onEvent(activity, "AdBanner", "Click", 1, info);
    }

    @Override
    public void onShow() {
        LogUtils.info(layoutTag + "-onShow-" + currentModel.typeName);
        Map<String, String> info = new HashMap<>();
        info.put("Type", currentModel.typeName);
        StatService.onEvent(activity, "AdBanner", "Show", 1, info);
    }

    protected BannerModel buildModel(String type) {
        //创建腾讯布局 参数在创建模型中自行获取
        if (type.equals("1")) {
            // Each model draws into this layout and reports back here; the handler is null because
            // banner models never start the timeout watch.
            return new BannerTencentModel(this, null, activity, this);
        } else if (type.equals("2")) {
            return new BannerBaiduModel(this, null, activity, this);
        } else if (type.equals("3")) {
            return new BannerToutiaoModel(this, null, activity, this);
        }
        return null;
    }

    private Activity activity;
    /**
     * 是否点击过一次广告
     */
    private boolean userClicked = false;
}
