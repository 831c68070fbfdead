/*
 * Adds to d_2's wrapping behaviour an arity stored at construction and returned from d(). toString
 * uses the superclass text when y() is non-null, else K_2.h's rendering.
 */
package P4;

import Y4.K_2;
import Y4.o_2;
import Y4.t_2;

public abstract class m_2 extends d_2 implements o_2 {
    private final int d;

    public m_2(int arity, N4.e_2 completion) {
        super(completion);
        this.d = arity;
    }

    @Override
    public int d() {
        return this.d;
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
