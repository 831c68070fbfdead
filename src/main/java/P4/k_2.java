/*
 * Stores the arity given at construction and returns it from d(). toString defers to the
 * superclass when y() is non-null and otherwise returns K_2.h's rendering of this object.
 */
package P4;

import Y4.K_2;
import Y4.o_2;
import Y4.t_2;

public abstract class k_2 extends j_2 implements o_2 {
    private final int b;

    public k_2(int arity, N4.e_2 completion) {
        super(completion);
        this.b = arity;
    }

    @Override
    public int d() {
        return this.b;
    }

    @Override
    public String toString() {
        if (y() != null) {
            return super.toString();
        }
        String renderLambdaToString = K_2.h(this);
        t_2.d(renderLambdaToString, "renderLambdaToString(...)");
        return renderLambdaToString;
    }
}
