/*
 * Wraps an iterable and asks it for an iterator only on the first hasNext, next or remove call,
 * then delegates all three to that same iterator.
 */
package unnamed;

import java.util.Iterator;

public class LazyIterator<T> implements Iterator<T> {

    private final Iterable<? extends T> iterable;
    private Iterator<? extends T> iterator;

    public LazyIterator(Iterable<? extends T> iterable) {
        this.iterable = iterable;
    }

    /**
     * Creates the delegate at most once, so the iterable's iterator() runs a single time for each
     * instance.
     */
    private void ensureIterator() {
        if (this.iterator != null) return;
        this.iterator = this.iterable.iterator();
    }

    @Override
    public boolean hasNext() {
        this.ensureIterator();
        return this.iterator.hasNext();
    }

    @Override
    public T next() {
        this.ensureIterator();
        return this.iterator.next();
    }

    @Override
    public void remove() {
        this.ensureIterator();
        this.iterator.remove();
    }
}
