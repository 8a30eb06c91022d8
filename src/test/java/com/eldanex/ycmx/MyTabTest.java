/*
 * Checks three things: the My tab's user details and invitation code copy, the order list's status
 * text and paging, and the address screen's back button. The user's money is set on the server
 * before the main screen opens, so the figure the tab shows comes from that server record.
 */
package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.eldanex.ycmx.Activity.MainActivity;
import com.eldanex.ycmx.Activity.MyAddressActivity;
import com.eldanex.ycmx.Activity.MyOrderActivity;

import org.junit.Test;

public class MyTabTest extends AppTest {

    @Test
    public void myTabShowsTheServersUserAndCopiesTheBareCode() {
        signIn("union-lin");
        server.user(1).addProperty("Money", 7.5);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.Activity_Main_Layout_Btn4).performClick();
        // The money value 7.5 is shown with two decimals as 7.50. The wait also covers the case
        // where the tab's views don't exist yet.
        waitFor(() -> main.findViewById(R.id.Fragment_My_Txt_Money) != null && "7.50".equals(text(main, R.id.Fragment_My_Txt_Money)));
        assertEquals("林小满", text(main, R.id.Fragment_My_Txt_Nick));
        assertEquals("3", text(main, R.id.Fragment_My_Txt_MyFriendNumber));
        assertEquals("邀请码：YQ10000001", text(main, R.id.Fragment_My_Txt_InvitationCode));
        // The copy button puts only the code on the clipboard, without the label text shown beside
        // it on screen.
        main.findViewById(R.id.Fragment_My_Btn_InvitationCode).performClick();
        assertEquals("YQ10000001", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        main.findViewById(R.id.Fragment_My_Btn_Order).performClick();
        assertEquals(MyOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void ordersShowTheirStatusAndLoadTheNextPageAtTheEnd() {
        signIn("union-lin");
        MyOrderActivity orders = open(MyOrderActivity.class);
        ListView list = orders.findViewById(R.id.Activity_UserLog_List);
        // The first page holds ten orders, and at least two rows must be laid out before their
        // texts are read.
        waitFor(() -> list.getCount() == 10 && list.getChildCount() >= 2);
        assertEquals("订单编号：NO000012", text(list.getChildAt(0), R.id.Item_MyOrderLog_Txt_Order));
        assertEquals("待发货", text(list.getChildAt(0), R.id.Item_MyOrderLog_Txt_Status));
        assertEquals("已收货", text(list.getChildAt(1), R.id.Item_MyOrderLog_Txt_Status));
        // Once row 9, the last row of the first page, is visible, the activity's scroll callback
        // with IDLE loads the next page. That brings the count to 12.
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        orders.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> list.getCount() == 12);
    }

    @Test
    public void addressScreenShowsItsTitleAndClosesOnBack() {
        // The address screen needs no sign-in here; its back button finishes it.
        MyAddressActivity address = open(MyAddressActivity.class);
        assertEquals("收货地址", text(address, R.id.Layout_Top_Txt_Title));
        address.findViewById(R.id.Layout_Top_Btn_Back).performClick();
        assertTrue(address.isFinishing());
    }
}
