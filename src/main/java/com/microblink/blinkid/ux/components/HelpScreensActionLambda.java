/*
 * Click action for paging through the help screens. Variant 0 scrolls to the next page and any
 * other variant to the previous one. Both use the same captured list state, scope, page-change
 * function and page-state holder.
 */
package com.microblink.blinkid.ux.components;

import Eg.z_2;

import U0.a0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HelpScreensActionLambda implements Function0 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int variant;
    public final a0_2 $pageState;
    public final Function1 $onPageChange;
    public final z_2 $scope;
    public final K0.c_2 $listState;

    public HelpScreensActionLambda(K0.c_2 listState, z_2 scope, Function1 onPageChange, a0_2 pageState, int variant) {
        this.variant = variant;
        this.$listState = listState;
        this.$scope = scope;
        this.$onPageChange = onPageChange;
        this.$pageState = pageState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both branches forward identical arguments and differ only in the scroll helper. Swapping
        // the variant values given to the next and previous buttons would swap their directions.
        switch (this.variant) {
            case 0:
                Function1 onPageChange = this.$onPageChange;
                a0_2 pageState = this.$pageState;
                return HelpScreensKt.scrollToNextPage(this.$listState, this.$scope, onPageChange, pageState);
            default:
                Function1 onPreviousPageChange = this.$onPageChange;
                a0_2 previousPageState = this.$pageState;
                return HelpScreensKt.scrollToPreviousPage(this.$listState, this.$scope, onPreviousPageChange, previousPageState);
        }
    }
}
