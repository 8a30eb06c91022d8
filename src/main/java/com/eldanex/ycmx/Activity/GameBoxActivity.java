/*
 * Runs the open-the-chest game. The prize grid loads once at creation, and each onResume fetches
 * the user's score, the cost of one opening and today's remaining openings into three fields. A
 * click on the open button checks those fields locally, then asks the server to open a chest on a
 * worker thread. The prize shows in a dialog whose confirmation reloads the user data, and worker
 * threads post all view changes back with runOnUiThread.
 */
package com.eldanex.ycmx.Activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.eldanex.app.AppUtils;
import com.eldanex.ycmx.Base.BaseActivity;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Utils.DownloadImageTask;
import com.eldanex.ycmx.Utils.TipDialog;
import com.eldanex.ycmx.adapter.GameBoxAdapter;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;
import com.eldanex.ycmx.bean.GameBox;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameBoxActivity extends BaseActivity implements View.OnClickListener {

    /**礼品架*/
    private GridView gameGrid;
    /**适配器对象*/
    private GameBoxAdapter gameAdapter;
    /**屏幕滚动*/
    private ScrollView scrollView;
    /**用户当前拥有积分*/
    private float userScore = 0.00F;
    /**当前玩开宝箱需要的积分*/
    private int playOpenScore = 0;
    /**开宝箱次数*/
    private int openBoxPlayNum = 0;
    /**开宝箱按钮*/
    private Button openButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_box);

        scrollView = (ScrollView) findView(R.id.Activity_Game_Box_scrollView);
        gameGrid = (GridView) findView(R.id.Activity_Game_Box_List);
        gameGrid.setAdapter(gameAdapter = new GameBoxAdapter(this));
        // The same three focus calls are repeated after the prize grid is filled, since the grid
        // receives its items later from a worker thread.
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.requestFocus();

        openButton = (Button)findViewById(R.id.Activity_Game_Box_Btn_Open);
        findViewById(R.id.Activity_Game_Box_Btn_Open).setOnClickListener(this);
        setOnBackClickListener(v -> finish());
        setTitleText("开宝箱");

        //加载头像
        if(!TextUtils.isEmpty(MyApplication.USER_DATA.getHeadUrl()) && !MyApplication.USER_DATA.getHeadUrl().equals("")) {
            new DownloadImageTask(this,(ImageView)findViewById(R.id.Activity_Game_Box_Img_UserHead)).execute(MyApplication.USER_DATA.getHeadUrl());
        }
        //加载用户分数
        ((TextView)findViewById(R.id.Activity_Game_Box_Txt_Score)).setText(String.format("友力：%.2f", MyApplication.getInstance().getScore()));
        //加载奖品列表
        loadGameList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loadUserInfo's thread dismisses this progress as soon as its request returns.
        handler.showProgress("请稍后");
        loadUserInfo();
    }

    /**加载用户相关信息*/
    private void loadUserInfo() {
        new Thread(() -> {
            ApiResult result = Api.openBoxInfo(MyApplication.getInstance().getToken());
            handler.dismissProgress();

            if(result.getCode() == 0) {
                runOnUiThread(() -> {//加载成功
                    try {
                        // The response must carry PlayOpenBoxScore and OpenBoxPlayNum as integers
                        // and UserScore as a number. A missing or mistyped key throws
                        // JSONException, which shows a data error toast. Fields read before the
                        // failing key keep their new values, and the rest stay unchanged.
                        JSONObject data = new JSONObject(result.getData());
                        //开宝箱需要的友力
                        playOpenScore = data.getInt("PlayOpenBoxScore");
                        //开宝箱剩余次数
                        openBoxPlayNum = data.getInt("OpenBoxPlayNum");
                        //用户拥有的友力数量
                        userScore = (float)data.getDouble("UserScore");
                        ((TextView)findViewById(R.id.Activity_Game_Box_Btn_Open)).setText(String.format("%d友力开宝箱",playOpenScore));
                        ((TextView)findViewById(R.id.Activity_Game_Box_Txt_GameNum)).setText(String.format("今天剩余次数：%d",openBoxPlayNum));
                        ((TextView)findViewById(R.id.Activity_Game_Box_Txt_Score)).setText(String.format("友力：%.2f", userScore));
                        // For example, PlayOpenBoxScore 10 and OpenBoxPlayNum 3 make the button
                        // read 10友力开宝箱 and the counter read 今天剩余次数：3.
                        openButton.setText(String.format("%d友力开宝箱",playOpenScore));
                    } catch (JSONException e) {
                        handler.showToast("数据异常");
                        e.printStackTrace();
                    }
                });
            }else if(result.getCode() == 2000) {
                handler.showToast("网络异常,请重试");
            }else if(result.getCode() == 3000) {
                handler.notifyRefresh();
            }else {
                runOnUiThread(() -> {
                    // Other codes show the server's text in a dismiss-only dialog and keep the
                    // earlier values.
                    new TipDialog.Builder(this).setTitle(result.getData()).setPositiveButton((dialog, which) -> dialog.cancel()).create().show();
                });
            }
        }).start();
    }

    /**加载奖品列表*/
    private void loadGameList() {
        new Thread(() -> {
            try {
                // Waits 100 ms before requesting the prizes; an interrupt only cuts the wait
                // short, and the request still goes out.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Unlike the user data call, this request sends no token.
            ApiResult result = Api.prizeList();
            // Only codes 0 and 3000 are handled; any other code, or a null list, leaves the grid
            // as it was.
            if(result.getCode() == 0) {//加载成功
                List<GameBox> list = AppUtils.createGson().fromJson(result.getData(),new TypeToken<List<GameBox>>(){}.getType());
                if(list != null) {
                    runOnUiThread(() -> {
                        gameAdapter.clear();
                        gameAdapter.add(list);
                        gameAdapter.notifyDataSetChanged();
                        scrollView.setFocusable(true);
                        scrollView.setFocusableInTouchMode(true);
                        scrollView.requestFocus();
                    });
                }
            }else if(result.getCode() == 3000) {
                handler.notifyRefresh();
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.Activity_Game_Box_Btn_Open) {//开宝箱
            // Both checks are local and use the values from the last loadUserInfo. With userScore
            // 8.5 and playOpenScore 10, the not-enough dialog shows. Before any load, the zero
            // defaults pass the first check and hit the no-openings dialog, since openBoxPlayNum
            // is 0.
            if(userScore < playOpenScore) {
                //友力不够
                new TipDialog.Builder(this)
                        .setTitle("友力不够")
                        .setPositiveButton((dialog, which) -> {
                            dialog.cancel();
                        })
                        .create().show();
                return;
            }else if(openBoxPlayNum <= 0) {
                new TipDialog.Builder(this)
                        .setTitle("今日剩余次数不足")
                        .setPositiveButton((dialog, which) -> {
                            dialog.cancel();
                        }).create().show();
                return;
            }
            handler.showProgress("请稍等");
            new Thread(() -> {
                // The server decides the prize, and progress is dismissed as soon as the call
                // returns, whatever the code.
                ApiResult result = Api.playOpenBox(MyApplication.getInstance().getToken());
                handler.dismissProgress();
                if(result.getCode() == 0) {//中奖成功
                    runOnUiThread(() -> {
                        try{
                            JSONObject data = new JSONObject(result.getData());
                            // The dialog title is the won Score with two decimals, so 2.5 becomes
                            // 2.50友力; ImgUrl goes in as the message.
                            new TipDialog.Builder(this)
                                    .setTitle(String.format("%.2f友力",data.getDouble("Score")))
                                    .setMessage(data.getString("ImgUrl"))
                                    .setPositiveButton((dialog,which) -> {
                                        // Reloading after the win keeps userScore and
                                        // openBoxPlayNum current, so the next click is checked
                                        // against the new values.
                                        loadUserInfo();//开完宝箱以后重新刷新当前用户的信息
                                        dialog.cancel();
                                    })
                                    .create().show();
                        }catch (JSONException e) {
                            handler.showToast("数据异常");
                            e.printStackTrace();
                        }
                    });
                }else if(result.getCode() == 2000) {
                    handler.showToast("网络异常,请重试");
                }else if(result.getCode() == 3000) {
                    handler.notifyRefresh();
                }else {
                    runOnUiThread(() -> {
                        new TipDialog.Builder(this).setTitle(result.getData()).setPositiveButton((dialog, which) -> dialog.cancel()).create().show();
                    });
                }
            }).start();



        }
    }

    /**
     * Results here reach the views through runOnUiThread, so this override handles no message.
     */
    @Override
    public void handleMessage(Message msg) {
    }

}
