/*
 * Declares the setters that an SVG image view manager implements, one for each prop. The parameter
 * types show how each value arrives: Dynamic where a prop may come in as either a number or a
 * string, ReadableArray for list values such as the matrix and prop list, and int for enumerated
 * rules such as clip and fill rule. It extends ViewManagerWithGeneratedInterface, so a delegate
 * can cast its manager to this type and call these setters.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManagerWithGeneratedInterface;

public interface SvgImageDelegate extends ViewManagerWithGeneratedInterface {
  void setClipPath(View view, String value);

  void setClipRule(View view, int value);

  void setDisplay(View view, String value);

  void setFill(View view, Dynamic value);

  void setFillOpacity(View view, float value);

  void setFillRule(View view, int value);

  void setFilter(View view, String value);

  void setHeight(View view, Dynamic value);

  void setHref(View view, String value);

  void setMarkerEnd(View view, String value);

  void setMarkerMid(View view, String value);

  void setMarkerStart(View view, String value);

  void setMask(View view, String value);

  void setMatrix(View view, ReadableArray value);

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

  void setVectorEffect(View view, int value);

  void setWidth(View view, Dynamic value);

  void setX(View view, Dynamic value);

  void setY(View view, Dynamic value);

  /**
   * Unlike the primitive setters, the boxed Integer lets a missing color reach the implementation
   * as null.
   */
  void setColor(View view, Integer value);
}
