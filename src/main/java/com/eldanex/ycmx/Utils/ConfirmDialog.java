/*
 * Builds a non-cancelable dialog whose title and buttons appear only once they are set, and each
 * setter returns the dialog so calls can chain. A button's click calls its listener with this
 * dialog and the button's code but does not dismiss the dialog. A listener that should close it
 * has to call dismiss itself.
 */
package com.eldanex.ycmx.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.eldanex.ycmx.R;

/**
 * A message with an optional title and up to two titled buttons. Like TipDialog it closes only
 * through its buttons, whose listeners get it with BUTTON_POSITIVE or BUTTON_NEGATIVE.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, String message) {
        super(context, R.style.Dialog);
        setContentView(R.layout.layout_confirm);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.Layout_Confirm_Txt_Message)).setText(message);
    }

    public ConfirmDialog setTitleText(String title) {
        TextView titleView = findViewById(R.id.Layout_Confirm_Txt_Title);
        titleView.setText(title);
        // The title view becomes visible only when a title is given.
        titleView.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog setPositiveButton(DialogInterface.OnClickListener listener, String text) {
        return setButton(R.id.Layout_Confirm_Btn_Positive, listener, text, BUTTON_POSITIVE);
    }

    public ConfirmDialog setNegativeButton(DialogInterface.OnClickListener listener, String text) {
        return setButton(R.id.Layout_Confirm_Btn_Negative, listener, text, BUTTON_NEGATIVE);
    }

    private ConfirmDialog setButton(int id, DialogInterface.OnClickListener listener, String text, int which) {
        TextView button = findViewById(id);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // The which value lets one listener serve both buttons.
        button.setOnClickListener(v -> listener.onClick(this, which));
        return this;
    }
}
