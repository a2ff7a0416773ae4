/*
 * Builds the dialog entirely in code: a vertical column of three text lines and one button, using
 * the dim dialog style and the dialog background.
 */
package com.quavafen.stepaward.module.dialog.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavafen.stepaward.R;

/**
 * Says that the withdrawals allowed are used up: the two labels, how many of the total remain, and a
 * button that closes the dialog and then does what the listener says.
 */
public class WithdrawExceedDialog extends Dialog {

    public WithdrawExceedDialog(Context context, String label1, String label2, int remainCount, int totalCount,
                                String buttonText, View.OnClickListener listener) {
        super(context, R.style.common_dialog_with_dim);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.drawable.bg_dialog);
        // setPadding takes pixels, so this is 40 px on every side whatever the screen density.
        content.setPadding(40, 40, 40, 40);
        for (String text : new String[]{label1, label2,
                context.getString(R.string.withdraw_remaining, remainCount, totalCount)}) {
            TextView line = new TextView(context);
            line.setText(text);
            content.addView(line);
        }
        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs; with a null listener the button
            // only closes it.
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        content.addView(button);
        setContentView(content);
    }
}
