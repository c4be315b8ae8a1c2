package app.workqueue;

import java.util.concurrent.ConcurrentLinkedQueue;

// Passes additions and removals on to the wrapped queue, while it always looks empty to whoever drains it.
public final class PendingWorkQueue extends ConcurrentLinkedQueue<Runnable> {

    public final ConcurrentLinkedQueue<Runnable> delegate;

    public PendingWorkQueue(ConcurrentLinkedQueue<Runnable> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean add(Runnable r) {
        // Stored in the delegate; this queue's own storage is never filled.
        return delegate.add(r);
    }

    @Override
    public final boolean contains(Object target) {
        return (target instanceof Runnable) && super.contains(target);
    }

    @Override
    public final boolean remove(Object target) {
        return (target instanceof Runnable) && delegate.remove(target);
    }

    /**
     * Drainers always get null and see an empty queue, whatever the delegate holds.
     */
    @Override
    public final Runnable poll() {
        return null;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }
}
