/*
 * Hosts a new DrinkFragment in fl_fragment, added in firstInit through tryInit from onCreateView.
 * It records a page-view event on each resume and forwards visibility hints to the child once
 * created.
 */
package com.quavafen.stepaward.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.gmiles.drinkcounter.ui.DrinkFragment;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.xmbranch.app.StepCipher;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatsTracker;

public class DrinkWrapperFragment extends BaseFragment{

    private DrinkFragment drinkFragment;

    @Override
    public void firstInit() {
        // A fresh child is created on each firstInit call and added with commitAllowingStateLoss,
        // so a late commit does not throw.
        drinkFragment = new DrinkFragment();
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_fragment, drinkFragment, StepCipher.encrypt(""))
                .commitAllowingStateLoss();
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
            // A null title is sent as an empty string; a JSONException is ignored and the event
            // still goes out.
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
        // False leaves back handling to the host.
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Null until firstInit runs, so hints arriving earlier are not forwarded.
        if(drinkFragment != null){
            drinkFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

}
