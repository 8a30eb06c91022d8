/*
 * Lets the user withdraw one of three fixed amounts (1, 5 or 10) and shows the balance held in
 * MyApplication.USER_DATA. The amount buttons set the shared money field and enable OK only while
 * that amount is below the balance. OK runs drawMoney on a worker thread; on success, message 19
 * makes handleMessage show the result dialog, subtract the amount locally and redraw the balance.
 * updateUserData then fetches the profile in the background, and message 61 swaps it into
 * USER_DATA. The log button opens DrawMoneyLogActivity.
 */
package com.eldanex.ycmx.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.ycmx.bean.UserInfo;
import com.eldanex.app.MyApplication;
import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.TipDrawDialog;

public class DrawMoneyActivity extends BaseActivity implements View.OnClickListener {

	private Button btnOK;
	/**
	 * Indexes 0, 1 and 2 hold the 1, 5 and 10 buttons; onClick matches clicked view ids against
	 * these entries.
	 */
	private Button[] buttonMoney = new Button[3];
	/**
	 * Selected withdrawal amount, 0 until an amount button is pressed; read by the drawMoney
	 * worker thread and by handleMessage.
	 */
	private int money = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_draw_money);
		setTitleText("提现");

		btnOK = (Button) findView(R.id.Activity_DrawMoney_Btn_OK);
		btnOK.setOnClickListener(this);

		buttonMoney[0] = (Button) findView(R.id.Activity_DrawMoney_Btn_1);
		buttonMoney[1] = (Button) findView(R.id.Activity_DrawMoney_Btn_5);
		buttonMoney[2] = (Button) findView(R.id.Activity_DrawMoney_Btn_10);
		buttonMoney[0].setOnClickListener(this);
		buttonMoney[1].setOnClickListener(this);
		buttonMoney[2].setOnClickListener(this);
		findViewById(R.id.Activity_DrawMoney_Btn_Log).setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		// The balance is redrawn on every resume, so a value changed while another screen was in
		// front shows on return.
		super.onResume();

		((TextView) findView(R.id.Activity_DrawMoney_Txt_Money)).setText(String.format(
				"%.2f", MyApplication.USER_DATA.getMoney()));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Activity_DrawMoney_Btn_OK) {
			drawMoney();
		} else if (v.getId() == buttonMoney[0].getId()) {
			// Each amount branch highlights its own button with money_select and resets the other
			// two to the normal background.
			buttonMoney[0].setBackgroundResource(R.drawable.money_select);
			buttonMoney[1].setBackgroundResource(R.drawable.activity_draw_money_btn_money);
			buttonMoney[2].setBackgroundResource(R.drawable.activity_draw_money_btn_money);

			money = 1;
			// The comparison is strict: with a balance of 5.00, choosing 5 disables OK while
			// choosing 1 enables it.
			btnOK.setEnabled(money < MyApplication.USER_DATA.getMoney());

		} else if (v.getId() == buttonMoney[1].getId()) {
			buttonMoney[0].setBackgroundResource(R.drawable.activity_draw_money_btn_money);
			buttonMoney[1].setBackgroundResource(R.drawable.money_select);
			buttonMoney[2].setBackgroundResource(R.drawable.activity_draw_money_btn_money);
			money = 5;
			btnOK.setEnabled(money < MyApplication.USER_DATA.getMoney());

		} else if (v.getId() == buttonMoney[2].getId()) {
			buttonMoney[0].setBackgroundResource(R.drawable.activity_draw_money_btn_money);
			buttonMoney[1].setBackgroundResource(R.drawable.activity_draw_money_btn_money);
			buttonMoney[2].setBackgroundResource(R.drawable.money_select);
			money = 10;
			btnOK.setEnabled(money < MyApplication.USER_DATA.getMoney());

		} else if (v.getId() == R.id.Activity_DrawMoney_Btn_Log) {
			startActivity(new Intent(this, DrawMoneyLogActivity.class));
		}
	}

	private void drawMoney() {
		// The progress dialog is raised before the worker starts and is dismissed after the
		// request, whatever the result code.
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

				// The amount sent is the money field as read on this worker thread after the
				// delay.
				ApiResult result = Api.drawMoney(MyApplication.USER_DATA.getToken(), money);
				handler.dismissProgress();
				if (result.getCode() == 0) {
					// Message 19 carries the server's response text for the dialog; the profile
					// refresh starts only after the local update has been queued.
					handler.sendMessage(handler.obtainMessage(19, result.getData()));
					updateUserData();
				} else if (result.getCode() == 3000) {
					// Code 3000 goes to handler.notifyRefresh; any other non-zero code shows the
					// response data as a toast.
					handler.notifyRefresh();
				} else {
					handler.showToast(result.getData());
				}
			}
		}).start();
	}

	private void updateUserData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// No progress dialog here, and non-zero codes are ignored, which leaves the
				// locally adjusted balance on screen.
				ApiResult result = Api.personalInfo(MyApplication.USER_DATA.getToken());
				if (result.getCode() == 0) {
					Gson gson = AppUtils.createGson();
					UserInfo userData = gson.fromJson(result.getData(), UserInfo.class);
					// userData may be null after parsing; the 61 branch of handleMessage checks
					// for that.
					handler.sendMessage(handler.obtainMessage(61, userData));
				}
			}

		}).start();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 19) {

			new TipDrawDialog.Builder(this).setMessage((String) msg.obj).create().show();
			// The negated amount is passed to addMoney, and the label is then redrawn from
			// USER_DATA before message 61 brings the server's figures.
			MyApplication.getInstance().addMoney(-money);
			((TextView) findView(R.id.Activity_DrawMoney_Txt_Money)).setText(String.format(
					"%.2f", MyApplication.USER_DATA.getMoney()));
			// OK is re-checked against the new balance: withdrawing 10 from 15 leaves 5, and 10 <
			// 5 disables the button.
			btnOK.setEnabled(money < MyApplication.USER_DATA.getMoney());

		} else if (msg.what == 61) {
			if (msg.obj != null) {
				// This replaces the shared global user object, so every screen that reads
				// USER_DATA sees the refreshed values.
				MyApplication.USER_DATA = (UserInfo) msg.obj;
				((TextView) findView(R.id.Activity_DrawMoney_Txt_Money)).setText(String.format(
						"%.2f", MyApplication.USER_DATA.getMoney()));
			} else {
				if (MyApplication.USER_DATA != null)
					((TextView) findView(R.id.Activity_DrawMoney_Txt_Money)).setText(String
							.format("%.2f", MyApplication.USER_DATA.getMoney()));
			}
			btnOK.setEnabled(money < MyApplication.USER_DATA.getMoney());
		}
	}

}
