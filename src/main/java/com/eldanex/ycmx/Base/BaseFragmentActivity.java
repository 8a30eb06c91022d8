/*
 * Switches fragments in one transaction. The current fragment is hidden and told onHide, then the
 * new one is either shown again with onShow or added to the content area. Every fragment gets this
 * screen as its parent before it appears, and currentFragment always tracks the last one passed
 * in.
 */
package com.eldanex.ycmx.Base;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.eldanex.ycmx.R;

/**
 * Hosts BaseFragments in the main layout's content area, one shown at a time; they share this
 * screen's handler.
 */
public class BaseFragmentActivity extends BaseActivity {

    protected BaseFragment currentFragment;

    /** enterAnim and exitAnim are anim resources, 0 for none. */
    public void showFragment(BaseFragment fragment, int enterAnim, int exitAnim) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);
        // Passing the current fragment again hides and re-shows it, calling onHide and then
        // onShow.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
            currentFragment.onHide();
        }
        fragment.setParent(this);
        if (fragment.isAdded()) {
            transaction.show(fragment);
            // Only a fragment that was already added gets onShow here; a freshly added one does
            // not.
            fragment.onShow();
        } else {
            transaction.add(R.id.Activity_Main_Layout_Content, fragment);
        }
        currentFragment = fragment;
        transaction.commit();
    }

    /** A red packet's result screen (request 2457) answers 2305: the shown page reloads as on show. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2457 && resultCode == 2305 && currentFragment != null) {
            currentFragment.onShow();
        }
    }
}
