/*
 * Renders each OrderLog as a row with order number, creation time, name, score, status label and
 * image. Views are inflated once and cached through a holder in the row's tag. Each getView call
 * reads the item from getDatas() and sets each text from its fields, mapping numeric codes to
 * fixed labels. It then starts the image download for that row.
 */
package com.eldanex.ycmx.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.ycmx.Base.BaseListAdapter;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.DownloadImageTask;
import com.eldanex.ycmx.bean.OrderLog;

public class MyOrderLogAdapter extends BaseListAdapter<OrderLog> {

    public MyOrderLogAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyOrderLogViewHolder viewHolder = null;

        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_my_order_log, parent, false);

            viewHolder = new MyOrderLogViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.Item_MyOrderLog_Img);
            viewHolder.orderNo = (TextView) convertView.findViewById(R.id.Item_MyOrderLog_Txt_Order);
            viewHolder.time = (TextView) convertView.findViewById(R.id.Item_MyOrderLog_Txt_Time);
            viewHolder.name = (TextView) convertView.findViewById(R.id.Item_MyOrderLog_Txt_Name);
            viewHolder.score = (TextView) convertView.findViewById(R.id.Item_MyOrderLog_Txt_Score);
            viewHolder.status = (TextView) convertView.findViewById(R.id.Item_MyOrderLog_Txt_Status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyOrderLogViewHolder) convertView.getTag();
        }

        OrderLog orderLog = getDatas().get(position);
        viewHolder.orderNo.setText(String.format("订单编号：%s", orderLog.getOrderNo()));
        viewHolder.time.setText(String.format("创建时间：%s", orderLog.getTime()));
        // Only type 2 gets a second line of instruction text below the name. Every other type
        // shows the name alone.
        if (orderLog.getType() == 2) {
            viewHolder.name.setText(orderLog.getName() + "\n(点击进入微信领取)");
        } else{
            viewHolder.name.setText(orderLog.getName());
        }
        // The score gets two decimals plus a unit suffix, for example 3 becomes "3.00" followed by
        // the unit.
        viewHolder.score.setText(String.format("%.2f友力", orderLog.getScore()));
        // Statuses 0, 1 and 2 and the negative codes -1 and -2 each map to their own label. For
        // any other status the text view is not updated, so a recycled row keeps the label it
        // showed before.
        if (orderLog.getStatus() == 0) {
            viewHolder.status.setText("待发货");
        } else if (orderLog.getStatus() == 1) {
            viewHolder.status.setText("配送中");
        } else if (orderLog.getStatus() == 2) {
            viewHolder.status.setText("已收货");
        } else if (orderLog.getStatus() == -1) {
            viewHolder.status.setText("用户取消");
        } else if (orderLog.getStatus() == -2) {
            viewHolder.status.setText("用户拒收");
        }
        viewHolder.image.setTag(position);
        new DownloadImageTask(activity, viewHolder.image, position).execute(orderLog.getImgUrl());

        return convertView;
    }

    private class MyOrderLogViewHolder {
        ImageView image;
        TextView orderNo;
        TextView time;
        TextView name;
        TextView score;
        TextView status;
    }
}
