/*
 * Checks three pools. An ObjectPool subclass hands a recycled item out again. A factory pool marks
 * an item recycled while it is held and clears the mark on acquire. A list pool hands back the
 * same list, emptied.
 */
package app.pool;

import static org.junit.Assert.*;

import androidx.core.util.Pools;
import app.factorypool.RecycleState;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectPoolsTest {

  static class Item implements PoolItem, app.factorypool.ObjectPool.Poolable {
    final RecycleState state = new RecycleState();
    public RecycleState getState() { return state; }
  }

  @Test
  public void poolsHandOutAndTakeBack() {
    ObjectPool pool = new ObjectPool() {
      // The anonymous subclass supplies new items through createItem.
      PoolItem createItem() { return new Item(); }
    };
    PoolItem first = pool.obtain();
    // With nothing recycled yet, each obtain gives a different item.
    assertNotSame(first, pool.obtain());
    pool.recycle(first);
    assertSame(first, pool.obtain());

    Pools.Pool items = app.factorypool.ObjectPool.createFactoryPool(1, Item::new);
    Item item = (Item) items.acquire();
    assertFalse(item.state.isRecycled());
    assertTrue(items.release(item));
    // The recycled mark is set by release, not by the item itself.
    assertTrue(item.state.isRecycled());
    assertSame(item, items.acquire());
    // Acquiring the same instance again clears the mark.
    assertFalse(item.state.isRecycled());

    Pools.Pool lists = app.factorypool.ObjectPool.createListPool(2);
    List list = (List) lists.acquire();
    list.add("x");
    lists.release(list);
    List again = (List) lists.acquire();
    // The same instance comes back empty, so the "x" added before release is gone.
    assertSame(list, again);
    assertTrue(again.isEmpty());
  }
}
