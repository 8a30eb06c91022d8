/*
 * Binds ReadPost items to list rows that show a title, a read score and an image. A row layout is
 * inflated only when no recycled view is supplied, and its holder is kept in the view's tag. Each
 * getView call rebinds the title and the score, formatted to two decimals, then starts a new image
 * download for the row.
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
import com.eldanex.ycmx.bean.ReadPost;

public class ReadPostAdapter extends BaseListAdapter<ReadPost> {

    public ReadPostAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReadPostViewHolder viewHolder = null;

        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_read_posts, parent, false);

            viewHolder = new ReadPostViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.Item_ReadPosts_Img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.Item_ReadPosts_Txt_Title);
            viewHolder.score = (TextView) convertView.findViewById(R.id.Item_ReadPosts_Txt_Score);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReadPostViewHolder) convertView.getTag();
        }

        ReadPost readPost = getDatas().get(position);
        viewHolder.title.setText(readPost.getTitle());
        // For example a read score of 0.5 is shown as "0.50".
        viewHolder.score.setText(String.format("%.2f", readPost.getReadScore()));
        // The position is stored on the image view and passed to DownloadImageTask together with
        // that view, so the download carries the row it was started for.
        viewHolder.image.setTag(position);
        new DownloadImageTask(activity, viewHolder.image, position).execute(readPost.getImgUrl());

        return convertView;
    }

    private class ReadPostViewHolder {
        ImageView image;
        TextView title;
        TextView score;
    }
}
