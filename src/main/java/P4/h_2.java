/*
 * Each method passes its argument and a parameter name to t_2.e. a then returns the argument
 * unchanged, and b and c do nothing else.
 */
package P4;

import Y4.t_2;

public abstract class h_2 {
    public static final N4.e_2 a(N4.e_2 completion) {
        t_2.e(completion, "completion");
        return completion;
    }

    public static final void b(N4.e_2 frame) {
        t_2.e(frame, "frame");
    }

    public static final void c(N4.e_2 frame) {
        t_2.e(frame, "frame");
    }
}
