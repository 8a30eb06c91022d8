/*
 * Covers the cash game and balance screens: joining a round, session expiry during a round
 * refresh, claiming a won bonus, and withdrawing money. Each is checked against the server's JSON
 * state. The user's balance starts at 5.00, so every money assertion is simple arithmetic from
 * that figure. Round details are fetched through Api with the signed-in token and passed to the
 * game screen as a parcelled extra.
 */
package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.eldanex.app.AppUtils;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.Activity.DrawMoneyActivity;
import com.eldanex.ycmx.Activity.DrawMoneyLogActivity;
import com.eldanex.ycmx.Activity.JoinMoneyGameActivity;
import com.eldanex.ycmx.Activity.LauncherActivity;
import com.eldanex.ycmx.Activity.MoneyGameBonusLogActivity;
import com.eldanex.ycmx.Data.MoneyGameDetail;
import com.eldanex.ycmx.api.Api;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MoneyGameTest extends AppTest {

    private double money() {
        return server.user(1).get("Money").getAsDouble();
    }

    @Test
    public void joiningARoundCountsAtTheServerAndShowsItsMessage() {
        signIn("union-lin");
        // Round 0's detail is fetched with the current token and parsed with the app's own Gson.
        // The screen therefore gets exactly what the server returns.
        MoneyGameDetail detail = AppUtils.createGson().fromJson(
                Api.getMoneyGameDetail(MyApplication.USER_DATA.getToken(), 0).getData(), MoneyGameDetail.class);
        JoinMoneyGameActivity game = open(JoinMoneyGameActivity.class, new Intent(app, JoinMoneyGameActivity.class)
                .putExtra("Title", "现金红包-平民场").putExtra("Message", "红包金额最高5元").putExtra("MoneyGameDetail", detail));
        assertEquals("每次0.10余额", text(game, R.id.Activity_JoinMoneyGame_Txt_SingleScore));
        // The bonus panel, its count of 1 and a countdown starting with 00: appear only after the
        // screen's own loads finish, hence the waits.
        waitFor(() -> game.findViewById(R.id.Activity_JoinMoneyGame_Layout_Bonus).getVisibility() == View.VISIBLE);
        assertEquals("1", text(game, R.id.Activity_JoinMoneyGame_Txt_BonusNum));
        waitFor(() -> text(game, R.id.Activity_JoinMoneyGame_Txt_Time).startsWith("00:"));

        // Joining costs one stake of 0.10. The server records one join on the first round, and the
        // balance drops from 5.00 to 4.90.
        game.findViewById(R.id.Activity_JoinMoneyGame_Btn_Join).performClick();
        assertEquals("参与成功，您已参与1次", tipText());
        JsonObject round = server.state.getAsJsonObject("MoneyGame").getAsJsonArray("Rounds").get(0).getAsJsonObject();
        assertEquals(1, round.getAsJsonArray("Joins").size());
        assertEquals(4.9, money(), 0.001);
        // After the join, the screen reloads its own join count and the bonus log, which ends up
        // with three rows.
        waitFor(() -> "您已经参与1次，参与次数越多，中奖几率越大".equals(text(game, R.id.Activity_JoinMoneyGame_Txt_SelfNum)));
        ListView bonuses = game.findViewById(R.id.Activity_JoinMoneyGame_List_BonusLog);
        waitFor(() -> bonuses.getCount() == 3);
    }

    @Test
    public void anExpiredSessionWhenTheRoundRefreshesGoesBackToTheStart() {
        signIn("union-lin");
        // Time set to 0 makes the round due for a refresh as soon as the screen opens. The
        // server's token is also changed, so the app's stored token no longer matches. The
        // resulting refresh must send the user back to LauncherActivity.
        JsonObject ended = JsonParser.parseString(Api.getMoneyGameDetail(MyApplication.USER_DATA.getToken(), 0).getData()).getAsJsonObject();
        ended.addProperty("Time", 0);
        server.user(1).addProperty("Token", "token-renewed");
        open(JoinMoneyGameActivity.class, new Intent(app, JoinMoneyGameActivity.class)
                .putExtra("MoneyGameDetail", AppUtils.createGson().fromJson(ended, MoneyGameDetail.class)));
        // A one-element array lets the lambda keep the intent it polled, since a lambda can't
        // assign a local variable.
        Intent[] start = new Intent[1];
        waitFor(() -> (start[0] = nextStarted()) != null);
        assertEquals(LauncherActivity.class.getName(), start[0].getComponent().getClassName());
    }

    @Test
    public void claimingABonusTurnsItsRowToClaimed() {
        signIn("union-lin");
        MoneyGameBonusLogActivity log = open(MoneyGameBonusLogActivity.class);
        ListView list = log.findViewById(R.id.Activity_UserLog_List);
        // Of the two bonus rows, only the first still has a claim button. Claiming it shows the
        // claimed mark, raises the balance from 5.00 by 2.50 to 7.50, and shows 2.50 in the tip
        // dialog.
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.Item_MoneyGameBonusLog_Btn_Get).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.Item_MoneyGameBonusLog_Btn_Get).getVisibility());
        row.findViewById(R.id.Item_MoneyGameBonusLog_Btn_Get).performClick();
        waitFor(() -> list.getChildAt(0).findViewById(R.id.Item_MoneyGameBonusLog_Img_No).getVisibility() == View.VISIBLE);
        assertEquals(7.5, money(), 0.001);
        assertEquals("2.50", text(ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Tip_Txt_Message), R.id.Layout_Tip_Txt_Message));
    }

    @Test
    public void withdrawingOneFromFiveLowersTheBalanceAndLogsTheKey() {
        signIn("union-lin");
        DrawMoneyActivity draw = open(DrawMoneyActivity.class);
        assertEquals("5.00", text(draw, R.id.Activity_DrawMoney_Txt_Money));
        // Choosing 5 leaves OK disabled; choosing 1 enables it. Withdrawing 1 from 5.00 leaves
        // 4.00, both on screen and at the server.
        draw.findViewById(R.id.Activity_DrawMoney_Btn_5).performClick();
        assertFalse(draw.findViewById(R.id.Activity_DrawMoney_Btn_OK).isEnabled());
        draw.findViewById(R.id.Activity_DrawMoney_Btn_1).performClick();
        assertTrue(draw.findViewById(R.id.Activity_DrawMoney_Btn_OK).isEnabled());
        draw.findViewById(R.id.Activity_DrawMoney_Btn_OK).performClick();
        waitFor(() -> server.state.getAsJsonArray("Draws").size() == 1 && "4.00".equals(text(draw, R.id.Activity_DrawMoney_Txt_Money)));
        // The key is read from the server's single draw record. It must then match the tip
        // message, the withdrawal log row and, once that row is tapped, the clipboard.
        String key = server.state.getAsJsonArray("Draws").get(0).getAsJsonObject().get("Key").getAsString();
        assertEquals(4.0, money(), 0.001);
        assertEquals("提现口令：" + key, text(ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Tip_Txt_Message), R.id.Layout_Tip_Txt_Message));

        DrawMoneyLogActivity log = open(DrawMoneyLogActivity.class);
        ListView list = log.findViewById(R.id.Activity_UserLog_List);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(key, text(list.getChildAt(0), R.id.Item_DrawMoneyLog_Txt_Remark));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(key, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }
}
