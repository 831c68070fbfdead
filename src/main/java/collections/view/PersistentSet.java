/*
 * Keeps a set's elements as the keys of a backing map: add, contains, remove, size and iteration
 * go to the map, and build() finishes it and returns either this set or one shared empty instance.
 * Bulk operations call the map's l() before deferring to the inherited implementations.
 */
package collections.view;

import I4.f_2;

import J4.d_2;

import Y4.k_2;
import Y4.t_2;

import Z4.b_2;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/* Mutable set backed by a map's keys. */
public final class PersistentSet extends f_2 implements Set, Serializable, b_2 {
    private static final Companion Companion = new Companion(null);
    /**
     * Created once in the static block and returned by build() for every empty result.
     */
    private static final PersistentSet EMPTY;
    private final d_2 backingMap;

    private static final class Companion {
        public Companion(k_2 marker) {
            this();
        }

        private Companion() {
        }
    }

    public PersistentSet() {
        // Each set created through this constructor gets its own new backing map.
        this(new d_2());
    }

    @Override
    public boolean add(Object obj) {
        // Reports success when backingMap.i returns zero or more, and false for any negative
        // result.
        return this.backingMap.i(obj) >= 0;
    }

    @Override
    public boolean addAll(Collection collection) {
        t_2.e(collection, "elements");
        this.backingMap.l();
        return super.addAll(collection);
    }

    @Override
    public int c() {
        return this.backingMap.size();
    }

    @Override
    public void clear() {
        this.backingMap.clear();
    }

    @Override
    public boolean contains(Object obj) {
        return this.backingMap.containsKey(obj);
    }

    /* Finishes the backing map; an empty result is replaced by the shared empty set. */
    public final Set build() {
        this.backingMap.k();
        // A set with at least one element returns itself, while an empty one returns EMPTY, so two
        // empty builds yield the same object.
        return size() > 0 ? this : EMPTY;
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
        this.backingMap.l();
        return super.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection collection) {
        t_2.e(collection, "elements");
        this.backingMap.l();
        return super.retainAll(collection);
    }

    public PersistentSet(d_2 mapBuilder) {
        t_2.e(mapBuilder, "backing");
        this.backingMap = mapBuilder;
    }

    static {
        EMPTY = new PersistentSet(d_2.n.e());
    }
}
