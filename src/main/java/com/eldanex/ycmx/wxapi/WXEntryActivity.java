/*
 * Receives results from the WeChat SDK. onCreate hands the launching intent to the shared API
 * object, which dispatches to onReq or onResp, and then the activity finishes. A successful
 * sign-in starts LauncherActivity with the auth code as the Code extra. Every other kind of
 * response, whether it succeeded or failed, goes to BaseShareActivity.onWeChatResult.
 */
package com.eldanex.ycmx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.Activity.LauncherActivity;
import com.eldanex.ycmx.Base.BaseShareActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat calls back here: a sign-in code goes to the start, a share's answer to the screen that
 * shared.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.wxApi.handleIntent(getIntent(), this);
        // Finishes right away whatever the result, so this screen never stays on the back stack.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean success = resp.errCode == BaseResp.ErrCode.ERR_OK;
        if (resp instanceof SendAuth.Resp) {
            // A failed or cancelled sign-in starts nothing.
            if (success) {
                startActivity(new Intent(this, LauncherActivity.class).putExtra("Code", ((SendAuth.Resp) resp).code));
            }
        } else {
            // Non-sign-in failures reach here too, with success set to false.
            BaseShareActivity.onWeChatResult(success, resp);
        }
    }
}
