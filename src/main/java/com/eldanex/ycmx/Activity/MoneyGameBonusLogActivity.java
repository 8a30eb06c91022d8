/*
 * Lists the user's own prize records page by page through BaseUserLogActivity, and claims a prize
 * when the adapter reports a tap on an entry. A claim calls awardUserBonus on a worker thread,
 * sets the item's status to 1 and posts message 292 with the amount, which handleMessage shows in
 * a TipDrawDialog.
 */
package com.eldanex.ycmx.Activity;

import android.os.Bundle;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.eldanex.ycmx.Adapter.MoneyGameBonusLogForUserAdapter;
import com.eldanex.ycmx.Base.BaseListAdapter;
import com.eldanex.ycmx.Base.BaseUserLogActivity;
import com.eldanex.ycmx.Data.MoneyGameBonusLog;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;
import com.eldanex.ycmx.Utils.TipDrawDialog;

import java.util.List;

// 用户自己中奖记录
public class MoneyGameBonusLogActivity extends BaseUserLogActivity implements BaseListAdapter.IBaseListAdapter<MoneyGameBonusLog> {

	private MoneyGameBonusLogForUserAdapter userBonusLogAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("中奖记录");
		userBonusLogAdapter = new MoneyGameBonusLogForUserAdapter(this);
		setAdapter(userBonusLogAdapter);
		userBonusLogAdapter.setListener(this);
	}

	@Override
	protected void loadData() {
		// Each page is appended to the adapter, so scrolling through pages adds to the existing
		// rows.
		ApiResult result = Api.getMoneyGameBonusLogForUser(MyApplication.USER_DATA.getToken(), getPage());
		if (result.getCode() == 0) {
			// Only MoneyGameBonusLog fields marked @Expose are filled from the JSON.
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			java.lang.reflect.Type type = new TypeToken<List<MoneyGameBonusLog>>() {
			}.getType();
			List<MoneyGameBonusLog> data = gson.fromJson(result.getData(), type);
			if (data != null) {
				userBonusLogAdapter.add(data);
			}
		}
		// Every result, including failures, is handed to the base class.
		returnLoadData(result);
	}

	@Override
	public void onItemClick(int position, final MoneyGameBonusLog data) {
		// This is called through the listener registered in onCreate, not through a ListView item
		// listener.
		handler.showProgress("请稍后");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 延迟500毫秒再发起请求
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The claim is made with the tapped record's ID.
				ApiResult result = Api.awardUserBonus(MyApplication.USER_DATA.getToken(), data.getID());
				handler.dismissProgress();
				if (result.getCode() == 0) {
					// The status is set on the object that the adapter passed in, before
					// updateList runs; a prize of 2.5 is posted as "2.50".
					data.setStatus(1);
					handler.sendMessage(handler.obtainMessage(292,
							String.format("%.2f", data.getMoney())));
					updateList();
				} else if (result.getCode() == 3000) {
					handler.notifyRefresh();
				} else {
					handler.showToast(result.getData());
				}
			}
		}).start();
	}


	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 292) {
			new TipDrawDialog.Builder(this).setMessage((String) msg.obj).create().show();
		}
	}

}
