/*
 * Builds, in code, a centred vertical column with a load-fail message and a refresh button.
 * Tapping the button calls the last listener set, if any, and reset hides the whole view.
 */
package com.quavafen.stepaward.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavafen.stepaward.R;

/**
 * Says that loading failed and offers a refresh; the refresh listener is told when it is tapped.
 */
public class LoadFailView extends LinearLayout {

    /** Told when the user asks to load again. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener refreshListener;

    /**
     * Takes attrs so the view can be declared in a layout file; the message and button are added
     * in code.
     */
    public LoadFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText(R.string.load_fail);
        addView(message);
        Button refresh = new Button(context);
        refresh.setText(R.string.load_fail_refresh);
        refresh.setOnClickListener(v -> {
            // Having no listener is allowed; a tap then does nothing.
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        });
        addView(refresh);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Back to the untouched state: hidden. */
    public void reset() {
        // GONE hides the view and frees its space in the layout.
        setVisibility(GONE);
    }
}
