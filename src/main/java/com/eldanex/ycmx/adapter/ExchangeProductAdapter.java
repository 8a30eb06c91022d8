/*
 * Turns each ExchangeProduct from the adapter's data list into a row showing its image, short name
 * and score. getView inflates the row layout only when no recycled view is passed in, and keeps
 * the three child views in a holder stored as the row's tag. Every call rebinds all three from the
 * item at the given position and starts a new image download.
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
import com.eldanex.ycmx.bean.ExchangeProduct;

public class ExchangeProductAdapter extends BaseListAdapter<ExchangeProduct> {

    public ExchangeProductAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExchangeProductViewHolder viewHolder = null;

        // A null convertView means there is no recycled row to reuse. Otherwise the holder saved
        // in the tag is read back, so findViewById runs only once for each row view.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_exchange_product, parent, false);

            viewHolder = new ExchangeProductViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.Item_ExchangeProduct_Img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.Item_ExchangeProduct_Txt_Title);
            viewHolder.score = (TextView) convertView.findViewById(R.id.Item_ExchangeProduct_Txt_Score);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ExchangeProductViewHolder) convertView.getTag();
        }

        ExchangeProduct exchangedProduct = datas.get(position);
        // The tag is set before the task starts, so the view's tag and the position handed to the
        // task name the same row.
        viewHolder.image.setTag(position);
        new DownloadImageTask(activity, viewHolder.image, position).execute(exchangedProduct.getTitleImgUrl());
        viewHolder.title.setText(exchangedProduct.getShortName());
        // The score is shown with exactly two decimals, for example 12.5 becomes "12.50".
        viewHolder.score.setText(String.format("%.2f", exchangedProduct.getScore()));

        return convertView;
    }

    private class ExchangeProductViewHolder {
        ImageView image;
        TextView title;
        TextView score;
    }
}
