/*
 * Asks the user to follow an official account. Tapping the account ID copies it to the clipboard,
 * one button tries to open WeChat, and one closes the screen. Another shares a fixed configuration
 * through the inherited shareWith.
 */
package com.eldanex.ycmx.Activity;

import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.Base.BaseShareActivity;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.ShareType;
import com.eldanex.ycmx.bean.ShareConfig;

//添加关注页面
public class AttentionActivity extends BaseShareActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);

        // Touches outside the window do not finish this screen.
        setFinishOnTouchOutside(false);
        //复制公众号的ID
        findViewById(R.id.Activity_Attention_Txt_Code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is the ID text view, so its current text is what gets copied,
                // and the toast confirms the copy.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(((TextView)v).getText());
                Toast.makeText(getApplicationContext(), "公众号已复制", Toast.LENGTH_SHORT).show();
            }
        });
        //打开微信
        findViewById(R.id.Activity_Attention_Btn_OpenWx).setOnClickListener(this);
        findViewById(R.id.Activity_Attention_Btn_Close).setOnClickListener(this);
        findViewById(R.id.Activity_Attention_Btn_Share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.Activity_Attention_Btn_OpenWx) {
            // Opens WeChat through its URL scheme. Without an app that handles that scheme it says
            // so.
            Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse("weixin://"));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                handler.showToast("未安装微信");
            }
        }
        else if(v.getId() == R.id.Activity_Attention_Btn_Close) {
            finish();
        }
        else if(v.getId() == R.id.Activity_Attention_Btn_Share) {
            // The share setup is a fixed JSON text, parsed with the app's Gson into a ShareConfig
            // and passed to shareWith for WeChat. Its keys must match ShareConfig's field mapping,
            // or Gson leaves those fields unset.
            String json = "{\"ID\":\"2\",\"Order\":\"99\",\"IsSys\":\"1\",\"IsRound\":\"0\",\"IsRandom\":\"0\",\"IsEnable\":\"1\",\"IsSelfUrl\":\"1\",\"ShareType\":\"0\",\"DataType\":\"3\",\"BG\":\"https://images.example/Upload/share/wx.jpg\",\"QRCodeSize\":0,\"QRCodePoint\":\"\",\"HeadSize\":0,\"HeadPoint\":\"\",\"NamePoint\":\"\",\"NameSize\":0,\"NameColor\":0,\"MoneyPoint\":\"\",\"MoneySize\":0,\"MoneyColor\":0,\"Title\":\"\",\"Mark\":\"\",\"Url\":\"\",\"Icon\":\"0\",\"UpdateTime\":\"2017-11-30 23:38:14\",\"CreateTime\":\"2017-06-24 22:25:34\"}";
            ShareConfig config = AppUtils.createGson().fromJson(json,ShareConfig.class);
            shareWith(ShareType.WX,config);
        }
    }


}
