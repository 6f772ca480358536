/*
 * Function2 that stores ten values and, when invoked with a U0.l_2 scope and an int, passes them
 * all in one fixed order to R0.J0_2.a, together with the scope and U0.f_2.E(805309441), then
 * returns A_2.a.
 */
package app.theme;

import kotlin.jvm.functions.Function2;

import Zf.A_2;

public final class ScaffoldContentLambda implements Function2 {
    public final long containerColor;
    public final long contentColor;
    public final int contentPadding;
    public final e1.d_2 fabContent;
    public final Function2 snackbarHost;
    public final Function2 topBarContent;
    public final Function2 bottomBarContent;
    public final k1.l_2 scaffoldState;
    public final e1.d_2 bottomSheet;
    public final G0.t0_2 windowInsets;

    /**
     * Parameters arrive in a different order from the fields: the three Function2 arguments become
     * topBarContent, snackbarHost and bottomBarContent, in that order.
     */
    public ScaffoldContentLambda(k1.l_2 scaffoldState, Function2 function2, Function2 function22, e1.d_2 fabContent, Function2 function23, int i, long j, long j2, G0.t0_2 windowInsets, e1.d_2 bottomSheet, int i2) {
        this.scaffoldState = scaffoldState;
        this.topBarContent = function2;
        this.snackbarHost = function22;
        this.fabContent = fabContent;
        this.bottomBarContent = function23;
        this.contentPadding = i;
        this.containerColor = j;
        this.contentColor = j2;
        this.windowInsets = windowInsets;
        this.bottomSheet = bottomSheet;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        U0.l_2 composeScope = (U0.l_2) obj;
        ((Number) obj2).intValue();
        R0.J0_2.a(this.scaffoldState, this.topBarContent, this.snackbarHost, this.fabContent, this.bottomBarContent,
                this.contentPadding, this.containerColor, this.contentColor, this.windowInsets, this.bottomSheet,
                composeScope, U0.f_2.E(805309441));
        return A_2.a;
    }
}
