/*
 * Runs the scratch card screen in Robolectric's native graphics mode, so decoded bitmaps keep
 * their real sizes. openCard signs in, seeds the image cache, then opens a card built from JSON
 * with price 20, style 0 and bonus type 0. The winning symbol is told apart from the others only
 * by its 7 px width, which winningSymbols counts over the three rows of cells. cells totals the
 * cells, so a test can tell when the grid is complete. scratch sweeps move events across the whole
 * cover.
 */
package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.app.AdConfig;
import com.eldanex.app.AppUtils;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.Activity.ScratchCardActivity;
import com.eldanex.ycmx.model.ScratchCardData;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchCardTest extends AppTest {

    private static final int[] ROWS = {R.id.Activity_ScratchCard_ItemLayout_0, R.id.Activity_ScratchCard_ItemLayout_1, R.id.Activity_ScratchCard_ItemLayout_2};

    /** The symbols' fixed host can't be reached: their pictures are put in the cache, the winning one 7 px wide. */
    private void cacheSymbols() throws Exception {
        for (int i = 0; i < 6; i++) {
            // The six symbol addresses for style 0 differ only in the last index; index 0 is the
            // winning picture.
            String url = String.format("http://oss.cardapp.example/CardApp/Img/ScratchCard/Img/scratcher_item_%d_%d.png", 0, i);
            // Each picture is read from the test server: 7x7 for index 0, 5x5 for the rest. It is
            // stored under the cache path with the SHA-1 hex of the symbol address plus .b as its
            // file name.
            try (InputStream in = new URL(server.baseUrl + (i == 0 ? "/img/7x7/win.png" : "/img/5x5/other" + i + ".png")).openStream()) {
                Files.createDirectories(Paths.get(AdConfig.cachePath));
                Files.write(Paths.get(AdConfig.cachePath + AppUtils.sha1Hex(url) + ".b"), in.readAllBytes());
            }
        }
    }

    private ScratchCardActivity openCard() throws Exception {
        signIn("union-lin");
        cacheSymbols();
        ScratchCardData card = AppUtils.createGson().fromJson(
                "{\"ID\":1,\"Title\":\"幸运刮刮卡\",\"StyleID\":0,\"BonusType\":0,\"Price\":{\"Amount\":20}}", ScratchCardData.class);
        return open(ScratchCardActivity.class, new Intent(app, ScratchCardActivity.class).putExtra("ScratchCardData", card));
    }

    private static int winningSymbols(Activity screen) {
        int count = 0;
        for (int row : ROWS) {
            ViewGroup cells = screen.findViewById(row);
            for (int i = 0; i < cells.getChildCount(); i++) {
                View cell = cells.getChildAt(i);
                // Every ImageView cell must hold a BitmapDrawable for this cast to pass.
                if (cell instanceof ImageView && ((BitmapDrawable) ((ImageView) cell).getDrawable()).getBitmap().getWidth() == 7) {
                    count++;
                }
            }
        }
        return count;
    }

    private static int cells(Activity screen) {
        int count = 0;
        for (int row : ROWS) {
            count += ((ViewGroup) screen.findViewById(row)).getChildCount();
        }
        return count;
    }

    private static void scratch(View cover) {
        // All events share one timestamp. Each of the 100 moves lands at the centre of one cell in
        // a 10 by 10 grid: on a 200 px wide cover, x runs 10, 30, up to 190.
        long now = SystemClock.uptimeMillis();
        for (int y = 0; y < 10; y++) {
            for (int x = 0; x < 10; x++) {
                cover.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE,
                        (x + 0.5f) * cover.getWidth() / 10, (y + 0.5f) * cover.getHeight() / 10, 0));
            }
        }
    }

    @Test
    public void openingAScoreCardTakesItsPriceAndShowsThreeWinningSymbols() throws Exception {
        ScratchCardActivity screen = openCard();
        assertEquals("100", text(screen, R.id.Activity_ScratchCard_Txt_Score));
        // The grid is complete at nine cells, three per row, and three of those must be the
        // winning symbol.
        waitFor(() -> cells(screen) == 9);
        assertEquals(3, winningSymbols(screen));
        // The server already holds 135.5 once the card is drawn, while the score text read earlier
        // shows 100.
        assertEquals(135.5, server.user(1).get("Score").getAsDouble(), 0.001);
    }

    @Test
    public void scratchingItOffShowsCardPlusBonusScoreAndOkAddsThem() throws Exception {
        ScratchCardActivity screen = openCard();
        waitFor(() -> cells(screen) == 9);
        scratch(screen.findViewById(R.id.Activity_ScratchCard_ScratchCardView));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Confirm_Btn_Negative) != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("分享好友奖励翻倍", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Confirm_Txt_Message)).getText().toString());
        // Declining the share offer with the negative button reveals the bonus panel showing 35.
        ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Confirm_Btn_Negative).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Activity_ScratchCard_Layout_Bonus).getVisibility());
        assertEquals("35", text(screen, R.id.Activity_ScratchCard_Txt_Bonus_Score));

        // OK finishes the screen with RESULT_OK, and the app's score then matches the server's
        // 135.5. The score text moves from 100 to 135, the 100 plus the 35 bonus.
        screen.findViewById(R.id.Activity_ScratchCard_Btn_Bonus_Ok).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(135.5, MyApplication.getInstance().getScore(), 0.001);
        assertEquals("135", text(screen, R.id.Activity_ScratchCard_Txt_Score));
    }

    @Test
    public void aFailedResultOffersRetryWithTheSameRequestId() throws Exception {
        // The first bonus request fails, and the error dialog offers a retry. The retry must reuse
        // the failed request's RequestID, and the server must keep the card under that id.
        server.failNext.put("ScratchCard/Bonus", 1);
        ScratchCardActivity screen = openCard();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Confirm_Btn_Positive) != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("服务器繁忙", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Confirm_Txt_Message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Confirm_Btn_Positive).performClick();
        waitFor(() -> cells(screen) == 9);
        // Only request bodies that contain a RequestID are collected, in the order the server
        // received them.
        String[] ids = server.data.stream().filter(d -> d.has("RequestID")).map(d -> d.get("RequestID").getAsString()).toArray(String[]::new);
        assertEquals(2, ids.length);
        assertEquals(ids[0], ids[1]);
        assertTrue(server.state.getAsJsonObject("Cards").has(ids[0]));
    }
}
