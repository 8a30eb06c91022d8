/*
 * Shows a red packet that is either counting down or ready to open, driven by the Time and Money
 * fields of the JSON in the Data extra. While Time is positive, a RedPacketTimer sends tick
 * messages that refresh the countdown. When the time runs out, those messages swap the wait layout
 * for the open layout. onPause and onResume stop and restart the timer. Tapping open spins the
 * button once, and then HbResultActivity is launched with the amount.
 */
package com.eldanex.ycmx.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.TextView;

import com.eldanex.ycmx.Animation.RotateAnimation;
import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.ycmx.Data.TimeData;
import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.Network.ReturnData;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.timer.RedPacketTimer;

import org.json.JSONException;
import org.json.JSONObject;

//拆开红包页
public class OpenHbActivity extends BaseActivity implements
		View.OnClickListener, Animation.AnimationListener {

	private final static int SHOW_WAIT = 6;// 显示等待
	private final static int SHOW_OPEN = 47;// 显示开红包
	private final static int UPDATE_USER_DATA = 61;// 更新用户数据

	/**
	 * Set on the first tap of the open button and never reset, so the spin and the result page
	 * start only once.
	 */
	private boolean isOpen = false;

	// 开红包页面
	private View layoutOpen;
	private View btnOpen;

	// 等待页面
	private View layoutWait;
	private TextView txtTime;

	// 时间
	private RedPacketTimer threadTime;
	/**
	 * Holds the remaining wait. It is non-null only while a countdown is pending, which is what
	 * onResume checks before restarting the timer.
	 */
	private TimeData timeData;

	private ReturnData openRd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_hb);

		layoutOpen = findView(R.id.Activity_Hb_Layout_Open);
		layoutWait = findView(R.id.Activity_Hb_Layout_Wait);
		btnOpen = findView(R.id.Activity_Hb_Btn_Open);
		btnOpen.setOnClickListener(this);
		findViewById(R.id.Activity_Hb_Btn_Close).setOnClickListener(this);

		txtTime = (TextView) findView(R.id.Activity_Hb_Txt_Time);

		// Both layouts start hidden and a handler message picks one. If the JSON cannot be parsed,
		// both stay hidden and only the toast appears.
		layoutOpen.setVisibility(View.GONE);
		layoutWait.setVisibility(View.GONE);

		setFinishOnTouchOutside(false);

		try {
			ReturnData rd = (ReturnData) getIntent().getSerializableExtra(
					"Data");
			JSONObject jsonObject = new JSONObject(rd.getData());
			int time = jsonObject.getInt("Time");
			money = jsonObject.getDouble("Money");
			if (time > 0) {// 未到可领取时间
				timeData = new TimeData(jsonObject.getInt("Time"));
				// 开启时间线程
				if (threadTime == null) {
					threadTime = new RedPacketTimer(handler);
					threadTime.start();
				}
				handler.sendEmptyMessage(SHOW_WAIT);
			} else {// 可领取红包
				handler.sendEmptyMessage(SHOW_OPEN);
			}
		} catch (JSONException e) {
			handler.showToast("出错啦");
			e.printStackTrace();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The countdown that onPause stopped starts again while time is still left.
		if (timeData != null && threadTime == null) {
			threadTime = new RedPacketTimer(handler);
			threadTime.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the countdown thread when the page leaves the foreground; onResume starts it
		// again.
		if (threadTime != null) {
			threadTime.running = false;
			threadTime = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Activity_Hb_Btn_Open) {
			RotateAnimation ra = (RotateAnimation) btnOpen.getAnimation();
			if (ra == null) {
				ra = new RotateAnimation(720, btnOpen.getWidth() / 2f,
						btnOpen.getHeight() / 2f);
				ra.setDuration(1000);
				ra.setFillAfter(true);
				ra.setRepeatMode(Animation.REVERSE);
				ra.setInterpolator(new AccelerateDecelerateInterpolator());
				ra.setAnimationListener(this);
			}
			if (!isOpen) {
				isOpen = true;
				btnOpen.startAnimation(ra);
			}
		} else if (v.getId() == R.id.Activity_Hb_Btn_Close) {
			finish();
		}
	}

	private double money;

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs when the spin finishes. The amount parsed in onCreate goes to the result page,
		// whose answer returns in onActivityResult under request code 2456.
		Intent i = new Intent(this, HbResultActivity.class);
		i.putExtra("Money", money);
		i.putExtra("FriendID", -999);
		startActivityForResult(i, 2456);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2305 is passed on to this page's caller, which then closes too. Any
		// other result leaves this page open.
		if (requestCode == 2456 && resultCode == 2305) {
			setResult(2305);
			finish();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 629145) {// 时间线程的计时消息
			if (timeData != null) {
				txtTime.setText(AppUtils.formatDuration(timeData.getTimeLeft()));
			}
			// A time left of exactly 0 keeps waiting. Below 0, the countdown is cleared so
			// onResume will not restart it, the thread is stopped, and the open layout replaces
			// the wait layout.
			if (timeData == null
					|| (timeData.getTimeLeft() < 0 && threadTime != null)) {
				timeData = null;
				threadTime.running = false;
				threadTime = null;
				handler.sendEmptyMessage(SHOW_OPEN);
			}
		} else if (msg.what == SHOW_WAIT) {
			layoutOpen.setVisibility(View.GONE);
			layoutWait.setVisibility(View.VISIBLE);
		} else if (msg.what == SHOW_OPEN) {
			layoutOpen.setVisibility(View.VISIBLE);
			layoutWait.setVisibility(View.GONE);
		}
	}
}
