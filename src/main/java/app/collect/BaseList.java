package app.collect;

import java.util.AbstractList;
import java.util.List;

public abstract class BaseList<T> extends AbstractList<T> implements List<T> {

  protected BaseList() {}

  /**
   * Returns the size of this collection.
   */
  public abstract int count();

  /**
   * Removes the element at the specified {@code index} and returns it.
   */
  public abstract T removeAt(int index);

  /**
   * Delegates to {@link #removeAt(int)}.
   *
   * @param index index of element to remove
   * @return the removed element
   */
  @Override
  public final T remove(int index) {
    // Final. Subclasses implement removeAt, which must both remove the element and return it.
    return removeAt(index);
  }

  /**
   * Final; subclasses supply count().
   */
  @Override
  public final int size() {
    return count();
  }
}
