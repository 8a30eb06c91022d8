/*
 * Rebuilds its children from a friend list and keeps the FriendItems so refresh and stop can reach
 * them. The click listener is attached while building, so it must be set before setFriends.
 * Setting it later does not reach views that already exist.
 */
package com.eldanex.ycmx.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.eldanex.ycmx.bean.FriendInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The field of friends' red packets: one FriendItem view per friend, each tagged with its item.
 */
public class FriendLayout extends LinearLayout {

    private final List<FriendItem> items = new ArrayList<>();
    private View.OnClickListener listener;

    public FriendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFriendClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setFriends(List<FriendInfo> friends) {
        // Old views and items are dropped first, so calling setFriends again replaces the field
        // instead of adding to it.
        removeAllViews();
        items.clear();
        for (FriendInfo friend : friends) {
            FriendItem item = new FriendItem(getContext(), friend);
            item.getView().setOnClickListener(listener);
            items.add(item);
            // A width of 0 with weight 1 gives every friend an equal share of the row.
            addView(item.getView(), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Moves each countdown on; a packet whose time is up switches on. */
    public void refresh() {
        for (FriendItem item : items) {
            item.updateDistance();
        }
    }

    /** Stops every item's animation. */
    public void stop() {
        for (FriendItem item : items) {
            item.getView().clearAnimation();
        }
    }
}
