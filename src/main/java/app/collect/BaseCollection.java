/*
 * Abstract collection base whose size() is final and returns count(), so subclasses report their
 * size only through count().
 */
package app.collect;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class BaseCollection<T> extends AbstractCollection<T> implements Collection<T> {

  protected BaseCollection() {}

  /**
   * Returns the size of this collection.
   */
  public abstract int count();

  @Override
  public final int size() {
    return count();
  }
}
