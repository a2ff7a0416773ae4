/*
 * Wraps a child fragment obtained through ARouter and places it into fl_fragment when firstInit
 * runs, which tryInit in onCreateView triggers. Each resume records a page-view event, and
 * visibility hints are forwarded to the child once it exists.
 */
package com.quavafen.stepaward.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.xmbranch.app.StepCipher;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatsTracker;

/**
 * 分类页面的包装 Fragment
 */
public class ClassifyWrapperFragment extends BaseFragment{
    private Fragment mClassifyFragment;

    @Override
    public void firstInit() {
        // If the route yields null, nothing is added and mClassifyFragment stays null, which also
        // stops the hint forwarding below.
        Object service = ARouter.getInstance().build(StepCipher.encrypt("")).navigation();
        if(service != null) {
            mClassifyFragment = (Fragment) service;
            // commitAllowingStateLoss does not throw if the transaction runs after the host state
            // was saved.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment, mClassifyFragment, StepCipher.encrypt(""))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_sdk_web, container, false);
        tryInit();
        return contentView;
    }

    private void sensorsAnalyticsPageView(String title) {
        JSONObject params = new JSONObject();
        try {
            // A null title becomes an empty string; a JSONException is ignored and the event is
            // still sent.
            params.put(StepCipher.encrypt(""), title == null ? "" : title);
        } catch (JSONException ignored) {}
        StatsTracker.onEvent(StepCipher.encrypt(""), params);
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorsAnalyticsPageView(StepCipher.encrypt(""));
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(mClassifyFragment != null){
            mClassifyFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}
