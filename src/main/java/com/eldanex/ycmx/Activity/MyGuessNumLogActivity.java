/*
 * Shows the user's paged order log inside the list screen provided by BaseUserLogActivity.
 * onCreate hands one LogAdapter to the base class. loadData then queries the API with the stored
 * token and current page, adds parsed rows to that adapter and reports through returnLoadData.
 * Other response codes end in a toast, a refresh notice or an error dialog that closes the screen.
 */
package com.eldanex.ycmx.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.eldanex.ycmx.Base.BaseUserLogActivity;
import com.eldanex.app.AppUtils;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.Utils.ConfirmDialog;
import com.eldanex.ycmx.adapter.LogAdapter;
import com.eldanex.ycmx.bean.GuessNumLog;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;

import java.util.List;

public class MyGuessNumLogActivity extends BaseUserLogActivity {

    private LogAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("我的订单");

        // The same instance goes to setAdapter and is later filled by loadData.
        adapter = new LogAdapter(this);
        setAdapter(adapter);
        setOnBackClickListener(this::onBackClick);
    }

    private void onBackClick(View v){
        finish();
    }

    @Override
    protected void loadData() {
        // getPage chooses the requested page.
        ApiResult response = Api.getMyGuessNumLog(MyApplication.getInstance().getToken(), getPage());
        if (response.getCode() == 0) {
            List<GuessNumLog> items = AppUtils.createGson().fromJson(response.getData(),
                new TypeToken<List<GuessNumLog>>() {
                }.getType());
            // Gson returns null for null or empty data. In that case the adapter keeps its current
            // rows, but returnLoadData below still runs.
            if (items != null) {
                adapter.add(items);
            }

            // Reached only for code 0, and handed the whole response.
            returnLoadData(response);
        } else if (response.getCode() == 2000) {
            handler.showToast("网络异常,请重试");
        } else if (response.getCode() == 3000) {
            // Code 3000 shows no message; only the handler's refresh notice is sent.
            handler.notifyRefresh();
        } else {
            // Any other code: show the server message and close on confirm
            runOnUiThread(()->showErrorDialog(response));
        }
    }

    private void showErrorDialog(ApiResult response){
        // The response data string is used as the dialog text.
        new ConfirmDialog(this, response.getData()).setPositiveButton(this::onDialogConfirm, "确认").show();
    }

    private void onDialogConfirm(DialogInterface dialog, int which) {
        // Dismisses the dialog before finish closes the activity.
        dialog.cancel();
        finish();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

}
