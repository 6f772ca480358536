/*
 * Configuration value whose only variable part is the translucent navigation bar flag. The inset
 * types and dispatch mode are fixed numbers.
 */
package ui2;

import app.background.HashCodes;

public final class KeyboardAnimationCallbackConfig {
    public boolean hasTranslucentNavigationBar;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyboardAnimationCallbackConfig)) {
            return false;
        }
        KeyboardAnimationCallbackConfig keyboardAnimationCallbackConfig = (KeyboardAnimationCallbackConfig) obj;
        // Only the flag is compared, because the other settings never change.
        return this.hasTranslucentNavigationBar == keyboardAnimationCallbackConfig.hasTranslucentNavigationBar;
    }

    @Override
    public final int hashCode() {
        // Folds in the constants 519, 8 and 1 in the order toString lists them, so two hashes
        // differ only through the flag.
        return Boolean.hashCode(this.hasTranslucentNavigationBar) + HashCodes.combineInt(1, HashCodes.combineInt(8, Integer.hashCode(519) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return "KeyboardAnimationCallbackConfig(persistentInsetTypes=519, deferredInsetTypes=8, dispatchMode=1, hasTranslucentNavigationBar=" + this.hasTranslucentNavigationBar + ")";
    }
}
