package app.collect;

import java.util.AbstractSet;
import java.util.Set;

public abstract class BaseSet<T> extends AbstractSet<T> implements Set<T> {

  protected BaseSet() {}

  /**
   * Returns the size of this collection.
   */
  public abstract int count();

  /**
   * Final so size() always reports count(); subclasses implement count().
   */
  @Override public final int size() {
    return count();
  }
}
