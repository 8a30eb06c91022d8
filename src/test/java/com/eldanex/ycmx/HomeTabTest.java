package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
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

        for (int i = 0; i < field.getChildCount(); i++) {
            FriendItem item = (FriendItem) field.getChildAt(i).getTag();
            if (item.getFriend().getFriendId() == 3) {
                field.getChildAt(i).performClick();
                assertEquals(null, nextStarted());
            }
        }
        for (int i = 0; i < field.getChildCount(); i++) {
            FriendItem item = (FriendItem) field.getChildAt(i).getTag();
            if (item.getFriend().getFriendId() == 2) {
                field.getChildAt(i).performClick();
            }
        }
        Intent result = nextStarted();
        assertEquals(HbResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0.88, result.getDoubleExtra("Money", 0), 0.001);
        assertEquals(2, result.getIntExtra("FriendID", 0));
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
        screen.onBackPressed();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        Thread.sleep(300);
        assertEquals(5.0, money(1), 0.001);
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        waitFor(() -> Math.abs(money(1) - 5.88) < 0.001);
        JsonObject packet = server.user(2).getAsJsonObject("Packet");
        assertFalse(packet.get("Shared").getAsBoolean());
        ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Tip_Btn_Close).performClick();
        assertTrue(screen.isFinishing());
    }
}
