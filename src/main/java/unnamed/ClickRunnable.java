/*
 * Posted by AdInteractionListener on a click; forwards it to the owner's adListener when one is
 * set.
 */
package unnamed;

public class ClickRunnable implements Runnable {

	public final AdInteractionListener parent;

	public ClickRunnable(AdInteractionListener listener) {
		parent = listener;
	}

	@Override
	public void run() {
		if(QiyiRewardVideoAd.getClickCheckAdListener(parent.owner) != null) {
			QiyiRewardVideoAd.getClickAdListener(parent.owner).onAdClicked();
		}
	}
}
