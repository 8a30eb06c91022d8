/*
 * Builds and drives one friend row. The constructor inflates the row layout, starts an
 * asynchronous head-image download and tags the view with this object. The row's look follows the
 * canGet flag of the held FriendInfo: refreshState switches between the animated on look and the
 * static off look, and setChecked writes the flag before redrawing. updateDistance shows the
 * remaining time, or switches the row on once that time drops below zero.
 */
package com.eldanex.ycmx.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.ycmx.R;
import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.bean.FriendInfo;

import java.util.Random;

public class FriendItem
{

    public FriendItem(Context context, FriendInfo info)
    {
        this.friend = info;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.item_friend, null);
        bgImage = (ImageView)view.findViewById(R.id.Item_Friend_Img_Bg);
        markText = (TextView)view.findViewById(R.id.Item_Friend_Txt_Mark);
        lightImage = (ImageView)view.findViewById(R.id.Item_Friend_Img_Light);
        headImage = (ImageView)view.findViewById(R.id.Item_Friend_Img_Head);
        // A null or empty URL skips the download, leaving whatever head image the layout already
        // shows.
        if (!TextUtils.isEmpty(info.getHeadUrl()) && !info.getHeadUrl().equals("")) {
            new DownloadImageTask(context, headImage).execute(info.getHeadUrl());
        }
        markText.setText(info.getNick());
        // getTag on the returned view yields this item, so a list can map a row view back to its
        // FriendInfo.
        view.setTag(this);
        refreshState();
    }

    /**
     * Points the existing views at another FriendInfo without inflating again. refreshState runs
     * before the nick is set, so the row ends up showing the nick in both states.
     */
    public void bind(FriendInfo info)
    {
        friend = info;
        if (!TextUtils.isEmpty(info.getHeadUrl())) {
            new DownloadImageTask(view.getContext(), headImage).execute(info.getHeadUrl());
        }
        refreshState();
        markText.setText(info.getNick());
    }

    public FriendInfo getFriend()
    {
        return friend;
    }

    /**
     * Writes the flag into the FriendInfo object itself, so every holder of that object sees the
     * change, then redraws.
     */
    public void setChecked(boolean canGet)
    {
        friend.setCanGet(canGet);
        refreshState();
    }

    /**
     * On state: the row pulses between 1.0x and 1.1x around its centre, reversing every second,
     * and the light spins once per 5 s, both forever. Random start offsets (under 500 ms and 100
     * ms) keep rows from pulsing in step. Off state: all animations are cleared and the light is
     * hidden.
     */
    public void refreshState()
    {
        if (friend.getCanGet())
        {
            lightImage.setVisibility(View.VISIBLE);
            bgImage.setImageResource(R.drawable.friend_bg_on);
            ScaleAnimation scaleanimation = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            scaleanimation.setDuration(1000L);
            scaleanimation.setRepeatCount(Animation.INFINITE);
            scaleanimation.setFillAfter(false);
            scaleanimation.setStartOffset(new Random().nextInt(500));
            scaleanimation.setRepeatMode(Animation.REVERSE);
            view.startAnimation(scaleanimation);
            RotateAnimation rotateanimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotateanimation.setDuration(5000L);
            rotateanimation.setFillAfter(true);
            rotateanimation.setRepeatCount(Animation.INFINITE);
            rotateanimation.setStartOffset(new Random().nextInt(100));
            rotateanimation.setRepeatMode(Animation.RESTART);
            rotateanimation.setInterpolator(new LinearInterpolator());
            lightImage.setAnimation(scaleanimation);
            lightImage.startAnimation(rotateanimation);
            // Restores the nick, since in the off state updateDistance may have replaced it with a
            // remaining-time string.
            markText.setText(friend.getNick());
        } else
        {
            bgImage.setImageResource(R.drawable.friend_bg_off);
            // Stops the pulse started on the whole row; without this the row would keep scaling
            // after switching off.
            view.clearAnimation();
            lightImage.clearAnimation();
            lightImage.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only on off rows. The test is strictly below zero, so a remaining time of exactly 0 is
     * still formatted and shown rather than switching the row on.
     */
    public void updateDistance()
    {
        if (!friend.getCanGet())
            if (friend.getRemainingTime() < 0.0F)
                setChecked(true);
            else
                markText.setText(AppUtils.formatDuration(friend.getRemainingTime()));
    }

    public View getView()
    {
        return view;
    }

    private ImageView bgImage;
    private FriendInfo friend;
    private ImageView headImage;
    private ImageView lightImage;
    private TextView markText;
    public View view;
}
