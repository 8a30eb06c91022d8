/*
 * Paged list of reading posts that loads more items whenever the user scrolls to the end.
 * setListAdapter attaches the adapter and scroll listener and loads the first page. loadNextPage
 * is guarded by the loading and allLoaded flags; on a background thread it records the item count,
 * and fetchPage requests the current page and appends the posts to the adapter. onPageLoaded then
 * advances the page, marks the list complete when a successful page added nothing, and sends
 * message 495 so the handler refreshes the list and the empty text. Tapping a post opens a web
 * screen with the post serialized to JSON.
 */
package com.eldanex.ycmx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eldanex.ycmx.Activity.PostWebActivity;
import com.eldanex.ycmx.R;
import com.eldanex.app.AppUtils;
import com.eldanex.app.LogUtils;
import com.eldanex.ycmx.Base.BaseFragment;
import com.eldanex.ycmx.Utils.TipDialog;
import com.eldanex.ycmx.adapter.ReadPostAdapter;
import com.eldanex.ycmx.bean.ReadPost;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;

import java.util.List;

/**
 * 阅读列表Fragment
 */
public class ReadFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener{

    protected ListView listView;
    private TextView emptyView;
    private ReadPostAdapter adapter;

    /**
     * Set from the start of loadNextPage until onPageLoaded, so overlapping scroll events do not
     * send a second request for the same page.
     */
    private boolean loading = false;
    /**
     * Set once a successful page adds no items, after which no further page is requested.
     */
    private boolean allLoaded = false;
    /**
     * The item count taken before a fetch, compared with the count afterwards to tell whether the
     * page added anything.
     */
    private int totalBefore = 0;
    /**
     * Starts at the int default of 0, so the first request asks for page 0, and it advances only
     * after a successful response.
     */
    private int pageIndex ;

    public ReadFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindView = inflater.inflate(R.layout.fragment_read, container, false);
        emptyView = (TextView) findView(R.id.Fragment_Read_Message);
        listView = (ListView) findView(R.id.Fragment_Read_Log);
        listView.setOnItemClickListener(this);
        setListAdapter(adapter = new ReadPostAdapter(getActivity()));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PostWebActivity.class);
        // The whole post goes to the web screen as a JSON string in the "Post" extra.
        intent.putExtra("Post", AppUtils.createGson().toJson(adapter.getItem(position)));
        startActivity(intent);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // More is loaded only when scrolling stops with the last row visible: with 20 items, last
        // visible position 19 equals 20 - 1.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1)
            loadNextPage();
    }

    protected void setListAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        // Attaching the adapter also starts the first page load, so the list fills as soon as the
        // view is created.
        loadNextPage();
    }

    private void loadNextPage() {
        if (loading || allLoaded)
            return;
        // The empty view doubles as the loading indicator until message 495 hides it or shows the
        // empty text.
        emptyView.setText("正在加载");
        emptyView.setVisibility(View.VISIBLE);
        loading = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The count is read on the loader thread just before the request, so it reflects
                // the list as it was before this page.
                totalBefore = listView.getAdapter().getCount();
                fetchPage();
            }
        }).start();

    }

    protected void fetchPage() {
        ApiResult apiResult = Api.selectForApp(getPageIndex());
        if(apiResult.getCode() == 0){
            List<ReadPost> content = AppUtils.createGson().fromJson(apiResult.getData(),new TypeToken<List<ReadPost>>(){}.getType());
            if(content != null){
                // Posts are added here on the loader thread, and the list is told of them later by
                // message 495.
                adapter.add(content);
            }
        }else if(apiResult.getCode() == 2000){
            handler.showToast("网络异常,请重试");
        }else if(apiResult.getCode() == 3000){
            handler.notifyRefresh();
        }else{
            // For unexpected codes the response data becomes the title of a dialog, which is built
            // on the UI thread through runOnUiThread.
            getActivity().runOnUiThread(()-> new TipDialog.Builder(getActivity())
                    .setTitle(apiResult.getData())
                    .setPositiveButton((dialog, which) -> dialog.cancel()).create().show());
        }
        // onPageLoaded runs for every code, so loading is cleared even after a failure and the
        // next scroll can retry.
        onPageLoaded(apiResult);
    }

    protected void onPageLoaded(ApiResult apiResult) {
        if (apiResult.getCode() == 0) {
            pageIndex++;
            // An unchanged count means the page was empty or parsed to null: 20 items before and
            // 20 after sets allLoaded. A failed response leaves pageIndex alone, so a retry asks
            // for the same page again.
            if (totalBefore == listView.getAdapter().getCount())
                allLoaded = true;
        } else {
            LogUtils.error(apiResult.getData());
        }
        loading = false;
        notifyUpdate();
    }

    protected void notifyUpdate() {
        handler.sendEmptyMessage(495);
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 495){
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
            // The empty text appears only once loading has finished and the adapter still holds no
            // items.
            if (listView.getAdapter().getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("没有记录");
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
