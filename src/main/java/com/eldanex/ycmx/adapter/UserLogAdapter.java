/*
 * Shows ExchangeLog entries as rows with a masked nickname, a creation time and a head image. It
 * uses the shared view-holder flow: inflate and cache the views once per row view, then on each
 * getView call rebind them from the entry at that position.
 */
package com.eldanex.ycmx.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.ycmx.Base.BaseListAdapter;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.DownloadImageTask;
import com.eldanex.ycmx.Data.ExchangeLog;

public class UserLogAdapter extends BaseListAdapter<ExchangeLog> {

    public UserLogAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserLogViewHolder viewHolder = null;

        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_user_log, parent, false);

            viewHolder = new UserLogViewHolder();
            viewHolder.time = (TextView) convertView.findViewById(R.id.Item_UserLog_Txt_Time);
            viewHolder.nick = (TextView) convertView.findViewById(R.id.Item_UserLog_Txt_Nick);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.Item_UserLog_Img_Head);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UserLogViewHolder) convertView.getTag();
        }

        ExchangeLog exchangeLog = getDatas().get(position);
        // TextUtils.isEmpty treats both null and "" as empty, and either gives "***". Otherwise
        // only the first character is kept and followed by two stars, for example "Alice" becomes
        // "A**".
        if (TextUtils.isEmpty(exchangeLog.getNick())) {
            viewHolder.nick.setText("***");
        } else {
            viewHolder.nick.setText(exchangeLog.getNick().substring(0, 1) + "**");
        }
        // The creation time is shown as String.valueOf of its raw value, with no date formatting.
        viewHolder.time.setText(String.valueOf(exchangeLog.getCreateTime()));
        viewHolder.headImage.setTag(position);
        new DownloadImageTask(activity, viewHolder.headImage, position).execute(exchangeLog.getHeadUrl());

        return convertView;
    }

    private class UserLogViewHolder {
        TextView time;
        TextView nick;
        ImageView headImage;
    }
}
