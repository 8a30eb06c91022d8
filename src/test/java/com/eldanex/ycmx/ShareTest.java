/*
 * Tests sharing to WeChat and QQ, the generated poster, the red packet screen's must-share flow,
 * and the prompt that opens WeChat. installWeChat registers a com.tencent.mm package with the
 * shadow package manager, so the app finds WeChat installed. webPage builds a link share config
 * whose link and icon live on the test server. share opens ShareActivity with a config and presses
 * one button. sent polls for the next started intent, which is how a message handed to WeChat is
 * captured. WeChat requests are then read back from that intent's extras.
 */
package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.Activity.AttentionActivity;
import com.eldanex.ycmx.Activity.HbResultActivity;
import com.eldanex.ycmx.Activity.ImageTestActivity;
import com.eldanex.ycmx.Activity.ShareActivity;
import com.eldanex.ycmx.bean.ShareConfig;
import com.eldanex.ycmx.wxapi.WXEntryActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ShareTest extends AppTest {

    private void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    private ShareConfig webPage() {
        ShareConfig config = new ShareConfig();
        config.setDataType(0);
        config.setTitle("读好文赚友力");
        config.setMark("好文章");
        config.setUrl(server.baseUrl + "/s/1?PostID=3");
        config.setIcon(server.baseUrl + "/img/64x64/icon.png");
        return config;
    }

    private ShareActivity share(ShareConfig config, int button) {
        ShareActivity screen = open(ShareActivity.class, new Intent(app, ShareActivity.class).putExtra("ShareConfig", config));
        screen.findViewById(button).performClick();
        return screen;
    }

    private Intent sent() {
        Intent[] sent = new Intent[1];
        // A one-element array carries the polled intent out of the lambda. The wait ends only when
        // some intent has been started.
        waitFor(() -> (sent[0] = nextStarted()) != null);
        return sent[0];
    }

    @Test
    public void wxShareOfAWebPageSendsWeChatItsTitleAndLink() throws Exception {
        signIn("union-lin");
        installWeChat();
        ShareConfig page = webPage();
        // A partial icon file with the .a suffix sits next to the icon's path before sharing; the
        // share must still go out with its title and link.
        File stale = new File(page.buildIconUrl() + ".a"); // left by a download the app was killed in
        stale.getParentFile().mkdirs();
        assertTrue(stale.createNewFile());
        share(page, R.id.Activity_Share_Btn_WX);
        Intent request = sent();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("读好文赚友力", request.getStringExtra("_wxobject_title"));
        assertEquals(server.baseUrl + "/s/1?PostID=3", request.getStringExtra("_wxwebpageobject_webpageUrl"));
        // A WX button share goes to a chat session, while the Friend button in the other tests
        // uses the timeline scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void posterShareBuildsAJpegWhoseQrCodeIsTheShareLink() throws Exception {
        signIn("union-lin");
        installWeChat();
        // The second saved share config is the poster kind, with data type 1. Sharing it to Friend
        // writes a JPEG at the combined path plus .jpg.
        ShareConfig poster = AppUtils.parseItems(app.getSharedPreferences("Share", 0).getString("Configs", null)).get(1);
        assertEquals(1, poster.getDataType());
        share(poster, R.id.Activity_Share_Btn_Friend);
        Intent request = sent();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, request.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        File jpeg = new File(poster.buildCombinedUrl() + ".jpg");
        assertTrue(jpeg.exists());
        Bitmap bitmap = BitmapFactory.decodeFile(jpeg.getPath());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The JPEG's pixels are read with ZXing's QR reader. Its text must be baseUrl/s/1, the
        // share link without a query.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(server.baseUrl + "/s/1", link);

        // ImageTestActivity must show an image exactly as wide as the generated poster.
        ImageTestActivity test = open(ImageTestActivity.class);
        Bitmap shown = ((BitmapDrawable) ((ImageView) test.findViewById(R.id.Activity_Image_Test_Img)).getDrawable()).getBitmap();
        assertEquals(bitmap.getWidth(), shown.getWidth());
    }

    @Test
    public void failedShareUnderMustShareWarnsFirstAndClaimsUnsharedTheSecondTime() throws Exception {
        server.state.getAsJsonObject("Config").addProperty("MustShare", true);
        signIn("union-lin");
        installWeChat();
        HbResultActivity screen = open(HbResultActivity.class, new Intent(app, HbResultActivity.class).putExtra("Money", 0.88).putExtra("FriendID", 2));
        // The WeChat callback activity is created directly and given a user-cancel response for
        // each attempt.
        WXEntryActivity weChat = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

        // After the first cancelled share, a warning dialog appears, and 300 ms later the balance
        // is still 5.00.
        screen.findViewById(R.id.Activity_Hb_Result_Btn_Share_Must).performClick();
        assertTrue(sent().getComponent().getPackageName().startsWith("com.tencent.m"));
        weChat.onResp(cancelled);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog warning = ShadowDialog.getLatestDialog();
        Thread.sleep(300);
        assertEquals(5.0, server.user(1).get("Money").getAsDouble(), 0.001);

        // The second cancelled share claims anyway: the balance reaches 5.88, and the packet is
        // stored with Shared false.
        screen.findViewById(R.id.Activity_Hb_Result_Btn_Share_Must).performClick();
        sent();
        weChat.onResp(cancelled);
        waitFor(() -> Math.abs(server.user(1).get("Money").getAsDouble() - 5.88) < 0.001);
        assertFalse(server.user(2).getAsJsonObject("Packet").get("Shared").getAsBoolean());
        // the second failure's dialog comes half a second later; it must not land in the next test
        waitFor(() -> ShadowDialog.getLatestDialog() != warning);
    }

    @Test
    public void aBackgroundThatCannotBeFetchedClosesTheProgressAndALaterShareStillGoesOut() {
        signIn("union-lin");
        installWeChat();
        SharedPreferences prefs = app.getSharedPreferences("Share", 0);
        String configs = prefs.getString("Configs", null);
        // Every image path is moved under /img/none/, so the poster background can't be fetched.
        prefs.edit().putString("Configs", configs.replace("/img/", "/img/none/")).commit();
        ShareActivity screen = open(ShareActivity.class);
        // A non-zero button width shows the layout was measured before the click.
        assertTrue(screen.findViewById(R.id.Activity_Share_Btn_Qzone).getWidth() > 0);
        screen.findViewById(R.id.Activity_Share_Btn_Friend).performClick();
        // The failure shows a toast and closes the progress dialog. Restoring the configs then
        // lets the next Friend share reach the timeline.
        waitFor(() -> "生成数量失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        prefs.edit().putString("Configs", configs).commit();
        screen.findViewById(R.id.Activity_Share_Btn_Friend).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }

    @Test
    public void attentionOpensWeChatOrSaysItIsMissing() {
        shadowOf(app).checkActivities(true);
        AttentionActivity screen = open(AttentionActivity.class);
        screen.findViewById(R.id.Activity_Attention_Btn_OpenWx).performClick();
        waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(app).checkActivities(false);
        screen.findViewById(R.id.Activity_Attention_Btn_OpenWx).performClick();
        assertEquals("weixin://", nextStarted().getDataString());
    }

    @Test
    public void qqShareGoesOutAsAShareIntentOrSaysQqIsMissing() {
        signIn("union-lin");
        // Same pattern for QQ: first the missing toast, then an ACTION_SEND intent for
        // com.tencent.mobileqq whose text contains the share link.
        shadowOf(app).checkActivities(true);
        ShareActivity screen = share(webPage(), R.id.Activity_Share_Btn_QQ);
        waitFor(() -> "未安装QQ".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(app).checkActivities(false);
        screen.findViewById(R.id.Activity_Share_Btn_QQ).performClick();
        Intent intent = sent();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.tencent.mobileqq", intent.getPackage());
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains(server.baseUrl + "/s/1?PostID=3"));
    }
}
