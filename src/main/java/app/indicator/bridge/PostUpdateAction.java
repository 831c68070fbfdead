/*
 * Callback that a binder registers on an adapter: each call of a() hands a lambda to the
 * indicator's post method, and that lambda calls l() on the same indicator.
 */
package app.indicator.bridge;

import H4.I_2;

import X4.a_2;

import Y4.t_2;
import Y4.u_2;

import com.tbuonomo.viewpagerdotsindicator.d_2;

final class PostUpdateAction extends u_2 implements a_2 {
    final d_2 baseDotsIndicator;

    PostUpdateAction(d_2 baseDotsIndicator) {
        super(0);
        this.baseDotsIndicator = baseDotsIndicator;
    }

    private static final void updateIndicator(d_2 baseDotsIndicator) {
        t_2.e(baseDotsIndicator, "$baseDotsIndicator");
        baseDotsIndicator.l();
    }

    @Override
    public Object a() {
        postUpdate();
        return I_2.a;
    }

    public final void postUpdate() {
        // Copied to a local so the lambda captures the indicator itself rather than this object.
        d_2 indicator = this.baseDotsIndicator;
        indicator.post(() -> {
            PostUpdateAction.updateIndicator(indicator);
        });
    }
}
