/*
 * Tests the exchange tab against the test server: the product grid, a product's detail and
 * exchange log, and exchanging with and without enough score. Each test signs in first. Stock and
 * score are read straight from server.state, so each change is proven at the server and not only
 * on screen.
 */
package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.eldanex.ycmx.Activity.ExchangeDetailActivity;
import com.eldanex.ycmx.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ExchangeTabTest extends AppTest {

    /**
     * Opens the detail for a product ID; the test treats the main layout turning visible as the
     * sign that loading is done.
     */
    private ExchangeDetailActivity detail(int productId) {
        ExchangeDetailActivity screen = open(ExchangeDetailActivity.class,
                new Intent(app, ExchangeDetailActivity.class).putExtra("ProductID", productId));
        waitFor(() -> screen.findViewById(R.id.Activity_Exchange_Detail_Layout).getVisibility() == View.VISIBLE);
        return screen;
    }

    private int stock() {
        // Stock of the first good in the server state; the tests rely on product 11 being that
        // first entry.
        return server.state.getAsJsonArray("Goods").get(0).getAsJsonObject().get("StockDay").getAsInt();
    }

    @Test
    public void gridShowsTheGoodsAndARowOpensItsDetail() {
        signIn("union-lin");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.Activity_Main_Layout_Btn3).performClick();
        waitFor(() -> main.findViewById(R.id.Fragment_Exchange_List) != null);
        GridView grid = main.findViewById(R.id.Fragment_Exchange_List);
        // Waits for both the adapter count and the laid-out children, because getChildAt below
        // needs rows that exist.
        waitFor(() -> grid.getCount() == 3 && grid.getChildCount() == 3);
        assertEquals("1元红包", text(grid.getChildAt(0), R.id.Item_ExchangeProduct_Txt_Title));
        assertEquals("100.00", text(grid.getChildAt(0), R.id.Item_ExchangeProduct_Txt_Score));
        // Clicking position 1 must start the detail of the second product, ID 12, passed as the
        // ProductID extra.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals(12, nextStarted().getIntExtra("ProductID", 0));
    }

    @Test
    public void detailShowsTheProductAndItsLogWithMaskedNicks() {
        signIn("union-lin");
        ExchangeDetailActivity screen = detail(11);
        assertEquals("微信红包1元", text(screen, R.id.Activity_Exchange_Detail_Txt_Name).trim());
        assertEquals("100.00", text(screen, R.id.Activity_Exchange_Detail_Txt_Score));
        assertEquals("原价1.00", text(screen, R.id.Activity_Exchange_Detail_Txt_MarketPrice));
        assertEquals("今日剩余5件", text(screen, R.id.Activity_Exchange_Detail_Txt_Stock));
        assertTrue(screen.findViewById(R.id.Activity_Exchange_Detail_Btn_OK).isEnabled());
        ListView log = screen.findViewById(R.id.Activity_Exchange_Detail_ListView_Log);
        // The log fills asynchronously, so the test waits for its one row separately.
        waitFor(() -> log.getChildCount() == 1);
        // The nick is masked to its first character followed by two asterisks.
        assertEquals("陈**", text(log.getChildAt(0), R.id.Item_UserLog_Txt_Nick));
    }

    @Test
    public void exchangingTakesScoreAndStockAtTheServer() {
        signIn("union-lin");
        ExchangeDetailActivity screen = detail(11);
        screen.findViewById(R.id.Activity_Exchange_Detail_Btn_OK).performClick();
        // tipText waits for the dialog, so the server state read below already reflects the
        // exchange.
        assertEquals("兑换成功\n需要打开微信为您提现\n请耐心等待", tipText());
        // Stock goes from 5 to 4, and the 100.00 price takes the score from 120.5 to 20.5.
        assertEquals(4, stock());
        assertEquals(20.5, server.user(1).get("Score").getAsDouble(), 0.001);
    }

    @Test
    public void tooLittleScoreShowsTheRefusalAndChangesNothing() {
        signIn("union-lin");
        // 50 is below the 100.00 price.
        server.user(1).addProperty("Score", 50);
        ExchangeDetailActivity screen = detail(11);
        screen.findViewById(R.id.Activity_Exchange_Detail_Btn_OK).performClick();
        assertEquals("友力不足", tipText());
        // Stock stays 5 and score stays 50, so the refusal changed nothing at the server.
        assertEquals(5, stock());
        assertEquals(50, server.user(1).get("Score").getAsDouble(), 0.001);
    }
}
