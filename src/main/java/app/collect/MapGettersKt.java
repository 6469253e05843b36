/*
 * Map lookup that throws NoSuchElementException for an absent key and defers to ImplicitDefaultMap
 * maps.
 */
package app.collect;

import java.util.Map;
import java.util.NoSuchElementException;

abstract class MapGettersKt {

  @SuppressWarnings("unchecked")
  public static final <K, V> V getOrFail(Map<K, ? extends V> receiver, K key) {
    if (receiver instanceof ImplicitDefaultMap) {
      return ((ImplicitDefaultMap<K, ? extends V>) receiver).getOrImplicitDefault(key);
    } else {
      V value = receiver.get(key);
      // Null counts as missing only when containsKey is false, so a key mapped to null returns
      // null.
      if (value == null && !receiver.containsKey(key)) {
        throw new NoSuchElementException("Key " + key + " is missing in the map.");
      }
      return value;
    }
  }
}
