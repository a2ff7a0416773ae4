/*
 * Builds and caches an Android Path for an animated ellipse: the size and position come from two
 * keyframe animations, and the shape is drawn around the origin and then moved to the position.
 * The object listens to both animations and to any simultaneous trim paths found in setContents.
 * Each change calls invalidate, which marks the cached path stale and asks the LottieDrawable to
 * redraw, so the next getPath rebuilds it. Value callbacks can replace either animation's value.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

/**
 * Draws an ellipse as four cubic bezier segments. Reversed shapes are drawn in the
 * opposite direction.
 */
public class EllipseContent implements PathContent, KeyPathElementContent, KeyframeAnimation.AnimationListener {

  /**
   * Bezier handle length as a fraction of the radius; four cubic curves with handles this long
   * each closely approximate a quarter of the ellipse.
   */
  private static final float ELLIPSE_CONTROL_POINT_PERCENTAGE = 0.55228f;

  private final Path path = new Path();

  private final String name;
  private final LottieDrawable lottieDrawable;
  private final KeyframeAnimation<?, PointF> positionAnimation;
  private final KeyframeAnimation<?, PointF> sizeAnimation;
  private final com.airbnb.lottie.model.content.ub8a ellipse;

  /**
   * False until getPath builds the path and again after any invalidate; while true, getPath
   * returns path unchanged.
   */
  private boolean pathValid;
  private CompoundTrimPathContent trimPath = new CompoundTrimPathContent();

  public EllipseContent(LottieDrawable lottieDrawable, com.airbnb.lottie.model.layer.ub8a layer,
      com.airbnb.lottie.model.content.ub8a ellipse) {
    this.name = ellipse.Ꮅ();
    this.lottieDrawable = lottieDrawable;
    this.positionAnimation = ellipse.㴙().จ();
    this.sizeAnimation = ellipse.㝜().จ();
    this.ellipse = ellipse;

    layer.䈽(positionAnimation);
    layer.䈽(sizeAnimation);

    positionAnimation.addUpdateListener(this);
    sizeAnimation.addUpdateListener(this);
  }

  private void invalidate() {
    pathValid = false;
    lottieDrawable.invalidateSelf();
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public Path getPath() {
    if (pathValid) {
      return path;
    }
    path.reset();

    // When ellipse.㚕() is true the path stays empty but is still marked valid, so no work repeats
    // until the next change.
    if (ellipse.㚕()) {
      pathValid = true;
      return path;
    }

    // Example: a size of 100 by 50 gives halfWidth 50, halfHeight 25, and handle offsets cpW
    // 27.614 and cpH 13.807.
    final PointF size = sizeAnimation.getValue();
    float halfWidth = size.x / 2f;
    float halfHeight = size.y / 2f;
    float cp = ELLIPSE_CONTROL_POINT_PERCENTAGE;
    float cpW = halfWidth * cp;
    float cpH = halfHeight * cp;
    path.reset();
    // Both branches start at the top point; this one runs top, left, bottom, right, the other top,
    // right, bottom, left, so the two trace the outline in opposite directions.
    if (ellipse.ע()) {
      path.moveTo(0, -halfHeight);
      path.cubicTo(0 - cpW, -halfHeight, -halfWidth, 0 - cpH, -halfWidth, 0);
      path.cubicTo(-halfWidth, 0 + cpH, 0 - cpW, halfHeight, 0, halfHeight);
      path.cubicTo(0 + cpW, halfHeight, halfWidth, 0 + cpH, halfWidth, 0);
      path.cubicTo(halfWidth, 0 - cpH, 0 + cpW, -halfHeight, 0, -halfHeight);
    } else {
      path.moveTo(0, -halfHeight);
      path.cubicTo(0 + cpW, -halfHeight, halfWidth, 0 - cpH, halfWidth, 0);
      path.cubicTo(halfWidth, 0 + cpH, 0 + cpW, halfHeight, 0, halfHeight);
      path.cubicTo(0 - cpW, halfHeight, -halfWidth, 0 + cpH, -halfWidth, 0);
      path.cubicTo(-halfWidth, 0 - cpH, 0 - cpW, -halfHeight, 0, -halfHeight);
    }
    PointF position = positionAnimation.getValue();
    // The curves are centered on the origin, so offsetting by the position value makes that value
    // the ellipse's center.
    path.offset(position.x, position.y);
    path.close();
    // Trimming is applied after close so it acts on the finished, positioned outline.
    trimPath.apply(path);
    pathValid = true;
    return path;
  }

  @Override
  public void onValueChanged() {
    invalidate();
  }

  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    // Only trim paths listed before this content and of type SIMULTANEOUSLY are applied;
    // registering as their listener makes their changes rebuild the path.
    for (int i = 0; i < contentsBefore.size(); i++) {
      Content content = contentsBefore.get(i);
      if (content instanceof TrimPathContent) {
        TrimPathContent trimPathContent = (TrimPathContent) content;
        if (trimPathContent.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
          trimPath.addTrimPath(trimPathContent);
          trimPathContent.addListener(this);
        }
      }
    }
  }

  @Override
  public <T> void addValueCallback(T property, @Nullable AnimationValueCallback<T> callback) {
    if (property == com.airbnb.lottie.u3ef9.จ) {
      positionAnimation.setValueCallback((AnimationValueCallback<PointF>) callback);
    } else if (property == com.airbnb.lottie.u3ef9.Ⳝ) {
      sizeAnimation.setValueCallback((AnimationValueCallback<PointF>) callback);
    }
  }

  @Override
  public void resolveKeyPath(com.airbnb.lottie.model.u3d19 keyPath, int depth,
      List<com.airbnb.lottie.model.u3d19> accumulator, com.airbnb.lottie.model.u3d19 currentPartialKeyPath) {
    KeyPathUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }
}
