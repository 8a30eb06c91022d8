/*
 * Hosts a five-tab bottom bar and swaps one fragment per tab into the screen. The view arrays, the
 * two icon arrays and tabPages are all indexed by tab number 0 to 4, so the entries at one index
 * belong to the same tab. Clicks go to switchTab, which shows the chosen fragment with a slide
 * animation and then calls highlightTab. Messages from the base handler are forwarded to whichever
 * fragment the base class holds as currentFragment, and back must be pressed twice within three
 * seconds to close.
 */
package com.eldanex.ycmx.Activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.ycmx.Base.BaseFragment;
import com.eldanex.ycmx.Base.BaseFragmentActivity;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.fragment.ExchangeFragment;
import com.eldanex.ycmx.fragment.GameFragment;
import com.eldanex.ycmx.fragment.MiddleFragment;
import com.eldanex.ycmx.fragment.MyFragment;
import com.eldanex.ycmx.fragment.ReadFragment;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Both icon arrays must keep the same order as the tab views, because highlightTab reads them
     * with the tab index.
     */
    private int[] pressIcons = {R.drawable.btn_main0_press, R.drawable.btn_main1_press, R.drawable.btn_main2_press, R.drawable.btn_main3_press, R.drawable.btn_main4_press};
    private int[] normalIcons = {R.drawable.btn_main0_normal, R.drawable.btn_main1_normal, R.drawable.btn_main2_normal, R.drawable.btn_main3_normal, R.drawable.btn_main4_normal};

    private View[] tabLayouts = new View[5];
    private ImageView[] tabIcons = new ImageView[5];
    private TextView[] tabLabels = new TextView[5];

    /**
     * Index of the tab on screen; it starts at 0 and is updated after each switch.
     */
    public int currentTab = 0;
    /**
     * Each fragment is created once in onCreate, and the same instance is passed to showFragment
     * on every switch.
     */
    private BaseFragment[] tabPages = new BaseFragment[5];

    /**
     * Time of the last back press that showed the exit toast; 0 means none yet.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabLayouts[0] = findView(R.id.Activity_Main_Layout_Btn0);
        tabLayouts[1] = findView(R.id.Activity_Main_Layout_Btn1);
        tabLayouts[2] = findView(R.id.Activity_Main_Layout_Btn2);
        tabLayouts[3] = findView(R.id.Activity_Main_Layout_Btn3);
        tabLayouts[4] = findView(R.id.Activity_Main_Layout_Btn4);

        tabIcons[0] = findView(R.id.Activity_Main_Btn0);
        tabIcons[1] = findView(R.id.Activity_Main_Btn1);
        tabIcons[2] = findView(R.id.Activity_Main_Btn2);
        tabIcons[3] = findView(R.id.Activity_Main_Btn3);
        tabIcons[4] = findView(R.id.Activity_Main_Btn4);

        tabLabels[0] = findView(R.id.Activity_Main_Txt0);
        tabLabels[1] = findView(R.id.Activity_Main_Txt1);
        tabLabels[2] = findView(R.id.Activity_Main_Txt2);
        tabLabels[3] = findView(R.id.Activity_Main_Txt3);
        tabLabels[4] = findView(R.id.Activity_Main_Txt4);

        for (View v : tabLayouts) {
            v.setOnClickListener(this);
        }

        tabPages[0] = new MiddleFragment();
        tabPages[1] = new ReadFragment();
        tabPages[2] = new GameFragment();
        tabPages[3] = new ExchangeFragment();
        tabPages[4] = new MyFragment();

        // The first tab is shown with 0 for both animation arguments, where switchTab passes slide
        // animations.
        highlightTab(currentTab);
        showFragment(tabPages[currentTab], 0, 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.Activity_Main_Layout_Btn0) {
            switchTab(0);
        } else if (view.getId() == R.id.Activity_Main_Layout_Btn1) {
            switchTab(1);
        } else if (view.getId() == R.id.Activity_Main_Layout_Btn2) {
            switchTab(2);
        } else if (view.getId() == R.id.Activity_Main_Layout_Btn3) {
            switchTab(3);
        } else if (view.getId() == R.id.Activity_Main_Layout_Btn4) {
            switchTab(4);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Forwarded only when the base class has a current fragment; before that, messages reach
        // the base class alone.
        if (this.currentFragment != null) {
            currentFragment.handleMessage(msg);
        }
    }

    /**
     * Walks every tab so exactly one shows the pressed icon and color and the rest are reset, e.g.
     * tab 2 sets index 2 pressed and 0, 1, 3, 4 normal.
     */
    private void highlightTab(int tab) {
        for (int i = 0; i < tabLayouts.length; i++) {
            if (tab == i) {
                tabIcons[i].setImageResource(pressIcons[i]);
                tabLabels[i].setTextColor(getResources().getColor(R.color.main_btn_press));
            } else {
                tabIcons[i].setImageResource(normalIcons[i]);
                tabLabels[i].setTextColor(getResources().getColor(R.color.main_btn_normal));
            }
        }
    }

    private void switchTab(int tab) {
        // Tapping the tab already shown does nothing, so no animation replays.
        if (currentTab == tab) return;
        // Moving to a higher index slides in from the right and out to the left, e.g. from 1 to 3;
        // moving lower uses the mirrored pair.
        if (tab > currentTab) {
            showFragment(tabPages[tab], R.anim.activity_in_right, R.anim.activity_out_left);
        } else {
            showFragment(tabPages[tab], R.anim.activity_in_left, R.anim.activity_out_right);
        }
        // currentTab is updated after showFragment, so the direction check above compares against
        // the old tab.
        currentTab = tab;
        highlightTab(tab);
    }

    @Override
    public void onBackPressed() {
        long curTime = System.currentTimeMillis();
        // A second press within 3000 ms of the recorded one finishes; otherwise the time is
        // recorded and a toast asks for another press. With lastBackPressTime at 0, the first
        // press takes the toast branch.
        if (curTime - lastBackPressTime < 3000) {
            this.finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            handler.showToast("再按一次返回退出");
        }
    }
}
