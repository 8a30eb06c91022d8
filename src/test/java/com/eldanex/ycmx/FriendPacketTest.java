/*
 * Tests the friend detail, the red-packet opening screen, the share detail and the web page. The
 * packet screen is built directly from a ReturnData extra holding Time and Money, so its countdown
 * and open paths run without the server. Those tests check which layout shows as the main looper's
 * clock moves on. The friend detail gets a FriendData parsed from the real API reply. The web test
 * fills the WebView shadow's history to check that back first goes back within the page.
 */
package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.eldanex.app.AppUtils;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.Activity.FriendDetailActivity;
import com.eldanex.ycmx.Activity.HbResultActivity;
import com.eldanex.ycmx.Activity.MainActivity;
import com.eldanex.ycmx.Activity.OpenHbActivity;
import com.eldanex.ycmx.Activity.ShareActivity;
import com.eldanex.ycmx.Activity.ShareDetailActivity;
import com.eldanex.ycmx.Data.FriendData;
import com.eldanex.ycmx.Fragment.WebFragment;
import com.eldanex.ycmx.Network.ReturnData;
import com.eldanex.ycmx.Network.ReturnDataType;
import com.eldanex.ycmx.api.Api;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

public class FriendPacketTest extends AppTest {

    private ActivityController<OpenHbActivity> openPacket(int seconds) {
        // Time sets how many seconds the packet waits before it can open, and Money is the amount
        // passed on after opening; 2 gives a two-second wait.
        ReturnData data = new ReturnData(ReturnDataType.Success, "{\"Time\":" + seconds + ",\"Money\":1.5}");
        // The controller is returned so that a test can pause and resume the screen.
        return Robolectric.buildActivity(OpenHbActivity.class, new Intent(app, OpenHbActivity.class).putExtra("Data", data)).setup();
    }

    private static boolean shows(OpenHbActivity screen, int layout) {
        return screen.findViewById(layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void friendDetailShowsTheFriendFromItsExtra() {
        signIn("union-lin");
        // Fetches the friend list with the signed-in token and parses it with
        // AppUtils.createFriendGson, so the extra is a FriendData built from the server's reply.
        List<FriendData> friends = AppUtils.createFriendGson().fromJson(
                Api.getFriendMoney(MyApplication.USER_DATA.getToken()).getData(), new TypeToken<List<FriendData>>() {}.getType());
        FriendDetailActivity detail = open(FriendDetailActivity.class,
                new Intent(app, FriendDetailActivity.class).putExtra("FriendData", friends.get(0)));
        assertEquals("陈一鸣", text(detail, R.id.Activity_Friend_Detail_Txt_Nick));
        // Score and money show with two decimals, while the bonus below shows as a whole number.
        assertEquals("30.00", text(detail, R.id.Activity_Friend_Detail_Txt_CurrentScore));
        assertEquals("1.20", text(detail, R.id.Activity_Friend_Detail_Txt_CurrentMoney));
        assertEquals("1", text(detail, R.id.Activity_Friend_Detail_Txt_Bonus));
        detail.findViewById(R.id.Layout_Top_Btn_Back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void packetWithTimeLeftCountsDownThenSpinsOpenIntoTheResult() {
        ActivityController<OpenHbActivity> controller = openPacket(2);
        OpenHbActivity screen = controller.get();
        // Waits for the wait layout and a countdown under ten seconds, shown in the form 00:00:0N.
        waitFor(() -> shows(screen, R.id.Activity_Hb_Layout_Wait) && text(screen, R.id.Activity_Hb_Txt_Time).startsWith("00:00:0"));
        // Pausing and resuming in the middle of the countdown checks that it still runs out after
        // a resume.
        controller.pause().resume();
        // Moves the looper clock on three seconds, past the two-second wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> shows(screen, R.id.Activity_Hb_Layout_Open));

        screen.findViewById(R.id.Activity_Hb_Btn_Open).performClick();
        // A one-slot array lets the lambda keep the intent it polled, because nextStarted consumes
        // each intent it returns.
        Intent[] result = new Intent[1];
        waitFor(() -> (result[0] = nextStarted()) != null);
        assertEquals(HbResultActivity.class.getName(), result[0].getComponent().getClassName());
        // The Money from the data extra reaches the result screen unchanged.
        assertEquals(1.5, result[0].getDoubleExtra("Money", 0), 0.001);
    }

    @Test
    public void packetWithNoTimeLeftOpensAtOnce() {
        OpenHbActivity screen = openPacket(0).get();
        waitFor(() -> shows(screen, R.id.Activity_Hb_Layout_Open));
        // With Time 0 the wait layout is GONE, not just hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.Activity_Hb_Layout_Wait).getVisibility());
    }

    @Test
    public void shareDetailSharesAndCloses() {
        ShareDetailActivity screen = open(ShareDetailActivity.class);
        screen.findViewById(R.id.Activity_Btn_Share).performClick();
        assertEquals(ShareActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.Layout_Top_Btn_Back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webPageLoadsTheConfigsUrlAndBackWalksItsHistory() {
        signIn("union-lin");
        MainActivity main = open(MainActivity.class);
        WebFragment web = new WebFragment();
        // Shown directly, not through a tab, so that the test holds the instance whose onBack it
        // calls.
        main.showFragment(web, 0, 0);
        waitFor(() -> main.findViewById(R.id.Fragment_Web_WebView) != null);
        WebView view = main.findViewById(R.id.Fragment_Web_WebView);
        // The loaded URL comes from the server's config, which points at /web on the test server.
        assertEquals(server.baseUrl + "/web", shadowOf(view).getLastLoadedUrl());
        // Two history entries give the WebView a page to go back to.
        shadowOf(view).pushEntryToHistory(server.baseUrl + "/web");
        shadowOf(view).pushEntryToHistory(server.baseUrl + "/web/2");
        // onBack returns true after going back inside the WebView, and the shadow records exactly
        // one goBack.
        assertTrue(web.onBack());
        assertEquals(1, shadowOf(view).getGoBackInvocations());
    }
}
