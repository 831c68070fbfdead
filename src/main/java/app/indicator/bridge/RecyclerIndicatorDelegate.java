/*
 * d_2.b_2 implementation for a b1.a_2 attachable that the constructor receives but does not store.
 * d wraps the given helper in a RecyclerPageListener and keeps it in listener, which c then
 * checks; e returns g_2.c called with null.
 */
package app.indicator.bridge;

import Y4.t_2;

import b1.a_2;

import com.tbuonomo.viewpagerdotsindicator.d_2;
import com.tbuonomo.viewpagerdotsindicator.g_2;
import com.tbuonomo.viewpagerdotsindicator.h_2;

public final class RecyclerIndicatorDelegate implements d_2.b_2 {
    /**
     * Null until d runs, so c called before d does nothing.
     */
    private a_2.a_3 listener;

    RecyclerIndicatorDelegate(a_2 attachable) {
    }

    @Override
    public void a(int item, boolean smoothScroll) {
        throw null;
    }

    @Override
    public int b() {
        throw null;
    }

    @Override
    public void c() {
        if (this.listener != null) {
            throw null;
        }
    }

    @Override
    public void d(h_2 onPageChangeListenerHelper) {
        t_2.e(onPageChangeListenerHelper, "onPageChangeListenerHelper");
        RecyclerPageListener recyclerPageListener = new RecyclerPageListener(onPageChangeListenerHelper);
        this.listener = recyclerPageListener;
        t_2.b(recyclerPageListener);
        throw null;
    }

    @Override
    public boolean e() {
        return g_2.c(null);
    }

    @Override
    public int getCount() {
        throw null;
    }
}
