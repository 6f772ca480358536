/*
 * Declares a single test, matches, over an E0_2 value, plus one shared f_2 constant built from 9.
 */
package R;

import Mb.f_2;

import V.E0_2;

public interface MeasureFilter {

    public static final f_2 defaultInstance = new f_2(9);

    boolean matches(E0_2 input);
}
