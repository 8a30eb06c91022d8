/*
 * Tests the game tab and its treasure box against the test server. Opening the box is checked at
 * both ends: the prize shown must equal the server's score change plus the ten-point cost, one
 * play is counted, and the tries left drop from three to two once the tip closes. A score below
 * the cost is refused on the device without any server call.
 */
package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.eldanex.ycmx.Activity.GameBoxActivity;
import com.eldanex.ycmx.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GameTabTest extends AppTest {

    private GameBoxActivity openBox() {
        GameBoxActivity box = open(GameBoxActivity.class);
        // Waits until the tries left show three, the starting count in the server state.
        waitFor(() -> "今天剩余次数：3".equals(text(box, R.id.Activity_Game_Box_Txt_GameNum)));
        return box;
    }

    @Test
    public void gameTabOpensTheBoxWhichShowsPrizesCostAndTries() {
        signIn("union-lin");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.Activity_Main_Layout_Btn2).performClick();
        waitFor(() -> main.findViewById(R.id.Fragment_Game_Item1) != null);
        main.findViewById(R.id.Fragment_Game_Item1).performClick();
        // Item 1 is not open yet and only shows a tip; item 0 starts the box screen.
        assertEquals("活动还未开放!", tipText());
        main.findViewById(R.id.Fragment_Game_Item0).performClick();
        assertEquals(GameBoxActivity.class.getName(), nextStarted().getComponent().getClassName());

        GameBoxActivity box = openBox();
        GridView grid = box.findViewById(R.id.Activity_Game_Box_List);
        waitFor(() -> grid.getCount() == 4);
        assertEquals("10友力开宝箱", text(box, R.id.Activity_Game_Box_Btn_Open));
        assertEquals("友力：120.50", text(box, R.id.Activity_Game_Box_Txt_Score));
    }

    @Test
    public void openingTakesTheCostAndATryAndShowsThePrize() {
        signIn("union-lin");
        GameBoxActivity box = openBox();
        box.findViewById(R.id.Activity_Game_Box_Btn_Open).performClick();
        String prize = tipText();
        // The prize is worked back from the server: the score after the play, minus the 120.5
        // start, plus the 10 paid. For example, ending at 115.5 means a prize of 5.00.
        double won = server.user(1).get("Score").getAsDouble() - 120.5 + 10;
        assertEquals(String.format("%.2f友力", won), prize);
        assertEquals(1, server.user(1).get("BoxPlays").getAsInt());
        ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Tip_Btn_Close).performClick();
        // The tries left refresh after the tip is closed, dropping to two.
        waitFor(() -> "今天剩余次数：2".equals(text(box, R.id.Activity_Game_Box_Txt_GameNum)));
    }

    @Test
    public void tooLittleScoreSendsNothing() throws Exception {
        signIn("union-lin");
        // 5 is below the 10 that opening the box costs.
        server.user(1).addProperty("Score", 5);
        GameBoxActivity box = open(GameBoxActivity.class);
        waitFor(() -> "友力：5.00".equals(text(box, R.id.Activity_Game_Box_Txt_Score)));
        box.findViewById(R.id.Activity_Game_Box_Btn_Open).performClick();
        assertEquals("友力不够", tipText());
        // Gives any wrongly sent call time to arrive before the call log is checked.
        Thread.sleep(200);
        assertFalse(server.calls.contains("MiniGames/PlayOpenBox"));
    }
}
