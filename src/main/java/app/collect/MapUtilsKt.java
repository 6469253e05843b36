/*
 * Public static entry points that forward each call unchanged to MapBuildersKt or MapFactoriesKt
 * and add no logic of their own.
 */
package app.collect;

import java.util.Map;

public abstract class MapUtilsKt extends MapExtensionsKt {

  public static Map build(Map builder) {
    return MapBuildersKt.build(builder);
  }

  public static Map newMapBuilder() {
    return MapBuildersKt.createMapBuilder();
  }

  public static int mapCapacity(int expectedSize) {
    return MapBuildersKt.mapCapacity(expectedSize);
  }

  public static Map emptyMap() {
    return MapFactoriesKt.emptyMap();
  }

  public static Object getOrFail(Map receiver, Object key) {
    // Forwards to MapFactoriesKt.getValue, not MapGettersKt.getOrFail, so getValue alone decides
    // what a missing key does.
    return MapFactoriesKt.getValue(receiver, key);
  }

  public static Map toMapFromPairs(Iterable receiver) {
    return MapFactoriesKt.toMapFromPairs(receiver);
  }

  public static Map toMapCopy(Map receiver) {
    return MapFactoriesKt.toMapCopy(receiver);
  }
}
