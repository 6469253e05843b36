/*
 * Plain JVM tests, with no Robolectric runner, of an inclusive integer range and its stepping
 * iterator, of map helpers that build, read and copy maps, and of the DeliveryStatus builder with
 * its reason codes.
 */
package lib;

import static org.junit.Assert.*;

import app.collect.MapUtilsKt;
import app.delivery.DeliveryStatus;
import app.delivery.DeliveryStatus.DeliveryReason;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import kotlin.Pair;
import org.junit.Test;
import util.range.IntProgressionIterator;
import util.range.IntRange;

public class LibraryPiecesTest {

  @Test
  public void intRangeIteratesContainsAndCompares() {
    int sum = 0;
    // Both ends are included: 1 to 5 sums to 15.
    for (int i : new IntRange(1, 5)) sum += i;
    assertEquals(15, sum);
    // A first bound above the last makes an empty range; all empty ranges are equal with hash -1,
    // while toString keeps the given bounds.
    IntRange empty = new IntRange(5, 2);
    assertFalse(empty.iterator().hasNext());
    assertEquals(new IntRange(1, 0), empty);
    assertEquals(-1, empty.hashCode());
    assertEquals("5..2", empty.toString());
    assertFalse(empty.contains(3));
    IntRange r = new IntRange(2, 3);
    assertTrue(r.contains(2) && r.contains(3) && !r.contains(4));
    // For 2..3 the hash is 31 times 2 plus 3, which is 65.
    assertEquals(65, r.hashCode());
    assertNotEquals(new IntRange(2, 4), r);

    // Step 2 from 1 reaches 5 exactly, then nextInt throws.
    IntProgressionIterator it = new IntProgressionIterator(1, 5, 2);
    assertEquals(1, it.nextInt());
    assertEquals(3, it.nextInt());
    assertEquals(5, it.nextInt());
    assertFalse(it.hasNext());
    assertThrows(NoSuchElementException.class, it::nextInt);
    assertFalse(new IntProgressionIterator(5, 1, 1).hasNext());
  }

  @Test
  public void mapHelpersBuildReadAndFail() {
    Map builder = MapUtilsKt.newMapBuilder();
    builder.put("a", 1);
    // Null values are allowed, and getOrFail tells a stored null apart from a missing key.
    builder.put("n", null);
    Map built = MapUtilsKt.build(builder);
    assertEquals(1, MapUtilsKt.getOrFail(built, "a"));
    assertNull(MapUtilsKt.getOrFail(built, "n"));
    NoSuchElementException e = assertThrows(NoSuchElementException.class, () -> MapUtilsKt.getOrFail(built, "x"));
    assertEquals("Key x is missing in the map.", e.getMessage());
    assertThrows(UnsupportedOperationException.class, () -> built.put("b", 2));
    // The built map is read-only, and build accepts only a builder from newMapBuilder, not a plain
    // HashMap.
    assertThrows(ClassCastException.class, () -> MapUtilsKt.build(new HashMap()));

    // With a duplicate key, its first position is kept but the last value wins.
    Map pairs = MapUtilsKt.toMapFromPairs(Arrays.asList(new Pair("a", 1), new Pair("b", 2), new Pair("a", 3)));
    assertEquals(Arrays.asList("a", "b"), Arrays.asList(pairs.keySet().toArray()));
    assertEquals(3, pairs.get("a"));
    Map one = MapUtilsKt.toMapCopy(new HashMap(Map.of("k", "v")));
    assertEquals(Map.of("k", "v"), one);
    assertThrows(UnsupportedOperationException.class, () -> one.put("z", "z"));
    assertTrue(MapUtilsKt.toMapFromPairs(Arrays.asList()).isEmpty());
    // Capacity grows beyond the expected size: 12 gives 17 and 2 gives 3.
    assertEquals(17, MapUtilsKt.mapCapacity(12));
    assertEquals(3, MapUtilsKt.mapCapacity(2));
  }

  @Test
  public void deliveryStatusBuildsWithReasonCodes() {
    // An empty builder gives timestamp 0 and REASON_UNKNOWN.
    DeliveryStatus plain = DeliveryStatus.builder().build();
    assertEquals(0, plain.getTimestamp());
    assertEquals(DeliveryReason.REASON_UNKNOWN, plain.getReason());
    DeliveryStatus s = DeliveryStatus.builder().setTimestamp(42L).setReason(DeliveryReason.SERVER_ERROR).build();
    assertEquals(42L, s.getTimestamp());
    assertEquals(6, s.getReason().getCode());
    assertEquals(3, DeliveryReason.PAYLOAD_TOO_BIG.getCode());
  }
}
