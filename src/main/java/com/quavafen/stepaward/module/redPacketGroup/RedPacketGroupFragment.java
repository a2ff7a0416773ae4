/*
 * Inflates the red-packet group layout and calls initFragment once both the view is created and
 * the page is visible to the user. The check is made from onActivityCreated and from
 * setUserVisibleHint, so the call happens whichever event comes last.
 */
package com.quavafen.stepaward.module.redPacketGroup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.fragment.BaseFragment;

public class RedPacketGroupFragment extends BaseFragment {
    private View mRootView;
    private boolean isWeChatLogin;
    private boolean mIsCreateViewed;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both this path and setUserVisibleHint test the same two flags, and initFragment has no
        // guard of its own, so it can run from each of them.
        if (getUserVisibleHint() && mIsCreateViewed) {
            initFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_redpacket_group, container, false);
        // Set before tryInit so that any check made during it sees the view as created.
        mIsCreateViewed = true;

        tryInit();

        return mRootView;
    }


    @Override
    protected boolean isUseEventBus() {
        return false;
    }

    @Override
    public void firstInit() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mIsCreateViewed) {
            initFragment();
        }
    }

    private void initFragment() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
