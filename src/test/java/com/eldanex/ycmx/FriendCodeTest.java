/*
 * Tests adding a friend by invite code, the new-user gift page, and feedback. An invite code with
 * the wrong length is refused on the device before any call. An unknown code reaches the server
 * and comes back as a refusal toast. Friendship is checked in both users' Friends arrays, and
 * feedback must reach ten characters before it is stored.
 */
package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.eldanex.ycmx.Activity.AddFriendActivity;
import com.eldanex.ycmx.Activity.AddFriendSuccessActivity;
import com.eldanex.ycmx.Activity.FeedBackActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FriendCodeTest extends AppTest {

    /**
     * Types the code and taps Add without waiting; each caller waits for the outcome it expects.
     */
    private AddFriendActivity add(String code) {
        AddFriendActivity screen = open(AddFriendActivity.class);
        ((EditText) screen.findViewById(R.id.Activity_Add_Friend_Edt_Code)).setText(code);
        screen.findViewById(R.id.Activity_Add_Friend_Btn_Add).performClick();
        return screen;
    }

    private boolean friends(int a, int b) {
        // Scans user a's Friends ID list for b; the check is one-way, so proving a mutual
        // friendship needs two calls.
        for (JsonElement id : server.user(a).getAsJsonArray("Friends")) {
            if (id.getAsInt() == b) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anotherUsersCodeMakesFriendsAndClosesThePage() {
        signIn("union-lin");
        AddFriendActivity screen = add("YQ50000005");
        // The page finishing is the sign of success this test waits for.
        waitFor(screen::isFinishing);
        assertTrue(friends(1, 5) && friends(5, 1));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCodeNotTenLongSendsNothingAndAnUnknownOneShowsTheRefusal() throws Exception {
        signIn("union-lin");
        // Nine characters, one short of ten, so the field shows an error and no request goes out.
        AddFriendActivity screen = add("YQ5000000");
        assertEquals("请填写正确的邀请码", ((EditText) screen.findViewById(R.id.Activity_Add_Friend_Edt_Code)).getError().toString());
        // Gives any wrongly sent request time to arrive before the call log is checked, since an
        // absent call cannot be waited for.
        Thread.sleep(200);
        assertFalse(server.calls.contains("Friend/AddFriendForCode"));

        // Ten characters, so it passes the length check and reaches the server, which knows no
        // such code.
        add("YQ00000000");
        waitFor(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void giftPageShowsTheScoreAndContinuesToAddFriend() {
        AddFriendSuccessActivity gift = open(AddFriendSuccessActivity.class,
                new Intent(app, AddFriendSuccessActivity.class).putExtra("Score", 2.5).putExtra("HeadUrl", server.baseUrl + "/img/64x64/h.png"));
        // Score 2.5 shows with two decimals, as 2.50.
        assertEquals("恭喜您领取了2.50新手红包", text(gift, R.id.Activity_Add_Friend_Success_Text));
        gift.findViewById(R.id.Activity_Add_Friend_Success_Btn_OK).performClick();
        assertTrue(gift.isFinishing());
        assertEquals(AddFriendActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void feedbackOfTenCharactersReachesTheServerAndShorterIsRefused() {
        signIn("union-lin");
        FeedBackActivity screen = open(FeedBackActivity.class);
        EditText input = screen.findViewById(R.id.Activity_Self_FeedBack_Data);
        input.setText("太短了");
        screen.findViewById(R.id.Activity_Self_FeedBack_Send).performClick();
        assertEquals("不能少于10字", tipText());

        // Fourteen characters counting the comma, which clears the ten-character floor.
        input.setText("红包领取很方便，希望多些活动");
        screen.findViewById(R.id.Activity_Self_FeedBack_Send).performClick();
        // Waits for both the stored entry and the cleared input, since either alone could be seen
        // first.
        waitFor(() -> server.state.getAsJsonArray("Feedback").size() == 1 && input.getText().length() == 0);
        assertEquals("红包领取很方便，希望多些活动", server.state.getAsJsonArray("Feedback").get(0).getAsJsonObject().get("Content").getAsString());
        // The stored entry also carries the app's version code, sent along with the content.
        assertEquals(14, server.state.getAsJsonArray("Feedback").get(0).getAsJsonObject().get("VersionCode").getAsInt());
    }
}
