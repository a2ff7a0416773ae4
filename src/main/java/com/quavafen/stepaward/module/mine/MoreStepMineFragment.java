/*
 * Shows the user's page: account state, a push-notification switch, a title picked from a stored
 * star count, and rows that open other screens. After the view exists, onViewCreated binds the
 * views and draws the initial title and switch. onResume and each time the page becomes visible,
 * it refreshes the login state; when it becomes visible it also rereads the star count. One
 * onClick handles every tappable row by its id, then reports the click to analytics.
 */
package com.quavafen.stepaward.module.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.drawable.ImageLoader;
import com.quavafen.stepaward.business.fragment.BaseSimpleFragment;
import com.obraren.tool.utils.PrefsUtils;
import com.xmbranch.app.StepCipher;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.tool.network.ApiUrl;

import unnamed.BasePresenter;
import unnamed.CongratulationDialog;
import unnamed.UrlConstants;
import unnamed.VersionChecker;
import unnamed.WxUserInfo;

public class MoreStepMineFragment extends BaseSimpleFragment implements View.OnClickListener {

    private TextView mTvSportTitle;

    private ImageView mIvAvatar;
    private TextView mTvMineNickname;
    private TextView mTvMineSignout;
    private TextView mTvMessagePush;

    /**
     * Holds the switch state in memory; it is loaded from prefs in initMessagePushBtn and flipped
     * and saved again in onClick.
     */
    private boolean mIsMessagePushOn;
    /**
     * setUserVisibleHint can arrive before the views are bound, so it only touches views once this
     * is true; it is never reset to false.
     */
    boolean isViewCreated = false;

    /**
     * Stays 0 until the page first becomes visible and the stored value is read; updateTitleView
     * maps it to a title.
     */
    private int currentStar = 0;


    /**
     * Limits the dialog to once per fragment instance, however often the page becomes visible.
     */
    private boolean hasShowCongratulationDialog = false;

    /**
     * The flag is set right after show, so later visibility changes return early; the dialog gets
     * whatever currentStar holds at that moment, including 0.
     */
    private void checkShowCongratulationDialog() {
        if (hasShowCongratulationDialog){
            return;
        }
        CongratulationDialog.show(getContext(),currentStar);
        hasShowCongratulationDialog = true;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void firstInit() {

    }

    private void initMessagePushBtn() {
        // With no stored value the switch starts off.
        mIsMessagePushOn = PrefsUtils.getBoolean(StepCipher.encrypt(""), false);
        setMessagePushBtnStatus();
    }

    /**
     * Must run before refreshLoginStatus and setMessagePushBtnStatus, which use the fields
     * assigned here without null checks.
     */
    private void initView(View view) {
        mTvSportTitle = view.findViewById(R.id.tv_sport_title);

        mIvAvatar = view.findViewById(R.id.iv_avatar);
        mTvMineNickname = view.findViewById(R.id.tv_mine_nikename);
        mTvMineSignout = view.findViewById(R.id.tv_mine_signout);
        mTvMessagePush = view.findViewById(R.id.tv_message_push);


        // Every tappable view shares this fragment as listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.tv_mine_feedback).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_agreement).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_privacy).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_aboutus).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_logout).setOnClickListener(this);
        view.findViewById(R.id.tv_check_title).setOnClickListener(this);

        view.findViewById(R.id.tv_mine_signout).setOnClickListener(this);
        view.findViewById(R.id.tv_message_push).setOnClickListener(this);
        view.findViewById(R.id.iv_avatar).setOnClickListener(this);

    }


    /**
     * 微信是否登录
     */
    private boolean isWxLogin() {
        // A null or empty token both count as logged out, since TextUtils.isEmpty accepts null.
        return !TextUtils.isEmpty(WxUserInfo.getToken());
    }

    /**
     * Runs from onResume, on becoming visible, and right after sign-out, so the header follows the
     * current token each time.
     */
    private void refreshLoginStatus() {
        if (isWxLogin()) {
            mTvMineNickname.setText(WxUserInfo.getNickname());
            mTvMineSignout.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(getContext(), mIvAvatar, WxUserInfo.getAvatarUrl());
        } else {
            mTvMineSignout.setVisibility(View.GONE);
            mTvMineNickname.setText(StepCipher.encrypt(""));
            mIvAvatar.setImageResource(R.drawable.morestep_avatar);
        }
    }

    private void setMessagePushBtnStatus() {
        // Only the end drawable changes with the switch state; the start icon stays fixed.
        int switchIcon = mIsMessagePushOn ? R.mipmap.icon_switch_btn_on : R.mipmap.icon_switch_btn_off;
        mTvMessagePush.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.icon_setting_msg_push, 0, switchIcon, 0);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_more_step_mine;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_mine_feedback) {
            String feedbackUrl = ApiUrl.getUrl(StepCipher.encrypt(""));
            ARouter.getInstance()
                    .build(StepCipher.encrypt(""))
                    .withString(StepCipher.encrypt(""), getString(R.string.setting_feedback))
                    .withString(StepCipher.encrypt(""), feedbackUrl)
                    .navigation();
        } else if (id == R.id.tv_mine_agreement) {
            ARouter.getInstance().build(StepCipher.encrypt(""))
                    .withString(StepCipher.encrypt(""), String.format(StepCipher.encrypt(""), getString(R.string.app_name)))
                    .withString(StepCipher.encrypt(""), UrlConstants.agreementUrl)
                    .navigation();
        } else if (id == R.id.tv_mine_privacy) {
            ARouter.getInstance()
                    .build(StepCipher.encrypt(""))
                    .withString(StepCipher.encrypt(""), String.format(StepCipher.encrypt(""), getString(R.string.app_name)))
                    .withString(StepCipher.encrypt(""), UrlConstants.policyUrl)
                    .navigation();
        } else if (id == R.id.tv_mine_logout) {
            SceneAdSdk.openLogoutPage(getActivity());
        } else if (id == R.id.tv_mine_signout) {
            // Sign-out clears the account and redraws the header only when logged in; either way a
            // toast is shown.
            if (isWxLogin()) {
                WxUserInfo.logout();
                refreshLoginStatus();
                ToastUtils.showShort(StepCipher.encrypt(""));
            } else {
                ToastUtils.showShort(StepCipher.encrypt(""));
            }
        } else if (id == R.id.iv_avatar) {
            // Tapping the avatar opens a route only while logged out; when logged in it does
            // nothing.
            if (!isWxLogin()) {
                ARouter.getInstance()
                        .build(StepCipher.encrypt(""))
                        .navigation();
            }
        } else if (id == R.id.tv_check_title) {
            VersionChecker.check(getContext());
        } else if (id == R.id.tv_mine_aboutus) {
            ARouter.getInstance()
                    .build(StepCipher.encrypt(""))
                    .navigation();
        } else if (id == R.id.tv_message_push) {
            // The UI is updated before the new value is saved, so the switch redraws even though
            // the save happens afterwards.
            mIsMessagePushOn = !mIsMessagePushOn;
            setMessagePushBtnStatus();
            PrefsUtils.putBoolean(StepCipher.encrypt(""), mIsMessagePushOn);
        }

        // Runs after every branch, including ids that match none of them.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginStatus();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        initView(view);
        // On first creation currentStar is still 0, so the lowest title is shown until the page
        // becomes visible.
        updateTitleView();
        initMessagePushBtn();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isViewCreated) {
            // The star count defaults to 0 when nothing has been stored.
            currentStar = PrefsUtils.getInt(StepCipher.encrypt(""), 0);
            refreshLoginStatus();
            updateTitleView();
            checkShowCongratulationDialog();
        }
    }

    public void updateTitleView() {
        String sportTitle = StepCipher.encrypt("");

        // Three bands: below 21 keeps the first title, 21 to 89 picks the second, 90 and up the
        // third; for example 50 gives the second and 90 the third.
        if (currentStar >= 21 && currentStar < 90) {
            sportTitle = StepCipher.encrypt("");
        } else if (currentStar >= 90) {
            sportTitle = StepCipher.encrypt("");
        }

        // This method is public and can run before initView, so the view may still be null.
        if(mTvSportTitle != null){
            mTvSportTitle.setText(sportTitle);
        }
    }

}
