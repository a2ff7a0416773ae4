/*
 * Posted when the video completes, after the reward flag is set; calls onVideoFinish on the
 * owner's adListener if one is set.
 */
package unnamed;

public class VideoFinishRunnable implements Runnable {

	public final AdInteractionListener parent;

	public VideoFinishRunnable(AdInteractionListener listener) {
		parent = listener;
	}

	@Override
	public void run() {
		if(QiyiRewardVideoAd.getVideoFinishCheckAdListener(parent.owner) != null) {
			QiyiRewardVideoAd.getVideoFinishAdListener(parent.owner).onVideoFinish();
		}
	}
}
