/*
 * Static helpers that create and finish a kotlin MapBuilder, compute map capacities and build
 * one-entry read-only maps.
 */
package app.collect;

import java.util.Collections;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.builders.MapBuilder;

abstract class MapBuildersKt extends MapGettersKt {
  public static Map build(Map builder) {
    // Throws ClassCastException unless the argument is a kotlin MapBuilder, such as one returned
    // by createMapBuilder.
    return ((MapBuilder) builder).build();
  }

  public static Map createMapBuilder() {
    return new MapBuilder();
  }

  public static int mapCapacity(int expectedSize) {
    // Negative sizes return unchanged, 2 gives 3, 12 gives 12/0.75+1 = 17, and 2^30 or more gives
    // Integer.MAX_VALUE.
    if (expectedSize < 0) return expectedSize;
    if (expectedSize < 3) {
      return expectedSize + 1;
    }
    if (expectedSize < 1073741824) {
      return (int) ((float) expectedSize / 0.75f + 1.0f);
    }
    return Integer.MAX_VALUE;
  }

  public static final Map singletonMapOf(Pair pair) {
    Map map = Collections.singletonMap(pair.getFirst(), pair.getSecond());
    return map;
  }

  /**
   * Returns a read-only map holding only the first entry of the given map.
   */
  public static final Map toSingletonMap(Map receiver) {
    // An empty map makes next() throw NoSuchElementException.
    Map.Entry entry = (Map.Entry) receiver.entrySet().iterator().next();
    Map map = Collections.singletonMap(entry.getKey(), entry.getValue());
    return map;
  }
}
