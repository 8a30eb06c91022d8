/*
 * Shows a grid of exchangeable products that is reloaded from the server every time the fragment
 * resumes. onCreateView builds the grid with its adapter and click listener, and loadExchangeList
 * then calls Api.goodsList on a background thread with the application user's token. Results come
 * back as handler messages: 148 replaces the grid contents, 780 shows a text in the message view,
 * and 629145 starts another load. Tapping a product opens the detail screen with that product's
 * id.
 */
package com.eldanex.ycmx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eldanex.ycmx.Activity.ExchangeDetailActivity;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.Base.BaseFragment;
import com.eldanex.ycmx.adapter.ExchangeProductAdapter;
import com.eldanex.ycmx.bean.ExchangeProduct;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;

import java.util.List;

/**
 * 兑换的Fragment
 */
public class ExchangeFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private TextView messageView;
    private GridView gridView;
    private ExchangeProductAdapter adapter;

    public ExchangeFragment(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindView = inflater.inflate(R.layout.fragment_exchange, container, false);
        messageView = (TextView) findView(R.id.Fragment_Exchange_Message);
        gridView = (GridView) findView(R.id.Fragment_Exchange_List);
        // The adapter is kept in a field so that handleMessage and onItemClick work on the same
        // instance the grid displays.
        gridView.setAdapter(adapter = new ExchangeProductAdapter(getActivity()));
        gridView.setOnItemClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume means the list is fetched again when the user comes back from
        // the detail screen.
        loadExchangeList();
    }

    /**
     * 加载兑换商品列表
     */
    private void loadExchangeList() {
       new Thread(()->{
           // The request runs off the UI thread and touches no views itself; each outcome is
           // handed to the handler by a message, a toast or notifyRefresh.
           ApiResult apiResult = Api.goodsList(MyApplication.USER_DATA.getToken());
           if(apiResult.getCode() == 0){
               List<ExchangeProduct> list = AppUtils.createGson().fromJson(apiResult.getData(),new TypeToken<List<ExchangeProduct>>(){}.getType());
               // A null parse result leaves the current items in place and only shows the message
               // text.
               if(list != null){
                   // Message 148 hides the message view and puts the items in the grid.
                   handler.sendMessage(handler.obtainMessage(148, list));
               }else{
                   // A successful response whose data parses to null shows this fixed text instead
                   // of changing the grid.
                   handler.sendMessage(handler.obtainMessage(780,"没有可竞拍的活动"));
               }
           }else if(apiResult.getCode() == 2000){
               handler.showToast("网络异常,请重试");
           }else if(apiResult.getCode() == 3000){
               handler.notifyRefresh();
           }else{
               // For any code other than 0, 2000 or 3000, the response data string itself is shown
               // in the message view.
               handler.sendMessage(handler.obtainMessage(780,apiResult.getData()));
           }
       }).start();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 629145 loads the list again through the same background request.
        if(msg.what == 629145){
            loadExchangeList();
        }else if(msg.what == 780){
            messageView.setText((String)msg.obj);
            messageView.setVisibility(View.VISIBLE);
        }else if(msg.what == 148){
            messageView.setVisibility(View.GONE);
            // The grid is cleared before the new list is added, so repeated resumes replace the
            // items rather than appending duplicates.
            adapter.clear();
            adapter.add((List<ExchangeProduct>) msg.obj);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ExchangeDetailActivity.class);
        // The grid position indexes this adapter directly, because the grid shows no other
        // adapter.
        ExchangeProduct exchangeProduct = (ExchangeProduct) adapter.getItem(position);
        intent.putExtra("ProductID", exchangeProduct.getId());
        startActivity(intent);
    }
}
