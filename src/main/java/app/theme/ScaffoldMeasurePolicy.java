/*
 * Layout function built from a slot scope and an f2.a_2 value. It resolves the top bar, snackbar,
 * fab, bottom bar and main content slots in that order, each through the scope's i with its
 * R0.K0_2 key, then ag.o.v0 and w. From those results and the G0.t0_2 values it derives a fab
 * placement and vertical offsets, publishes four spacing values through contentSpacing, and
 * returns the scope's r result with an R0.G0_2 that receives every piece. The main slot comes
 * last, so it follows the spacing write.
 */
package app.theme;

import kotlin.jvm.functions.Function2;

public final class ScaffoldMeasurePolicy implements Function2 {
    public final G0.t0_2 density;
    public final Function2 topBarSlot;
    public final Function2 snackbarSlot;
    public final Function2 fabSlot;
    /**
     * Selects the fab x formula in invoke; the value 3 also changes the vertical offset valueOf.
     */
    public final int fabPosition;
    public final Function2 bottomBarSlot;
    /**
     * Its a state receives four new spacing values each time invoke runs.
     */
    public final R0.I0_2 contentSpacing;
    public final Function2 mainSlot;

    public ScaffoldMeasurePolicy(G0.t0_2 density, Function2 function2, Function2 function22, Function2 function23, int i,
            Function2 function24, R0.I0_2 scopeEvent, Function2 function25) {
        this.density = density;
        this.topBarSlot = function2;
        this.snackbarSlot = function22;
        this.fabSlot = function23;
        this.fabPosition = i;
        this.bottomBarSlot = function24;
        this.contentSpacing = scopeEvent;
        this.mainSlot = function25;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        float h;
        float h2;
        int i;
        int height;
        I1.n0_2 contentLayoutScope = (I1.n0_2) obj;
        long j = ((f2.a_2) obj2).a;
        float f = R0.J0_2.a;
        int h3 = f2.a_2.h(j);
        int g = f2.a_2.g(j);
        // t is j passed through f2.a_2.a with four zeros and 10; the top bar, bottom bar and main
        // content use t, while the snackbar and fab use f2.b.h(-c - b, -a, t).
        long t = f2.a_2.a(j, 0, 0, 0, 0, 10);
        G0.t0_2 insets = this.density;
        int c = insets.c(contentLayoutScope, contentLayoutScope.getLayoutDirection());
        int b = insets.b(contentLayoutScope, contentLayoutScope.getLayoutDirection());
        int a = insets.a(contentLayoutScope);
        I1.b0_2 topBar = ((I1.N_2) ag.o.v0(
                contentLayoutScope.i(R0.K0_2.TopBar, this.topBarSlot))).w(t);
        I1.b0_2 snackbar = ((I1.N_2) ag.o.v0(
                contentLayoutScope.i(R0.K0_2.Snackbar, this.snackbarSlot))).w(f2.b.h(-c - b, -a, t));
        I1.b0_2 fab = ((I1.N_2) ag.o.v0(
                contentLayoutScope.i(R0.K0_2.Fab, this.fabSlot))).w(f2.b.h(-c - b, -a, t));
        A3.z_2 fabPlacement;
        // A fab whose x and y are both 0 gets no placement, which also leaves valueOf null below.
        if (fab.x == 0 && fab.y == 0) {
            fabPlacement = null;
        } else {
            int height2 = fab.y;
            // Case 1 and any value outside 0-3 centre the fab: with h3 = 1000, fab.x = 100, c = 20
            // and b = 40, x is (900 + 20 - 40) / 2 = 440. Cases 0 and 2/3 use either a0(f) + c or
            // h3 - a0(f) - fab.x - b, swapped by layout direction, so 0 under Ltr gives the same x
            // as 2 under any other direction.
            switch (this.fabPosition) {
                case 0:
                    if (contentLayoutScope.getLayoutDirection() == f2.l_2.Ltr) {
                        fabPlacement = new A3.z_2(contentLayoutScope.a0(f) + c, height2);
                        break;
                    } else {
                        fabPlacement = new A3.z_2(h3 - contentLayoutScope.a0(f) - fab.x - b, height2);
                        break;
                    }
                case 1:
                default:
                    fabPlacement = new A3.z_2((((h3 - fab.x) + c) - b) / 2, height2);
                    break;
                case 2:
                case 3:
                    if (contentLayoutScope.getLayoutDirection() != f2.l_2.Ltr) {
                        fabPlacement = new A3.z_2(contentLayoutScope.a0(f) + c, height2);
                        break;
                    } else {
                        fabPlacement = new A3.z_2(h3 - contentLayoutScope.a0(f) - fab.x - b, height2);
                        break;
                    }
            }
        }
        I1.b0_2 bottomBar = ((I1.N_2) ag.o.v0(
                contentLayoutScope.i(R0.K0_2.BottomBar, this.bottomBarSlot))).w(t);
        // z marks an empty bottom bar, one whose x and y are both 0.
        boolean z = bottomBar.x == 0 && bottomBar.y == 0;
        // Set only when a fab is placed: fabPlacement.b plus a0(f) plus bottomBar.y, or plus
        // insets.a instead when the bottom bar is empty or fabPosition is 3. With b = 56, a0(f) =
        // 16 and bottomBar.y = 80, the value is 152.
        Integer valueOf = fabPlacement != null ? Integer.valueOf(fabPlacement.b + ((!z && this.fabPosition != 3) ?
                contentLayoutScope.a0(f) + bottomBar.y : contentLayoutScope.a0(f) + insets.a(contentLayoutScope))) : null;
        // A snackbar with y 0 gets i = 0. Otherwise the base is valueOf, then insets.a for an
        // empty bottom bar, then bottomBar.y; for example, no fab, bottomBar.y = 80 and snackbar.y
        // = 50 give i = 130.
        if (snackbar.y != 0) {
            if (valueOf != null) {
                height = valueOf.intValue();
            } else if (z) {
                height = insets.a(contentLayoutScope);
            } else {
                height = bottomBar.y;
            }
            i = height + snackbar.y;
        } else {
            i = 0;
        }
        // E and E2 fall back to insets.d and insets.a when the top or bottom bar is empty.
        float E = topBar.x == 0 && topBar.y == 0 ? contentLayoutScope.E(insets.d(contentLayoutScope)) : contentLayoutScope.E(topBar.y);
        float E2 = z ? contentLayoutScope.E(insets.a(contentLayoutScope)) : contentLayoutScope.E(bottomBar.y);
        // h and h2 swap insets.c and insets.b by direction: Ltr takes h from c and h2 from b, and
        // any other direction takes the reverse.
        if (contentLayoutScope.getLayoutDirection() == f2.l_2.Ltr) {
            h = contentLayoutScope.E(insets.c(contentLayoutScope, contentLayoutScope.getLayoutDirection()));
        } else {
            h = contentLayoutScope.E(insets.b(contentLayoutScope, contentLayoutScope.getLayoutDirection()));
        }
        if (contentLayoutScope.getLayoutDirection() == f2.l_2.Ltr) {
            h2 = contentLayoutScope.E(insets.b(contentLayoutScope, contentLayoutScope.getLayoutDirection()));
        } else {
            h2 = contentLayoutScope.E(insets.c(contentLayoutScope, contentLayoutScope.getLayoutDirection()));
        }
        // Written before the main slot is resolved, so anything that reads contentSpacing during
        // that step sees this pass's values rather than the previous pass's.
        this.contentSpacing.a.setValue(new G0.Z_2(h, E, h2, E2));
        I1.b0_2 content = ((I1.N_2) ag.o.v0(
                contentLayoutScope.i(R0.K0_2.MainContent, this.mainSlot))).w(t);
        // h3 and g go to r unchanged along with ag.u_2.x, and R0.G0_2 receives all five slot
        // results plus i, valueOf and fabPlacement, so any new value the placement step needs must
        // be threaded through its constructor.
        return contentLayoutScope.r(h3, g, ag.u_2.x, new R0.G0_2(content, topBar, snackbar, h3, insets, contentLayoutScope, g, i, bottomBar, fabPlacement, fab, valueOf));
    }
}
