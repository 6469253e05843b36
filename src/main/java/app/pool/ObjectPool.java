/*
 * Recycles PoolItem instances. obtain takes one from a queue holding at most 20 and falls back to
 * the subclass's createItem when the queue is empty. recycle stores an item only while space
 * remains.
 */
package app.pool;

import java.util.Queue;

/**
 * A bounded pool of reusable {@link PoolItem}s
 */
abstract class ObjectPool {

    private static final int MAX_POOL_SIZE = 20;
    private final Queue pool;

    ObjectPool() {
        this.pool = com.bumptech.glide.util.Util.createQueue(MAX_POOL_SIZE);
    }

    PoolItem obtain() {

        PoolItem poolItem = (PoolItem) pool.poll();
        if (poolItem == null) {
            poolItem = createItem();
        }
        return poolItem;
    }

    public void recycle(PoolItem poolItem) {
        // Once 20 items are queued, further recycled items are not stored.
        final boolean freePoolSpace = pool.size() < MAX_POOL_SIZE;
        if (freePoolSpace) {
            pool.offer(poolItem);
        }
    }

    abstract PoolItem createItem();
}
