/*
 * Shows the user's joined numbers in a list or grid. addNumber appends each number through the
 * base adapter's add, and getView renders each entry as zero-padded text, reusing the recycled
 * TextView when one is passed in.
 */
package com.eldanex.ycmx.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldanex.ycmx.Base.BaseListAdapter;

/**
 * The numbers the user holds in the current guess-number round, four digits each.
 */
public class NumberAdapter extends BaseListAdapter<Integer> {

    public NumberAdapter(Activity activity) {
        super(activity);
    }

    public void addNumber(int number) {
        add(number);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView == null ? new TextView(activity) : (TextView) convertView;
        // %04d pads to four digits, so 7 shows as 0007 and 1234 stays 1234; a value above 9999
        // would print with more than four digits.
        text.setText(String.format("%04d", datas.get(position)));
        return text;
    }
}
