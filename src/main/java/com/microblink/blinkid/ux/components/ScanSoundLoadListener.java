/*
 * Receives SoundPool load-complete events and passes the pool, sample id and load status unchanged
 * to ScanSoundPlayerKt.onSoundLoaded.
 */
package com.microblink.blinkid.ux.components;

import android.media.SoundPool;

public final class ScanSoundLoadListener implements SoundPool.OnLoadCompleteListener {
    @Override // android.media.SoundPool.OnLoadCompleteListener
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        ScanSoundPlayerKt.onSoundLoaded(soundPool, sampleId, status);
    }
}
