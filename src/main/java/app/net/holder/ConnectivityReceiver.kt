/*
 * A broadcast receiver that does one of four unrelated jobs, picked by the mode set in its
 * constructor and dispatched in onReceive. In mode 1, registerConnectivityReceiver registers it
 * for connectivity changes; once the SyncTask in target reports a connection, it starts a sync and
 * unregisters from the stored Context. Mode 0 waits for a broadcast whose data names
 * com.google.android.gms, then resets an AvailabilityState, dismisses a dialog and unregisters.
 * Mode 2 forwards audio-becoming-noisy to a PlaybackController, and mode 3 turns media-control
 * extras into pause or resume on a PlayerControl. The fields target and context hold different
 * types in each mode, so every cast in onReceive only holds for the constructor that set that
 * mode.
 */
package app.net.holder

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import messaging.SyncTask
import video.PlayerControl
import audio.PlaybackController
import audio.PlaybackControllerHolder
import runnables.TaskRunnable

// The receiver's behaviour depends on which constructor created it (see mode).
class ConnectivityReceiver : BroadcastReceiver {
    @JvmField
    var context: Any? = null
    @JvmField
    var target: Any? = null
    @JvmField
    val mode: Int

    constructor() {
        // Mode 1 starts with target null, so registerConnectivityReceiver registers nothing until
        // target is set to a SyncTask.
        mode = 1
    }

    constructor(target: app.miraren.core.database.i_2) {
        mode = 0
        this.target = target
    }

    constructor(target: com.facebook.react.uimanager.G_2) {
        mode = 2
        // Mode 2 does not keep the passed object as target; it stores the shared
        // PlaybackControllerHolder instance instead.
        this.target = PlaybackControllerHolder.instance
        context = target.applicationContext
    }

    constructor(target: com.facebook.react.uimanager.G_2, context: PlayerControl) {
        mode = 3
        this.context = context
        this.target = target
    }

    fun registerConnectivityReceiver() {
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered")
        }
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        val syncTask = target as SyncTask?
        if (syncTask != null) {
            val appContext = (syncTask.firebaseMessaging as FirebaseMessaging).b_2
            // Kept so that onReceive can later unregister from the same Context it registered on.
            context = appContext
            appContext.registerReceiver(this, intentFilter)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        when (mode) {
            0 -> {
                val data = intent!!.data
                // Only the scheme-specific part is compared, so a Uri such as
                // package:com.google.android.gms matches and any other value is ignored.
                if ("com.google.android.gms" == (data?.schemeSpecificPart)) {
                    val checkApi = target as app.miraren.core.database.i_2
                    val state = (checkApi.X as TaskRunnable).owner as AvailabilityState
                    state.pending.set(null)
                    state.refresh()
                    val alertDialog = checkApi.y as AlertDialog
                    if (alertDialog.isShowing) {
                        alertDialog.dismiss()
                    }
                    // The unregister and the clearing of context happen under one lock, and once
                    // context is null a repeated broadcast skips the unregister.
                    synchronized(this) {
                        val registeredContext = this.context as Context?
                        if (registeredContext != null) {
                            registeredContext.unregisterReceiver(this)
                        }
                        this.context = null
                    }
                }
            }

            1 -> {
                val syncTask = target as SyncTask?
                if (syncTask == null || !syncTask.isDeviceConnected()) {
                    return
                }

                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.")
                }
                val syncTask2 = target as SyncTask
                FirebaseMessaging.b(syncTask2, 0L)
                val registeredContext = this.context as Context?
                if (registeredContext != null) {
                    registeredContext.unregisterReceiver(this)
                }
                // Dropping the task makes any broadcast still delivered return at the null check,
                // so the sync starts at most once per registration.
                target = null
            }

            2 -> {
                if (intent != null && "android.media.AUDIO_BECOMING_NOISY" == intent.action) {
                    (target as PlaybackController).onAudioBecomingNoisy()
                }
            }

            3 -> {
                val playerControl = this.context as PlayerControl
                if (intent != null && "rnv_media_control" == intent.action) {
                    // Type 1 resumes (paused false), type 2 pauses, and any other value, including
                    // the default 0 when the extra is missing, does nothing.
                    val intExtra = intent.getIntExtra("rnv_control_type", 0)
                    if (intExtra == 1) {
                        playerControl.setPausedModifier(false)
                        return
                    } else if (intExtra == 2) {
                        playerControl.setPausedModifier(true)
                        return
                    } else {
                        return
                    }
                }
            }
        }
    }
}
