/*
 * Shows the user's withdrawal history as a paged list built on BaseUserLogActivity, and copies an
 * entry's key to the clipboard when the entry is tapped. loadData fetches page getPage(), parses
 * it into DrawMoneyLog items for the adapter and hands the raw result to returnLoadData. Message
 * 292 opens a TipDrawDialog with the message text.
 */
package com.eldanex.ycmx.Activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.eldanex.ycmx.Adapter.DrawMoneyLogAdapter;
import com.eldanex.ycmx.Base.BaseUserLogActivity;
import com.eldanex.ycmx.Data.DrawMoneyLog;
import com.eldanex.app.MyApplication;
import com.eldanex.ycmx.api.Api;
import com.eldanex.ycmx.api.ApiResult;
import com.eldanex.ycmx.Utils.TipDrawDialog;

import java.util.List;

public class DrawMoneyLogActivity extends BaseUserLogActivity implements AdapterView.OnItemClickListener {

	private DrawMoneyLogAdapter drawMoneyLogAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("提现记录");
		drawMoneyLogAdapter = new DrawMoneyLogAdapter(this);
		setAdapter(drawMoneyLogAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void loadData() {
		// Parsed items are appended to the adapter rather than replacing its contents, so
		// successive pages build up in the list.
		ApiResult result = Api.getDrawMoneyLog(MyApplication.USER_DATA.getToken(), getPage());
		if (result.getCode() == 0) {
			// With excludeFieldsWithoutExposeAnnotation, only DrawMoneyLog fields marked @Expose
			// are filled from the JSON; all others keep their defaults.
			Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
			java.lang.reflect.Type type = new TypeToken<List<DrawMoneyLog>>() {
			}.getType();
			List<DrawMoneyLog> data = gson.fromJson(result.getData(), type);
			if (data != null) {
				drawMoneyLogAdapter.add(data);
			}
		}
		// Called for success and failure alike, so the base class always receives the outcome of
		// each page request.
		returnLoadData(result);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// The list position is used directly as the index into the adapter's data list.
		cmb.setText(drawMoneyLogAdapter.getDatas().get(position).getKey());
		Toast.makeText(getApplicationContext(), "口令已复制", Toast.LENGTH_SHORT).show();
	}

	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 292) {
			new TipDrawDialog.Builder(this).setMessage((String) msg.obj).create().show();
		}
	}
}
