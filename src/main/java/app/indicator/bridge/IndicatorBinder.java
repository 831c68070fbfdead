/*
 * Attaches a dots indicator to a pager-like view: subclasses supply how to read its adapter, how
 * to watch that adapter for changes and how to wrap the view as the indicator's pager, and
 * attachIndicator runs these in a fixed order.
 */
package app.indicator.bridge;

import X4.a_2;

import Y4.t_2;

import com.tbuonomo.viewpagerdotsindicator.d_2;

public abstract class IndicatorBinder {

    public final void attachIndicator(d_2 baseDotsIndicator, Object attachable) {
        t_2.e(baseDotsIndicator, "baseDotsIndicator");
        Object adapter = getAdapter(attachable);
        // Checked before anything is registered, so a missing adapter leaves no observer behind.
        if (adapter == null) {
            throw new IllegalStateException("Please set an adapter to the view pager (1 or 2) or the recycler before initializing the dots indicator");
        }
        registerDataObserver(attachable, adapter, new PostUpdateAction(baseDotsIndicator));
        baseDotsIndicator.setPager(createDelegate(attachable, adapter));
        baseDotsIndicator.l();
    }

    public abstract d_2.b_2 createDelegate(Object attachable, Object adapter);

    public abstract Object getAdapter(Object attachable);

    public abstract void registerDataObserver(Object attachable, Object adapter, a_2 onChanged);
}
