/*
 * Stand-in for the maker's debug-tools library (not served): the page of the debug panel
 * that shows one model: its title, then each item's view.
 */
package com.obraren.debugtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DebugToolsActivity extends Activity {
    private static final String KEY_PAGE = "page";
    private static final Map<Integer, DebugModel> PAGES = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger();

    private DebugModel model;

    /** Opens a page that shows the model. */
    public static void open(Context context, DebugModel model) {
        int page = NEXT.incrementAndGet();
        PAGES.put(page, model);
        Intent intent = new Intent(context, DebugToolsActivity.class).putExtra(KEY_PAGE, page);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        model = PAGES.get(getIntent().getIntExtra(KEY_PAGE, 0));
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(24, 24, 24, 24);
        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(model == null ? "" : model.getTitle());
        list.addView(title);
        if (model != null) {
            for (DebugModelItem<?> item : model.getItems()) {
                list.addView(item.createView(this));
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
