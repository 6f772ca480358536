/*
 * Maps an integer kind to one object for a ping event enum or the messaging screen type. Most
 * types appear at least twice: once through the type's own serializer() and once built from T_2.d,
 * T_2.e, a_2 or h_2 with its qualified name and values. Results are typed Any?, and nothing is
 * cached between invokes.
 */
package app.serialization

import Og.a_2
import Og.h_2

import Sg.T_2

import com.microblink.blinkid.core.ping.pinglets.ScanningConditions
import com.microblink.blinkid.core.ping.pinglets.SdkInitStart
import com.microblink.blinkid.core.ping.pinglets.UxEvent
import com.microblink.blinkid.core.ping.pinglets.WrapperProductInfo

import ni.c_2
import ni.e_2
import ni.i_2
import ni.k_2
import ni.l_2
import ni.n_2

import zendesk.android.messaging.MessagingScreen

/** Supplies the serializer selected by [kind]; kinds past 24 yield Unit. */
class SerializerFactory(val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Negative kinds also fall to else and get Unit, not null.
        return when (kind) {
            // Kinds 0 and 1 both cover DeviceOrientation: 0 asks the enum for its own
            // serializer(), and 1 passes its values to T_2.d.
            0 -> ScanningConditions.DeviceOrientation.serializer()

            // The arguments are the dotted qualified name, the values() array, a names array and a
            // null array of the same length; here there are four of each.
            1 -> T_2.d(
                "com.microblink.blinkid.core.ping.pinglets.ScanningConditions.DeviceOrientation",
                ScanningConditions.DeviceOrientation.values(),
                arrayOf("Portrait", "LandscapeRight", "LandscapeLeft", "PortraitUpside"),
                arrayOf(null, null, null, null),
            )

            // UpdateType has only this T_2.d branch here, with two names and two nulls.
            2 -> T_2.d(
                "com.microblink.blinkid.core.ping.pinglets.ScanningConditions.UpdateType",
                ScanningConditions.UpdateType.values(),
                arrayOf("DeviceOrientation", "FlashlightState"),
                arrayOf(null, null),
            )

            // Kinds 3 to 5 take the SdkInitStart enums' own serializer(). Kinds 6 to 8 list the
            // same three enums through T_2.d, in a different order: Platform, PlatformDetails,
            // Product.
            3 -> SdkInitStart.Product.serializer()

            4 -> SdkInitStart.Platform.serializer()

            5 -> SdkInitStart.PlatformDetails.serializer()

            6 -> T_2.d(
                "com.microblink.blinkid.core.ping.pinglets.SdkInitStart.Platform",
                SdkInitStart.Platform.values(),
                arrayOf("iOS", "Android", "Emscripten", "MacOS", "Linux", "Windows"),
                arrayOf(null, null, null, null, null, null),
            )

            // The nine names are lower-case and hyphenated, and the null array is sized to match
            // at nine.
            7 -> T_2.d(
                "com.microblink.blinkid.core.ping.pinglets.SdkInitStart.PlatformDetails",
                SdkInitStart.PlatformDetails.values(),
                arrayOf(
                    "basic",
                    "advanced",
                    "advanced-threads",
                    "full-basic",
                    "full-advanced",
                    "full-advanced-threads",
                    "lightweight-basic",
                    "lightweight-advanced",
                    "lightweight-advanced-threads",
                ),
                arrayOf(null, null, null, null, null, null, null, null, null),
            )

            8 -> T_2.d(
                "com.microblink.blinkid.core.ping.pinglets.SdkInitStart.Product",
                SdkInitStart.Product.values(),
                arrayOf(
                    "BlinkCard",
                    "BlinkID",
                    "BlinkInput",
                    "Capture",
                    "DocumentVerification",
                    "Pdf417Mobi",
                    "PhotoPay",
                    "Biometrics",
                ),
                arrayOf(null, null, null, null, null, null, null, null),
            )

            // Kinds 9 to 12 take the UxEvent enums' own serializer(). Kinds 13 to 16 cover the
            // same four through T_2.d, ordered alphabetically by enum name.
            9 -> UxEvent.EventType.serializer()

            10 -> UxEvent.ErrorMessageType.serializer()

            11 -> UxEvent.AlertType.serializer()

            12 -> UxEvent.HelpCloseType.serializer()

            // Seven alert names and seven nulls; the two arrays are kept the same length.
            13 -> T_2.d(
                "com.microblink.blinkid.core.ping.pinglets.UxEvent.AlertType",
                UxEvent.AlertType.values(),
                arrayOf(
                    "InvalidLicenseKey",
                    "NetworkError",
                    "DocumentClassNotAllowed",
                    "StepTimeout",
                    "DocumentNotSupported",
                    "InactivityTimeout",
                    "UnsupportedBarcodeTimeout",
                ),
                arrayOf(null, null, null, null, null, null, null),
            )

            14 -> T_2.d(
                "com.microblink.blinkid.core.ping.pinglets.UxEvent.ErrorMessageType",
                UxEvent.ErrorMessageType.values(),
                arrayOf(
                    "MoveCloser",
                    "MoveFarther",
                    "KeepVisible",
                    "FlipSide",
                    "AlignDocument",
                    "MoveFromEdge",
                    "IncreaseLighting",
                    "DecreaseLighting",
                    "EliminateBlur",
                    "EliminateGlare",
                ),
                arrayOf(null, null, null, null, null, null, null, null, null, null),
            )

            // Thirteen names and thirteen nulls. StepTimeout, InactivityTimeout and
            // UnsupportedBarcodeTimeout also appear among the AlertType names in kind 13.
            15 -> T_2.d(
                "com.microblink.blinkid.core.ping.pinglets.UxEvent.EventType",
                UxEvent.EventType.values(),
                arrayOf(
                    "CameraStarted",
                    "CameraClosed",
                    "OnboardingInfoDisplayed",
                    "CloseButtonClicked",
                    "HelpTooltipDisplayed",
                    "HelpOpened",
                    "HelpClosed",
                    "AlertDisplayed",
                    "ErrorMessage",
                    "StepTimeout",
                    "AppMovedToBackground",
                    "InactivityTimeout",
                    "UnsupportedBarcodeTimeout",
                ),
                arrayOf(null, null, null, null, null, null, null, null, null, null, null, null, null),
            )

            16 -> T_2.d(
                "com.microblink.blinkid.core.ping.pinglets.UxEvent.HelpCloseType",
                UxEvent.HelpCloseType.values(),
                arrayOf("ContentSkipped", "ContentFullyViewed"),
                arrayOf(null, null),
            )

            // WrapperProduct is paired the same way: 17 uses its serializer(), and 18 goes through
            // T_2.d with three names.
            17 -> WrapperProductInfo.WrapperProduct.serializer()

            18 -> T_2.d(
                "com.microblink.blinkid.core.ping.pinglets.WrapperProductInfo.WrapperProduct",
                WrapperProductInfo.WrapperProduct.values(),
                arrayOf("CrossplatformFlutter", "CrossplatformReactNative", "IdentityVerification"),
                arrayOf(null, null, null),
            )

            // MessagingScreen goes through h_2 with its qualified name, its class, four class
            // references, a second array of four entries matched by position, and an empty array.
            // The ConversationsList position holds an a_2 built exactly as in kind 21.
            19 -> h_2(
                "zendesk.android.messaging.MessagingScreen",
                MessagingScreen::class,
                arrayOf(
                    e_2::class,
                    MessagingScreen.ConversationsList::class,
                    k_2::class,
                    n_2::class
                ),
                arrayOf(
                    c_2.a,
                    a_2("zendesk.android.messaging.MessagingScreen.ConversationsList", MessagingScreen.ConversationsList, emptyArray()),
                    i_2.a,
                    l_2.a
                ),
                emptyArray()
            )

            // Kinds 20, 23 and 24 all return MessagingScreen.ExitAction.serializer(), so they give
            // callers the same result.
            20 -> MessagingScreen.ExitAction.serializer()
            // This is the same a_2 call as inside kind 19: the name, the ConversationsList object
            // and an empty array.
            21 -> a_2("zendesk.android.messaging.MessagingScreen.ConversationsList", MessagingScreen.ConversationsList, emptyArray())
            // Unlike the T_2.d branches, T_2.e gets only the qualified name and values(), with no
            // names or null arrays.
            22 -> T_2.e("zendesk.android.messaging.MessagingScreen.ExitAction", MessagingScreen.ExitAction.values())
            23 -> MessagingScreen.ExitAction.serializer()
            24 -> MessagingScreen.ExitAction.serializer()
            else -> Unit
        }
    }
}
