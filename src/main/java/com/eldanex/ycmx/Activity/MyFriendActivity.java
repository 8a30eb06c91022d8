/*
 * Shows the user's friends and how many red packets can be collected. Each resume loads the list
 * on a worker thread, posts it as message 749, and starts a poll timer with interval 10. Each poll
 * tick (629145) lowers a cooldown, so the list is redrawn and the available count recomputed only
 * on every 101st tick. Tapping an online friend whose packet is collectable opens the result
 * screen, while tapping an offline friend offers an invite.
 */
package com.eldanex.ycmx.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.app.AppUtils;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.ConfirmDialog;
import com.eldanex.ycmx.Adapter.MyFriendAdapter;
import com.eldanex.ycmx.Data.FriendData;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;
import com.eldanex.ycmx.timer.RedPacketTimer;

import java.util.List;

public class MyFriendActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set to 1000 after each redraw and lowered by 10 per tick, so 100 ticks are skipped before
	 * the next redraw. onResume resets it to 0 so the first tick redraws at once.
	 */
	private int redPacketCooldown = 0;
	private RedPacketTimer pollThread;
	private boolean paused;
	private MyFriendAdapter friendAdapter;

	private ListView friendList;
	private TextView redPacketCountText, friendCountText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_friend);

		setOnBackClickListener((v) -> {
			closeScreen(v);
		});

		setTitleText("我的好友");

		findViewById(R.id.Activity_MyFriend_Btn_ShareDetail).setOnClickListener(this);
		redPacketCountText = findView(R.id.Activity_MyFriend_Txt_NowPack);
		friendCountText = findView(R.id.Activity_MyFriend_Txt_FriendNum);
		friendList = findView(R.id.Activity_MyFriend_List);
		friendList.setAdapter(friendAdapter = new MyFriendAdapter(this));
		friendList.setOnItemClickListener(this);
		// Routes the adapter's own callback to onItemClick with a null view and id 0, which
		// onItemClick can take because it reads only the position.
		friendAdapter.setListener((position, friend) -> onItemClick(friendList, null, position, 0));

		findViewById(R.id.Activity_MyFriend_Btn_Manual_AddFriend).setOnClickListener(this);
	}

	private void closeScreen(View v) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		redPacketCooldown = 0;
		paused = false;
		new Thread(() -> {
			loadFriends();
		}).start();
	}

	private void loadFriends() {
		try {
			Thread.sleep(50);
			ApiResult apiResp = Api.getFriendMoney(MyApplication.getInstance().getToken());
			if (apiResp.getCode() == 0) {
				handler.sendMessage(handler.obtainMessage(749, apiResp.getData()));
				// The lock plus the null check keep two quick load threads from starting two
				// polls. onPause clears the field, so the next load after resuming starts a fresh
				// poll; a load that ends after onPause starts none.
				synchronized (this) {
					if (pollThread == null && !paused) {
						pollThread = new RedPacketTimer(handler);
						pollThread.setInterval(10);
						pollThread.start();
					}
				}
			} else if (apiResp.getCode() == 3000) {
				// Code 3000 goes to notifyRefresh. Other codes leave the list as it was and start
				// no poll.
				handler.notifyRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		synchronized (this) {
			paused = true;
			if (pollThread != null) {
				pollThread.running = false;
				pollThread = null;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Activity_MyFriend_Btn_ShareDetail) {
			startActivity(new Intent(this, ShareDetailActivity.class));
		}
		if (v.getId() == R.id.Activity_MyFriend_Btn_Manual_AddFriend) {
			startActivity(new Intent(this, AddFriendActivity.class));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter's data directly, so it must match the order added by
		// message 749.
		FriendData friend = friendAdapter.getDatas().get(position);
		if (friend.isOnline()) {
			// The result screen opens when the packet can be collected or the time left is
			// negative. It receives the money and friend id under request code 2457. An online
			// friend meeting neither condition does nothing.
			if (friend.isCanGet() || friend.getTimeLeft() < 0) {
				Intent it = new Intent(this, HbResultActivity.class);
				it.putExtra("Money", friend.getMoney());
				it.putExtra("FriendID", friend.getFriendID());
				startActivityForResult(it, 2457);
			}
		} else {
			new ConfirmDialog(this, "好友已经很多天没上线了").setTitleText("无法领取红包")
					.setPositiveButton((d, w) -> {
						inviteFriend(d, w);
					}, "邀请好友上线")
					.setNegativeButton((d, w) -> {
						cancelDialog(d, w);
					}, "取消").show();
		}
	}

	private void inviteFriend(DialogInterface d, int w) {
		d.cancel();
		startActivity(new Intent(this, ShareActivity.class));
	}

	private static void cancelDialog(DialogInterface d, int w) {
		d.cancel();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 629145) {
			if (redPacketCooldown > 0) {
				redPacketCooldown -= 10;
				return;
			} else {
				// For example, a redraw on tick 1 sets 1000, ticks 2 to 101 lower it to 0, and
				// tick 102 redraws again.
				redPacketCooldown = 1000;
				friendAdapter.notifyDataSetChanged();
				int availCount = 0;
				for (FriendData f : friendAdapter.getDatas())
					if (f.isCanGet() && f.isOnline()) availCount++;
				redPacketCountText.setText(String.format("%d好友红包可领", availCount));
			}
		} else if (msg.what == 749) {
			List<FriendData> listFriend = AppUtils.createFriendGson().fromJson((String) msg.obj,
					new TypeToken<List<FriendData>>() {
					}.getType());
			// A null parse result keeps the old list. Otherwise the list is replaced, and the
			// header shows online over total, e.g. "好友(3/8)".
			if (listFriend != null) {
				friendAdapter.clear();
				friendAdapter.add(listFriend);
				friendAdapter.notifyDataSetInvalidated();
				int onlineCount = 0;
				for (FriendData f : listFriend)
					if (f.isOnline()) onlineCount++;
				friendCountText.setText(String.format("好友(%d/%d)", onlineCount, listFriend.size()));
			}
		}
	}

}
