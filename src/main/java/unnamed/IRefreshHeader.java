/*
 * Defines the callbacks a refresh layout makes on its header: setup with its heights, drag
 * progress, release, the start of the refresh animation, state changes and finish. It also
 * supplies the header's view, spinner style and colours.
 */
package unnamed;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A refresh header: the view above a refresh layout's content, told of the pull and of the refresh.
 */
public interface IRefreshHeader {
    boolean isSupportHorizontalDrag();

    void onInitialized(IRefreshLayout refreshLayout, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Ends the refresh; returns how long the header stays, in milliseconds. */
    int onFinish(IRefreshLayout refreshLayout, boolean success);

    SpinnerStyle getSpinnerStyle();

    /**
     * Varargs, so any number of colours can be passed, including none.
     */
    void setPrimaryColors(int... colors);

    void onReleased(IRefreshKernel refreshKernel, int height, int maxDragHeight);

    void onStartAnimator(IRefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStateChanged(IRefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    View getView();
}
