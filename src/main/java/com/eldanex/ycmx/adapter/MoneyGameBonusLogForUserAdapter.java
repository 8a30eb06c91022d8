/*
 * Lists bonus records with their remark and creation time. Each row shows either a claim button or
 * a marker image depending on the record's status, and taps on the button are reported to the
 * adapter's item listener.
 */
package com.eldanex.ycmx.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.ycmx.Base.BaseListAdapter;
import com.eldanex.ycmx.Data.MoneyGameBonusLog;
import com.eldanex.ycmx.R;

//关卡红包信息
public class MoneyGameBonusLogForUserAdapter extends
		BaseListAdapter<MoneyGameBonusLog> {

	public MoneyGameBonusLogForUserAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_money_game_bonus_log, parent, false);
			holder = new ViewHolder();
			holder.remark = (TextView) convertView
					.findViewById(R.id.Item_MoneyGameBonusLog_Txt_Remark);
			holder.time = (TextView) convertView
					.findViewById(R.id.Item_MoneyGameBonusLog_Txt_Time);
			holder.bonusGet = (Button) convertView
					.findViewById(R.id.Item_MoneyGameBonusLog_Btn_Get);
			holder.bonusNo = (ImageView) convertView
					.findViewById(R.id.Item_MoneyGameBonusLog_Img_No);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.remark.setText(datas.get(position).getRemark());
		holder.time.setText(datas.get(position).getCreateTime());
		// Status 0 is the only value that shows the claim button. Any other status hides it and
		// shows the image instead.
		if (datas.get(position).getStatus() == 0) {
			holder.bonusGet.setVisibility(View.VISIBLE);
			holder.bonusNo.setVisibility(View.GONE);
			// The listener is set again on every bind, so a recycled button reports the position
			// and record now shown, not the one it was first created for.
			holder.bonusGet.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Taps are ignored until a listener has been registered.
					if (listener != null) {
						listener.onItemClick(position, datas.get(position));
					}
				}
			});
		} else {
			holder.bonusGet.setVisibility(View.GONE);
			holder.bonusNo.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		TextView remark;
		TextView time;
		Button bonusGet;
		ImageView bonusNo;
	}
}
