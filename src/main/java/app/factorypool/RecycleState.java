/*
 * The flag is volatile, so a change made on one thread is seen by the next read on any other
 * thread, without a lock.
 */
package app.factorypool;

/**
 * Recycled flag of a Poolable: set while the object sits in the pool, cleared when it is handed out.
 */
public final class RecycleState {
    private volatile boolean recycled;

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }

    public boolean isRecycled() {
        return recycled;
    }
}
