/*
 * View animation that resizes a view by writing interpolated width and height into its layout
 * params on every frame.
 */
package app.theme;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class SlideAnimation extends Animation {
  private float startWidth;
  private float startHeight;
  private float targetWidth;
  private float targetHeight;
  private View view;

  SlideAnimation(View view, float targetWidth, float targetHeight) {
    this.targetHeight = targetHeight;
    this.targetWidth = targetWidth;
    // The start size is captured at construction, so create the animation right before starting
    // it.
    this.startHeight = view.getHeight();
    this.startWidth = view.getWidth();
    this.view = view;
    this.setDuration(250);
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // Linear between start and target: going from height 56 to 168, interpolatedTime 0.5 gives
    // 112; values are truncated to int.
    float height = (targetHeight - startHeight) * interpolatedTime + startHeight;
    float width = (targetWidth - startWidth) * interpolatedTime + startWidth;
    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
    layoutParams.height = (int) height;
    layoutParams.width = (int) width;
    view.requestLayout();
  }

  @Override
  public boolean willChangeBounds() {
    return true;
  }
}
