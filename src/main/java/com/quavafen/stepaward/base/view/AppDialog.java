/*
 * Thin wrapper over the platform AlertDialog.Builder. Each setter forwards its value and returns
 * this for chaining, and create builds the dialog without showing it.
 */
package com.quavafen.stepaward.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** The app's message dialog: a title, a text and, when given, one button. */
public final class AppDialog {
    private AppDialog() {
    }

    /** Told when the dialog's button is tapped. */
    public interface OnButtonClickListener {
        void onClick(DialogInterface dialog);
    }

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setContent(String content) {
            builder.setMessage(content);
            return this;
        }

        public Builder setPositiveButton(String text, OnButtonClickListener listener) {
            // The platform's which argument is dropped because only a positive button can be set.
            // AlertDialog dismisses itself after a button click.
            builder.setPositiveButton(text, (dialog, which) -> listener.onClick(dialog));
            return this;
        }

        public AlertDialog create() {
            return builder.create();
        }
    }
}
