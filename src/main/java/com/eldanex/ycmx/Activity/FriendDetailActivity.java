/*
 * Shows one friend's details from the FriendData object passed as the serializable extra
 * "FriendData": the head image is loaded asynchronously, and the nick, score, money and bonus
 * count are shown, with score and money formatted to two decimals (3.5 becomes "3.50").
 */
package com.eldanex.ycmx.Activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.ycmx.Data.FriendData;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.DownloadImageTask;

public class FriendDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_friend_detail);
		// If the activity is started without extras, getExtras() returns null and this line
		// throws.
		FriendData friendData = (FriendData) getIntent().getExtras().getSerializable("FriendData");
		// The head image is loaded asynchronously from the friend's full HeadUrl.
		new DownloadImageTask(this, (ImageView) findView(R.id.Activity_Friend_Detail_Img_Head))
				.execute(friendData.getHeadUrl());
		((TextView) findView(R.id.Activity_Friend_Detail_Txt_Nick)).setText(friendData.getNick());
		((TextView) findView(R.id.Activity_Friend_Detail_Txt_CurrentScore))
				.setText(String.format("%.2f", friendData.getCurrentScore()));
		((TextView) findView(R.id.Activity_Friend_Detail_Txt_CurrentMoney))
				.setText(String.format("%.2f", friendData.getCurrentMoney()));
		((TextView) findView(R.id.Activity_Friend_Detail_Txt_Bonus)).setText(String.format("%s",
				friendData.getBonusNum()));
		setTitleText("详细信息");
	}
}
