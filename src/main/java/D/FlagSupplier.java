/*
 * Answers one of two yes/no questions about a CameraInfoSource, picked by the variant given at
 * construction, and hands the answer back from invoke as a boxed Boolean. Nothing is cached, so
 * each invoke call runs the chosen check again.
 */
package D;

import I.MessagingTheme;
import I.CharacteristicsCompat;
import F.CameraInfoSource;
import vh.SourceHelper;

import kotlin.jvm.functions.Function0;

public final class FlagSupplier implements Function0 {
    /**
     * Variant 0 checks the source's characteristics through MessagingTheme.isEnabled; any other
     * value checks the source itself through SourceHelper.isAvailable.
     */
    public final int variant;
    public final CameraInfoSource $this_createPreviewSizeMap;

    public FlagSupplier(CameraInfoSource cameraInfoSource, int variant) {
        this.variant = variant;
        this.$this_createPreviewSizeMap = cameraInfoSource;
    }

    @Override
    public final Object invoke() {
        boolean result;
        switch (this.variant) {
            case 0: {
                MessagingTheme companion = CharacteristicsCompat.Companion;
                CharacteristicsCompat characteristics = this.$this_createPreviewSizeMap.characteristics;
                // Calling getClass on the companion throws NullPointerException here if the
                // companion is null, before the check runs.
                companion.getClass();
                result = MessagingTheme.isEnabled(characteristics);
                break;
            }
            default: {
                result = SourceHelper.isAvailable(this.$this_createPreviewSizeMap);
                break;
            }
        }
        return result;
    }
}
