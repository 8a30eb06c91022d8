/*
 * Shows the share details screen: the back control finishes it, and the share button opens
 * ShareActivity with startActivity.
 */
package com.eldanex.ycmx.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.ycmx.R;

public class ShareDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_detail);

        setOnBackClickListener(v -> onBackClick(v));

        findViewById(R.id.Activity_Btn_Share).setOnClickListener(v -> onShareClick(v));
    }

    private void onBackClick(View v){
        finish();
    }

    private void onShareClick(View v){
        Intent intent = new Intent(this, ShareActivity.class);
        startActivity(intent);
    }

    /**
     * ShareActivity is started without a request code, so no result arrives here; this override
     * only forwards to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
