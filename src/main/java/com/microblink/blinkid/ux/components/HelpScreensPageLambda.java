/*
 * Recomposition function that re-runs the help screens layout with its saved modifier, item
 * provider, items, pager state, changed flags and default flags. Variant 0 re-runs the standard
 * layout and any other variant the compact layout.
 */
package com.microblink.blinkid.ux.components;

import java.util.List;

import k1.l_2;

import kotlin.jvm.functions.Function2;

public final class HelpScreensPageLambda implements Function2 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    /**
     * The changed and default flag ints from the original call. They are handed back unchanged on
     * every re-run.
     */
    public final int $$changed;
    public final int $$default;
    public final List $items;
    public final D1.a_2 $pagerState;
    public final K0.B_2 $itemProvider;
    public final l_2 $modifier;

    /**
     * The defaults parameter is stored in $$default. variant is the last parameter, after both
     * flag ints.
     */
    public HelpScreensPageLambda(l_2 modifier, K0.B_2 itemProvider, List items, D1.a_2 pagerState, int changed, int defaults, int variant) {
        this.variant = variant;
        this.$modifier = modifier;
        this.$itemProvider = itemProvider;
        this.$items = items;
        this.$pagerState = pagerState;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object flags) {
        // Both branches pass the same arguments in the same order; only the layout helper differs.
        switch (this.variant) {
            case 0:
                return HelpScreensKt.recomposeHelpScreensLayout(this.$modifier, this.$itemProvider, this.$items, this.$pagerState, this.$$changed, this.$$default, (U0.l_2) composer, ((Integer) flags).intValue());
            default:
                return HelpScreensKt.recomposeHelpScreensCompactLayout(this.$modifier, this.$itemProvider, this.$items, this.$pagerState, this.$$changed, this.$$default, (U0.l_2) composer, ((Integer) flags).intValue());
        }
    }
}
