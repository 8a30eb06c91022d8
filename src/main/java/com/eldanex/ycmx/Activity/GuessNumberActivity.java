/*
 * Runs the number-guessing game screen. Each resume fetches the current game, claims any unclaimed
 * bonus, loads the numbers already joined, and then starts a poll timer. Each poll tick updates
 * the countdown, and it triggers a new fetch when the game ends or while no game is loaded.
 * Joining parses a number from 0 to 9999, checks free chances or the gem cost, and sends the join
 * on a worker thread. Results come back as handler messages or runOnUiThread calls. onPause and
 * the end of each fetch change pollTimer and paused under the activity's lock.
 */
package com.eldanex.ycmx.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.app.AppUtils;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.ConfirmDialog;
import com.eldanex.ycmx.adapter.NumberAdapter;
import com.eldanex.ycmx.bean.BonusPrize;
import com.eldanex.ycmx.bean.GuessGame;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;
import com.eldanex.ycmx.timer.RedPacketTimer;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Guessing-game screen. Network calls run on plain threads and report back through handler
 * messages, which handleMessage turns into UI changes: 553 game loaded, 200 join succeeded, 853
 * request failed, 966 bonus won, 921 count-up frame, 629145 periodic check.
 */
public class GuessNumberActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Poll driving message 629145. It is stopped by setting its running flag to false and dropping
	 * the reference, and a new one is created at the end of each fetch that gets past the error
	 * checks.
	 */
	private RedPacketTimer pollTimer;
	/**
	 * Null until a fetch parses a game. Message 553 shows the "no game" layout while it is null,
	 * and join() refuses to proceed.
	 */
	private GuessGame currentGame;
	/**
	 * Set by message 966 and taken by playBonusAnimation, which clears it so one prize is credited
	 * once.
	 */
	private BonusPrize bonusPrize;

	private TextView bonusButton, readmeButton;
	private TextView moneyText, bonusMoneyText;
	private TextView joinButton;
	private TextView endTimeText, scoreText;

	/**
	 * Last parsed input, always within 0..9999 when a join is sent. Message 200 adds it to the
	 * grid.
	 */
	private int chosenNumber = 0;
	private NumberAdapter numberAdapter;
	private GridView numberGrid;
	private EditText numberInput;
	/**
	 * Marks the game the user already holds numbers in. fetchWinnerList skips the bonus check
	 * while its id matches the current game, and shows the no-winner dialog only when it is
	 * non-null.
	 */
	private GuessGame lastGame;
	/**
	 * Set in onPause and cleared in onResume. While it is true, fetchGameInfo starts no poll.
	 */
	private boolean paused;

	/**
	 * Index 0 is the highlighted tab's text colour and index 1 is the other tab's.
	 */
	private String[] colors = new String[] { "#ff4900", "#000000" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guess_number);
		// Hidden until message 553 reveals it, so the layout never shows before the first fetch
		// answers.
		findViewById(R.id.Activity_GuessNum_Layout_Main).setVisibility(View.INVISIBLE);

		numberGrid = findView(R.id.Activity_GuessNum_Grid_CurrentNum);
		scoreText = findView(R.id.Activity_GuessNum_Txt_Score);
		moneyText = findView(R.id.Activity_GuessNum_Txt_Money);
		bonusButton = findViewById(R.id.Activity_GuessNum_Btn_Bonus);
		readmeButton = findViewById(R.id.Activity_GuessNum_Btn_Readme);
		endTimeText = findViewById(R.id.Activity_GuessNum_Txt_EndTime);
		bonusMoneyText = findView(R.id.Activity_GuessNum_Txt_Bonus_Money);
		joinButton = findView(R.id.Activity_GuessNum_Btn_Join);
		numberInput = findView(R.id.Activity_GuessNum_Edt_Num);

		joinButton.setOnClickListener(this);
		bonusButton.setOnClickListener(this);
		readmeButton.setOnClickListener(this);
		findViewById(R.id.Activity_GuessNum_Btn_Random).setOnClickListener(this);
		findViewById(R.id.Activity_GuessNum_Btn_Bonus_Ok).setOnClickListener(this);

		// Shows the cached values with two decimals, e.g. 12.5 shows as 12.50.
		scoreText.setText(String.format("%.2f", MyApplication.getInstance().getScore()));
		moneyText.setText(String.format("%.2f", MyApplication.getInstance().getMoney()));

		numberGrid.setAdapter(numberAdapter = new NumberAdapter(this));

		setOnBackClickListener((v) -> {
			close(v);
		});

		setRightText("参加记录");
		setOnRightClickListener((v) -> {
			openLog(v);
		});
	}

	private void close(View v) {
		finish();
	}

	private void openLog(View v) {
		startActivity(new Intent(this, MyGuessNumLogActivity.class));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Activity_GuessNum_Btn_Bonus) {
			bonusButton.setTextColor(Color.parseColor(colors[0]));
			readmeButton.setTextColor(Color.parseColor(colors[1]));
			findViewById(R.id.Activity_GuessNum_Tip_Bonus).setVisibility(View.VISIBLE);
			findViewById(R.id.Activity_GuessNum_Tip_Readme).setVisibility(View.INVISIBLE);
		} else if (v.getId() == R.id.Activity_GuessNum_Btn_Readme) {
			bonusButton.setTextColor(Color.parseColor(colors[1]));
			readmeButton.setTextColor(Color.parseColor(colors[0]));
			findViewById(R.id.Activity_GuessNum_Tip_Bonus).setVisibility(View.INVISIBLE);
			findViewById(R.id.Activity_GuessNum_Tip_Readme).setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.Activity_GuessNum_Btn_Join) {
			join();
		} else if (v.getId() == R.id.Activity_GuessNum_Btn_Random) {
			// nextInt can be negative, so the remainder ranges from -9999 to 9999 and abs brings
			// it into 0..9999. For example, -12345 % 10000 is -2345, which shows as 2345.
			numberInput.setText(String.valueOf(Math.abs(new Random(System.currentTimeMillis()).nextInt() % 10000)));
		} else if (v.getId() == R.id.Activity_GuessNum_Btn_Bonus_Ok) {
			playBonusAnimation();
		}
	}

	private void join() {
		try {
			// Non-numeric text, int overflow and out-of-range values all land in the same catch
			// and show the same dialog. For example, "10000" fails the range check.
			chosenNumber = Integer.parseInt(numberInput.getText().toString());
			if (chosenNumber < 0 || chosenNumber > 9999) throw new Exception();
		} catch (Exception e) {
			e.printStackTrace();

			new ConfirmDialog(GuessNumberActivity.this, "请填写0-9999范围内的数字")
					.setPositiveButton((d, w) -> {
						cancelOnInvalidInput(d, w);
					}, "确认")
					.show();
			return;
		}
		if (currentGame == null) {
			new ConfirmDialog(GuessNumberActivity.this, "活动正在准备").setPositiveButton((d, w) -> {
				cancelOnNotReady(d, w);
			}, "确认").show();
			return;
		}
		// A free chance skips the payment prompt. Otherwise the user must confirm spending
		// getJoinCost gems.
		if (currentGame.getFreeChances() > 0) {
			submitJoin();
		} else {
			new ConfirmDialog(GuessNumberActivity.this, String.format("需要消耗宝石%s", currentGame.getJoinCost()))
					.setPositiveButton((d, w) -> {
						confirmPayment(d, w);
					}, "确认")
					.setNegativeButton((d, w) -> {
						cancelOnCancelJoin(d, w);
					}, "取消").show();
		}
	}

	private void confirmPayment(DialogInterface d, int w) {
		d.cancel();

		// Checks the locally cached score against the cost before any network call is made.
		if (MyApplication.getInstance().getScore() < currentGame.getJoinCost()) {
			new ConfirmDialog(GuessNumberActivity.this, String.format("宝石不足%s", currentGame.getJoinCost()))
					.setPositiveButton((d1, w1) -> {
						cancelOnNotEnoughGold(d1, w1);
					}, "确认").show();
			return;
		}
		submitJoin();
	}

	private void submitJoin() {
		// The progress shown here is dismissed by requestJoin on the worker thread.
		handler.showProgress("请稍后");
		new Thread(() -> {
			requestJoin();
		}).start();
	}

	private void requestJoin() {
		// Recomputed at request time, and the same value decides whether the cost is deducted
		// locally after success.
		boolean isFree = currentGame.getFreeChances() > 0;
		ApiResult apiResp = Api.joinGame(MyApplication.getInstance().getToken(), currentGame.getGameId(), isFree,
				chosenNumber);
		handler.dismissProgress();
		// On code 0 the cost is deducted if paid and the join count is read from the data. A parse
		// failure there is only logged, and message 200 is still sent. Code 3000 goes to
		// notifyRefresh, and any other code shows the data as message 853.
		if (apiResp.getCode() == 0) {
			try {
				if (!isFree) MyApplication.getInstance().addScore(-currentGame.getJoinCost());
				currentGame.setJoinCount(Integer.parseInt(apiResp.getData()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(200);
		} else if (apiResp.getCode() == 3000) handler.notifyRefresh();
		else
			handler.sendMessage(handler.obtainMessage(853, apiResp.getData()));
	}

	private static void cancelOnInvalidInput(DialogInterface d, int w) {
		d.cancel();
	}

	private static void cancelOnNotReady(DialogInterface d, int w) {
		d.cancel();
	}

	private static void cancelOnCancelJoin(DialogInterface d, int w) {
		d.cancel();
	}

	private static void cancelOnNotEnoughGold(DialogInterface d, int w) {
		d.cancel();
	}

	/**
	 * Stops the running poll before fetching so no ticks act on a game being replaced.
	 * background=true, used by the poll, skips the progress dialog.
	 */
	private void refresh(boolean background) {
		if (pollTimer != null) {
			pollTimer.running = false;
			pollTimer = null;
		}
		if (!background) handler.showProgress("请稍后");
		new Thread(() -> {
			fetchGameInfo();
		}).start();
	}

	private void fetchGameInfo() {
		ApiResult apiResp = Api.fetchGame(MyApplication.getInstance().getToken());
		handler.dismissProgress();
		if (apiResp.getCode() == 3000) {
			handler.notifyRefresh();
			return;
		}
		if (apiResp.getCode() != 0) {
			handler.sendMessage(handler.obtainMessage(853, apiResp.getData()));
			return;
		}

		// If parsing yields null, the winner and record requests are skipped, but the poll still
		// starts and message 553 shows the "no game" layout.
		currentGame = AppUtils.createGson().fromJson(apiResp.getData(), GuessGame.class);
		if (currentGame != null) {
			fetchWinnerList();

			apiResp = Api.fetchRecords(MyApplication.getInstance().getToken(), currentGame.getGameId());
			if (apiResp.getCode() == 3000) {
				handler.notifyRefresh();
				return;
			}
			if (apiResp.getCode() != 0) {
				handler.sendMessage(handler.obtainMessage(853, apiResp.getData()));
				return;
			}
			// The grid is refilled with each record's "Num". A malformed record stops the loop and
			// keeps the numbers added before it.
			numberAdapter.clear();
			try {
				JSONArray jarray = new JSONArray(apiResp.getData());
				for (int i = 0; i < jarray.length(); ++i) {
					JSONObject jobj = jarray.getJSONObject(i);
					numberAdapter.addNumber(jobj.getInt("Num"));
				}
			} catch (Exception e) {
			}
		}
		// A concurrent fetch may have started a poll since refresh() cleared it, so stop that one
		// before replacing it. No poll starts once onPause has run.
		synchronized (this) {
			if (pollTimer != null) {
				pollTimer.running = false;
				pollTimer = null;
			}
			if (!paused) {
				pollTimer = new RedPacketTimer(handler);
				pollTimer.setInterval(900);
				pollTimer.start();
			}
		}
		// Posted after the poll has started, so the first layout update and the ticks both see the
		// new currentGame.
		handler.sendEmptyMessage(553);
	}

	private void fetchWinnerList() {
		// Skips the bonus request when lastGame is this same game, so repeated refreshes within a
		// round don't query it again.
		if (lastGame != null && currentGame.getGameId() == lastGame.getGameId()) return;
		ApiResult apiResp = Api.fetchBonusList(MyApplication.getInstance().getToken());
		if (apiResp.getCode() == 0) {
			List<BonusPrize> listBonus = AppUtils.createGson().fromJson(apiResp.getData(),
					new TypeToken<List<BonusPrize>>() {
					}.getType());
			// Only the first prize in the list is confirmed, and message 966 is posted only if
			// that confirmation returns code 0. An empty list while lastGame is set shows the
			// no-winner dialog for that earlier round.
			if (listBonus != null && listBonus.size() > 0) {
				apiResp = Api.confirmBonus(MyApplication.getInstance().getToken(), listBonus.get(0).getWinnerId());
				if (apiResp.getCode() == 0) handler.sendMessage(handler.obtainMessage(966, listBonus.get(0)));
			} else if (lastGame != null) {
				runOnUiThread(() -> {
					showNoWinnerDialog();
				});
			}
		}
	}

	private void showNoWinnerDialog() {
		new ConfirmDialog(this, "很遗憾，没有中奖").setTitleText(String.format("第%s期", lastGame.getRound()))
				.setPositiveButton((d, w) -> {
					cancelOnNoWinner(d, w);
				}, "确认").show();
	}

	private static void cancelOnNoWinner(DialogInterface d, int w) {
		d.cancel();
	}

	private void showBonusDialog() {
		findViewById(R.id.Activity_GuessNum_Layout_Bonus).setVisibility(View.VISIBLE);
		// Grows the dialog from nothing to full size around its centre over 300 ms, and fillAfter
		// keeps it at full size.
		ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(300);
		scale.setFillAfter(true);
		findViewById(R.id.Activity_GuessNum_Layout_Dialog).startAnimation(scale);
		findViewById(R.id.Activity_GuessNum_Layout_Bonus_Money).setVisibility(View.VISIBLE);
		findViewById(R.id.Activity_GuessNum_Txt_Bonus_Tip_Money).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.Activity_GuessNum_Txt_Bonus_Tip))
				.setText(String.format("第%s期\n活动奖励", bonusPrize.getRound()));
		bonusMoneyText.setText(String.format("%.2f", bonusPrize.getPrize()));
	}

	private void playBonusAnimation() {
		// The prize is taken at the first tap, so a second tap before the dialog hides credits nothing.
		BonusPrize prize = bonusPrize;
		if (prize == null) return;
		bonusPrize = null;
		// Brought to front so its pulse draws above the bonus overlay.
		findViewById(R.id.Activity_GuessNum_Layout_Money).bringToFront();
		// Shrinks to 95% and back. Three repeats in REVERSE mode give four 300 ms halves, about
		// 1.2 s in all.
		ScaleAnimation scale = new ScaleAnimation(1, 0.95f, 1, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(300);
		scale.setRepeatCount(3);
		scale.setRepeatMode(Animation.REVERSE);
		scale.setFillAfter(false);
		findViewById(R.id.Activity_GuessNum_Layout_Money).startAnimation(scale);
		new Thread(() -> {
			runBonusCountdown(prize);
		}).start();
	}

	private void runBonusCountdown(BonusPrize prize) {
		// Slot 0 is the score, slot 1 the money, slot 2 the remaining score gap and slot 3 the
		// remaining prize. Only slots 1 and 3 are shown by message 921.
		double[] money = new double[4];
		double endScore = MyApplication.getInstance().getScore();
		double startScore = MyApplication.getInstance().getScore();
		double endMoney = MyApplication.getInstance().getMoney() + prize.getPrize();
		double startMoney = MyApplication.getInstance().getMoney();
		// Zero, so slot 0 stays at the start score and slot 2 stays 0 in every frame.
		double gapBonus = 0;
		// One twentieth of the prize per frame. A prize of 5.00 gives steps of 0.25.
		double decrBonus = prize.getPrize() / 20;
		// Frames 1 to 19 run 50 ms apart. Each frame sends a clone so the UI thread reads that
		// frame's values and not the array the loop keeps rewriting. With a prize of 5.00, frame 1
		// shows start+0.25 with 4.75 left, and frame 19 shows start+4.75 with 0.25 left.
		for (int i = 1; i < 20; ++i) {
			money[0] = startScore + i * gapBonus;
			money[1] = startMoney + i * decrBonus;
			money[2] = gapBonus * (20 - i);
			money[3] = decrBonus * (20 - i);
			handler.sendMessage(handler.obtainMessage(921, money.clone()));
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The last frame sets the exact end values, so rounding in the steps cannot leave the
		// display short. This array is not written again, so it is sent without a clone.
		money[0] = endScore;
		money[1] = endMoney;
		money[2] = 0;
		money[3] = 0;
		handler.sendMessage(handler.obtainMessage(921, money));
		// The local balance is credited only after the final frame, and the overlay hides 500 ms
		// later.
		MyApplication.getInstance().addMoney(prize.getPrize());
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		runOnUiThread(() -> {
			hideBonusDialog();
		});
	}

	private void hideBonusDialog() {
		findViewById(R.id.Activity_GuessNum_Layout_Bonus).setVisibility(View.GONE);
		bonusPrize = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Shares the lock with fetchGameInfo's block, so a fetch that finishes after this point
		// sees paused and starts no poll.
		synchronized (this) {
			paused = true;
			if (pollTimer != null) {
				pollTimer.running = false;
				pollTimer = null;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// paused is cleared before refresh so that the fetch may start a poll. Clearing lastGame
		// makes the next fetch run the bonus check again.
		paused = false;
		lastGame = null;
		refresh(false);
	}

	/**
	 * Time of the last tick that found a loaded game, or of the last background refresh. While no
	 * game is loaded, it limits background refreshes to one every 5 s.
	 */
	private long lastPollTime = System.currentTimeMillis();

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 553) {
			findViewById(R.id.Activity_GuessNum_Layout_Main).setVisibility(View.VISIBLE);
			if (currentGame == null) {
				findViewById(R.id.Activity_GuessNum_Layout_No).setVisibility(View.VISIBLE);
				findViewById(R.id.Activity_GuessNum_Layout_Yes).setVisibility(View.GONE);
			} else {
				findViewById(R.id.Activity_GuessNum_Layout_No).setVisibility(View.GONE);
				findViewById(R.id.Activity_GuessNum_Layout_Yes).setVisibility(View.VISIBLE);

				endTimeText.setText(AppUtils.formatDuration(currentGame.getEndTime()));

				if (currentGame.getFreeChances() > 0) {
					findViewById(R.id.Activity_GuessNum_Layout_Join_ScoreTip).setVisibility(View.GONE);
					findViewById(R.id.Activity_GuessNum_Txt_Join_FreeTip).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.Activity_GuessNum_Txt_Join_FreeTip))
							.setText(String.format("还有%d次免费的机会", currentGame.getFreeChances()));
				} else {
					findViewById(R.id.Activity_GuessNum_Layout_Join_ScoreTip).setVisibility(View.VISIBLE);
					findViewById(R.id.Activity_GuessNum_Txt_Join_FreeTip).setVisibility(View.GONE);
					((TextView) findViewById(R.id.Activity_GuessNum_Txt_JoinScore))
							.setText(String.valueOf(currentGame.getJoinCost()));
				}
				// lastGame is set only when the grid holds numbers, that is when the user joined
				// this game, and it then gates the next bonus check.
				numberAdapter.notifyDataSetChanged();
				if (numberAdapter.getCount() > 0) {
					lastGame = currentGame;
					findViewById(R.id.Activity_GuessNum_Layout_CurrentNum).setVisibility(View.VISIBLE);
				} else {
					lastGame = null;
					findViewById(R.id.Activity_GuessNum_Layout_CurrentNum).setVisibility(View.GONE);
				}
			}
		} else if (msg.what == 853) {
			// "Retry" runs a full refresh, not the failed request, and "cancel" closes the screen.
			new ConfirmDialog(GuessNumberActivity.this, (String) msg.obj)
					.setPositiveButton((d, w) -> {
						retryJoin(d, w);
					}, "重试")
					.setNegativeButton((d, w) -> {
						cancelAndClose(d, w);
					}, "取消").show();
		} else if (msg.what == 205) {
			new ConfirmDialog(GuessNumberActivity.this, (String) msg.obj)
					.setPositiveButton((d, w) -> {
						cancelDialog(d, w);
					}, "确认").show();
		} else if (msg.what == 200) {
			// A successful join marks this game as joined, so the grid is shown and later fetches
			// skip the bonus check for it.
			lastGame = currentGame;
			handler.showToast("参加成功");
			findViewById(R.id.Activity_GuessNum_Layout_CurrentNum).setVisibility(View.VISIBLE);
			numberAdapter.addNumber(chosenNumber);
			numberAdapter.notifyDataSetChanged();
			scoreText.setText(String.format("%.2f", MyApplication.getInstance().getScore()));

			if (currentGame.getFreeChances() > 0) {
				findViewById(R.id.Activity_GuessNum_Layout_Join_ScoreTip).setVisibility(View.GONE);
				findViewById(R.id.Activity_GuessNum_Txt_Join_FreeTip).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.Activity_GuessNum_Txt_Join_FreeTip))
						.setText(String.format("还有%d次免费的机会", currentGame.getFreeChances()));
			} else {
				findViewById(R.id.Activity_GuessNum_Layout_Join_ScoreTip).setVisibility(View.VISIBLE);
				findViewById(R.id.Activity_GuessNum_Txt_Join_FreeTip).setVisibility(View.GONE);
				((TextView) findViewById(R.id.Activity_GuessNum_Txt_JoinScore))
						.setText(String.valueOf(currentGame.getJoinCost()));
			}
		} else if (msg.what == 966) {
			bonusPrize = (BonusPrize) msg.obj;
			showBonusDialog();
		} else if (msg.what == 629145) {
			// With no game, the tick retries in the background at most once every 5 s. With a game
			// whose getEndTime is zero or less, it stops the poll and refreshes with progress.
			// Otherwise it only updates the countdown.
			if (currentGame == null) {
				findViewById(R.id.Activity_GuessNum_Layout_No).setVisibility(View.VISIBLE);
				findViewById(R.id.Activity_GuessNum_Layout_Yes).setVisibility(View.GONE);
				if (System.currentTimeMillis() - lastPollTime > 5000) {
					lastPollTime = System.currentTimeMillis();
					refresh(true);
				}
			} else {
				lastPollTime = System.currentTimeMillis();
				findViewById(R.id.Activity_GuessNum_Layout_No).setVisibility(View.GONE);
				findViewById(R.id.Activity_GuessNum_Layout_Yes).setVisibility(View.VISIBLE);
				if (currentGame.getEndTime() <= 0) {
					if (pollTimer != null) {
						pollTimer.running = false;
						pollTimer = null;
					}
					refresh(false);
				} else endTimeText.setText(AppUtils.formatDuration(currentGame.getEndTime()));
			}
		} else if (msg.what == 921) {
			// The array is the one sent by runBonusCountdown, and only slots 1 and 3 are
			// displayed.
			double[] money = (double[]) msg.obj;
			moneyText.setText(String.format("%.2f", money[1]));
			bonusMoneyText.setText(String.format("%.2f", money[3]));
		}
	}

	private void retryJoin(DialogInterface d, int w) {
		d.cancel();
		refresh(false);
	}

	private void cancelAndClose(DialogInterface d, int w) {
		d.cancel();
		finish();
	}

	private static void cancelDialog(DialogInterface d, int w) {
		d.cancel();
	}
}
