/*
 * shareWith prepares a share on a worker thread and sends it from the UI thread. It fills the
 * link's placeholders, downloads the poster background and user head or the page icon, and builds
 * the poster. The sharing flag stops a second share from starting while one is being prepared. The
 * static current points at the screen whose share is out until onShareResult clears it. QQ targets
 * answer through onActivityResult with QQ_SHARE, and WeChat answers through onWeChatResult.
 */
package com.eldanex.ycmx.Base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eldanex.app.AppUtils;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.PosterUtils;
import com.eldanex.ycmx.Utils.ShareType;
import com.eldanex.ycmx.bean.ShareConfig;
import com.eldanex.ycmx.bean.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Random;

/**
 * A screen that shares: a web page (data type 0) or a poster (1 or 3) to WeChat's chat (WX) or
 * moments (WXFriend) through its SDK, or as a share intent to QQ. WeChat's answer comes back
 * through WXEntryActivity to onShareResult.
 */
public class BaseShareActivity extends BaseActivity {

    private static final int QQ_SHARE = 3478;

    /** The screen whose share is out. */
    private static BaseShareActivity current;

    /** Set while a share is being prepared; an answer arriving meanwhile belongs to no share of this one. */
    protected boolean sharing = false;

    private ShareType shareType;

    /** Keeps the server's share settings, as AppUtils.parseItems reads them. */
    public static void saveShareConfigs(Context context, String json) {
        context.getSharedPreferences("Share", MODE_PRIVATE).edit()
                .putString("Configs", AppUtils.serializeItems(AppUtils.parseItems(json))).apply();
    }

    /** One of the kept share settings, at random. */
    protected ShareConfig pickShareConfig() {
        // At least one setting must be kept, since Random.nextInt rejects a bound of 0. With three
        // settings, each is picked with a chance of one in three.
        List<ShareConfig> configs = AppUtils.parseItems(getSharedPreferences("Share", MODE_PRIVATE).getString("Configs", "[]"));
        return configs.get(new Random().nextInt(configs.size()));
    }

    protected void share(ShareType st) {
        shareWith(st, pickShareConfig());
    }

    protected void shareWith(ShareType st, ShareConfig sc) {
        if (sharing) {
            return;
        }
        sharing = true;
        shareType = st;
        current = this;
        handler.showProgress("请稍后");
        new Thread(() -> {
            UserInfo user = MyApplication.USER_DATA;
            // With getSelfUrl set, the user's own share url replaces the setting's url;
            // placeholders are filled in either way.
            String url = applyPlaceholders(sc.getSelfUrl() ? user.getShareUrl() : sc.getUrl());
            // Any data type other than 1 or 3 is shared as a web page.
            boolean poster = sc.getDataType() == 1 || sc.getDataType() == 3;
            String image;
            if (poster) {
                String background = AppUtils.downloadFile(sc.getBg(), sc.buildBgUrl());
                AppUtils.downloadFile(user.getHeadUrl(), user.buildHeadUrl());
                // Only a missing background makes image null; the result of the head download is
                // not checked here.
                image = background == null ? null : PosterUtils.buildPoster(sc, url);
            } else {
                image = AppUtils.downloadFile(sc.getIcon(), sc.buildIconUrl());
            }
            // The progress is dismissed from the worker thread, before the UI hop, on both success
            // and failure.
            handler.dismissProgress();
            runOnUiThread(() -> {
                // The flag clears on the UI thread before sending, so a new share can start while
                // WeChat's answer is still pending.
                sharing = false;
                if (image == null) {
                    handler.showToast("生成数量失败,请重试");
                } else {
                    send(st, sc, poster, url, image);
                }
            });
        }).start();
    }

    private void send(ShareType st, ShareConfig sc, boolean poster, String url, String image) {
        // QQ targets get no image: a poster shares only its link, and a page shares its title and
        // link on two lines.
        if (st == ShareType.QQ || st == ShareType.QZone) {
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .setPackage(st == ShareType.QQ ? "com.tencent.mobileqq" : "com.qzone")
                    .putExtra(Intent.EXTRA_TEXT, poster ? url : sc.getTitle() + "\n" + url);
            try {
                startActivityForResult(intent, QQ_SHARE);
            } catch (ActivityNotFoundException e) {
                handler.showToast(st == ShareType.QQ ? "未安装QQ" : "未安装QQ空间");
            }
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(image);
        WXMediaMessage message;
        if (poster) {
            message = new WXMediaMessage(new WXImageObject(bitmap));
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = url;
            message = new WXMediaMessage(page);
            message.title = sc.getTitle();
            message.description = sc.getMark();
        }
        // A file that fails to decode leaves the message without a thumbnail; otherwise the
        // thumbnail is a 120 x 120 JPEG at quality 80.
        if (bitmap != null) {
            ByteArrayOutputStream thumb = new ByteArrayOutputStream();
            Bitmap.createScaledBitmap(bitmap, 120, 120, true).compress(Bitmap.CompressFormat.JPEG, 80, thumb);
            message.thumbData = thumb.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // WX goes to a chat; the only other type that reaches this point is WXFriend, which goes
        // to moments.
        req.scene = st == ShareType.WX ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        MyApplication.wxApi.sendReq(req);
    }

    /** WeChat's answer to the share that is out, from WXEntryActivity. */
    public static void onWeChatResult(boolean success, Object data) {
        // An answer that arrives with no share out is dropped.
        if (current != null) {
            current.onShareResult(success, current.shareType, data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == QQ_SHARE) {
            onShareResult(resultCode == RESULT_OK, shareType, data);
        }
    }

    /** A successful share answers RESULT_OK; with IsAutoFinish the screen then closes. */
    protected void onShareResult(boolean success, ShareType st, Object data) {
        // Clearing current ends the share, so later WeChat answers are ignored until the next
        // share starts.
        current = null;
        if (success) {
            setResult(RESULT_OK);
        }
        if (getIntent().getBooleanExtra("IsAutoFinish", false)) {
            finish();
        }
    }

    /**
     * Replaces every occurrence of each token, and a non-positive balance prints as 12.30. For
     * example, "m=[Money]&u=[UID]" with balance 0 and uid 42 gives "m=12.30&u=42".
     */
    protected String applyPlaceholders(String original) {
        float money = MyApplication.USER_DATA.getMoney();
        if (money <= 0) {
            money = 12.3f;
        }
        return original
                .replace("[Money]", String.format("%.2f", money))
                .replace("[AppName]", "FriendWinerAndroid")
                .replace("[AppTitle]", this.getResources().getString(R.string.app_name))
                .replace("[UID]", String.valueOf(MyApplication.USER_DATA.getId()))
                .replace("[Char]", AppUtils.randomChar());
    }
}
