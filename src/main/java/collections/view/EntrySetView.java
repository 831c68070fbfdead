/*
 * Presents the backing map's entries as a collection: size, emptiness, clearing and iteration are
 * answered by the backing map, and every way of adding an entry throws
 * UnsupportedOperationException.
 */
package collections.view;

import J4.a_2;
import J4.d_2;

import Y4.t_2;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/* Entry set view over a backing map; adding entries is not supported. */
public final class EntrySetView extends a_2 {
    private final d_2 backingMap;

    public EntrySetView(d_2 mapBuilder) {
        t_2.e(mapBuilder, "backing");
        this.backingMap = mapBuilder;
    }

    @Override
    public boolean add(Object obj) {
        // The argument is cast to Map.Entry first, so a non-entry argument fails with
        // ClassCastException before addEntry gets to throw UnsupportedOperationException.
        return addEntry((Map.Entry) obj);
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
        // Clears the backing map itself, so its keys and values are gone as well.
        this.backingMap.clear();
    }

    @Override
    public boolean containsAll(Collection collection) {
        t_2.e(collection, "elements");
        return this.backingMap.n(collection);
    }

    @Override
    public boolean i(Map.Entry entry) {
        t_2.e(entry, "element");
        return this.backingMap.o(entry);
    }

    @Override
    public boolean isEmpty() {
        return this.backingMap.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return this.backingMap.u();
    }

    @Override
    public boolean k(Map.Entry entry) {
        t_2.e(entry, "element");
        return this.backingMap.K(entry);
    }

    public boolean addEntry(Map.Entry entry) {
        t_2.e(entry, "element");
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean removeAll(Collection collection) {
        t_2.e(collection, "elements");
        // backingMap.l() runs before the inherited bulk removal, even when the collection is empty
        // and nothing would be removed; retainAll keeps the same order.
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
