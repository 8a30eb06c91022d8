/*
 * Base layout for rotating through ad sources. loadModels turns a number into a queue of models
 * built by the subclass. The subclass then takes models from modelQueue one at a time and moves on
 * when one fails. The static fields hold the app and slot IDs the models read for their SDK
 * requests.
 */
package com.eldanex.ycmx.Utils.MyAd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 用于多广告源切换的基layout
 * 通过获得modelQueue，来不停切换
 */
public abstract class BaseAdLayout<T extends BaseAdModel> extends RelativeLayout {


    //qq
    public static String qqAppId = "";
    public static String qqSplashPosId = "";
    public static String qqBannerPosId = "";

    //baidu
    public static String baiduBannerPosId = "";
    public static String baiduSplashId = "";
    public static String baiduAppId = "";

    //toutiao
    public static String toutiaoAppId = "";
    public static String toutiaoSplashId = "";
    public static String toutiaoBannerId = "";


    protected String layoutTag = getClass().getSimpleName();
    protected List<T> modelQueue = new ArrayList<>();
    protected T currentModel;

    public BaseAdLayout(Context context) {
        this(context, null);
    }

    public BaseAdLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
    }

    /**
     * Maps one source digit to a model; returning null is allowed, and the subclasses'
     * loadNextModel skips such entries.
     */
    protected abstract T createModel(String modelName);

    /**
     * Returns false only for a negative modelArray. 0 queues sources 1, 2 and 3 in random order.
     * Any other value is read digit by digit from at most its first three digits, so 3129 queues
     * 3, 1, 2. Models are appended, so repeated calls lengthen the queue. An exception from
     * createModel stops further additions, and the method still returns true.
     */
    protected final boolean loadModels(int modelArray) {
        // n个广告源 获得随机
        if (modelArray < 0) {
            return false;
        }
        List<String> types = new ArrayList<>(3);
        String typeArray = String.valueOf(modelArray);//1 2 3
        if (typeArray.equals("0")) {
            types.add("1");
            types.add("2");
            types.add("3");
            while (types.size() > 0) {
                String randomType = types.remove(new Random().nextInt(types.size()));
                //创建模型 通过子类
                this.modelQueue.add(createModel(randomType));
            }
        } else {
            //因为只有3种广告 所以只接受3位数的数量
            try {
                if (typeArray.length() > 3) {
                    typeArray = typeArray.substring(0, 3);
                }
                for (int i = 0; i < typeArray.length(); i++) {
                    this.modelQueue.add(createModel(typeArray.substring(i, i + 1)));
                }
            } catch (Exception e) {
            }
        }
        return true;
    }
}
