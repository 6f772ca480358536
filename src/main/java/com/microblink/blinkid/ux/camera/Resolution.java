/*
 * Lists the capture resolutions as landscape width-by-height pairs, from 1280x720 up to 7680x4320,
 * read through getWidth and getHeight.
 */
package com.microblink.blinkid.ux.camera;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum Resolution {
    Resolution720p(1280, 720),
    Resolution1080p(1920, 1080),
    Resolution2160p(3840, 2160),
    Resolution4320p(7680, 4320);
    
    private static final EnumEntries<Resolution> ENTRIES = EnumEntriesKt.enumEntries(values());
    private final int height;
    private final int width;

    /**
     * Width comes first, then height, so Resolution1080p gives width 1920 and height 1080, even
     * though the fields are declared height first.
     */
    Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static EnumEntries<Resolution> getEntries() {
        return ENTRIES;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }
}
