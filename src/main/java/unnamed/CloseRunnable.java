/*
 * Reports an ad close to the owner's adListener. If the video had completed, the reward callbacks
 * are sent first.
 */
package unnamed;

public class CloseRunnable implements Runnable {

	public final AdInteractionListener parent;

	public CloseRunnable(AdInteractionListener listener) {
		this.parent = listener;
	}

	@Override
	public void run() {
		if (QiyiRewardVideoAd.getCloseCheckAdListener(parent.owner) != null) {
			// The reward callbacks come before onAdClosed, so the listener learns of the reward
			// before the close.
			if (AdInteractionListener.isRewardGranted(parent)) {
				QiyiRewardVideoAd.getRewardAdListener(parent.owner).onStimulateSuccess();
				QiyiRewardVideoAd.getRewardFinishAdListener(parent.owner).onRewardFinish();
			}
			QiyiRewardVideoAd.getCloseAdListener(parent.owner).onAdClosed();
		}
	}
}
