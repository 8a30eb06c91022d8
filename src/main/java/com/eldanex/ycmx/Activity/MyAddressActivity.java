/*
 * Shows a screen titled with the address label whose back control finishes it; onResume and
 * handleMessage only defer to the base class.
 */
package com.eldanex.ycmx.Activity;

import android.os.Bundle;
import android.os.Message;

import com.eldanex.ycmx.Base.BaseActivity;

public class MyAddressActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("收货地址");
        setOnBackClickListener(v -> finish());

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

}
