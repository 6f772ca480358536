package com.microblink.blinkid.ux.components

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.microblink.blinkid.ux.R

/**
 * Loads the scan beep into the shared sound pool once per process; it can be played once the
 * pool reports it loaded.
 */
fun loadScanSound(context: Context): SoundPool {
    val state = ScanSoundPlayerState.INSTANCE
    val pool = state.soundPool ?: SoundPool.Builder()
        .setMaxStreams(1)
        .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
        .build()
        .also {
            it.setOnLoadCompleteListener(ScanSoundLoadListener())
            state.soundPool = it
        }
    if (state.loadedResId != R.raw.mb_blinkid_beep) {
        state.isLoaded = false
        state.soundSampleId = pool.load(context, R.raw.mb_blinkid_beep, 1)
        state.loadedResId = R.raw.mb_blinkid_beep
    }
    return pool
}

/**
 * Status 0 is a successful load; only the beep's own sample counts.
 */
fun onSoundLoaded(soundPool: SoundPool, sampleId: Int, status: Int) {
    val state = ScanSoundPlayerState.INSTANCE
    if (soundPool === state.soundPool && sampleId == state.soundSampleId) {
        state.isLoaded = status == 0
    }
}

/**
 * Returns the stream id, or 0 when the beep is not loaded yet (as SoundPool.play does on failure).
 */
fun playScanSound(soundPool: SoundPool): Int {
    val state = ScanSoundPlayerState.INSTANCE
    if (!state.isLoaded) return 0
    return soundPool.play(state.soundSampleId, 1f, 1f, 1, 0, 1f)
}
