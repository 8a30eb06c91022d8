/*
 * Fills a list row for each bonus record with the friend's nickname, zero-padded round number,
 * amount and avatar. Recycled row views are reused through a ViewHolder tag.
 */
package com.eldanex.ycmx.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.ycmx.Base.BaseListAdapter;
import com.eldanex.ycmx.Data.MoneyGameBonusLog;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.DownloadImageTask;

//好友关卡记录适配器
public class MoneyGameBonusLogForLevelAdapter extends
		BaseListAdapter<MoneyGameBonusLog> {

	public MoneyGameBonusLogForLevelAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_money_game_bonus_log_level, parent, false);
			holder = new ViewHolder();
			holder.nick = (TextView) convertView
					.findViewById(R.id.Item_MoneyGameBonusLog_Txt_Nick);
			holder.times = (TextView) convertView
					.findViewById(R.id.Item_MoneyGameBonusLog_Txt_Times);
			holder.money = (TextView) convertView
					.findViewById(R.id.Item_MoneyGameBonusLog_Txt_Money);
			holder.head = (ImageView) convertView
					.findViewById(R.id.Item_MoneyGameBonusLog_Img_Head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nick.setText(datas.get(position).getNick());
		// The round number is padded to eight digits, so 37 is shown as 第00000037期.
		holder.times.setText(String.format("第%08d期", datas.get(position)
				.getGameTimes()));
		// Amounts show two decimals with 元, so 3 becomes 3.00元.
		holder.money.setText(String.format("%.2f元", datas.get(position)
				.getMoney()));
		// Every bind starts a new DownloadImageTask for the avatar, so a recycled row loads the
		// picture again for its new record. The stored head path is appended to the CDN base from
		// the app config.
		new DownloadImageTask(activity, holder.head).execute(MyApplication.CONFIG
				.getCDN()+datas.get(position).getHeadUrl());
		return convertView;
	}

	private class ViewHolder {
		TextView nick;
		TextView times;
		TextView money;
		ImageView head;
	}
}
