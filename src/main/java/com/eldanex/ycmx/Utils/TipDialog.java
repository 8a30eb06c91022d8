/*
 * Shows a tip dialog built through Builder. The builder collects a title string, a message string
 * and an optional click listener. create inflates the tip layout, wires the close button, puts the
 * title into the message text view and hands the message string to DownloadImageTask to load into
 * the layout's image. The constructor stops the back key and outside touches from closing the
 * dialog, so dismissal depends on the close button or on code.
 */
package com.eldanex.ycmx.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.ycmx.R;

public class TipDialog extends Dialog
{
    public static class Builder
    {
    	
        private Context context;
        private String title;
        private String message;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context)
        {
            this.context = context;
        }

        public Builder setTitle(String title)
        {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message)
        {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener onclicklistener)
        {
            positiveListener = onclicklistener;
            return this;
        }

        /**
         * Without a listener the button cancels the dialog. With a listener, the button only calls
         * it, passing the dialog and BUTTON_POSITIVE, and the dialog stays open unless the
         * listener closes it.
         */
        public TipDialog create()
        {
            LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Declared final so the anonymous click listeners below can reference it.
            final TipDialog dialog = new TipDialog(context, R.style.Dialog);
            View view = layoutinflater.inflate(R.layout.layout_tip, null);
            dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (positiveListener != null)
                ((Button)view.findViewById(R.id.Layout_Tip_Btn_Close)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }

                });
            else
                ((Button)view.findViewById(R.id.Layout_Tip_Btn_Close)).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v)
                    {
                        dialog.cancel();
                    }

                });
            // A null title or message leaves the layout's default text or image untouched.
            if (title != null)
                ((TextView)view.findViewById(R.id.Layout_Tip_Txt_Message)).setText(title);
            if (message != null)
                new DownloadImageTask(context, (ImageView)view.findViewById(R.id.Layout_Tip_Img)).execute(message);
            dialog.setContentView(view);
            return dialog;
        }
    }


    public TipDialog(Context context, int theme)
    {
        super(context, theme);
        setupWindow();
    }

    private void setupWindow()
    {
        // Both are set in the constructor, so every dialog, whether built by Builder or directly,
        // ignores the back key and taps outside its window.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
