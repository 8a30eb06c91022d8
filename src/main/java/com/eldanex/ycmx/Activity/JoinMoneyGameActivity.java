/*
 * Runs one level of the balance red-packet game, starting from the MoneyGameDetail passed in the
 * intent. Between onResume and onPause a RedPacketTimer posts tick 629145, and each tick shows the
 * countdown from getTimeLeft. Once time is up, the tick disables joining and asks
 * updateMoneyGameDetail for fresh data; isUpdate and a 2000 ms gap limit how often that happens.
 * Worker threads post 911, 723, 752, 696 and 928, and handleMessage applies them to the views.
 * Joining calls joinMoneyGame and, on success, fetches the detail again.
 */
package com.eldanex.ycmx.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldanex.ycmx.Adapter.MoneyGameBonusLogForLevelAdapter;
import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.ycmx.Data.MoneyGameBonusLog;
import com.eldanex.ycmx.Data.MoneyGameDetail;
import com.eldanex.app.MyApplication;
import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.timer.RedPacketTimer;
import com.eldanex.ycmx.Utils.TipDialog;

import java.util.List;

/**
 * 购买余额红包游戏
 */
public class JoinMoneyGameActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Hidden while time is up and shown again once a countdown is running.
	 */
	private TextView txtTitle;

	private TextView txtTime;

	// 是否在更新
	private boolean isUpdate = false;

	// 最后一次更新余额红包游戏信息的时间
	private long lastUpdateCurrentMoneyGameTime = 0;

	private MoneyGameBonusLogForLevelAdapter userBonusLogAdapter;

	/**
	 * Non-null only between onResume and onPause; onResume creates it only when it is null.
	 */
	private RedPacketTimer threadTime;

	private Button btnJoin;

	private ListView bonusList;

	/**
	 * Swapped by the updateMoneyGameDetail worker, and read on the UI thread by the tick handler
	 * and by updateData.
	 */
	private MoneyGameDetail moneyGameDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_money_game);
		String title = getIntent().getStringExtra("Title");
		setTitleText(title);

		txtTitle = (TextView) findView(R.id.Activity_JoinMoneyGame_Txt_Title);
		txtTime = (TextView) findView(R.id.Activity_JoinMoneyGame_Txt_Time);
		btnJoin = (Button) findView(R.id.Activity_JoinMoneyGame_Btn_Join);
		btnJoin.setOnClickListener(this);
		findViewById(R.id.Activity_JoinMoneyGame_Btn_Prize).setOnClickListener(this);
		// This extra must be present, because the lines below dereference it straight away.
		moneyGameDetail = (MoneyGameDetail) getIntent().getSerializableExtra("MoneyGameDetail");
		bonusList = (ListView) findView(R.id.Activity_JoinMoneyGame_List_BonusLog);
		userBonusLogAdapter = new MoneyGameBonusLogForLevelAdapter(this);
		bonusList.setAdapter(userBonusLogAdapter);
		((TextView) findViewById(R.id.Activity_JoinMoneyGame_Txt_SingleScore)).setText(String
				.format("每次%.2f余额", moneyGameDetail.getSingleScore()));
		// Fills the labels from the intent's detail once, before any server refresh.
		updateData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == btnJoin.getId()) {
			joinGame();
		} else if (v.getId() == R.id.Activity_JoinMoneyGame_Btn_Prize) {
			startActivity(new Intent(this, MoneyGameBonusLogActivity.class));
		}
	}

	// 参与
	private void joinGame() {
		handler.showProgress("请稍后");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Passes the literal 1 along with the current game level.
				ApiResult result = Api.joinMoneyGame(MyApplication.USER_DATA.getToken(), 1,
						moneyGameDetail.getGameLevel());
				handler.dismissProgress();
				if (result.getCode() == 0) {
					handler.sendMessage(handler.obtainMessage(696,
							result.getData()));
					// On success the detail is fetched again so message 911 redraws the counts,
					// such as how many times the user has joined.
					updateMoneyGameDetail();
				} else if (result.getCode() == 3000) {
					handler.notifyRefresh();
				} else {
					handler.showToast(result.getData());
				}
			}
		}).start();
	}

	// 获取中红包记录
	private void getUserBonusNoGet() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ApiResult result = Api.getMoneyGameBonusNoGet(MyApplication.USER_DATA
						.getToken());
				if (result.getCode() == 0) {
					// The data must be a decimal integer; any other text makes parseInt throw on
					// this worker thread, and then getBonusLog is not reached.
					int num = Integer.parseInt(result.getData());
					if (num > 0) {
						handler.sendMessage(handler.obtainMessage(
								723, num));
					} else {
						handler.sendEmptyMessage(752);
					}
				}
				// The level's bonus log is fetched whatever code the count request returned.
				getBonusLog();
			}
		}).start();
	}

	/**
	 * The Message label always comes from the launching intent, so it keeps its launch text after
	 * later refreshes.
	 */
	private void updateData() {
		((TextView) findViewById(R.id.Activity_JoinMoneyGame_Txt_Message)).setText(getIntent()
				.getStringExtra("Message"));

		((TextView) findViewById(R.id.Activity_JoinMoneyGame_Txt_GameTimes))
				.setText(moneyGameDetail.getGameTimes());
		((TextView) findViewById(R.id.Activity_JoinMoneyGame_Txt_GameNum)).setText(""
				+ moneyGameDetail.getGameNum());

		((TextView) findViewById(R.id.Activity_JoinMoneyGame_Txt_SelfNum)).setText(String.format(
				"您已经参与%d次，参与次数越多，中奖几率越大", moneyGameDetail.getSelfNum()));
	}

	// 获取余额红包游戏
	public void updateMoneyGameDetail() {
		// Prevents overlapping refreshes, since tick 629145 can ask for one on every tick while time
		// is up.
		if (isUpdate) {
			return;
		}
		isUpdate = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				ApiResult result = Api.getMoneyGameDetail(MyApplication.USER_DATA.getToken(),
						moneyGameDetail.getGameLevel());
				if (result.getCode() == 0) {
					Gson gson = AppUtils.createGson();
					MoneyGameDetail moneyGameDetail = gson.fromJson(result.getData(),
							MoneyGameDetail.class);

					if (moneyGameDetail != null) {
						// Message 184 is not matched in this class, so only the base handleMessage
						// reached through super sees it; 911 then redraws the labels from the new
						// detail.
						handler.sendEmptyMessage(184);
						// The timestamp is set only after a successful parse, so the 2000 ms
						// throttle under 629145 counts from the last good fetch.
						lastUpdateCurrentMoneyGameTime = System.currentTimeMillis();
						synchronized (this) {
							JoinMoneyGameActivity.this.moneyGameDetail = moneyGameDetail;
						}
						handler.sendEmptyMessage(911);
					}
				} else if (result.getCode() == 3000) {
					handler.notifyRefresh();
				}
				// The bonus log is reloaded on every attempt, and isUpdate is cleared only after
				// that, so a new refresh can start only when this whole chain has finished.
				getBonusLog();
				isUpdate = false;
			}
		}).start();
	}

	/**
	 * Runs on worker threads. Message 928 carries the list to the UI thread, which refills the
	 * adapter and redraws.
	 */
	private void getBonusLog() {
		ApiResult result = Api.getMoneyGameBonusLogForLevel(MyApplication.USER_DATA.getToken(),
				0, moneyGameDetail.getGameLevel());
		if (result.getCode() == 0) {
			Gson gson = AppUtils.createGson();
			java.lang.reflect.Type type = new TypeToken<List<MoneyGameBonusLog>>() {
			}.getType();
			List<MoneyGameBonusLog> data = gson.fromJson(result.getData(), type);
			if (data != null) {
				// The list travels in msg.obj, and the 928 branch casts it back to
				// List<MoneyGameBonusLog>.
				handler.sendMessage(handler.obtainMessage(928, data));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting this to 0 lets the throttle pass on the first expired tick after resuming.
		lastUpdateCurrentMoneyGameTime = 0;
		if (threadTime == null) {
			threadTime = new RedPacketTimer(handler);
			threadTime.start();
		}
		// The unclaimed-bonus count is refreshed on every resume, and that call also reloads the
		// bonus log.
		getUserBonusNoGet();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (threadTime != null) {
			// Clearing running and the reference lets the next onResume create a fresh ticker.
			threadTime.running = false;
			threadTime = null;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 629145 is the periodic tick that redraws the countdown.
		if (msg.what == 629145) {

			if (moneyGameDetail != null) {
				boolean isNeedUpdate = false;
				// The time left comes from the last fetched detail; this handler only reads it.
				float time = moneyGameDetail.getTimeLeft();
				if (time <= 0) {
					isNeedUpdate = true;
					txtTitle.setVisibility(View.GONE);
					txtTime.setText("正在准备中");
					btnJoin.setEnabled(false);
				} else {
					txtTitle.setVisibility(View.VISIBLE);
					txtTime.setText(AppUtils.formatDuration(time));
					btnJoin.setEnabled(true);
				}

				if (isNeedUpdate) {
					// Example: after a good fetch at t=10000 ms, expired ticks up to t=12000 are
					// skipped, and the first tick after that calls updateMoneyGameDetail.
					if (System.currentTimeMillis() - lastUpdateCurrentMoneyGameTime > 2000) {
						updateMoneyGameDetail();
					}
				}
			}

		} else if (msg.what == 911) {
			updateData();
		} else if (msg.what == 723) {
			// Message 723 shows the bonus badge with the count from msg.obj; 752 hides it.
			findViewById(R.id.Activity_JoinMoneyGame_Layout_Bonus).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.Activity_JoinMoneyGame_Txt_BonusNum)).setText((String
					.valueOf(msg.obj)));
		} else if (msg.what == 752) {
			findViewById(R.id.Activity_JoinMoneyGame_Layout_Bonus).setVisibility(View.GONE);
		} else if (msg.what == 696) {
			new TipDialog.Builder(this).setTitle((String) msg.obj).create().show();
		} else if (msg.what == 928) {
			// The list contents are replaced rather than appended, because each fetch returns the
			// whole log for the level.
			userBonusLogAdapter.clear();
			userBonusLogAdapter.add((List<MoneyGameBonusLog>) msg.obj);
			userBonusLogAdapter.notifyDataSetChanged();
			userBonusLogAdapter.notifyDataSetInvalidated();
		}
	}

}
