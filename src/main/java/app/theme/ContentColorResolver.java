/*
 * Maps colour roles and colours to fields of an R0.z_2 scheme. colorFor picks a field by the
 * role's ordinal; colorForComposable and resolveColorComposable first fetch the scheme by passing
 * defaultContentColor to the composer's j, then hand it to colorFor or resolveColor. resolveColor
 * pairs a given colour with a partner field and falls back to r1.r_2.h. createColors builds a new
 * R0.z_2 from T0.e_2 constants, letting three arguments override the defaults through a bit mask.
 */
package app.theme;

public abstract class ContentColorResolver {
    /**
     * Key handed to composer.j by both composable helpers; the value read back is cast to R0.z_2,
     * so anything else stored under it fails with ClassCastException.
     */
    public static final U0.S0_2 defaultContentColor = new U0.S0_2(new P4.g_2(3));
    public static final U0.S0_2 defaultContentColorAlt = new U0.S0_2(new P4.g_2(4));

    /**
     * Selects by ordinal, so the mapping follows the declaration order of T0.f_2's constants:
     * inserting or reordering a constant shifts every later role. Ordinal 9, for example, returns
     * colorScheme.b.
     */
    public static final long colorFor(R0.z_2 colorScheme, T0.f_2 colorRole) {
        switch (colorRole.ordinal()) {
            case 0:
                return colorScheme.n;
            case 1:
                return colorScheme.w;
            case 2:
                return colorScheme.y;
            case 3:
                return colorScheme.v;
            case 4:
                return colorScheme.e;
            case 5:
                return colorScheme.u;
            case 6:
                return colorScheme.o;
            case 7:
                return colorScheme.x;
            case 8:
                return colorScheme.z;
            case 9:
                return colorScheme.b;
            case 10:
                return colorScheme.d;
            case 11:
                return colorScheme.M;
            case 12:
                return colorScheme.N;
            case 13:
                return colorScheme.g;
            case 14:
                return colorScheme.i;
            case 15:
                return colorScheme.Q;
            case 16:
                return colorScheme.R;
            case 17:
                return colorScheme.q;
            case 18:
                return colorScheme.s;
            case 19:
                return colorScheme.k;
            case 20:
                return colorScheme.m;
            case 21:
                return colorScheme.U;
            case 22:
                return colorScheme.V;
            case 23:
                return colorScheme.A_3;
            case 24:
                return colorScheme.B;
            case 25:
                return colorScheme.a;
            case 26:
                return colorScheme.c;
            case 27:
                return colorScheme.K;
            case 28:
                return colorScheme.L;
            case 29:
                return colorScheme.C;
            case 30:
                return colorScheme.f;
            case 31:
                return colorScheme.h;
            case 32:
                return colorScheme.O;
            case 33:
                return colorScheme.P;
            case 34:
                return colorScheme.p;
            case 35:
                return colorScheme.D;
            case 36:
                return colorScheme.F;
            case 37:
                return colorScheme.G;
            case 38:
                return colorScheme.H;
            case 39:
                return colorScheme.I;
            case 40:
                return colorScheme.J;
            case 41:
                return colorScheme.E;
            case 42:
                return colorScheme.t;
            case 43:
                return colorScheme.r;
            case 44:
                return colorScheme.j;
            case 45:
                return colorScheme.l;
            case 46:
                return colorScheme.S;
            case 47:
                return colorScheme.T;
            // Ordinals from 48 upward have no field and throw A9.b(16).
            default:
                throw new A9.b(16);
        }
    }

    public static final long colorForComposable(T0.f_2 colorRole, U0.l_2 composeScope) {
        U0.S0_2 local = defaultContentColor;
        return colorFor((R0.z_2) ((U0.G_2) composeScope).j(local), colorRole);
    }

    public static final long resolveColor(R0.z_2 colorScheme, long j) {
        long j2 = colorScheme.a;
        long j3 = colorScheme.U;
        long j4 = colorScheme.Q;
        long j5 = colorScheme.M;
        long j6 = colorScheme.q;
        return r1.r_2.c(j, j2) ? colorScheme.b : r1.r_2.c(j, colorScheme.f) ? colorScheme.g : r1.r_2.c(j, colorScheme.j) ? colorScheme.k : r1.r_2.c(j, colorScheme.n) ? colorScheme.o : r1.r_2.c(j, colorScheme.w) ? colorScheme.x : r1.r_2.c(j, colorScheme.c) ? colorScheme.d : r1.r_2.c(j, colorScheme.h) ? colorScheme.i : r1.r_2.c(j, colorScheme.l) ? colorScheme.m : r1.r_2.c(j, colorScheme.y) ? colorScheme.z : r1.r_2.c(j, colorScheme.u) ? colorScheme.v : r1.r_2.c(j, colorScheme.p) ? j6 : r1.r_2.c(j, colorScheme.r) ? colorScheme.s : r1.r_2.c(j, colorScheme.D) ? j6 : r1.r_2.c(j, colorScheme.F) ? j6 : r1.r_2.c(j, colorScheme.G) ? j6 : r1.r_2.c(j, colorScheme.H) ? j6 : r1.r_2.c(j, colorScheme.I) ? j6 : r1.r_2.c(j, colorScheme.J) ? j6 : r1.r_2.c(j, colorScheme.E) ? j6 : r1.r_2.c(j, colorScheme.K) ? j5 : r1.r_2.c(j, colorScheme.L) ? j5 : r1.r_2.c(j, colorScheme.O) ? j4 : r1.r_2.c(j, colorScheme.P) ? j4 : r1.r_2.c(j, colorScheme.S) ? j3 : r1.r_2.c(j, colorScheme.T) ? j3 : r1.r_2.h;
    }

    public static final long resolveColorComposable(long j, U0.l_2 composeScope) {
        U0.G_2 composer = (U0.G_2) composeScope;
        // composer.W with a fixed key opens the work and composer.p(false) closes it on the single
        // exit path; an early return added between them would leave the two calls unpaired.
        composer.W(89374938);
        long resolveColor = resolveColor((R0.z_2) composer.j(defaultContentColor), j);
        // When resolveColor returns exactly 16, the result is replaced by field a of the r1.r_2
        // read from composer.j(R0.H_2.a).
        if (resolveColor == 16) {
            resolveColor = ((r1.r_2) composer.j(R0.H_2.a)).a;
        }
        composer.p(false);
        return resolveColor;
    }

    /**
     * Flag bits choose defaults: 0x1 replaces j with T0.e_2.z, 0x2000 uses T0.e_2.a instead of j2,
     * and 0x4000 uses T0.e_2.g instead of j3; every other slot is a fixed T0.e_2 constant. With i
     * = 0x2001, j becomes T0.e_2.z, j2 is ignored in favour of T0.e_2.a, and j3 is kept.
     */
    public static R0.z_2 createColors(int i, long j, long j2, long j3) {
        if ((i & 1) != 0) {
            j = T0.e_2.z;
        }
        long j4 = T0.e_2.j;
        long j5 = T0.e_2.A;
        long j6 = T0.e_2.k;
        long j7 = T0.e_2.e;
        long j8 = T0.e_2.E;
        long j9 = T0.e_2.n;
        long j10 = T0.e_2.F;
        long j11 = T0.e_2.o;
        long j12 = T0.e_2.R;
        long j13 = T0.e_2.t;
        long j14 = T0.e_2.S;
        long j15 = T0.e_2.u;
        long j16 = (i & 0x2000) != 0 ? T0.e_2.a : j2;
        long j17 = (i & 0x4000) != 0 ? T0.e_2.g : j3;
        long j18 = T0.e_2.I;
        long j19 = T0.e_2.r;
        long j20 = T0.e_2.Q;
        long j21 = T0.e_2.s;
        long j22 = T0.e_2.f;
        long j23 = T0.e_2.d;
        long j24 = T0.e_2.b;
        long j25 = T0.e_2.h;
        long j26 = T0.e_2.c;
        long j27 = T0.e_2.i;
        long j28 = T0.e_2.x;
        long j29 = T0.e_2.y;
        long j30 = T0.e_2.D;
        long j31 = T0.e_2.J;
        long j32 = T0.e_2.K;
        long j33 = T0.e_2.L;
        long j34 = T0.e_2.M;
        long j35 = T0.e_2.N;
        long j36 = T0.e_2.O;
        long j37 = T0.e_2.P;
        long j38 = T0.e_2.B;
        long j39 = T0.e_2.C;
        long j40 = T0.e_2.l;
        long j41 = T0.e_2.m;
        long j42 = T0.e_2.G;
        long j43 = T0.e_2.H;
        long j44 = T0.e_2.p;
        long j45 = T0.e_2.q;
        long j46 = T0.e_2.T;
        long j47 = T0.e_2.U;
        long j48 = T0.e_2.v;
        long j49 = T0.e_2.w;
        // The 48 arguments are positional: j fills both the 1st and the 20th slot, and j37
        // (T0.e_2.P) is passed before j32 through j36, so the locals are not in slot order.
        return new R0.z_2(j, j4, j5, j6, j7, j8, j9, j10, j11, j12, j13, j14, j15, j16, j17, j18, j19, j20, j21, j, j22, j23, j24, j25, j26, j27, j28, j29, j30, j31, j37, j32, j33, j34, j35, j36, j38, j39, j40, j41, j42, j43, j44, j45, j46, j47, j48, j49);
    }
}
