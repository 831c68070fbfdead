/*
 * Keeps a context and a cached wrapped form of this continuation in c. C() asks the context
 * element under key N4.f_2.H to wrap this through m0, falls back to this when there is no element
 * or m0 returns null, and caches the result. B() passes that cached wrapper back to the same
 * element's V, then sets c to c_2.a.
 */
package P4;

import Y4.t_2;

public abstract class d_2 extends a_2 {
    private final N4.i_2 b_4;
    private transient N4.e_2 c;

    public d_2(N4.e_2 completion, N4.i_2 context) {
        super(completion);
        this.b_4 = context;
    }

    @Override
    protected void B() {
        N4.e_2 continuation = this.c;
        // A null c means C() never ran, and c equal to this means nothing wrapped it, so in both
        // cases there is nothing to hand back.
        if (continuation != null && continuation != this) {
            N4.i_2.b_2 element = getContext().m(N4.f_2.H);
            t_2.b(element);
            ((N4.f_2) element).V(continuation);
        }
        // Once c is non-null, C() returns it as it stands, so a later call gets c_2.a rather than
        // a new wrapper.
        this.c = c_2.a;
    }

    public d_2(N4.e_2 completion) {
        this(completion, completion != null ? completion.getContext() : null);
    }

    // Wraps this continuation with the context's interceptor once and caches the result
    public final N4.e_2 C() {
        N4.e_2 continuation = this.c;
        if (continuation == null) {
            N4.f_2 interceptor = (N4.f_2) getContext().m(N4.f_2.H);
            // A null result from m0 is treated like a missing element.
            if (interceptor == null || (continuation = interceptor.m0(this)) == null) {
                continuation = this;
            }
            this.c = continuation;
        }
        return continuation;
    }

    @Override
    public N4.i_2 getContext() {
        N4.i_2 context = this.b_4;
        t_2.b(context);
        return context;
    }
}
