/*
 * Declares the prop setters that an SVG tspan view manager implements, covering paint, stroke,
 * font and text layout props. Positional props such as x, y, dx and dy, along with inlineSize,
 * textLength and verticalAlign, are Dynamic, so an implementation must check each value's type
 * before reading it. The list matches the text interface except for setContent, which only the
 * text interface declares.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface SvgTSpanDelegate extends ViewManagerWithGeneratedInterface {
  void setClipPath(View view, String value);

  void setClipRule(View view, int value);

  void setDisplay(View view, String value);

  void setFillOpacity(View view, float value);

  void setFillRule(View view, int value);

  void setFilter(View view, String value);

  void setFont(View view, Dynamic value);

  void setFontSize(View view, Dynamic value);

  void setFontWeight(View view, Dynamic value);

  void setInlineSize(View view, Dynamic value);

  void setLengthAdjust(View view, String value);

  void setMarkerEnd(View view, String value);

  void setMarkerMid(View view, String value);

  void setMarkerStart(View view, String value);

  void setMask(View view, String value);

  void setName(View view, String value);

  void setPointerEvents(View view, String value);

  void setPropList(View view, ReadableArray value);

  void setResponsible(View view, boolean value);

  void setStroke(View view, Dynamic value);

  void setStrokeDasharray(View view, Dynamic value);

  void setStrokeDashoffset(View view, float value);

  void setStrokeLinecap(View view, int value);

  void setStrokeLinejoin(View view, int value);

  void setStrokeMiterlimit(View view, float value);

  void setStrokeOpacity(View view, float value);

  void setStrokeWidth(View view, Dynamic value);

  void setTextLength(View view, Dynamic value);

  void setVectorEffect(View view, int value);

  void setDx(View view, Dynamic value);

  void setDy(View view, Dynamic value);

  void setAlignmentBaseline(View view, String value);

  void setVerticalAlign(View view, Dynamic value);

  void setColor(View view, Integer value);

  void setMatrix(View view, ReadableArray value);

  void setX(View view, Dynamic value);

  void setY(View view, Dynamic value);

  void setFill(View view, Dynamic value);

  /**
   * Both baselineShift and rotate are Dynamic, so implementations have to handle whichever
   * JavaScript type is sent.
   */
  void setBaselineShift(View view, Dynamic value);

  void setRotate(View view, Dynamic value);
}
