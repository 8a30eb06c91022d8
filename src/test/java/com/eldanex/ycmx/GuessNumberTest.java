/*
 * Tests the guess-number screen against the server's Guess state. It covers a free join, a failed
 * paid join and the reload after it, out-of-range numbers, the countdown while paused, the
 * no-round layout, and an ended round that the user won. Many checks count how often each API path
 * appears in the server's call log, so a reload or a repeated credit shows up as an extra count.
 * openGame treats the main layout turning visible as the sign that loading is done.
 */
package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.Activity.GuessNumberActivity;
import com.eldanex.ycmx.Activity.MyGuessNumLogActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GuessNumberTest extends AppTest {

    private JsonObject guess() {
        // The tests change this shared state directly to set up rounds, joins and draws.
        return server.state.getAsJsonObject("Guess");
    }

    private GuessNumberActivity openGame() {
        GuessNumberActivity screen = open(GuessNumberActivity.class);
        waitFor(() -> screen.findViewById(R.id.Activity_GuessNum_Layout_Main).getVisibility() == View.VISIBLE);
        return screen;
    }

    private static String confirmText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Confirm_Txt_Message)).getText().toString();
    }

    private void join(GuessNumberActivity screen, String number) {
        ((EditText) screen.findViewById(R.id.Activity_GuessNum_Edt_Num)).setText(number);
        screen.findViewById(R.id.Activity_GuessNum_Btn_Join).performClick();
    }

    @Test
    public void joiningWithAFreeChanceAddsTheNumberAtTheServerAndOnScreen() {
        signIn("union-lin");
        GuessNumberActivity screen = openGame();
        // The signed-in user starts with one free join in the current round.
        assertEquals("还有1次免费的机会", text(screen, R.id.Activity_GuessNum_Txt_Join_FreeTip));
        join(screen, "1234");
        waitFor(() -> "参加成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject joined = guess().getAsJsonArray("Joins").get(0).getAsJsonObject();
        assertEquals(1234, joined.get("Num").getAsInt());
        // The score stays at 120.5 because the free chance paid for the join.
        assertEquals(120.5, server.user(1).get("Score").getAsDouble(), 0.001);
        assertEquals("120.50", text(screen, R.id.Activity_GuessNum_Txt_Score));
        GridView numbers = screen.findViewById(R.id.Activity_GuessNum_Grid_CurrentNum);
        assertEquals(1234, numbers.getAdapter().getItem(0));
        // Once the free chance is used, the tip about paying in score becomes visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Activity_GuessNum_Layout_Join_ScoreTip).getVisibility());

        // Makes the server fail the next Join call, once.
        server.failNext.put("GuessNum/Join", 1);
        join(screen, "5678");
        // The second join first shows a confirm dialog, which is accepted here.
        ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Confirm_Btn_Positive).performClick();
        // The failure comes back as a confirm dialog carrying the server-busy message.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Confirm_Txt_Message) != null
                && "服务器繁忙".equals(confirmText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Confirm_Btn_Positive).performClick();
        // Accepting the failure reloads the user's numbers, so MyNumbers reaches two calls while
        // BonusList stays at one.
        waitFor(() -> server.calls.stream().filter("GuessNum/MyNumbers"::equals).count() == 2);
        assertEquals(1, server.calls.stream().filter("GuessNum/BonusList"::equals).count());

        screen.findViewById(R.id.Layout_Top_Btn_Other).performClick();
        // The log screen is built from the intent the top button started, so its extras carry
        // over.
        MyGuessNumLogActivity log = open(MyGuessNumLogActivity.class, nextStarted());
        ListView joins = log.findViewById(R.id.Activity_UserLog_List);
        waitFor(() -> joins.getChildCount() == 1);
        // A row starts with the round, then the number, each followed by two spaces, then the
        // time.
        assertTrue(((TextView) joins.getChildAt(0)).getText().toString().startsWith("第1期  1234  "));
    }

    @Test
    public void anInvalidNumberShowsTheRangeAndSendsNothing() throws Exception {
        signIn("union-lin");
        GuessNumberActivity screen = openGame();
        // Non-numeric text and a five-digit number both fail the 0-9999 check.
        for (String number : new String[] {"abc", "10000"}) {
            join(screen, number);
            assertEquals("请填写0-9999范围内的数字", confirmText());
        }
        Thread.sleep(200);
        assertFalse(server.calls.contains("GuessNum/Join"));
    }

    @Test
    public void leavingBeforeTheRoundLoadsLeavesTheCountdownStillUntilItComesBack() throws Exception {
        signIn("union-lin");
        // Paused right after its first resume, so the round loads while the screen is not in
        // front.
        ActivityController<GuessNumberActivity> controller = Robolectric.buildActivity(GuessNumberActivity.class).create().start().resume().pause();
        GuessNumberActivity screen = controller.get();
        waitFor(() -> screen.findViewById(R.id.Activity_GuessNum_Layout_Main).getVisibility() == View.VISIBLE);
        String shown = text(screen, R.id.Activity_GuessNum_Txt_EndTime);
        // Two real seconds pass and the looper runs once, yet the shown end time must not move
        // while the screen is paused.
        Thread.sleep(2000);
        waitFor(() -> true);
        assertEquals(shown, text(screen, R.id.Activity_GuessNum_Txt_EndTime));

        controller.resume();
        // Resuming loads the round again, giving a second CurrentGame call.
        waitFor(() -> server.calls.stream().filter("GuessNum/CurrentGame"::equals).count() == 2);
        Thread.sleep(300);
        waitFor(() -> true);
        // After the reload settles, the shown time must change by itself, which proves the
        // countdown runs again.
        String resumed = text(screen, R.id.Activity_GuessNum_Txt_EndTime);
        waitFor(() -> !resumed.equals(text(screen, R.id.Activity_GuessNum_Txt_EndTime)));
        // Pausing stops the screen's repeating refresh before the next test starts its server.
        controller.pause();
    }

    @Test
    public void withNoRoundTheNoRoundLayoutShows() {
        // Set before signing in, so the very first load finds no round.
        guess().addProperty("Running", false);
        signIn("union-lin");
        ActivityController<GuessNumberActivity> controller = Robolectric.buildActivity(GuessNumberActivity.class).setup();
        GuessNumberActivity screen = controller.get();
        waitFor(() -> screen.findViewById(R.id.Activity_GuessNum_Layout_Main).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Activity_GuessNum_Layout_No).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.Activity_GuessNum_Layout_Yes).getVisibility());
        controller.pause(); // else its five-second refresh reaches the next test's server
    }

    @Test
    public void anEndedRoundWithAWinShowsTheBonusAndCreditsItOnce() throws Exception {
        signIn("union-lin");
        JsonObject game = guess().getAsJsonObject("Game");
        JsonObject join = new JsonObject();
        join.addProperty("UserID", 1);
        join.add("GameID", game.get("ID"));
        join.add("Round", game.get("Round"));
        // A join by user 1 with the drawn number, and End set to 0 below, make the round ended and
        // won by this user before the screen loads.
        join.add("Num", game.get("Draw"));
        join.addProperty("CreateTime", "2026-12-15 10:00:00");
        guess().getAsJsonArray("Joins").add(join);
        game.addProperty("End", 0);

        GuessNumberActivity screen = openGame();
        waitFor(() -> screen.findViewById(R.id.Activity_GuessNum_Layout_Bonus).getVisibility() == View.VISIBLE);
        assertEquals("8.80", text(screen, R.id.Activity_GuessNum_Txt_Bonus_Money));
        // The 8.80 bonus is credited at the server on load, so Money becomes 13.8, which is 5.0
        // plus 8.8.
        assertEquals(13.8, server.user(1).get("Money").getAsDouble(), 0.001);
        // Tapped twice to check that a second tap adds nothing more.
        screen.findViewById(R.id.Activity_GuessNum_Btn_Bonus_Ok).performClick();
        screen.findViewById(R.id.Activity_GuessNum_Btn_Bonus_Ok).performClick();
        // Tracks the highest money shown while waiting; a second credit on screen would push it
        // above 13.80.
        double[] most = {0};
        waitFor(() -> {
            most[0] = Math.max(most[0], Double.parseDouble(text(screen, R.id.Activity_GuessNum_Txt_Money)));
            return "13.80".equals(text(screen, R.id.Activity_GuessNum_Txt_Money))
                    && screen.findViewById(R.id.Activity_GuessNum_Layout_Bonus).getVisibility() == View.GONE;
        });
        assertEquals(13.8, most[0], 0.001);
        Thread.sleep(300);
        // After the settle time, the application's cached money matches the server.
        assertEquals(13.8, MyApplication.getInstance().getMoney(), 0.001);

        // Opening the screen again checks bonuses a second time, and the server's money must stay
        // 13.8, so the win is credited only once.
        open(GuessNumberActivity.class);
        waitFor(() -> server.calls.stream().filter("GuessNum/BonusList"::equals).count() == 2);
        assertEquals(13.8, server.user(1).get("Money").getAsDouble(), 0.001);
    }
}
