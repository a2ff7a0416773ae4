/*
 * Maps string ids to weak references to views, so cached views can still be garbage collected; get
 * returns null once a view is gone. After clear the instance is permanently unusable: put does
 * nothing and get always returns null.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WeakViewCache {

    private Map<String, WeakReference<? extends View>> views = new HashMap<>();

    /**
     * 缓存view
     * @param id     唯一id，不能重复
     * @param view   view引用
     */
    public <T extends View> void put(String id, T view) {
        if (views == null) {
            return;
        }

        WeakReference<T> viewWeakReference = (WeakReference<T>) views.get(id);
        // Keeps the existing reference when it still points at this same view; otherwise a new
        // reference replaces it, so the last view put under an id wins.
        if (viewWeakReference == null || viewWeakReference.get() == null || viewWeakReference.get() != view) {
            viewWeakReference = new WeakReference<>(view);
            views.put(id, viewWeakReference);
        }
    }

    /**
     * 释放view缓存
     */
    public void clear() {
        if (views == null || views.isEmpty()) {
            return;
        }

        for (Map.Entry<String, WeakReference<? extends View>> entry : views.entrySet()) {
            WeakReference<? extends View> value = entry.getValue();
            if (value != null) {
                value.clear();
            }
        }

        views.clear();
        views = null;
    }

    /**
     * 获取缓存的view
     * @param id  缓存view的唯一id
     * @return    缓存的view
     */
    public View get(String id) {
        if (views == null) {
            return null;
        }

        WeakReference<? extends View> viewWeakReference = views.get(id);
        return viewWeakReference != null ?  viewWeakReference.get() : null;
    }
}
