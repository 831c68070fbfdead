/*
 * Presents the backing map's keys as a set: membership uses containsKey, removal and iteration go
 * through the backing map, and adding throws UnsupportedOperationException whatever the argument.
 */
package collections.view;

import I4.f_2;

import J4.d_2;

import Y4.t_2;

import Z4.b_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/* Key set view over a backing map; adding keys is not supported. */
public final class KeySetView extends f_2 implements Set, b_2 {
    private final d_2 backingMap;

    public KeySetView(d_2 mapBuilder) {
        t_2.e(mapBuilder, "backing");
        this.backingMap = mapBuilder;
    }

    @Override
    public boolean add(Object obj) {
        // Unlike add in the entry set view, no cast or check runs before the throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection collection) {
        t_2.e(collection, "elements");
        throw new UnsupportedOperationException();
    }

    @Override
    public int c() {
        return this.backingMap.size();
    }

    @Override
    public void clear() {
        // Empties the whole backing map, so the values go along with the keys.
        this.backingMap.clear();
    }

    @Override
    public boolean contains(Object obj) {
        return this.backingMap.containsKey(obj);
    }

    @Override
    public boolean isEmpty() {
        return this.backingMap.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return this.backingMap.E();
    }

    @Override
    public boolean remove(Object obj) {
        return this.backingMap.N(obj);
    }

    @Override
    public boolean removeAll(Collection collection) {
        t_2.e(collection, "elements");
        // l() is called on the backing map before the inherited removeAll, and retainAll keeps the
        // same order.
        this.backingMap.l();
        return super.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        t_2.e(collection, "elements");
        this.backingMap.l();
        return super.retainAll(collection);
    }
}
