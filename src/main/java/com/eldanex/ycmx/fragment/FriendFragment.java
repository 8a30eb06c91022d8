/*
 * Lists the signed-in user's friends and lets the user open a friend's detail screen, claim a
 * friend's red envelope or go to sharing. Each time the fragment is shown, getFriend fetches the
 * list on a worker thread and posts the raw JSON as UPDATE_LIST. handleMessage then parses it on
 * the UI thread, drops entries with FriendID below 1 and replaces the adapter's contents. A row
 * click uses the adapter's current data for the detail screen. The adapter's own item callback
 * opens the result screen only for friends whose envelope can be claimed.
 */
package com.eldanex.ycmx.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldanex.ycmx.Activity.FriendDetailActivity;
import com.eldanex.ycmx.Activity.HbResultActivity;
import com.eldanex.ycmx.Activity.ShareActivity;
import com.eldanex.ycmx.Adapter.MyFriendAdapter;
import com.eldanex.ycmx.Base.BaseFragment;
import com.eldanex.ycmx.Base.BaseListAdapter;
import com.eldanex.ycmx.Data.FriendData;
import com.eldanex.app.MyApplication;
import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;
import com.eldanex.ycmx.R;
import com.eldanex.app.LogUtils;

import java.util.List;

/**
 * 好友列表
 */
public class FriendFragment extends BaseFragment implements AdapterView.OnItemClickListener, BaseListAdapter.IBaseListAdapter<FriendData> {

    private ListView friendList;
    private MyFriendAdapter myFriendAdapter;
    /**
     * Message code used to move the fetched JSON from the worker thread to handleMessage.
     */
    private static final int UPDATE_LIST = 890;
    private TextView txtMessage;
    private Button btn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        bindView = inflater.inflate(R.layout.fragment_my_friend, container, false);
        txtMessage = (TextView) bindView.findViewById(R.id.Fragment_My_Friend_Message);
        friendList = (ListView) bindView.findViewById(R.id.Fragment_My_Friend_List_Friend);
        btn = (Button) bindView.findViewById(R.id.Fragment_My_Friend_Btn_Add_Friend);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(parent, ShareActivity.class));
            }
        });
        txtMessage.setVisibility(View.GONE);
        // The same adapter instance serves both list row clicks and, through setListener, the
        // per-item callback in onItemClick(int, FriendData).
        friendList.setAdapter(myFriendAdapter = new MyFriendAdapter(getActivity()));
        friendList.setOnItemClickListener(this);
        setTopTitle("好友");
        hideOnBack();
        myFriendAdapter.setListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs off the UI thread and posts the raw JSON for parsing in handleMessage. An expired login
     * goes to loginTimeOut; any other failure leaves the current list unchanged.
     */
    private void getFriend() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult rd = Api.getFriendMoney(MyApplication.USER_DATA.getToken());
                // Code 0 posts the raw data string, and code 3000 calls handler.notifyRefresh. Any
                // other code does nothing, so the list is left as it was.
                if (rd.getCode() == 0) {
                    //成功
                    handler.sendMessage(handler.obtainMessage(UPDATE_LIST, rd.getData()));
                } else if (rd.getCode() == 3000) {
                    //登录过期
                    handler.notifyRefresh();
                }
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击条目
        Bundle bundle = new Bundle();
        // position indexes the adapter's current data.
        bundle.putSerializable("FriendData", myFriendAdapter.getDatas().get(position));
        // The friend is passed as a Serializable extra under the key "FriendData".
        Intent i = new Intent(getActivity(), FriendDetailActivity.class);
        i.putExtras(bundle);
        startActivity(i);

    }

    @Override
    public void onShow() {
        super.onShow();
        LogUtils.info("onShow");
        // Reloads on every show, so a claimed envelope or a new friend shows up after coming back
        // to this fragment.
        getFriend();
    }

    @Override
    public void onHide() {
        super.onHide();
        LogUtils.info("onHide");
    }

    @Override
    public void onItemClick(int position, FriendData data) {
        LogUtils.info("111111111111111");
        // Only friends marked claimable open HbResultActivity. The parent activity starts it with
        // request code 2457, so the result goes to the parent, not to this fragment.
        if (data.isCanGet()) {
            Intent i = new Intent(getContext(), HbResultActivity.class);
            i.putExtra("Money", data.getMoney());
            i.putExtra("FriendID", data.getFriendID());
            i.putExtra("HeadUrl", data.getHeadUrl());
            parent.startActivityForResult(i, 2457);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == UPDATE_LIST) {
            Gson gson = AppUtils.createGson();
            List<FriendData> fds = gson.fromJson((String) msg.obj, new TypeToken<List<FriendData>>() {
            }.getType());
            if (fds != null) {
                // Walking backwards keeps removals from shifting entries not yet checked. For
                // example, IDs [5, 0, 7]: i=2 keeps 7, i=1 removes 0, and i=0 keeps 5, leaving [5,
                // 7].
                for (int i = fds.size() - 1; i >= 0; i--) {
                    if (fds.get(i).getFriendID() < 1) {
                        fds.remove(i);
                    }
                }
                // The old rows are cleared only when parsing gives a non-null list. A null result
                // leaves the friends already shown in place.
                myFriendAdapter.clear();
                myFriendAdapter.add(fds);
                myFriendAdapter.notifyDataSetChanged();
            }
        }
    }
}
