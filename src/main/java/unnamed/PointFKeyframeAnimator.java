/*
 * Animates PointF values over a list of keyframes by giving them to a new PointFAnimation, reusing
 * the keyframe handling of KeyframeAnimatorBase.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointFKeyframeAnimator extends KeyframeAnimatorBase<PointF, PointF> {


    public PointFKeyframeAnimator(List<Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override public Animation<PointF, PointF> createAnimation() {
        return new PointFAnimation(keyframes);
    }
}
