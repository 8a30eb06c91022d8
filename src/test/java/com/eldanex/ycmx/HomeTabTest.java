/*
 * Drives the home tab and the red packet result screen, checking both the screen and the server's
 * user records. Each test signs in first, may edit the server's config or user, then opens
 * activities and polls with waitFor until the asynchronous loads land. money reads a user's
 * balance straight from the server. claim opens the result screen with the same amount and friend
 * id extras that the home tab sends. packet finds a packet view by the friend id in its FriendItem
 * tag, so the tests never depend on child order.
 */
package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.Activity.HbResultActivity;
import com.eldanex.ycmx.Activity.MainActivity;
import com.eldanex.ycmx.Utils.FriendItem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTabTest extends AppTest {

    private double money(int userId) {
        return server.user(userId).get("Money").getAsDouble();
    }

    private HbResultActivity claim(int friendId, double amount) {
        // Opening the screen is enough to start the claim when sharing isn't required; callers
        // poll the server balance for the outcome.
        return open(HbResultActivity.class, new Intent(app, HbResultActivity.class).putExtra("Money", amount).putExtra("FriendID", friendId));
    }

    @Test
    public void homeTabShowsTheUserAndOpensACollectablePacket() {
        signIn("union-lin");
        server.user(1).addProperty("Score", 77.25);
        MainActivity main = open(MainActivity.class);
        waitFor(() -> "友力：77.25".equals(text(main, R.id.Fragment_Middle_Txt_Score)));
        assertEquals("林小满", text(main, R.id.Fragment_Middle_Txt_Nick));
        ViewGroup field = main.findViewById(R.id.Fragment_Middle_Layout_FrameLayout);
        waitFor(() -> field.getChildCount() == 3);

        // Friend 3's packet can't be collected, so clicking it starts nothing. Friend 2's packet
        // starts the result screen with 0.88.
        packet(field, 3).performClick();
        assertEquals(null, nextStarted());
        packet(field, 2).performClick();
        Intent result = nextStarted();
        assertEquals(HbResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0.88, result.getDoubleExtra("Money", 0), 0.001);
        assertEquals(2, result.getIntExtra("FriendID", 0));

        claim(2, 0.88);
        // The balance starts at 5.00, so the 0.88 claim brings it to 5.88.
        waitFor(() -> Math.abs(money(1) - 5.88) < 0.001);
        // Handing the captured result back makes the main screen reload. After that, friend 2's
        // packet reports CanGet false and a second click starts nothing.
        shadowOf(main).receiveResult(result, 2305, null);
        waitFor(() -> !((FriendItem) packet(field, 2).getTag()).getFriend().getCanGet());
        packet(field, 2).performClick();
        assertEquals(null, nextStarted());
    }

    /**
     * Returns the child whose FriendItem tag names the friend. A missing packet fails the test
     * with an AssertionError naming the id, rather than a null view failing later.
     */
    private static View packet(ViewGroup field, int friendId) {
        for (int i = 0; i < field.getChildCount(); i++) {
            if (((FriendItem) field.getChildAt(i).getTag()).getFriend().getFriendId() == friendId) {
                return field.getChildAt(i);
            }
        }
        throw new AssertionError("no packet of friend " + friendId);
    }

    @Test
    public void withoutMustShareTheClaimReachesTheServer() {
        signIn("union-lin");
        HbResultActivity screen = claim(2, 0.88);
        assertEquals("0.88", text(screen, R.id.Activity_Hb_Result_Txt_Score));
        waitFor(() -> Math.abs(money(1) - 5.88) < 0.001);
    }

    @Test
    public void withMustShareTheFirstBackOnlyWarnsAndTheSecondClaimsUnshared() throws Exception {
        server.state.getAsJsonObject("Config").addProperty("MustShare", true);
        signIn("union-lin");
        HbResultActivity screen = claim(2, 0.88);
        // With MustShare on, the first back only raises a warning dialog. The 300 ms sleep gives
        // any stray claim time to reach the server, and the balance must still read 5.00.
        screen.onBackPressed();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        Thread.sleep(300);
        assertEquals(5.0, money(1), 0.001);
        assertFalse(screen.isFinishing());

        // The second back claims without sharing: the balance reaches 5.88, and friend 2's packet
        // is stored with Shared false. The screen finishes only once the tip dialog is closed.
        screen.onBackPressed();
        waitFor(() -> Math.abs(money(1) - 5.88) < 0.001);
        JsonObject packet = server.user(2).getAsJsonObject("Packet");
        assertFalse(packet.get("Shared").getAsBoolean());
        ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Tip_Btn_Close).performClick();
        assertTrue(screen.isFinishing());
    }
}
