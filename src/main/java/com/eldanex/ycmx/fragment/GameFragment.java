/*
 * Shows a small game menu with two entries. The first entry opens the game box screen, and the
 * second shows a dialog saying the activity is not open yet; the dialog's positive button closes
 * it.
 */
package com.eldanex.ycmx.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldanex.ycmx.Activity.GameBoxActivity;
import com.eldanex.ycmx.R;
import com.eldanex.ycmx.Base.BaseFragment;
import com.eldanex.ycmx.Utils.TipDialog;

/**
 * 游戏界面
 */
public class GameFragment extends BaseFragment implements View.OnClickListener{


    public GameFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bindView = inflater.inflate(R.layout.fragment_game, container, false);
        findView(R.id.Fragment_Game_Item0).setOnClickListener(this);
        findView(R.id.Fragment_Game_Item1).setOnClickListener(this);
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        // Only Item0 is checked by id, so any other view registered with this listener gets the
        // not-open dialog.
        if(R.id.Fragment_Game_Item0 == v.getId()){
            startActivity(new Intent(getActivity(), GameBoxActivity.class));
        }else{
            new TipDialog.Builder(getActivity())
                    .setTitle("活动还未开放!")
                    .setPositiveButton((dialog, which) -> dialog.cancel()).create().show();
        }
    }



}
