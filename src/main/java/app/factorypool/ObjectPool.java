/*
 * Wraps androidx Pools.Pool instances so that acquire falls back to a Factory when the underlying
 * SynchronizedPool has nothing stored, and release passes each object through a Resetter before
 * handing it back to storage. Objects implementing Poolable also get their RecycleState flag set
 * to true on release and false on acquire. createFactoryPool pairs a caller's factory with the
 * no-op resetter. createListPool supplies an ArrayList factory and a resetter that clears the
 * list.
 */
package app.factorypool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectPool {

    private static final String TAG = "FactoryPools";

    /**
     * A resetter for objects that does nothing.
     */
    private static final Resetter noOpResetter = new Resetter() {
        @Override
        public void reset(Object o) {
            // no impl
        }
    };

    private static Pools.Pool wrap(Pools.Pool pool, Factory factory) {
        return build(pool, factory, defaultResetter());
    }

    private static Pools.Pool build(Pools.Pool pool, Factory factory, Resetter resetter) {
        return new PoolImpl(pool, factory, resetter);
    }

    private static Resetter defaultResetter() {
        return noOpResetter;
    }

    public static Pools.Pool createFactoryPool(int maxSize, Factory factory) {
        return wrap(new Pools.SynchronizedPool(maxSize), factory);
    }

    public static Pools.Pool createDefaultListPool() {
        return createListPool(20);
    }

    public static Pools.Pool createListPool(int maxSize) {
        // Clearing on release means a list acquired from this pool starts empty, whether it was
        // just created or reused.
        return build(new Pools.SynchronizedPool(maxSize), new Factory<List>() {
            @Override
            public List create() {
                return new ArrayList<>();
            }
        }, new Resetter<List>() {
            @Override
            public void reset(List object) {
                object.clear();
            }
        });
    }

    /**
     * Creates objects on demand when the wrapped pool is empty and resets them on release.
     */
    private static final class PoolImpl implements Pools.Pool {
        private final Pools.Pool pool;
        private final Factory factory;
        private final Resetter resetter;

        PoolImpl(Pools.Pool pool, Factory factory, Resetter resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public boolean release(Object o) {
            if (o instanceof Poolable) {
                ((Poolable) o).getState().setRecycled(true);
            }
            // The resetter runs before the inner release, so it also runs when a full pool drops
            // the object and release returns false.
            resetter.reset(o);
            return pool.release(o);
        }

        @Override
        public Object acquire() {
            Object o = pool.acquire();
            if (o == null) {
                o = factory.create();
                // A newly created object is logged only when verbose logging is enabled for the
                // FactoryPools tag.
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "Created new " + String.valueOf(o.getClass()));
                }
            }
            if (o instanceof Poolable) {
                ((Poolable) o).getState().setRecycled(false);
            }
            return o;
        }
    }

    public interface Poolable {
        RecycleState getState();
    }

    public interface Resetter<V> {
        void reset(V object);
    }

    public interface Factory<V> {
        V create();
    }

}
