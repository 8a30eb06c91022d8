/*
 * Binds each withdrawal record to a list row, showing its key as the remark, its update time, and
 * its amount in yuan.
 */
package com.eldanex.ycmx.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.ycmx.Base.BaseListAdapter;
import com.eldanex.ycmx.Data.DrawMoneyLog;
import com.eldanex.ycmx.R;

//提现记录适配器
public class DrawMoneyLogAdapter extends BaseListAdapter<DrawMoneyLog> {

	public DrawMoneyLogAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows are inflated and their views cached in a ViewHolder tag. Recycled rows reuse
		// that tag instead of searching the layout again.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_draw_money_log, parent, false);
			holder = new ViewHolder();
			holder.remark = (TextView) convertView
					.findViewById(R.id.Item_DrawMoneyLog_Txt_Remark);
			holder.time = (TextView) convertView
					.findViewById(R.id.Item_DrawMoneyLog_Txt_Time);
			holder.money = (TextView) convertView
					.findViewById(R.id.Item_DrawMoneyLog_Txt_Money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.remark.setText(datas.get(position).getKey());
		holder.time.setText(datas.get(position).getUpdateTime());
		// Two decimals with the 元 suffix, so 12.5 becomes 12.50元.
		holder.money.setText(String.format("%.2f元", datas.get(position)
				.getMoney()));
		return convertView;
	}

	/**
	 * Caches the three text views of one row.
	 */
	private class ViewHolder {
		TextView remark;
		TextView money;
		TextView time;
	}
}
