/*
 * Shows each friend's nickname, balance and avatar in a list row. The row's button is visible only
 * when isCanGet is true and reports taps through the adapter's item listener.
 */
package com.eldanex.ycmx.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.ycmx.Base.BaseListAdapter;
import com.eldanex.ycmx.Data.FriendData;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.DownloadImageTask;

//我的好友适配器
public class MyFriendAdapter extends BaseListAdapter<FriendData> {

	public MyFriendAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_my_friend, parent, false);
			holder = new ViewHolder();
			holder.nick = (TextView) convertView
					.findViewById(R.id.Item_My_Friend_Txt_Nick);
			holder.score = (TextView) convertView
					.findViewById(R.id.Item_My_Friend_Txt_Score);
			holder.status = (Button) convertView
					.findViewById(R.id.Item_My_Friend_Txt_Status);
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.Item_My_Friend_Img_HeadUrl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nick.setText(datas.get(position).getNick());
		// Balance uses two decimals, so 8 is shown as 余额：8.00.
		holder.score.setText(String.format("余额：%.2f", datas.get(position)
				.getCurrentScore()));
		if (datas.get(position).isCanGet()) {
			holder.status.setVisibility(View.VISIBLE);
		} else {
			holder.status.setVisibility(View.GONE);
		}
		// The click handler is attached whatever the visibility, but a hidden button receives no
		// taps. It is rebound each time so a recycled row reports its current position.
		holder.status.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position, datas.get(position));
				}
			}
		});
		// Unlike the level bonus adapter, the head URL goes to the download task as stored, with
		// no CDN prefix. A new task starts on every bind.
		new DownloadImageTask(activity, holder.headImage)
				.execute(datas.get(position).getHeadUrl());
		return convertView;
	}

	private class ViewHolder {
		TextView nick;
		TextView score;
		ImageView headImage;
		Button status;
	}
}
