/*
 * Refresh header view that inflates the header_leaf layout into itself and reacts only to
 * refresh-state changes, swapping its prompt text and stopping or restarting its GIF icon. The top
 * spacer in the layout is shown only when the view is built through the two-argument constructor
 * with true. Drag, move, release, colour and animator callbacks do nothing, and the view reports
 * the Translate spinner style and returns itself as its view.
 */
package com.quavafen.stepaward.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.obraren.stepaward.business.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import unnamed.IRefreshHeader;
import unnamed.IRefreshKernel;
import unnamed.IRefreshLayout;

public class XmailiHeader extends RelativeLayout implements IRefreshHeader{

    private TextView refreshText;
    private GifImageView gifIcon;
    /**
     * Stays false unless the two-argument constructor sets it.
     */
    private boolean topEmptyVisible;

    public XmailiHeader(Context context){
        super(context);
        initView(context);
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    public XmailiHeader(Context context, boolean topEmptyVisible) {
        super(context);
        // Must be set before initView, which reads it to show or hide the spacer.
        this.topEmptyVisible = topEmptyVisible;
        initView(context);
    }

    public XmailiHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XmailiHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children to this RelativeLayout, and
        // inflate returns this same view.
        View inflate = View.inflate(context, R.layout.header_leaf, this);
        inflate.findViewById(R.id.top_empty_view).setVisibility(topEmptyVisible ? VISIBLE : GONE);
        refreshText = inflate.findViewById(R.id.tv_refresh_content);
        gifIcon = inflate.findViewById(R.id.iv_refresh_icon);
    }

    @Override
    public void onInitialized(@NonNull IRefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    /**
     * Returns 500 whether or not the refresh succeeded.
     */
    @Override
    public int onFinish(@NonNull IRefreshLayout refreshLayout, boolean success) {
        return 500;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onReleased(IRefreshKernel refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(IRefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(IRefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only these two states change anything; other states leave the text and GIF as the last
        // handled state set them. Both casts need the icon to hold a GifDrawable. Pulling stops
        // the animation, and refreshing calls reset, which rewinds the GIF so it plays from its
        // first frame.
        switch (newState) {
            case PullDownToRefresh: //下拉刷新
                refreshText.setText("松开立即刷新");
                GifDrawable drawable = (GifDrawable)gifIcon.getDrawable();
                drawable.stop();
                break;
            case Refreshing:
                refreshText.setText("正在刷新");
                GifDrawable refreshingDrawable = (GifDrawable) gifIcon.getDrawable();
                refreshingDrawable.reset();
                break;
        }
    }
    
    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
