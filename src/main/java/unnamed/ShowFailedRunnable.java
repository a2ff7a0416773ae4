/*
 * Reports a video error from the SDK to the owner's adListener. An IAdListener2 gets the error
 * code with the owner's message for it; any other listener gets a plain show failure.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

public class ShowFailedRunnable implements Runnable {

	public final AdInteractionListener parent;
	public final int errorCode;

	public ShowFailedRunnable(AdInteractionListener listener, int errorCode) {
		parent = listener;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		if(QiyiRewardVideoAd.getShowFailedInstanceAdListener(parent.owner) instanceof IAdListener2) {
			((IAdListener2) QiyiRewardVideoAd.getShowFailedCheckAdListener(parent.owner)).onAdShowFailed(new ErrorInfo(errorCode, parent.owner.getErrorMessage(errorCode, null)));
		} else if(QiyiRewardVideoAd.getShowFailedFallbackAdListener(parent.owner) instanceof IAdListener) {
			QiyiRewardVideoAd.getShowFailedAdListener(parent.owner).onAdShowFailed();
		}
	}
}
