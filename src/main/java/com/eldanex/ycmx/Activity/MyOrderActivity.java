/*
 * Lists the user's orders page by page in the base class's list view, loading each page with
 * Api.orderList and appending it to the adapter. Tapping an order with status 2 opens the mini
 * program through AppUtils.
 */
package com.eldanex.ycmx.Activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.Base.BaseUserLogActivity;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.Utils.TipDialog;
import com.eldanex.ycmx.adapter.MyOrderLogAdapter;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;
import com.eldanex.ycmx.bean.OrderLog;

import java.util.List;

public class MyOrderActivity extends BaseUserLogActivity implements AdapterView.OnItemClickListener {

    private MyOrderLogAdapter orderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("我的订单");
        setAdapter(orderAdapter = new MyOrderLogAdapter(this));
        setOnBackClickListener(v -> finish());
        listView.setOnItemClickListener(this);
    }

    /**
     * Code 0 parses the JSON data into orders and appends them before returnLoadData; 2000 shows a
     * network toast, 3000 asks the handler to refresh, and any other code shows the server message
     * in a dialog that closes this screen.
     */
    @Override
    protected void loadData() {
        ApiResult rst = Api.orderList(MyApplication.USER_DATA.getToken(), getPage());
        if (rst.getCode() == 0) {
            List<OrderLog> items = AppUtils.createGson().fromJson(rst.getData(), new TypeToken<List<OrderLog>>() {
            }.getType());
            // A null parse result, e.g. from empty data, adds nothing but still reaches
            // returnLoadData.
            if (items != null) {
                orderAdapter.add(items);
            }
            returnLoadData(rst);
        } else if (rst.getCode() == 2000) {
            handler.showToast("网络异常,请重试");
        } else if (rst.getCode() == 3000) {
            handler.notifyRefresh();
        } else {
            // The dialog is shown through runOnUiThread so it reaches the UI thread whichever
            // thread loadData runs on.
            runOnUiThread(() -> new TipDialog.Builder(this).setTitle(rst.getData()).setPositiveButton((dialog, which) -> {
                dialog.cancel();
                MyOrderActivity.this.finish();
            }).create().show());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OrderLog item = orderAdapter.getDatas().get(position);
        if (item.getStatus() == 2) {
            AppUtils.launchMiniProgram();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
