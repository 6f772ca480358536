/*
 * Checkbox that can tint its button from three theme colors, building a four-state ColorStateList
 * once and reusing it. Turning the flag on applies that list, and turning it off clears the button
 * tint. On attach, the list is applied again when the flag is set but no button tint is present.
 */
package app.ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import app.miraren.core.utility.h_2;
import app.ui.color.ColorUtils;
import app.ui.widget.CompatCheckBox;

public final class MaterialCheckBox extends CompatCheckBox {
  /**
   * The rows are, in order: enabled and checked, enabled and unchecked, disabled and checked,
   * disabled and unchecked. A negative attribute means that state must be absent.
   */
  public static final int[][] STATE_LIST = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};

  public ColorStateList materialTintList;
  public boolean useMaterialThemeColors;

  public MaterialCheckBox(Context ctx, AttributeSet attrs) {
    super(ctx, attrs);
  }

  /**
   * Built on the first call and cached in materialTintList, so later theme changes are not picked
   * up by this view.
   */
  private ColorStateList getMaterialThemeColorsTintList() {
    if (materialTintList == null) {
      int[] colorList = new int[4];
      int colorControlActive = ColorUtils.getColor(getContext(), h_2.T(this, 2130968882));
      int colorSurface = ColorUtils.getColor(getContext(), h_2.T(this, 2130968902));
      int colorOnSurface = ColorUtils.getColor(getContext(), h_2.T(this, 2130968925));
      // Each entry belongs to the STATE_LIST row with the same index. Each combines colorOnSurface
      // at alpha 1.0, 0.54 or 0.38 with another theme color, and the two disabled rows get
      // identical values.
      colorList[0] = ColorUtils.layer(colorOnSurface, 1.0f, colorControlActive);
      colorList[1] = ColorUtils.layer(colorOnSurface, 0.54f, colorSurface);
      colorList[2] = ColorUtils.layer(colorOnSurface, 0.38f, colorSurface);
      colorList[3] = ColorUtils.layer(colorOnSurface, 0.38f, colorSurface);
      materialTintList = new ColorStateList(STATE_LIST, colorList);
    }
    return materialTintList;
  }

  @Override
  public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Applies the cached list again on attach only when no button tint is present, so a tint set
    // by other code before attach is kept.
    if (useMaterialThemeColors && getButtonTintList() == null) {
      setUseMaterialThemeColors(true);
    }
  }

  public void setUseMaterialThemeColors(boolean set) {
    useMaterialThemeColors = set;
    if (set) {
      setButtonTintList(getMaterialThemeColorsTintList());
    } else {
      setButtonTintList(null);
    }
  }
}
