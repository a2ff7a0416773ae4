/*
 * Lays the given entrances out side by side in one horizontal row, each shown as a centred title.
 */
package com.quavafen.stepaward.module.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavafen.stepaward.business.net.bean.account.UserInfo;

import java.util.List;

/** Shows the activity entrances it is given, one a row. */
public class ActivityEntranceConfigView extends LinearLayout {

    public ActivityEntranceConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setData(List<UserInfo.EntranceConfig> entries) {
        // Cleared first so each call replaces the old entrances; the list must not be null.
        removeAllViews();
        for (UserInfo.EntranceConfig entry : entries) {
            TextView view = new TextView(getContext());
            view.setText(entry.getTitle());
            view.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 gives every entry an equal share of the row, so four entries
            // take a quarter each.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
