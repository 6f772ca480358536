/*
 * Holds scan-sound playback state in static fields, reached through one INSTANCE. The state is the
 * SoundPool, whether a sample has loaded, the loaded resource id and the sample id. Because the
 * fields are static, every caller reads and writes the same values.
 */
package com.microblink.blinkid.ux.components;

import android.media.SoundPool;

final class ScanSoundPlayerState {
    /**
     * Starts false, with loadedResId and soundSampleId at 0 and soundPool at null, until the
     * matching setters run.
     */
    private static boolean isLoaded;
    private static int loadedResId;
    private static SoundPool soundPool;
    private static int soundSampleId;
    public static final ScanSoundPlayerState INSTANCE = new ScanSoundPlayerState();

    /**
     * Private, so INSTANCE is the only object. Its methods only read and write the static fields.
     */
    private ScanSoundPlayerState() {
    }

    public final SoundPool getSoundPool() {
        return soundPool;
    }

    public final void setSoundPool(SoundPool pool) {
        soundPool = pool;
    }

    public final boolean isLoaded() {
        return isLoaded;
    }

    public final void setLoaded(boolean loaded) {
        isLoaded = loaded;
    }

    public final int getLoadedResId() {
        return loadedResId;
    }

    public final void setLoadedResId(int resId) {
        loadedResId = resId;
    }

    public final int getSoundSampleId() {
        return soundSampleId;
    }

    public final void setSoundSampleId(int sampleId) {
        soundSampleId = sampleId;
    }
}
