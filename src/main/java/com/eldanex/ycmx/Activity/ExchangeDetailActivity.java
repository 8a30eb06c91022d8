/*
 * Shows one gift from the exchange store and lets the user redeem it. Each onResume reloads the
 * details on a worker thread, which on success also starts a second thread for the exchange log;
 * both post their view updates back with runOnUiThread. The redeem button leads to
 * exchangeProduct, whose success dialog calls AppUtils.launchMiniProgram and closes the screen.
 * All three server calls read codes the same way: 0 is success, 2000 gives a network toast, 3000
 * calls notifyRefresh, and any other code shows the server's text.
 */
package com.eldanex.ycmx.Activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.DownloadImageTask;
import com.eldanex.ycmx.Utils.TipDialog;
import com.eldanex.ycmx.adapter.UserLogAdapter;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;
import com.eldanex.ycmx.Data.ExchangeLog;
import com.eldanex.ycmx.bean.GameProduct;

import java.util.List;

public class ExchangeDetailActivity extends BaseActivity implements View.OnClickListener{

    /**礼品的ID*/
    private int productId = 0;
    /**礼品*/
    private GameProduct product;
    private UserLogAdapter logAdapter;
    /**日志ListView*/
    private ListView logListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_detail);
        // Falls back to 0 when the extra is missing; the value is sent as is to both the detail
        // request and the log request.
        productId = getIntent().getIntExtra("ProductID",0);

        logListView = (ListView) findView(R.id.Activity_Exchange_Detail_ListView_Log);
        // The adapter is kept in logAdapter so loadExchangeLogs can replace its contents later.
        logListView.setAdapter(logAdapter = new UserLogAdapter(this));

        findViewById(R.id.Activity_Exchange_Detail_Btn_OK).setOnClickListener(this);
        TextView marketPriceText = (TextView) findView(R.id.Activity_Exchange_Detail_Txt_MarketPrice);
        marketPriceText.getPaint().setAntiAlias(true);
        // setFlags replaces all paint flags, so ANTI_ALIAS_FLAG is set again here together with
        // the strike-through; leaving it out would undo the line above.
        marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        setOnBackClickListener(v -> finish());
        setTitleText("兑换详情");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the stock and the log each time the
        // screen comes back to the front.
        loadProductDetail();
    }

    /**加载兑换详情*/
    private void loadProductDetail() {
        handler.showProgress("请稍后");
        // The content layout stays hidden until the detail has been filled in, so a failed load
        // never shows empty fields.
        findViewById(R.id.Activity_Exchange_Detail_Layout).setVisibility(View.GONE);
        new Thread(() -> {
            ApiResult result = Api.goodsInfo(MyApplication.getInstance().getToken(),productId);
            handler.dismissProgress();
            if(result.getCode() == 0) {//加载日志
                // The log request runs on its own thread, so it may finish before or after the
                // detail views below are filled.
                loadExchangeLogs();

                runOnUiThread(() -> {
                    handler.dismissProgress();
                    // Gson maps the data text onto GameProduct, and only the first content image
                    // URL is shown.
                    product = AppUtils.createGson().fromJson(result.getData(), GameProduct.class);
                    ((TextView) findViewById(R.id.Activity_Exchange_Detail_Txt_Name)).setText("          " + product.getName());
                    ((TextView) findViewById(R.id.Activity_Exchange_Detail_Txt_Score)).setText(String.format("%.2f", product.getScore()));
                    ((TextView)findViewById(R.id.Activity_Exchange_Detail_Txt_MarketPrice)).setText(String.format("原价%.2f", product.getMarketPrice()));
                    ((TextView)findViewById(R.id.Activity_Exchange_Detail_Txt_Stock)).setText(String.format("今日剩余%d件", product.getStockDay()));
                    //商品图片
                    new DownloadImageTask(this, (ImageView) findViewById(R.id.Activity_Exchange_Detail_Img)).execute(product.getContentImgUrls()[0]);

                    findViewById(R.id.Activity_Exchange_Detail_Layout).setVisibility(View.VISIBLE);
                    // The button is enabled only while today's stock is above zero; with a stock
                    // of 0 it keeps whatever state it already has.
                    if(product.getStockDay() > 0)
                        findViewById(R.id.Activity_Exchange_Detail_Btn_OK).setEnabled(true);
                });
            }else if(result.getCode() == 2000) {
                handler.showToast("网络异常,请重试");
            }else if(result.getCode() == 3000) {
                handler.notifyRefresh();
            }else {
                runOnUiThread(() -> {
                    // On a refusal the server text becomes the dialog title, and confirming the
                    // dialog closes the screen because there is nothing to show.
                    new TipDialog.Builder(this).setTitle(result.getData()).setPositiveButton((dialog, which) -> {
                        dialog.cancel();
                        finish();
                    }).create().show();
                });
            }
        }).start();
    }

    /**加载兑换日志*/
    private void loadExchangeLogs() {
        findViewById(R.id.Activity_Exchange_Detail_Layout).setVisibility(View.GONE);
        new Thread(() -> {
            ApiResult result = Api.conversionList(MyApplication.getInstance().getToken(),productId);
            if(result.getCode() == 0) {//加载成功
                List<ExchangeLog> list = AppUtils.createGson().fromJson(result.getData(),new TypeToken<List<ExchangeLog>>(){}.getType());
                // Gson returns null for an empty or null body, and this counts as having no log:
                // the list is hidden and the empty notice is shown instead.
                if(list != null) {
                    runOnUiThread(() -> {
                        // Clearing before adding keeps a reload from listing the same entries
                        // twice.
                        logAdapter.clear();
                        logAdapter.add(list);
                        logAdapter.notifyDataSetChanged();
                    });
                }else {
                    runOnUiThread(() -> {
                        logListView.setVisibility(View.GONE);
                        findViewById(R.id.Activity_Exchange_Detail_Txt_NoLog).setVisibility(View.VISIBLE);
                    });
                }
            }else if(result.getCode() == 2000) {
                handler.showToast("网络异常,请重试");
            }else if(result.getCode() == 3000) {
                handler.notifyRefresh();
            }else {
                handler.showToast(result.getData());
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.Activity_Exchange_Detail_Btn_OK) {
            // Only products of type 2 are redeemed here; for any other type the button does
            // nothing.
            if(product.getType() == 2)
                exchangeProduct();
        }
    }

    /**兑换商品*/
    private void exchangeProduct() {
        new Thread(() -> {
            // The request blocks, so it runs off the main thread; every outcome is then handled
            // together on the UI thread.
            ApiResult result = Api.conversionWxredPacketForApp(MyApplication.getInstance().getToken(),product.getId());
            runOnUiThread(() -> {
                if(result.getCode() == 0) {//兑换成功
                    runOnUiThread(() -> {
                        //微信服务
                        if(product.getType() == 2) {
                            new TipDialog.Builder(this).setTitle("兑换成功\n需要打开微信为您提现\n请耐心等待")
                                    .setPositiveButton((dialog, which) -> {//打开微信小程序
                                        AppUtils.launchMiniProgram();
                                        dialog.cancel();
                                        finish();
                                    })
                                    .create().show();
                        }else {
                            new TipDialog.Builder(this).setTitle("兑换成功")
                                    .setPositiveButton((dialog, which) -> {
                                        AppUtils.launchMiniProgram();
                                        dialog.cancel();
                                        finish();
                                    }).create().show();
                        }
                    });
                }else if(result.getCode() == 2000) {
                    handler.showToast("网络异常,请重试");
                }else if(result.getCode() == 3000) {
                    handler.notifyRefresh();
                }else {
                    // A failed exchange shows the server's text and closes the screen once
                    // confirmed.
                    runOnUiThread(() -> {//提现失败
                        new TipDialog.Builder(this).setTitle(result.getData())
                                .setPositiveButton((dialog, which) -> {
                                    dialog.cancel();
                                    finish();
                                })
                                .create().show();
                    });
                }
            });
        }).start();
    }

    /**
     * Results here reach the views through runOnUiThread, so this override handles no message.
     */
    @Override
    public void handleMessage(Message msg) {

    }
}
