/*
 * Routes a three-argument callback by the kind fixed at construction. Kinds 0, 2 and the fallback
 * cast their arguments to two strings and an ExtensionSource, then return Unit. Kinds 1, 3, 4 and
 * 5 forward the cast arguments to static helpers and return whatever those return.
 */
package app.functions

import com.microblink.blinkid.ux.camera.compose.`ComposableSingletons$CameraPermissionDeniedScreenKt`
import com.microblink.blinkid.ux.components.`ComposableSingletons$OnboardingDialogKt`
import com.posthogreactnativeplugin.PosthogReactNativePluginModule
import compose.ComposeScope
import extension.ExtensionSource
import handlers.ActionHandler
import logging.LogTags
import ui.ConversationState

/**
 * Three-argument callbacks; [kind] selects which one runs. The string/source variants
 * ignore their arguments and return [Unit].
 */
class LambdaDispatcher3(val kind: Int) : ActionHandler {
    /**
     * Each cast runs before any other work, so a mistyped argument throws ClassCastException. In
     * kinds 0 and 2 the string casts are non-null, so a null there also throws.
     */
    override fun invoke(a: Any?, b: Any?, c: Any?): Any? = when (kind) {
        0 -> {
            val subdomain = a as String
            val region = b as String
            val extensionSource = c as ExtensionSource
            LogTags.value
            Unit
        }
        // Nullable casts here let null arguments pass straight through to the helper.
        1 -> { PosthogReactNativePluginModule.b(a as String?, b as String?, c as Function1<*, *>?) }
        2 -> {
            val accountKey = a as String
            val token = b as String
            val extensionSource = c as ExtensionSource
            LogTags.value
            Unit
        }
        3 -> { `ComposableSingletons$CameraPermissionDeniedScreenKt`.a(a as ConversationState?, b as ComposeScope?, c as Int?) }
        4 -> { `ComposableSingletons$CameraPermissionDeniedScreenKt`.c(a as ConversationState?, b as ComposeScope?, c as Int?) }
        5 -> { `ComposableSingletons$OnboardingDialogKt`.a(a as ConversationState?, b as ComposeScope?, c as Int?) }
        else -> {
            // Any kind outside 0 to 5, including negatives, lands here. Unlike kinds 0 and 2, this
            // branch does not read LogTags.value.
            val accountKey = a as String
            val buybackConfigurationRef = b as String
            val extensionSource = c as ExtensionSource
            Unit
        }
    }
}
