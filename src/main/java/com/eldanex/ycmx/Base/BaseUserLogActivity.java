/*
 * setAdapter loads the first page, and after that each idle stop on the last row asks for another.
 * loadNextPage records the adapter's count and calls loadData on a worker thread. The subclass
 * reports back through returnLoadData, which advances the page only on success and posts message
 * 495 so the list redraws on the UI thread. The loading flag allows one request at a time, and
 * allLoaded ends paging for good.
 */
package com.eldanex.ycmx.Base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.ycmx.R;
import com.eldanex.ycmx.api.ApiResult;

/**
 * A paged list. loadData runs off the UI thread for page getPage() and fills the adapter; it hands
 * its result to returnLoadData. The next page loads when the list stops on its last row, until a
 * page adds nothing.
 */
public class BaseUserLogActivity extends BaseActivity implements AbsListView.OnScrollListener {

    protected ListView listView;
    private TextView messageView;
    private BaseAdapter adapter;
    private boolean loading = false;
    private boolean allLoaded = false;
    private int totalBefore = 0;
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_log);
        listView = findView(R.id.Activity_UserLog_List);
        messageView = findView(R.id.Activity_UserLog_Message);
    }

    protected void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        loadNextPage();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only an idle list whose last visible row is the last item loads more, so scrolling
        // through the middle does not.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
            loadNextPage();
        }
    }

    private void loadNextPage() {
        if (loading || allLoaded) {
            return;
        }
        messageView.setText("正在加载");
        messageView.setVisibility(View.VISIBLE);
        loading = true;
        new Thread(() -> {
            totalBefore = adapter.getCount();
            loadData();
        }).start();
    }

    protected void loadData() {
    }

    public int getPage() {
        return page;
    }

    protected void returnLoadData(ApiResult result) {
        if (result.getCode() == 0) {
            page++;
            // A page that adds no rows ends paging: 20 rows before and 20 after sets allLoaded. A
            // failed call keeps the page number, so the next stop at the end retries the same
            // page.
            allLoaded = totalBefore == adapter.getCount();
        }
        loading = false;
        updateList();
    }

    /** Redraws the list on the UI thread. */
    protected void updateList() {
        handler.sendEmptyMessage(495);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 495) {
            adapter.notifyDataSetChanged();
            messageView.setText("没有记录");
            // The empty text shows only when the list has no rows, and it replaces the loading
            // text.
            messageView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
