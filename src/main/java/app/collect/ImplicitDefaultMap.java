/*
 * Map type whose lookups MapGettersKt.getOrFail routes through getOrImplicitDefault.
 */
package app.collect;

import java.util.Map;

interface ImplicitDefaultMap<K, V> extends Map<K, V> {

  V getOrImplicitDefault(Object key);
}
