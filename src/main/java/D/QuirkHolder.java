package D;

import I.CharacteristicsCompat;
import C.QuirkLookup;

import androidx.camera.camera2.compat.quirk.ExcludedSupportedSizesQuirk;
import androidx.camera.camera2.compat.quirk.ExtraSupportedOutputSizeQuirk;

public final class QuirkHolder {
    public final CharacteristicsCompat characteristics;
    public final ExcludedSupportedSizesQuirk excludedSizesQuirk;
    public final ExtraSupportedOutputSizeQuirk extraOutputSizeQuirk;

    /**
     * Both quirks are looked up once, here. The final fields keep whatever QuirkLookup returned
     * then, so later lookups are not reflected.
     */
    public QuirkHolder(CharacteristicsCompat characteristics) {
        this.characteristics = characteristics;
        this.excludedSizesQuirk = (ExcludedSupportedSizesQuirk) QuirkLookup.get(ExcludedSupportedSizesQuirk.class);
        this.extraOutputSizeQuirk = (ExtraSupportedOutputSizeQuirk) QuirkLookup.get(ExtraSupportedOutputSizeQuirk.class);
    }
}
