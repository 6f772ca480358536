/*
 * Declares the prop setters that an SVG shape view manager implements, for use by a delegate that
 * casts its manager to this type. Fill, stroke, size and font props are Dynamic because their
 * JavaScript type varies. Opacity, dash offset and miter limit are plain floats, and rule and cap
 * props are ints. Color is a boxed Integer so that it can be null.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface SvgShapeDelegate extends ViewManagerWithGeneratedInterface {
  void setFill(View view, Dynamic value);

  void setStroke(View view, Dynamic value);

  void setFillOpacity(View view, float value);

  void setFillRule(View view, int value);

  void setStrokeOpacity(View view, float value);

  void setStrokeWidth(View view, Dynamic value);

  void setStrokeLinecap(View view, int value);

  void setStrokeLinejoin(View view, int value);

  void setStrokeDasharray(View view, Dynamic value);

  void setStrokeDashoffset(View view, float value);

  void setStrokeMiterlimit(View view, float value);

  void setClipPath(View view, String value);

  void setClipRule(View view, int value);

  void setDisplay(View view, String value);

  void setMask(View view, String value);

  void setVectorEffect(View view, int value);

  void setMarkerStart(View view, String value);

  void setMarkerMid(View view, String value);

  void setMarkerEnd(View view, String value);

  void setMatrix(View view, ReadableArray value);

  void setResponsible(View view, boolean value);

  void setColor(View view, Integer value);

  /**
   * The view box comes in as four separate floats, minX, minY, vbWidth and vbHeight, set one prop
   * at a time, with align and meetOrSlice as further separate props.
   */
  void setMinX(View view, float value);

  void setMinY(View view, float value);

  void setVbWidth(View view, float value);

  void setVbHeight(View view, float value);

  void setAlign(View view, String value);

  void setMeetOrSlice(View view, int value);

  void setFilter(View view, String value);

  void setFontSize(View view, Dynamic value);

  void setFontWeight(View view, Dynamic value);

  void setName(View view, String value);

  void setPointerEvents(View view, String value);

  void setFont(View view, Dynamic value);

  void setPropList(View view, ReadableArray value);
}
