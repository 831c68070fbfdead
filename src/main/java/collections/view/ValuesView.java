/*
 * Presents the backing map's values as a collection: contains uses containsValue, iteration and
 * removal go through the backing map, and both add methods throw UnsupportedOperationException.
 */
package collections.view;

import I4.d_2;

import Y4.t_2;

import Z4.b_2;

import java.util.Collection;
import java.util.Iterator;

/* Values view over a backing map; adding values is not supported. */
public final class ValuesView extends d_2 implements Collection, b_2 {
    /**
     * Written fully qualified because the imported d_2 is the I4 superclass, a different type with
     * the same simple name.
     */
    private final J4.d_2 backingMap;

    public ValuesView(J4.d_2 mapBuilder) {
        t_2.e(mapBuilder, "backing");
        this.backingMap = mapBuilder;
    }

    @Override
    public boolean add(Object obj) {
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
        // Clears the whole backing map, keys included.
        this.backingMap.clear();
    }

    @Override
    public boolean contains(Object obj) {
        return this.backingMap.containsValue(obj);
    }

    @Override
    public boolean isEmpty() {
        return this.backingMap.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return this.backingMap.Q();
    }

    @Override
    public boolean remove(Object obj) {
        return this.backingMap.O(obj);
    }

    @Override
    public boolean removeAll(Collection collection) {
        t_2.e(collection, "elements");
        // l() runs on the backing map before the inherited bulk operation, here and in retainAll.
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
