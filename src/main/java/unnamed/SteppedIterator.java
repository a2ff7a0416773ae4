package unnamed;

import java.util.Iterator;

/**
 * Iterator wrapper that advances a position counter by a fixed step on each {@link #next()}.
 *
 * @param <T> data type
 */
public class SteppedIterator<T> implements Iterator<T> {
    private final Iterator<? extends T> delegate;
    private final int step;
    private int position;

    public SteppedIterator(Iterator<? extends T> delegate) {
        this(0, 1, delegate);
    }

    public SteppedIterator(int start, int step, Iterator<? extends T> delegate) {
        this.delegate = delegate;
        this.step = step;
        this.position = start;
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public T next() {
        T result = delegate.next();
        position += step;
        return result;
    }

    @Override
    public void remove() {
        delegate.remove();
    }

    public int getPosition() {
        return position;
    }
}
