/*
 * Map helpers in which empty and one-entry results are swapped for the shared empty map or a
 * singleton, while larger ones stay ordered LinkedHashMaps.
 */
package app.collect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

abstract class MapFactoriesKt {

  static Map emptyMap() {
    return Collections.emptyMap();
  }

  static Object getValue(Map receiver, Object key) {
    return MapGettersKt.getOrFail(receiver, key);
  }

  /**
   * A later pair with the same key replaces the earlier value.
   */
  static Map toMapFromPairs(Iterable receiver) {
    Map map = new LinkedHashMap();
    for (Object pair : receiver) {
      // Pairs (a,1), (b,2), (a,3) give a=3, b=2 in that order, since a LinkedHashMap keeps each
      // key where it was first inserted.
      map.put(((Pair) pair).getFirst(), ((Pair) pair).getSecond());
    }
    return readOnly(map);
  }

  static Map toMapCopy(Map receiver) {
    // Maps of two or more entries are copied, so later changes to the receiver do not show in the
    // result.
    return receiver.size() < 2 ? readOnly(receiver) : new LinkedHashMap(receiver);
  }

  // Empty and one-entry maps become the shared empty map or a singleton map.
  private static Map readOnly(Map map) {
    switch (map.size()) {
      case 0: return emptyMap();
      case 1: return MapBuildersKt.toSingletonMap(map);
      default: return map;
    }
  }
}
