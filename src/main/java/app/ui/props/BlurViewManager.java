/*
 * Routes React Native prop updates for several native view managers through one delegate, with the
 * setter interface chosen by the variant fixed at construction. Each setProperty call switches on
 * variant and casts the wrapped manager to that variant's interface. It then switches on the prop
 * name, converts the raw JavaScript value to the setter's Java type, and puts in a default when
 * the value is null. Any prop or variant without a case here goes to BaseViewManagerDelegate,
 * which handles the props shared by all views.
 */
package app.ui.props;

import android.view.View;

import com.facebook.react.bridge.ColorPropConverter;
import com.facebook.react.uimanager.BaseViewManager;

import com.facebook.react.uimanager.BaseViewManagerDelegate;

public final class BlurViewManager extends BaseViewManagerDelegate {
  // Selects which view manager interface the properties are routed to.
  public final int variant;

  /**
   * The manager must implement the interface that matches variant, or the cast in setProperty
   * throws ClassCastException on the first prop update.
   */
  public BlurViewManager(BaseViewManager manager, int variant) {
    super(manager);
    this.variant = variant;
  }

  @Override
  public void setProperty(View view, String propName, Object value) {
    // Only 0, 1, 2 and 4 have cases, so any other variant sends every prop straight to the base
    // delegate.
    switch (variant) {
      case 0:
        {
          var _manager = (BlurViewManagerInterface) mViewManager;
          switch (propName) {
            case "backdropFillColor":
              {
                // ColorPropConverter turns the raw color value into an Integer color, using the
                // view's context to resolve it.
                _manager.setBackdropFillColor(view, ColorPropConverter.getColor(value, view.getContext()));
              }
              break;
            case "reducedTransparencyFallbackColor":
              {
                _manager.setReducedTransparencyFallbackColor(view, ColorPropConverter.getColor(value, view.getContext()));
              }
              break;
            case "blurAmount":
              {
                // JavaScript numbers arrive as Double, so the cast unboxes directly, and a null
                // value resets the amount to 10.0.
                _manager.setBlurAmount(view, value == null ? 10.0d : (double) value);
              }
              break;
            case "blurRounds":
              {
                // The Double is narrowed to int by truncation toward zero, so 5.9 becomes 5 and
                // -1.5 becomes -1, while null gives 5.
                _manager.setBlurRounds(view, value == null ? 5 : (int) (double) value);
              }
              break;
            case "ignoreSafeArea":
              {
                _manager.setIgnoreSafeArea(view, value == null ? true : (boolean) value);
              }
              break;
            case "blurType":
              {
                // blurType gets no default, so a null value reaches the setter as null.
                _manager.setBlurType(view, (String) value);
              }
              break;
            // Prop names not matched above still reach the base delegate, so the shared view props
            // keep working.
            default:
              super.setProperty(view, propName, value);
          }
        }
      break;
      case 1:
        {
          // In variant 1, reducedTransparencyFallbackColor and ignoreSafeArea are converted the
          // same way as in variant 0.
          var _manager = (GlassViewManagerInterface) mViewManager;
          switch (propName) {
            case "reducedTransparencyFallbackColor":
              {
                _manager.setReducedTransparencyFallbackColor(view, ColorPropConverter.getColor(value, view.getContext()));
              }
              break;
            case "glassTintColor":
              {
                _manager.setGlassTintColor(view, ColorPropConverter.getColor(value, view.getContext()));
              }
              break;
            case "glassOpacity":
              {
                // Null restores 1.0, and other values pass through with no clamping here.
                _manager.setGlassOpacity(view, value == null ? 1.0d : (double) value);
              }
              break;
            case "isInteractive":
              {
                _manager.setIsInteractive(view, value == null ? true : (boolean) value);
              }
              break;
            case "ignoreSafeArea":
              {
                _manager.setIgnoreSafeArea(view, value == null ? true : (boolean) value);
              }
              break;
            case "glassType":
              {
                _manager.setGlassType(view, (String) value);
              }
              break;
            default:
              super.setProperty(view, propName, value);
          }
        }
      break;
      case 2:
        {
          // Variant 2 shares blurAmount, blurRounds and blurType with variant 0, but its
          // blurAmount default is 20.0 rather than 10.0; blurRounds still truncates, so 7.8
          // becomes 7.
          var _manager = (IxnoZoViewManagerInterface) mViewManager;
          switch (propName) {
            case "direction":
              {
                _manager.setDirection(view, (String) value);
              }
              break;
            case "startOffset":
              {
                _manager.setStartOffset(view, value == null ? 0.0d : (double) value);
              }
              break;
            case "blurAmount":
              {
                _manager.setBlurAmount(view, value == null ? 20.0d : (double) value);
              }
              break;
            case "reducedTransparencyFallbackColor":
              {
                _manager.setReducedTransparencyFallbackColor(view, ColorPropConverter.getColor(value, view.getContext()));
              }
              break;
            case "blurRounds":
              {
                _manager.setBlurRounds(view, value == null ? 5 : (int) (double) value);
              }
              break;
            case "blurType":
              {
                _manager.setBlurType(view, (String) value);
              }
              break;
            default:
              super.setProperty(view, propName, value);
          }
        }
      break;
      case 4:
        {
          // Variant 4 handles only the name prop and passes everything else to the base delegate.
          var _manager = (NamedViewManagerInterface) mViewManager;
          switch (propName) {
            case "name":
              {
                // Null becomes an empty string, so the setter never receives null from here.
                _manager.setName(view, value == null ? "" : (String) value);
              }
              break;
            default:
              super.setProperty(view, propName, value);
          }
        }
      break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
