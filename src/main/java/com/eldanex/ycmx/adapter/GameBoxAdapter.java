/*
 * Fills list rows from GameBox items, showing an image and a name. It uses the same view-holder
 * flow as the other adapters: the layout is inflated once for each new row view, the holder is
 * kept in the view's tag, and each getView call rebinds the image and name for the requested
 * position.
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
import com.eldanex.ycmx.bean.GameBox;

public class GameBoxAdapter extends BaseListAdapter<GameBox> {

    public GameBoxAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GameBoxViewHolder viewHolder = null;

        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_game_box_product, parent, false);

            viewHolder = new GameBoxViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.Item_GameBoxProduct_Img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.Item_GameBoxProduct_Txt_Title);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GameBoxViewHolder) convertView.getTag();
        }

        GameBox gameBox = datas.get(position);
        // Tagging the image view with the position and passing that position to DownloadImageTask
        // ties each download to the row it was started for.
        viewHolder.image.setTag(position);
        new DownloadImageTask(activity, viewHolder.image, position).execute(gameBox.getImgUrl());
        viewHolder.title.setText(gameBox.getName());

        return convertView;
    }

    private class GameBoxViewHolder {
        ImageView image;
        TextView title;
    }
}
