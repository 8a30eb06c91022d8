/*
 * Tests the friend list screen: its counts, the takeable packet count, what tapping each kind of
 * friend does, and how loading behaves while the screen is paused. openFriends signs in and waits
 * until all three friend rows are laid out. tap clicks a row through the ListView, so the screen's
 * item listener runs just as for a user tap. Row 0 is a friend with a takeable packet, row 1
 * starts nothing, and row 2 is an offline friend.
 */
package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.ycmx.Activity.HbResultActivity;
import com.eldanex.ycmx.Activity.MyFriendActivity;
import com.eldanex.ycmx.Activity.ShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MyFriendTest extends AppTest {

    private MyFriendActivity openFriends() {
        signIn("union-lin");
        MyFriendActivity screen = open(MyFriendActivity.class);
        ListView list = screen.findViewById(R.id.Activity_MyFriend_List);
        waitFor(() -> list.getChildCount() == 3);
        return screen;
    }

    private static void tap(MyFriendActivity screen, int position) {
        ListView list = screen.findViewById(R.id.Activity_MyFriend_List);
        // performItemClick takes the row view and its position; the id argument is 0 because
        // nothing here reads it.
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    @Test
    public void listAndCountsMatchTheServersFriends() {
        MyFriendActivity screen = openFriends();
        assertEquals("好友(2/3)", text(screen, R.id.Activity_MyFriend_Txt_FriendNum));
        waitFor(() -> "1好友红包可领".equals(text(screen, R.id.Activity_MyFriend_Txt_NowPack)));
        assertEquals("陈一鸣", text(((ListView) screen.findViewById(R.id.Activity_MyFriend_List)).getChildAt(0), R.id.Item_My_Friend_Txt_Nick));
    }

    @Test
    public void leavingBeforeTheFriendsLoadStartsNoRefreshUntilItComesBack() throws Exception {
        signIn("union-lin");
        // The controller is paused right after resuming, before the friend list arrives. The count
        // text still fills in while paused, but the packet count stays empty until the controller
        // resumes.
        ActivityController<MyFriendActivity> controller = Robolectric.buildActivity(MyFriendActivity.class).create().start().resume().pause();
        MyFriendActivity screen = controller.get();
        waitFor(() -> "好友(2/3)".equals(text(screen, R.id.Activity_MyFriend_Txt_FriendNum)));
        // The sleep and the immediate wait leave time for any refresh that the pause should have
        // prevented, so the empty packet text proves it never ran.
        Thread.sleep(200);
        waitFor(() -> true);
        assertEquals("", text(screen, R.id.Activity_MyFriend_Txt_NowPack));
        controller.resume();
        waitFor(() -> "1好友红包可领".equals(text(screen, R.id.Activity_MyFriend_Txt_NowPack)));
        controller.pause();
    }

    @Test
    public void tappingATakeableOnlineFriendOpensTheResultWithItsAmount() {
        MyFriendActivity screen = openFriends();
        // Row 1 starts nothing. Row 0 opens the result screen for friend 2 with 0.88, and that
        // row's status label starts the same screen for the same friend.
        tap(screen, 1);
        assertEquals(null, nextStarted());
        tap(screen, 0);
        Intent result = nextStarted();
        assertEquals(HbResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(0.88, result.getDoubleExtra("Money", 0), 0.001);
        assertEquals(2, result.getIntExtra("FriendID", 0));

        ((ListView) screen.findViewById(R.id.Activity_MyFriend_List)).getChildAt(0).findViewById(R.id.Item_My_Friend_Txt_Status).performClick();
        assertEquals(2, nextStarted().getIntExtra("FriendID", 0));
    }

    @Test
    public void tappingAnOfflineFriendShowsTheDialogWhichInvitesThroughSharing() {
        MyFriendActivity screen = openFriends();
        // Tapping the offline friend raises a confirm dialog instead of a screen. Its positive
        // button opens ShareActivity.
        tap(screen, 2);
        assertEquals("无法领取红包", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Confirm_Txt_Title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.Layout_Confirm_Btn_Positive).performClick();
        assertEquals(ShareActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
