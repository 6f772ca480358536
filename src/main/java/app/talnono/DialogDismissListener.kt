/*
 * On dialog dismissal, resolves the holder's React promise with {action: "dismissedAction"} unless
 * it was already resolved. With no active React instance it returns without marking the holder
 * resolved, so a later dismissal can still resolve it.
 */
package app.talnono

import android.content.DialogInterface
import bridge.DialogPromiseHolder
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableNativeMap

class DialogDismissListener(
    val holder: DialogPromiseHolder
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        if (holder.resolved) return
        val ctx = holder.reactContext as ReactApplicationContext
        if (!ctx.hasActiveReactInstance()) return
        val result = WritableNativeMap().apply {
            putString("action", "dismissedAction")
        }
        (holder.promise as Promise).resolve(result)
        holder.resolved = true
    }
}
