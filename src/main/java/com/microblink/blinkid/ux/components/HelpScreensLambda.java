/*
 * Four-argument page function for the help screens' pager. Given a u_2 scope, a page index, a
 * composer and flags, it renders that page from the captured items, pager state and modifier.
 * Variant 0 uses the full page layout and any other variant the compact layout.
 */
package com.microblink.blinkid.ux.components;

import K0.u_2;

import java.util.List;

import k1.l_2;

public final class HelpScreensLambda implements og.d_2 {
    // Selects which of the merged lambda bodies f runs.
    public final int variant;
    public final List $items;
    public final l_2 $modifier;
    public final D1.a_2 $pagerState;

    public HelpScreensLambda(List items, D1.a_2 pagerState, l_2 modifier, int variant) {
        this.variant = variant;
        this.$items = items;
        this.$pagerState = pagerState;
        this.$modifier = modifier;
    }

    /**
     * The index arrives boxed and is unboxed before use. No bounds check against $items happens
     * here, because the index goes straight to the page helper.
     */
    @Override
    public final Object f(Object scope, Object index, Object composer, Object flags) {
        switch (this.variant) {
            case 0:
                u_2 pageScope = (u_2) scope;
                int pageIndex = ((Integer) index).intValue();
                return HelpScreensKt.helpScreenPage(this.$items, this.$pagerState, this.$modifier, pageScope, pageIndex, (U0.l_2) composer, ((Integer) flags).intValue());
            default:
                u_2 compactScope = (u_2) scope;
                int compactIndex = ((Integer) index).intValue();
                return HelpScreensKt.helpScreenPageCompact(this.$items, this.$pagerState, this.$modifier, compactScope, compactIndex, (U0.l_2) composer, ((Integer) flags).intValue());
        }
    }
}
