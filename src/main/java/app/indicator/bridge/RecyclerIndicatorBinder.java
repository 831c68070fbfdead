/*
 * IndicatorBinder for a b1.a_2 attachable with a RecyclerView.h_2 adapter. Each Object-typed
 * override first passes the attachable to c_2.a, then casts both arguments and forwards to the
 * matching typed method, so a value of the wrong type throws ClassCastException at the cast.
 */
package app.indicator.bridge;

import X4.a_2;

import Y4.t_2;

import androidx.recyclerview.widget.RecyclerView;

import com.tbuonomo.viewpagerdotsindicator.d_2;

public final class RecyclerIndicatorBinder extends IndicatorBinder {
    @Override
    public d_2.b_2 createDelegate(Object attachable, Object adapter) {
        android.support.v4.media.session.c_2.a(attachable);
        return createRecyclerDelegate((b1.a_2) attachable, (RecyclerView.h_2) adapter);
    }

    @Override
    public Object getAdapter(Object attachable) {
        android.support.v4.media.session.c_2.a(attachable);
        return getRecyclerAdapter((b1.a_2) attachable);
    }

    @Override
    public void registerDataObserver(Object attachable, Object adapter, a_2 onChanged) {
        android.support.v4.media.session.c_2.a(attachable);
        registerRecyclerObserver((b1.a_2) attachable, (RecyclerView.h_2) adapter, onChanged);
    }

    /**
     * The adapter goes only to t_2.e and is not handed to the delegate, which is built from the
     * attachable alone.
     */
    public d_2.b_2 createRecyclerDelegate(b1.a_2 attachable, RecyclerView.h_2 adapter) {
        t_2.e(attachable, "attachable");
        t_2.e(adapter, "adapter");
        return new RecyclerIndicatorDelegate(attachable);
    }

    public RecyclerView.h_2 getRecyclerAdapter(b1.a_2 attachable) {
        t_2.e(attachable, "attachable");
        throw null;
    }

    public void registerRecyclerObserver(b1.a_2 attachable, RecyclerView.h_2 adapter, a_2 onChanged) {
        t_2.e(attachable, "attachable");
        t_2.e(adapter, "adapter");
        t_2.e(onChanged, "onChanged");
        // Each call builds a new RecyclerDataObserver around onChanged and gives it to the
        // adapter's y, so every change it reports reaches onChanged.
        adapter.y(new RecyclerDataObserver(onChanged));
    }
}
