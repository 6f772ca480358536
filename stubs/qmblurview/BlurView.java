/*
 * STAND-IN (stubs/): QmBlurView's BlurView (com.qmdeve.blurview.widget), see BaseBlurView: the blur view that the
 * app's progressive-blur view holds.
 */
package com.qmdeve.blurview.widget;

import android.content.Context;
import android.util.AttributeSet;
import com.qmdeve.blurview.base.BaseBlurView;

public class BlurView extends BaseBlurView {
  public BlurView(Context context) {
    super(context);
  }

  public BlurView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
