/*
 * A tip dialog that can't be dismissed by the back key or by touches outside it, built through a
 * nested Builder. The builder keeps an optional message and close listener until create() is
 * called. create() then inflates layout_tip_draw into a dialog with R.style.Dialog and wires the
 * close button. When a message is set, it shows the message and copies it to the clipboard on tap.
 */
package com.eldanex.ycmx.Utils;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanex.ycmx.R;

public class TipDrawDialog extends Dialog {
	
	public TipDrawDialog(Context context) {
		super(context);
		
		init();
	}

	public TipDrawDialog(Context context,int theme) {
		super(context,theme);
		
		init();
	}
	
	/**
	 * Both constructors run this, so the close button is the only way the user can close the
	 * dialog.
	 */
	private void init(){
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}
	
	public static class Builder{
		private String message;
		private DialogInterface.OnClickListener closeOnClick;
		
		private View contentView;
		private Context context;
		
		public Builder(Context context){
			this.context = context;
		}
		
		public Builder setMessage(String message){
			this.message = message;
			return this;
		}
		public Builder setCloseOnClick(DialogInterface.OnClickListener closeOnClick){
			this.closeOnClick = closeOnClick;
			return this;
		}
		
		public TipDrawDialog create(){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final TipDrawDialog dialog = new TipDrawDialog(context,R.style.Dialog);
			View layout = inflater.inflate(R.layout.layout_tip_draw, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
			if(closeOnClick!=null){
				((Button)layout.findViewById(R.id.Layout_Tip_Btn_Close)).setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// The listener gets the dialog and BUTTON_POSITIVE but nothing here
						// dismisses the dialog, so the listener has to do it.
						closeOnClick.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
					}
				});
			}else{
				((Button)layout.findViewById(R.id.Layout_Tip_Btn_Close)).setOnClickListener(new android.view.View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Without a listener, cancel() still closes the dialog, because
						// setCancelable only affects the back key.
						dialog.cancel();
					}
				});
			}
			// Without a message the layout's own text stays and has no click handler.
			if(message!=null){
				((TextView)layout.findViewById(R.id.Layout_Tip_Txt_Message)).setText(message);
				// 点击消息文本时复制到剪贴板
				((TextView)layout.findViewById(R.id.Layout_Tip_Txt_Message)).setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 					
						// The text copied is whatever the tapped view shows at that moment.
						cmb.setText(((TextView) v).getText());
						Toast.makeText(context, "口令已复制", Toast.LENGTH_SHORT).show();
					}
				});
			}
			dialog.setContentView(layout);
			return dialog;
		}
		
	}

}
