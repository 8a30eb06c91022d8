/*
 * Checks the main activity's bottom tab bar: which page shows, which tab looks pressed, the double
 * back exit, and the config-driven banner on the My tab. openMain signs in and opens the activity.
 * pressed reads one tab's look from both its icon and its label. Tests wait for fragment views to
 * exist before touching them, since those views appear only after the activity has opened.
 */
package com.eldanex.ycmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.ycmx.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

    private MainActivity openMain() {
        signIn("union-lin");
        return open(MainActivity.class);
    }

    /**
     * A tab counts as pressed when its icon was created from its press drawable. The label colour
     * must agree, so an icon and label out of step fail here instead of returning a value.
     */
    private static boolean pressed(MainActivity main, int tab) {
        int[] icons = {R.id.Activity_Main_Btn0, R.id.Activity_Main_Btn1, R.id.Activity_Main_Btn2, R.id.Activity_Main_Btn3, R.id.Activity_Main_Btn4};
        int[] labels = {R.id.Activity_Main_Txt0, R.id.Activity_Main_Txt1, R.id.Activity_Main_Txt2, R.id.Activity_Main_Txt3, R.id.Activity_Main_Txt4};
        int[] pressIcons = {R.drawable.btn_main0_press, R.drawable.btn_main1_press, R.drawable.btn_main2_press, R.drawable.btn_main3_press, R.drawable.btn_main4_press};
        // getCreatedFromResId gives the resource the drawable was loaded from, which tells the
        // press icon apart from the normal one.
        boolean icon = shadowOf(((ImageView) main.findViewById(icons[tab])).getDrawable()).getCreatedFromResId() == pressIcons[tab];
        boolean label = ((TextView) main.findViewById(labels[tab])).getCurrentTextColor() == main.getResources().getColor(R.color.main_btn_press);
        assertEquals(icon, label);
        return icon;
    }

    @Test
    public void switchingTabsShowsThatPageAndPressesOnlyItsTab() {
        MainActivity main = openMain();
        waitFor(() -> main.findViewById(R.id.Fragment_Middle_Txt_Nick) != null);
        assertTrue(pressed(main, 0));

        main.findViewById(R.id.Activity_Main_Layout_Btn2).performClick();
        waitFor(() -> main.findViewById(R.id.Fragment_Game_Item0) != null && main.findViewById(R.id.Fragment_Game_Item0).isShown());
        assertFalse(main.findViewById(R.id.Fragment_Middle_Txt_Nick).isShown());
        // After switching, exactly one tab may look pressed, and it must be index 2.
        for (int tab = 0; tab < 5; tab++) {
            assertEquals(tab == 2, pressed(main, tab));
        }

        // Clicking the tab that is already active keeps currentTab at 2 and leaves the game page
        // visible.
        main.findViewById(R.id.Activity_Main_Layout_Btn2).performClick();
        assertEquals(2, main.currentTab);
        assertTrue(main.findViewById(R.id.Fragment_Game_Item0).isShown());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        MainActivity main = openMain();
        // The first back only shows the toast and leaves the activity running. The second back,
        // issued straight after, finishes it.
        main.onBackPressed();
        waitFor(() -> "再按一次返回退出".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabBannerFollowsTheConfig() {
        // Setting BannType to 14 before opening makes the My page banner visible. Then ADBanner is
        // set to false and a fresh main activity is opened; there the banner must be gone.
        server.state.getAsJsonObject("Config").addProperty("BannType", 14);
        MainActivity main = openMain();
        main.findViewById(R.id.Activity_Main_Layout_Btn4).performClick();
        waitFor(() -> main.findViewById(R.id.Fragment_My_Txt_Nick) != null);
        // The banner is looked up from the nick text's grandparent. This keeps the search inside
        // the My page's layout instead of the whole activity, where another AC_Banner view could
        // match first.
        View myBanner = ((View) main.findViewById(R.id.Fragment_My_Txt_Nick).getParent().getParent()).findViewById(R.id.AC_Banner);
        assertEquals(View.VISIBLE, myBanner.getVisibility());

        server.state.getAsJsonObject("Config").addProperty("ADBanner", false);
        MainActivity again = openMain();
        again.findViewById(R.id.Activity_Main_Layout_Btn4).performClick();
        waitFor(() -> again.findViewById(R.id.Fragment_My_Txt_Nick) != null);
        View banner = ((View) again.findViewById(R.id.Fragment_My_Txt_Nick).getParent().getParent()).findViewById(R.id.AC_Banner);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
