package app.pool;

/**
 * An object ObjectPool hands out and takes back.
 */
interface PoolItem {
}
