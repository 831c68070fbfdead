/*
 * Adapter observer that reacts to every kind of change the same way: each of its six callbacks
 * first runs the superclass version and then calls a() on the stored callback.
 */
package app.indicator.bridge;

import X4.a_2;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerDataObserver extends RecyclerView.j_2 {
    /**
     * Set once in the constructor; RecyclerIndicatorBinder fills it with the action given to
     * registerRecyclerObserver, which IndicatorBinder.attachIndicator creates as a
     * PostUpdateAction.
     */
    final a_2 onChanged;

    RecyclerDataObserver(a_2 onChanged) {
        this.onChanged = onChanged;
    }

    @Override
    public void a() {
        super.a();
        this.onChanged.a();
    }

    @Override
    public void b(int positionStart, int itemCount) {
        super.b(positionStart, itemCount);
        this.onChanged.a();
    }

    @Override
    public void c(int positionStart, int itemCount, Object payload) {
        super.c(positionStart, itemCount, payload);
        this.onChanged.a();
    }

    @Override
    public void d(int positionStart, int itemCount) {
        super.d(positionStart, itemCount);
        this.onChanged.a();
    }

    @Override
    public void e(int fromPosition, int toPosition, int itemCount) {
        super.e(fromPosition, toPosition, itemCount);
        this.onChanged.a();
    }

    @Override
    public void f(int positionStart, int itemCount) {
        super.f(positionStart, itemCount);
        this.onChanged.a();
    }
}
