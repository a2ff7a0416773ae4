/*
 * Receives playback events from a shown reward-video ad and forwards each one to the owner's
 * listener. Each event is logged, then passed as a Runnable to MainThreadDispatcher.post, and that
 * Runnable makes the listener call. Only video completion changes state here: it sets the flag
 * that CloseRunnable reads to decide whether the reward callbacks fire on close.
 */
package unnamed;

import com.mcto.sspsdk.IQyRewardVideoAd;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.xmbranch.app.StepCipher;

public class AdInteractionListener implements IQyRewardVideoAd.IAdInteractionListener {

	/**
	 * Set only in onVideoComplete and never cleared, so a close after a completed video always
	 * reports the reward.
	 */
	private boolean rewardGranted;
	public final QiyiRewardVideoAd owner;

	public AdInteractionListener(QiyiRewardVideoAd ad) {
		owner = ad;
	}

	/**
	 * Static accessor through which CloseRunnable reads the private flag.
	 */
	public static boolean isRewardGranted(AdInteractionListener listener) {
		return listener.rewardGranted;
	}

	@Override
	public void onAdClick() {
		LogUtils.logd(QiyiRewardVideoAd.getClickLogTag(owner), StepCipher.encrypt(""));
		MainThreadDispatcher.post(new ClickRunnable(this));
	}

	@Override
	public void onAdClose() {
		LogUtils.logd(QiyiRewardVideoAd.getCloseLogTag(owner), StepCipher.encrypt(""));
		MainThreadDispatcher.post(new CloseRunnable(this));
	}

	@Override
	public void onAdShow() {
		LogUtils.logd(QiyiRewardVideoAd.getShowLogTag(owner), StepCipher.encrypt(""));
		MainThreadDispatcher.post(new ShowRunnable(this));
	}

	@Override
	public void onVideoComplete() {
		// Set before the runnable is posted, so the flag is already true when a later close is
		// handled.
		rewardGranted = true;
		LogUtils.logd(QiyiRewardVideoAd.getVideoCompleteLogTag(owner), StepCipher.encrypt(""));
		MainThreadDispatcher.post(new VideoFinishRunnable(this));
	}

	@Override
	public void onVideoError(int errorCode) {
		LogUtils.logd(QiyiRewardVideoAd.getErrorLogTag(owner), StepCipher.encrypt(""));
		// The SDK's error code travels with the runnable so the failure report can carry it.
		MainThreadDispatcher.post(new ShowFailedRunnable(this, errorCode));
	}
}
