package app.chat2

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import colors.ColorPalette
import host.MessagingHost
import settings.MessagingSettings

/** What the conversation screen hands its parts: where they show sheets, whose lifecycle they follow, its look. */
internal interface MessagingScreenInterface {
    val fragmentManager: FragmentManager
    val lifecycleOwner: LifecycleOwner
}

internal class MessagingScreenInterfaceImpl(
    override val fragmentManager: FragmentManager,
    override val lifecycleOwner: LifecycleOwner,
    val messagingSettings: MessagingSettings?,
    val userDarkColors: ColorPalette?,
    val userLightColors: ColorPalette?,
    val host: MessagingHost?,
    val onCopyTextAction: OnCopyTextAction,
) : MessagingScreenInterface
