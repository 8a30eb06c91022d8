/*
 * Shows three cash red-envelope rooms, indexed by game level 0 to 2, each with a countdown and a
 * join button. getCurrentMoneyGame loads the room list on a worker thread, stores it in a shared
 * list and starts a ThreadTime tick thread. On each tick message, onHandler redraws every room's
 * countdown. When a room reaches zero it calls updateCurrentMoneyGame, no sooner than 2 seconds
 * after the last successful load. Pressing a join button fetches that room's detail and opens
 * JoinMoneyGameActivity. onShow resets the screen and reloads, and onHide stops the tick thread.
 */
package com.eldanex.ycmx.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldanex.ycmx.Activity.JoinMoneyGameActivity;
import com.eldanex.ycmx.Base.BaseFragment;
import com.eldanex.ycmx.Data.CurrentMoneyGame;
import com.eldanex.ycmx.Data.MoneyGameDetail;
import com.eldanex.ycmx.MyApplication;
import com.eldanex.ycmx.MyContext;
import com.eldanex.ycmx.Network.MyApi;
import com.eldanex.ycmx.Network.ReturnData;
import com.eldanex.ycmx.Network.ReturnDataType;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Thread.ThreadTime;

import java.util.ArrayList;
import java.util.List;

public class DrawFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the wall-clock time of the last successful list load, used to rate-limit the automatic
     * refresh in onHandler.
     */
    private long lastUpdateCurrentMoneyGameTime = 0;
    /**
     * Worker threads write this list and the handler reads it. Every access locks on the list
     * itself, and its contents are replaced as a whole.
     */
    private List<CurrentMoneyGame> currentMoneyGames = new ArrayList<>();
    /**
     * Each of these three-slot arrays is indexed directly by a game's level, so any level outside
     * 0 to 2 would throw.
     */
    private TextView[] txtTitle = new TextView[3];
    private TextView[] txtTime = new TextView[3];
    private Button[] btnOpen = new Button[3];
    private TextView txtMessage;
    private View layoutItem;
    /**
     * title and message are indexed by the level of the game being joined and are passed to
     * JoinMoneyGameActivity as extras.
     */
    private String[] title = new String[]{"现金红包-平民场",
            "现金红包-高级场", "现金红包-土豪场"};
    private String[] message = new String[]{"红包金额最高5元",
            "红包金额最高10元", "红包金额最高20元"};
    private ThreadTime threadTime;
    /**
     * Set by onHide and cleared by onShow. It is read together with threadTime under the lock on
     * this fragment, so a load that finishes after onHide cannot start a new tick thread.
     */
    private boolean hidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindView = inflater.inflate(R.layout.fragment_draw, container, false);
        txtMessage = (TextView) findView(R.id.Fragment_Draw_Text_Message);
        layoutItem = findView(R.id.Fragment_Draw_Layout_Item);
        // Clicking the message panel reloads the list, which is how the "tap to retry" text works.
        txtMessage.setOnClickListener(this);
        txtTitle[0] = (TextView) findView(R.id.Fragment_Draw_Text_Title_Item0);
        txtTitle[1] = (TextView) findView(R.id.Fragment_Draw_Text_Title_Item1);
        txtTitle[2] = (TextView) findView(R.id.Fragment_Draw_Text_Title_Item2);
        txtTime[0] = (TextView) findView(R.id.Fragment_Draw_Text_Time_Item0);
        txtTime[1] = (TextView) findView(R.id.Fragment_Draw_Text_Time_Item1);
        txtTime[2] = (TextView) findView(R.id.Fragment_Draw_Text_Time_Item2);
        btnOpen[0] = (Button) findView(R.id.Fragment_Draw_Btn_Open_Item0);
        btnOpen[1] = (Button) findView(R.id.Fragment_Draw_Btn_Open_Item1);
        btnOpen[2] = (Button) findView(R.id.Fragment_Draw_Btn_Open_Item2);
        btnOpen[0].setOnClickListener(this);
        btnOpen[1].setOnClickListener(this);
        btnOpen[2].setOnClickListener(this);
        setTopTitle("红包抽奖");
        hideOnBack();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Fragment_Draw_Text_Message) {
            getCurrentMoneyGame();
        } else if (v.getId() == R.id.Fragment_Draw_Btn_Open_Item0) {
            getMoneyGame(0);
        } else if (v.getId() == R.id.Fragment_Draw_Btn_Open_Item1) {
            getMoneyGame(1);
        } else if (v.getId() == R.id.Fragment_Draw_Btn_Open_Item2) {
            getMoneyGame(2);
        }
    }

    /**
     * Runs the request on a worker thread and goes back to the UI only through myHandler.
     */
    public void getMoneyGame(final int gameLevel) {
        myHandler.showMessage("正在获取数据");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReturnData rd = MyApi.getMoneyGameDetail(MyApplication.USER_DATA.getToken(), gameLevel);
                if (rd.getStatus() == ReturnDataType.Success) {
                    //成功
                    Gson gson = MyContext.getGson();
                    MoneyGameDetail gameDetail = gson.fromJson(rd.getData(), MoneyGameDetail.class);
                    // A negative TimeLeft only shows a toast. Zero or more posts message 965 so
                    // the handler can open the game screen.
                    if (gameDetail.getTimeLeft() < 0) {
                        //正在准备中
                        myHandler.hideMessage();
                        myHandler.toast("正在准备中");
                    } else {
                        myHandler.sendMessage(myHandler.obtainMessage(965, gameDetail));
                    }
                } else if (rd.getStatus() == ReturnDataType.TimeOut) {
                    //登录过期
                    myHandler.loginTimeOut();
                } else {
                    //失败
                    myHandler.hideMessage();
                    myHandler.toast("获取数据失败");
                }
            }
        }).start();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Clearing the timestamp means the first tick that finds a finished room can start a
        // refresh at once, instead of waiting 2 seconds.
        lastUpdateCurrentMoneyGameTime = 0;
        hidden = false;
        // The message panel stays in front of the room list until message 184 arrives after a
        // successful load.
        txtMessage.setVisibility(View.VISIBLE);
        layoutItem.setVisibility(View.GONE);
        getCurrentMoneyGame();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Stops the tick thread through its flag. Clearing the reference lets the next
        // getCurrentMoneyGame after onShow start a fresh one.
        synchronized (this) {
            hidden = true;
            if (threadTime != null) {
                threadTime.isRun = false;
                threadTime = null;
            }
        }
    }

    //获取当前的游戏
    public void getCurrentMoneyGame() {
        // Message 62 puts the given text in the message panel and hides the room list.
        myHandler.sendMessage(myHandler.obtainMessage(62, "正在获取数据"));
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReturnData rd = MyApi.getCurrentMoneyGame(MyApplication.USER_DATA.getToken());
                if (rd.getStatus() == ReturnDataType.Success) {
                    //成功
                    Gson gson = MyContext.getGson();
                    List<CurrentMoneyGame> fds = gson.fromJson(rd.getData(), new TypeToken<List<CurrentMoneyGame>>() {
                    }.getType());
                    if (fds != null) {
                        // The list is shown before its contents are swapped. The tick handler
                        // locks the list, so it sees either the old contents or the new ones.
                        myHandler.sendEmptyMessage(184);
                        //设置最后成功更新时间
                        lastUpdateCurrentMoneyGameTime = System.currentTimeMillis();
                        synchronized (currentMoneyGames) {
                            currentMoneyGames.clear();
                            currentMoneyGames.addAll(fds);
                        }
                    } else {
                        myHandler.sendMessage(myHandler.obtainMessage(62, "数据加载失败\n点击重试"));
                    }
                } else if (rd.getStatus() == ReturnDataType.TimeOut) {
                    //登录过期
                    myHandler.loginTimeOut();
                } else {
                    myHandler.sendMessage(myHandler.obtainMessage(62, "数据加载失败\n点击重试"));
                }
                //开启服务
                // One tick thread at a time, and none once onHide has run.
                synchronized (DrawFragment.this) {
                    // The tick thread is started whether the load succeeded or failed, so
                    // countdowns keep running on any list that is already held.
                    if (threadTime == null && !hidden) {
                        threadTime = new ThreadTime(myHandler);
                        threadTime.start();
                    }
                }
                //关闭提示
                myHandler.hideMessage();
            }
        }).start();
    }

    /**
     * 刷新数据
     */
    private boolean isUpdate = false;

    /**
     * Refreshes the list in the background with no loading message, no retry text and no
     * login-expiry handling. On failure, the rooms shown before stay as they are.
     */
    public void updateCurrentMoneyGame() {
        // isUpdate keeps frequent ticks from starting overlapping requests. It is cleared when the
        // run ends, whatever the result.
        if (!isUpdate) {
            isUpdate = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ReturnData rd = MyApi.getCurrentMoneyGame(MyApplication.USER_DATA.getToken());
                    if (rd.getStatus() == ReturnDataType.Success) {
                        //成功
                        Gson gson = MyContext.getGson();
                        List<CurrentMoneyGame> fds = gson.fromJson(rd.getData(), new TypeToken<List<CurrentMoneyGame>>() {
                        }.getType());
                        if (fds != null) {
                            myHandler.sendEmptyMessage(184);
                            //设置最后成功更新时间
                            lastUpdateCurrentMoneyGameTime = System.currentTimeMillis();
                            synchronized (currentMoneyGames) {
                                currentMoneyGames.clear();
                                currentMoneyGames.addAll(fds);
                            }
                        }
                    }
                    isUpdate = false;
                }
            }).start();
        }
    }

    @Override
    public void onHandler(Message msg) {
        super.onHandler(msg);
        // Handles tick message 788 by redrawing each room's countdown from the shared list.
        if (msg.what == 788) {
            //刷新时间
            if (currentMoneyGames != null) {
                boolean isNeedUpdate = false;
                synchronized (currentMoneyGames) {
                    for (int i = 0; i < currentMoneyGames.size(); i++) {
                        float time = currentMoneyGames.get(i).getTimeLeft();
                        int gameLevel = currentMoneyGames.get(i).getGameLevel();
                        // A room at zero or below hides its title, shows "preparing" and disables
                        // its button. If any room is in this state, a refresh is requested.
                        if (time <= 0) {
                            isNeedUpdate = true;
                            txtTitle[gameLevel].setVisibility(View.GONE);
                            txtTime[gameLevel].setText("正在准备中");
                            btnOpen[gameLevel].setEnabled(false);

                        } else {
                            txtTitle[gameLevel].setVisibility(View.VISIBLE);
                            txtTime[gameLevel].setText(MyContext.getTime(time));
                            btnOpen[gameLevel].setEnabled(true);
                        }
                    }
                }
                if (isNeedUpdate) {
                    // For example, with the last success at 10000 ms, a tick at 11500 gives 1500,
                    // so nothing is sent. A tick at 12100 gives 2100, which is over 2000, so a
                    // refresh is started.
                    if (System.currentTimeMillis() - lastUpdateCurrentMoneyGameTime > 2000) {
                        updateCurrentMoneyGame();
                    }
                }
            }
        } else if (msg.what == 62) {
            txtMessage.setText((String) msg.obj);
            txtMessage.setVisibility(View.VISIBLE);
            layoutItem.setVisibility(View.GONE);
        } else if (msg.what == 184) {
            txtMessage.setVisibility(View.GONE);
            layoutItem.setVisibility(View.VISIBLE);
        } else if (msg.what == 965) {
            //获取数据成功
            myHandler.hideMessage();
            // Message 965 carries the MoneyGameDetail that getMoneyGame parsed. That detail is
            // passed to the next screen under the key "MoneyGameDetail".
            Intent i = new Intent(getContext(), JoinMoneyGameActivity.class);
            MoneyGameDetail moneyGameDetail = (MoneyGameDetail) msg.obj;
            i.putExtra("Title", title[moneyGameDetail.getGameLevel()]);
            i.putExtra("Message", message[moneyGameDetail.getGameLevel()]);
            i.putExtra("MoneyGameDetail", moneyGameDetail);
            startActivity(i);
        }
    }
}
