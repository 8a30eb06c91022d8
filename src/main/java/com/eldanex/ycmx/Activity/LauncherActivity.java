/*
 * Runs the sign-in on a worker thread and routes its result on the UI thread. A failure shows the
 * message with a tap to retry, and a missing user hands over to WeChat's authorization. Success
 * either waits for the update screen or starts the splash ad. signIn is static and blocking, and
 * it sets MyApplication's config and user as it goes, so later screens can read them. Its steps
 * must keep their order: the user call needs the config loaded, and the share call needs the
 * user's token.
 */
package com.eldanex.ycmx.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import com.eldanex.app.AppUtils;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.ycmx.Base.BaseShareActivity;
import com.eldanex.ycmx.Data.AppConfig;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.MyAd.MyOpenLayout;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;
import com.eldanex.ycmx.bean.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;

/**
 * The start: loads the config, signs in with the saved UnionID (or WeChat's sign-in code, extra
 * "Code"), offers an update, then plays the splash ad into MainActivity.
 */
public class LauncherActivity extends BaseActivity {

    /** Result code of signIn when no UnionID is saved: WeChat has to sign the user in. */
    private static final int NO_USER = -1;

    private TextView messageText;
    private boolean waitingUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        messageText = findView(R.id.Activity_Launcher_Txt_Message);
        // Tapping the message reruns the whole sign-in, which is what the retry text offers.
        messageText.setOnClickListener(v -> start());
        start();
    }

    private void start() {
        messageText.setText("正在登录");
        String code = getIntent().getStringExtra("Code");
        new Thread(() -> {
            ApiResult result = signIn(this, code);
            runOnUiThread(() -> onSignedIn(result));
        }).start();
    }

    /**
     * Blocking: the config, the user and the share settings, in that order. Stops at the first
     * call that fails and returns its result.
     */
    public static ApiResult signIn(Context context, String code) {
        ApiResult result = Api.appConfig(AppUtils.getVersionCode(context), AppUtils.channelName);
        if (result.getCode() != 0) {
            return result;
        }
        // The config is stored before the user steps run, so it stays set even when those steps
        // fail.
        MyApplication.setConfig(AppUtils.createGson().fromJson(result.getData(), AppConfig.class));
        SharedPreferences prefs = context.getSharedPreferences("User", MODE_PRIVATE);
        String unionId = prefs.getString("UnionID", null);
        // A WeChat code wins over a saved UnionID, and registering replaces the saved UnionID.
        // Without a code, the saved UnionID gets a token; with neither, the result is NO_USER.
        if (code != null) {
            result = register(context, code);
        } else if (unionId != null) {
            result = Api.getTokenByUnionId(unionId);
        } else {
            return new ApiResult(NO_USER, "请用微信登录");
        }
        if (result.getCode() != 0) {
            return result;
        }
        UserInfo user = AppUtils.createGson().fromJson(result.getData(), UserInfo.class);
        MyApplication.USER_DATA = user;
        // A failing share-settings call becomes the method's result, so the launcher shows a retry
        // even though USER_DATA is already set.
        result = Api.shareConfig(user.getToken());
        if (result.getCode() == 0) {
            BaseShareActivity.saveShareConfigs(context, result.getData());
        }
        return result;
    }

    /** WeChat's code to its user, who is registered with the server; the UnionID is kept. */
    private static ApiResult register(Context context, String code) {
        try {
            // Any failure here, whether a network error or a missing JSON field, ends in the catch
            // as code 2000 carrying the exception.
            JSONObject token = new JSONObject(AppUtils.requestAccessToken(code).getData());
            ApiResult info = AppUtils.requestUserInfo(token.getString("access_token"), token.getString("openid"));
            // The UnionID is saved before the server registration, so even if that call fails, the
            // next start signs in through getTokenByUnionId.
            context.getSharedPreferences("User", MODE_PRIVATE).edit()
                    .putString("UnionID", new JSONObject(info.getData()).getString("unionid")).apply();
            return Api.register(info.getData(),
                    Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
                    Build.VERSION.RELEASE, Build.MODEL);
        } catch (Exception e) {
            return new ApiResult(2000, "网络异常", e);
        }
    }

    private void onSignedIn(ApiResult result) {
        // If WeChat cannot take the request, sendReq returns false, and the NO_USER result falls
        // through to the message-and-retry branch below.
        if (result.getCode() == NO_USER) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "ycmx";
            // WeChat answers through WXEntryActivity, which starts this screen again with the code.
            if (MyApplication.wxApi.sendReq(req)) {
                finish();
                return;
            }
        }
        if (result.getCode() != 0) {
            messageText.setText(result.getData() + "\n点击重试");
        } else if (AppUtils.checkUpdate(this)) {
            waitingUpdate = true;
        } else {
            startAd();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from an update that was not taken.
        if (waitingUpdate) {
            waitingUpdate = false;
            startAd();
        }
    }

    private void startAd() {
        // -1 is passed when the config turns the splash ad off or its ratio is not an integer; a
        // ratio of "2" passes 2.
        int order = -1;
        if (MyApplication.CONFIG.getADScreen()) {
            try {
                order = Integer.parseInt(MyApplication.CONFIG.getAdOpenRadio());
            } catch (NumberFormatException e) {
                order = -1;
            }
        }
        ((MyOpenLayout) findView(R.id.Activity_Launcher_Open)).startAd(order, this, MainActivity.class);
    }
}
