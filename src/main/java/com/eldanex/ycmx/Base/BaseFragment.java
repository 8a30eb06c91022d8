/*
 * Base for the app's fragments. It holds the view that a subclass places in bindView, fills the
 * shared top bar through id lookups, and switches ads on the page on or off across the lifecycle.
 * onCreate takes the application context and the host activity's handler, so the host must be a
 * BaseFragmentActivity. onCreateView runs the onShow hook and then returns bindView, and both
 * lookup helpers read that field. onStart hides or keeps the banner and starts the app wall,
 * initView shows the banner, and onDestroy tears the app wall down.
 */
package com.eldanex.ycmx.Base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.db.ta.sdk.TMAwView;
import com.db.ta.sdk.TmListener;
import com.eldanex.app.LogUtils;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.MessageHandler;
import com.eldanex.ycmx.Utils.MyAd.MyBaLayout;

public class BaseFragment extends Fragment {
    /**
     * Application context set in onCreate, so it does not hold the host activity. toast uses it.
     */
    protected Context context;
    protected BaseFragment afterFragment;
    protected View bindView;
    protected BaseFragmentActivity parent;
    protected ProgressDialog progressDialog;
    /**
     * The host activity's MessageHandler, the same reference rather than a new one, filled in
     * onCreate.
     */
    protected MessageHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity() is non-null here because a fragment is attached before onCreate runs.
        context = getActivity().getApplicationContext();
        progressDialog = new ProgressDialog(context);
        // Not cancelable, so the back key does not dismiss it; whatever shows it must also dismiss
        // it.
        progressDialog.setCancelable(false);

        // The cast requires the host to be a BaseFragmentActivity; any other activity throws
        // ClassCastException here.
        handler = ((BaseFragmentActivity) getActivity()).handler;
    }

    public void setTopTitle(String title) {
        // findView gives null before bindView is set or when the layout has no top bar, and then
        // nothing happens. The view found must be a TextView.
        View v = findView(R.id.Layout_Top_Txt_Title);
        if (v != null)
            ((TextView) v).setText(title);
    }

    public void setOtherTitle(String title) {
        View v = findView(R.id.Layout_Top_Txt_Other_Text);
        if (v != null)
            ((TextView) v).setText(title);
    }

    public void setOtherImg(int rID) {
        View v = findView(R.id.Layout_Top_Img_Other_Img);
        // -1 hides the image view and any other value is set as an image resource, but a view
        // hidden by an earlier -1 stays GONE because visibility is never reset.
        if (v != null)
            if (rID == -1)
                v.setVisibility(View.GONE);
            else
                ((ImageView) v).setImageResource(rID);
    }

    public void setOnBack(View.OnClickListener onClickListener) {
        View v = findView(R.id.Layout_Top_Btn_Back);
        if (v != null)
            v.setOnClickListener(onClickListener);
    }

    public void setOtherOnClick(View.OnClickListener onClickListener) {
        View v = findView(R.id.Layout_Top_Btn_Other);
        if (v != null)
            v.setOnClickListener(onClickListener);
    }

    public void hideOnBack() {
        View v = findView(R.id.Layout_Top_Btn_Back);
        if (v != null)
            v.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bindView must be set before or inside onShow. If it is still null here, the fragment has
        // no view.
        onShow();
        return bindView;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置广告banner
        View v = findViewById(R.id.AC_Banner);
        // Hides the banner when the config is not loaded or turns banners off. When the layout has
        // no AC_Banner, v is null and the empty catch absorbs the resulting exception.
        if (MyApplication.CONFIG == null || v == null || !MyApplication.CONFIG.getADBanner()) {
            try {
                v.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }

        //设置图海
        TMAwView awv = findView(R.id.AppWallView);
        // The app wall loads only when the config exists, the layout has an AppWallView and the
        // config's TuHai float flag is on.
        if (MyApplication.CONFIG != null && awv != null && MyApplication.CONFIG.getADTuHaiFloat()) {
            // Each callback only writes a debug log; no state changes on failure, close or click.
            awv.setAdListener(new TmListener() {
                @Override
                public void onLoadFailed() {
                    LogUtils.debug("onLoadFailed");
                }

                @Override
                public void onCloseClick() {
                    LogUtils.debug("onCloseClick");
                }

                @Override
                public void onAdClick() {
                    LogUtils.debug("onAdClick");
                }

                @Override
                public void onAdExposure() {
                    LogUtils.debug("onAdExposure");
                }

                @Override
                public void onReceiveAd() {

                    LogUtils.debug("onReceiveAd");
                }

                @Override
                public void onFailedToReceiveAd() {
                    LogUtils.debug("onFailedToReceiveAd");
                }
            });
            // The listener is attached before loadAd so that callbacks from this request reach it.
            awv.loadAd(5811);
        }
    }

    public void toast(String str, int time) {
        // time goes to Toast.makeText as the duration, so pass Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(context.getApplicationContext(), str, time).show();
    }

    protected <T extends View> T findView(int ResourcesID) {
        // The unchecked cast targets whatever type the caller assigns to, and a wrong type fails
        // with ClassCastException at that assignment. Returns null when bindView is unset.
        return bindView != null ? (T) bindView.findViewById(ResourcesID) : null;
    }

    public final View findViewById(int id) {
        // Negative ids give null without a lookup. The method is final, so subclasses cannot
        // replace it.
        return id < 0 ? null : bindView.findViewById(id);
    }

    public void setParent(BaseFragmentActivity parent) {
        this.parent = parent;
    }

    /**
     * Default hook that returns false; subclasses override it with their own answer.
     */
    public boolean onBack() {
        return false;
    }

    /**
     * Empty hooks for subclasses; onShow is the one this class calls, from onCreateView.
     */
    public void onShow() {

    }

    public void onHide() {

    }

    public void handleMessage(Message msg) {

    }

    /** Shows the page's banner (AC_Banner) from the config's banner order when banners are on. */
    protected void initView() {
        // This class never calls initView itself, so a subclass must. The AC_Banner view must be a
        // MyBaLayout, and getBannType is passed through unchanged.
        MyBaLayout banner = findView(R.id.AC_Banner);
        if (banner != null && MyApplication.CONFIG != null && MyApplication.CONFIG.getADBanner()) {
            banner.showAd(MyApplication.CONFIG.getBannType());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁图海
        TMAwView awv = findView(R.id.AppWallView);
        // The field bindView still holds the layout after the view is torn down, so the app wall
        // is still found and destroyed here.
        if (awv != null) {
            awv.destroy();
        }
    }
}
