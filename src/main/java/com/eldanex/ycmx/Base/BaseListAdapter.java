/*
 * Generic list adapter base that keeps its items in an ArrayList and answers count and item
 * lookups from it. Rows come from a subclass's getView, and IBaseListAdapter is the shape for
 * reporting item clicks.
 */
package com.eldanex.ycmx.Base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter{
    protected IBaseListAdapter<T> listener;
    protected Activity activity;
    protected List<T> datas;

    public void setListener(IBaseListAdapter<T> listener) {
        this.listener = listener;
    }

    public BaseListAdapter(Activity activity) {
        this.activity = activity;

        // Starts empty rather than null, so getCount works before any add.
        this.datas = new ArrayList<T>();
    }

    public void clear() {
        datas.clear();
    }

    public void add(T data) {
        // Null items are skipped. No change method here notifies the list view, so callers must
        // call notifyDataSetChanged afterwards.
        if (data != null)
            this.datas.add(data);
    }

    public void add(int i, T data) {
        if (data != null)
            this.datas.add(i, data);
    }

    public void add(List<T> datas) {
        if (datas != null)
            this.datas.addAll(datas);
    }

    public void remove(int i) {
        // An index outside the list throws IndexOutOfBoundsException.
        if (datas != null)
            this.datas.remove(i);
    }

    public void remove(T obj) {
        if (datas != null)
            this.datas.remove(obj);
    }

    public List<T> getDatas() {
        // Returns the live list rather than a copy, so changes made through it reach the adapter.
        return datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    public interface IBaseListAdapter<K> {
        public void onItemClick(int position, K data);
    }

}
