/*
 * Declares what a refresh layout needs from the component that wraps its content: scroll offsets,
 * load-more checks, touch dispatch, scroll-boundary decisions and animator update listeners.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface RefreshLayoutHandler {

    /** 动画监听 */
    ValueAnimator.AnimatorUpdateListener createAnimatorUpdateListener(int offsets);

    boolean canLoadMore();

    boolean isEnableLoadMore();

    /** 是否允许内容不满一屏时开启加载功能。 */
    void setEnableLoadMoreWhenContentNotFull(boolean enable);

    void onScrolled(int offset, int headerHeight, int extendHeight);

    /**
     * Binds the content view and a fixed header view to the owning layout.
     */
    void setupLayout(RefreshLayout layout, View content, View fixedHeader);

    /** 滚动边界判定组件 */
    void setScrollBoundaryDecider(ScrollBoundaryDecider boundary);

    @NonNull View getContentView();

    @NonNull View getView();

    /** 分发触屏事件 */
    void dispatchTouchEvent(MotionEvent ev);
}
