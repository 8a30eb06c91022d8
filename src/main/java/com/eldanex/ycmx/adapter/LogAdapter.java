/*
 * Draws each log as a plain TextView and reuses the recycled view when one is given, so every row
 * view must be a TextView.
 */
package com.eldanex.ycmx.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.ycmx.Base.BaseListAdapter;
import com.eldanex.ycmx.bean.GuessNumLog;

/**
 * The user's guess-number joins: round, number and time, one line each.
 */
public class LogAdapter extends BaseListAdapter<GuessNumLog> {

    public LogAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView == null ? new TextView(activity) : (TextView) convertView;
        GuessNumLog log = datas.get(position);
        // The number is zero-padded to four digits: round 12 with number 35 shows as 第12期  0035,
        // followed by the time.
        text.setText(String.format("第%d期  %04d  %s", log.getRound(), log.getNum(), log.getCreateTime()));
        return text;
    }
}
