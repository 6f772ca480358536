/*
 * STAND-IN (stubs/): the blur views of QmBlurView (com.qmdeve.blurview), the library that the blur views of this app
 * draw with; it is served only by JitPack, not by Maven Central or npm. What the app's progressive-blur view
 * (ixnozo.IxnoZoView, ixnozo.RootSwapTask) uses: the view whose backdrop is blurred (the decor view by default), the
 * pre-draw listener that redraws the blur before each frame, whether that view is in another window, and the private
 * "force redraw" mark. The blur itself is not computed: the view redraws when marked, and draws nothing.
 */
package com.qmdeve.blurview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

public class BaseBlurView extends View {
  /** Set (by the app, through reflection) to redraw on the next frame even if nothing behind changed. */
  private boolean mForceRedraw;

  /** The view whose content is blurred behind this one. */
  public View mDecorView;

  /** Whether mDecorView is in another window than this view. */
  public boolean mDifferentRoot;

  /** Runs before each frame of mDecorView: redraws this view when marked. */
  public final ViewTreeObserver.OnPreDrawListener preDrawListener =
      () -> {
        if (mForceRedraw) {
          mForceRedraw = false;
          invalidate();
        }
        return true;
      };

  public BaseBlurView(Context context) {
    this(context, null);
  }

  public BaseBlurView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (mDecorView == null) {
      mDecorView = getRootView();
    }
    mDecorView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    mDifferentRoot = mDecorView.getRootView() != getRootView();
  }

  @Override
  protected void onDetachedFromWindow() {
    if (mDecorView != null) {
      mDecorView.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }
    super.onDetachedFromWindow();
  }
}
