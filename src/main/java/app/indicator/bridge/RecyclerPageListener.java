/*
 * a_2.a_3 subclass that only stores the helper handed over by RecyclerIndicatorDelegate.d; it
 * overrides nothing.
 */
package app.indicator.bridge;

import b1.a_2;

import com.tbuonomo.viewpagerdotsindicator.h_2;

public final class RecyclerPageListener extends a_2.a_3 {
    final h_2 onPageChangeListenerHelper;

    RecyclerPageListener(h_2 onPageChangeListenerHelper) {
        this.onPageChangeListenerHelper = onPageChangeListenerHelper;
    }
}
