/*
 * Holds a MessagingActivity and offers two suspend methods that each pass it to a static
 * MessagingActivity function.
 */
package app.messaging.screens

import zendesk.messaging.android.internal.messagingscreen.MessagingActivity

class ActivityLaunchCoroutine(val activity: MessagingActivity) {
    suspend fun start()  {
        MessagingActivity.i(activity)
    }

    suspend fun observe() {
        MessagingActivity.h(activity)
    }
}
