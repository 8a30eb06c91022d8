/*
 * Fills the update screen from the config in MyApplication, which must already be loaded, and
 * wires its two exits. The download button starts a new DownloadTextTask with the version's url on
 * each tap. Back calls finishAffinity when the update is required, closing the task's activities,
 * and otherwise closes only this screen.
 */
package com.eldanex.ycmx.Activity;

import android.os.Bundle;
import android.widget.TextView;

import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.ycmx.Data.AppConfig;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.DownloadTextTask;

/**
 * Offers the config's newer version: its name and notes, and a button that downloads it. Closing
 * leaves the app when the update is a must.
 */
public class UpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        AppConfig config = MyApplication.getConfig();
        setTitleText("发现新版本");
        ((TextView) findView(R.id.Activity_Update_Txt_Name)).setText(config.getVersionName());
        ((TextView) findView(R.id.Activity_Update_Txt_Explain)).setText(config.getVersionExplain());
        TextView download = findView(R.id.Activity_Update_Btn_Download);
        download.setOnClickListener(v -> new DownloadTextTask(this, download).execute(config.getVersionUrl()));
        setOnBackClickListener(v -> {
            if (config.isVersionMust()) {
                finishAffinity();
            } else {
                finish();
            }
        });
    }
}
