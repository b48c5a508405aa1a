/*
 * Animates a vertical stack of buttons inside a container view between collapsed and expanded.
 * expand and collapse each run two animations at once: an AnimatorSet that moves each button's
 * translationY, and a SlideAnimation that changes the container's height, whose end fires the
 * caller's EndCallback. setButtons must supply the list before either is called, and each button
 * must use FrameLayout.LayoutParams because its margins are read from them. The collapsed flag
 * flips as soon as an animation starts, not when it ends.
 */
package app.theme;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpandableButtonsAnimator {
  /**
   * Resource ids of interpolators, loaded through AnimationUtils with the container's context each
   * time an animation is built.
   */
  private final int expandInterpolatorRes;
  private final int collapseInterpolatorRes;
  private final int slideInterpolatorRes;
  private final View view;
  /**
   * Base duration in milliseconds for the translations; the container slide runs about 1.16 times
   * longer.
   */
  private final int animationDuration;
  private List<View> buttons;
  private boolean collapsed = true;
  /**
   * When false, the last button keeps its visibility when the others are shown or hidden.
   */
  private boolean includeLast;

  public ExpandableButtonsAnimator(View view, int animationDuration, int expandInterpolatorRes,
                                   int collapseInterpolatorRes, int slideInterpolatorRes) {
    this.view = view;
    this.animationDuration = animationDuration;
    this.expandInterpolatorRes = expandInterpolatorRes;
    this.collapseInterpolatorRes = collapseInterpolatorRes;
    this.slideInterpolatorRes = slideInterpolatorRes;
  }

  public boolean isCollapsed() {
    return collapsed;
  }

  public boolean isExpanded() {
    return !isCollapsed();
  }

  public void setButtons(List<View> buttons) {
    this.buttons = buttons;
  }

  /**
   * Buttons are made visible before they move so they can be seen sliding out; the callback is
   * tied to the end of the container slide, not of the translations.
   */
  public void expand(final EndCallback callback) {
    setCollapsed(false);
    setButtonsVisibility(View.VISIBLE);
    animateExpand();
    slideOutWidth(callback);
  }

  /**
   * Buttons are hidden only after the container has shrunk, so they stay visible while moving
   * back.
   */
  public void collapse(final EndCallback callback) {
    setCollapsed(true);
    animateCollapse();
    slideInWidth(callback);
  }

  public void applyGravity(View view) {
    setGravityBottom(view);
  }

  public void setIncludeLast(boolean includeLast) {
    this.includeLast = includeLast;
  }

  /**
   * includeLast is kept. After a reset, collapse throws from getButtonSpan, which reads the first
   * button of the now empty list.
   */
  public void reset() {
    buttons = new ArrayList<View>();
    collapsed = true;
  }

  private void setCollapsed(boolean collapsed) {
    this.collapsed = collapsed;
  }

  private void animateExpand() {
    int size = buttons.size();
    Animator[] animators = new Animator[size];

    for (int i = 0; i < size; i++) {
      View item = buttons.get(i);
      // The offset is zero or negative, lifting each button above the ones after it while the last
      // stays in place.
      float offset = computeOffset(i);
      // Outgoing translations use expandInterpolatorRes. animateCollapse() uses
      // collapseInterpolatorRes.
      ObjectAnimator translation = createTranslation(expandInterpolator(), item, offset);
      animators[i] = translation;
    }

    playAll(animators);
  }

  private void animateCollapse() {
    int size = buttons.size();
    TimeInterpolator interpolator = collapseInterpolator();
    Animator[] animators = new Animator[size];

    for (int i = 0; i < size; i++) {
      View item = buttons.get(i);
      // Target 0 returns every button to its laid-out position.
      ObjectAnimator translation = createTranslation(interpolator, item, 0);
      animators[i] = translation;
    }

    playAll(animators);
  }

  /**
   * Keeps the width and grows the height to totalHeight(). For example, three 48 px buttons with 8
   * px of top plus bottom margin give 168.
   */
  private void slideOutWidth(EndCallback callback) {
    float startWidth = view.getWidth();
    float endHeight = totalHeight();
    SlideAnimation slideAnimation = createSlide(startWidth, slideInterpolator(), endHeight, callback);
    view.startAnimation(slideAnimation);
  }

  private void slideInWidth(final EndCallback callback) {
    // Passing the current width as the target leaves the width unchanged while the height shrinks.
    float startWidth = view.getWidth();
    // Target height is the first button's height plus its margins.
    float endHeight = getButtonSpan();
    // Wraps the caller's callback so invisibility is applied before it runs; a null callback would
    // throw when the slide ends.
    SlideAnimation slideAnimation = createSlide(startWidth, slideInterpolator(), endHeight, new EndCallback() {
      @Override
      public void onAnimationFinished() {
        setButtonsVisibility(View.INVISIBLE);
        callback.onAnimationFinished();
      }
    });
    view.startAnimation(slideAnimation);
  }

  private ObjectAnimator createTranslation(TimeInterpolator interpolator, View item, float translationY) {
    // With a single value the animator starts from the button's current translationY, so a
    // collapse begun mid-expand continues from where the button is.
    ObjectAnimator translation = ObjectAnimator.ofFloat(item, "translationY", translationY);
    translation.setInterpolator(interpolator);
    translation.setDuration(animationDuration);
    return translation;
  }

  private SlideAnimation createSlide(float startWidth, Interpolator interpolator, float endHeight, final EndCallback callback) {
    SlideAnimation slideAnimation = new SlideAnimation(view, startWidth, endHeight);
    slideAnimation.setInterpolator(interpolator);
    // Overrides the 250 ms set by the SlideAnimation constructor; the cast truncates, and 250 ms
    // here gives 290 ms.
    slideAnimation.setDuration((long) (animationDuration * 1.16f));
    slideAnimation.setAnimationListener(new AnimationEndListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        // Only onAnimationEnd is overridden, so the callback fires once, when the slide ends.
        callback.onAnimationFinished();
      }
    });
    return slideAnimation;
  }

  private void playAll(Animator[] animators) {
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(animators);
    animatorSet.start();
  }

  /**
   * Each button moves up by the heights plus top and bottom margins of the buttons after it. With
   * three 56 px entries, the offsets are -112, -56 and 0.
   */
  private float computeOffset(int index) {
    float offset = 0;
    for (int i = buttons.size() - 1; i > index; i--) {
      View view = buttons.get(i);
      offset -= view.getHeight() + getTopMargin(view) + getBottomMargin(view);
    }
    return offset;
  }

  private void setButtonsVisibility(int visibility) {
    // With includeLast false the last index is skipped: for three buttons only indexes 0 and 1
    // change, and an empty list gives -1 so nothing runs.
    int size = includeLast ? buttons.size() : buttons.size() - 1;
    for (int i = 0; i < size; i++) {
      buttons.get(i).setVisibility(visibility);
    }
  }

  private TimeInterpolator expandInterpolator() {
    return AnimationUtils.loadInterpolator(view.getContext(), expandInterpolatorRes);
  }

  private TimeInterpolator collapseInterpolator() {
    return AnimationUtils.loadInterpolator(view.getContext(), collapseInterpolatorRes);
  }

  private Interpolator slideInterpolator() {
    return AnimationUtils.loadInterpolator(view.getContext(), slideInterpolatorRes);
  }

  /**
   * Sums every button's height plus top and bottom margins, the height the container grows to on
   * expand.
   */
  private int totalHeight() {
    int withOffset = 0;
    for (View eachButton : buttons) {
      withOffset += eachButton.getHeight() + getTopMargin(eachButton) + getBottomMargin(eachButton);
    }
    return withOffset;
  }

  private int getTopMargin(View v) {
    // The cast throws ClassCastException if the button does not carry FrameLayout.LayoutParams.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
    return layoutParams.topMargin;
  }

  private int getBottomMargin(View v) {
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
    return layoutParams.bottomMargin;
  }

  /**
   * Uses only the first button: a 48 px button with 4 px top and bottom margins gives 56. An empty
   * list makes get(0) throw.
   */
  private float getButtonSpan() {
    View view = buttons.get(0);
    int buttonHeight = view.getHeight();
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
    int topMargin = layoutParams.topMargin;
    int bottomMargin = layoutParams.bottomMargin;
    return buttonHeight + topMargin + bottomMargin;
  }

  private void setGravityBottom(View view) {
    // Changes gravity on the view's existing params object without calling setLayoutParams or
    // requestLayout; the view must carry FrameLayout.LayoutParams.
    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
  }

  /**
   * Called once when the container slide finishes; for collapse, after the buttons are hidden.
   */
  public interface EndCallback {
    void onAnimationFinished();
  }
}
