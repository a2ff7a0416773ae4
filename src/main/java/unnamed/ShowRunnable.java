/*
 * Posted when the ad is shown; calls onAdShowed on the owner's adListener if one is set.
 */
package unnamed;

public class ShowRunnable implements Runnable {

	public final AdInteractionListener parent;

	public ShowRunnable(AdInteractionListener listener) {
		parent = listener;
	}

	@Override
	public void run() {
		if (QiyiRewardVideoAd.getShowAdListener(parent.owner) != null) {
			QiyiRewardVideoAd.getShowedAdListener(parent.owner).onAdShowed();
		}
	}
}
