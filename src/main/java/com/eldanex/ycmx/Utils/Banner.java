/*
 * A bottom-aligned layout that adds one ad view on construction when the app config enables
 * banners, taken from either the Tencent or the Baidu SDK. Both constructors run init, which picks
 * the SDK from the config's banner type; otherwise the layout stays empty.
 */
package com.eldanex.ycmx.Utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.Utils.MyAd.BaseAdLayout;
import com.eldanex.app.LogUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;

import org.json.JSONObject;

public class Banner extends RelativeLayout {

	public Banner(Context context) {
		super(context);
		init();
	}

	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// With no config, or with banners disabled, the layout stays visible but holds no child.
		if (MyApplication.CONFIG == null || !MyApplication.CONFIG.getADBanner())
			return;
		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		View v;
		// Type 0 selects the Tencent banner, and any other value selects Baidu.
		if (MyApplication.CONFIG.getBannType() == 0) {
			v = initQD();
		} else {
			v = initBD();
		}
		// Hides the layout when no ad view was built.
		if (v != null)
			addView(v, rllp);
		else
			setVisibility(View.GONE);
	}

	/**
	 * 腾讯渠道
	 */
	private View initQD() {
		// The cast requires this layout to be created with an Activity context, or construction
		// throws ClassCastException.
		BannerView banner = new BannerView((Activity) getContext(),
				ADSize.BANNER, BaseAdLayout.qqAppId, BaseAdLayout.qqBannerPosId);
		banner.setRefresh(30);
		// These callbacks only log whether an ad arrived.
		banner.setADListener(new AbstractBannerADListener() {

			@Override
			public void onNoAD(int errorCode) {
				LogUtils.info("AD_DEMO-BannerNoAD，eCode=" + errorCode);
			}

			@Override
			public void onADReceiv() {
				LogUtils.info("AD_DEMO-ONBannerReceive");
			}
		});
		banner.loadAD();
		return banner;
	}

	/**
	 * 百度渠道
	 */
	private View initBD() {
		AdView adView = new AdView(getContext(), BaseAdLayout.baiduBannerPosId);
		// Every callback is left empty, so ad events are not acted on here.
		adView.setListener(new AdViewListener() {

			@Override
			public void onAdSwitch() {
			}

			@Override
			public void onAdShow(JSONObject jsonObject) {
			}

			@Override
			public void onAdReady(AdView adView) {
			}

			@Override
			public void onAdFailed(String reason) {
			}

			@Override
			public void onAdClose(JSONObject jsonObject) {
			}

			@Override
			public void onAdClick(JSONObject jsonObject) {
			}
		});

		return adView;
	}
}
