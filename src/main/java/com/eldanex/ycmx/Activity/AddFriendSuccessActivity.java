/*
 * Shows the result of adding a friend: the new-user bonus from the Score extra and, when a HeadUrl
 * extra is present, an avatar loaded in the background. Its buttons either reopen the add-friend
 * screen or just close this one.
 */
package com.eldanex.ycmx.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.DownloadImageTask;

public class AddFriendSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_success);

        findViewById(R.id.Activity_Add_Friend_Success_Btn_OK).setOnClickListener(this);
        findViewById(R.id.Activity_Add_Friend_Success_Btn_Close).setOnClickListener(this);

        TextView text = (TextView) findViewById(R.id.Activity_Add_Friend_Success_Text);
        ImageView img = (ImageView) findViewById(R.id.Activity_Add_Friend_Success_Img);

        //头像地址
        String url = getIntent().getStringExtra("HeadUrl");
        //新人礼包
        double score = getIntent().getDoubleExtra("Score",0.00D);
        // Score defaults to 0 when the extra is absent and is shown with two decimals, so 5
        // becomes 5.00.
        text.setText(String.format("恭喜您领取了%.2f新手红包",score));

        //加载头像图片
        if(url != null) {
            new DownloadImageTask(this,img).execute(url);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.Activity_Add_Friend_Success_Btn_OK) {//继续添加好友
            // This screen finishes before a fresh AddFriendActivity starts, so going back does not
            // return to it.
            finish();
            startActivity(new Intent(this,AddFriendActivity.class));
        }
        else if(v.getId() == R.id.Activity_Add_Friend_Success_Btn_Close) {//关闭当前页面
            finish();
        }
    }

}
