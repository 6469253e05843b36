/*
 * Checks that ListEntry.handle starts the activity matching an entry's numeric type and returns
 * whether it acted, and that section names map to Section values with UNKNOWN as the fallback.
 */
package events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.alrovik.braunschweig.BraunschweigApplication;

@RunWith(RobolectricTestRunner.class)
public class ListEntryTest {

    @Test
    public void handleStartsTheActionOfItsTypeAndLeavesSectionEntriesToTheCaller() {
        // A bare activity is enough, because handle only needs a context to start intents from;
        // its shadow records each started intent in order.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Type 2 dials, and the value becomes the tel: data unchanged, space included.
        assertTrue(ListEntry.handle(activity, new ListEntry(2, "0531 123")));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0531 123", dial.getData().toString());

        // Type 4 opens the map screen and passes the whole semicolon-separated value as the
        // locationData extra.
        assertTrue(ListEntry.handle(activity, new ListEntry(4, "52.26;10.52;Dom")));
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals("de.alrovik.braunschweig.view.MapActivity", map.getComponent().getClassName());
        assertEquals("52.26;10.52;Dom", map.getStringExtra("locationData"));

        // A section entry returns false and starts nothing, so its handling is left to the caller.
        assertFalse(ListEntry.handle(activity, new ListEntry(BraunschweigApplication.Section.POIS, "Orte", "7")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void sectionForTypeFallsBackToUnknown() {
        assertEquals(BraunschweigApplication.Section.TOURS, BraunschweigApplication.sectionForType("tours"));
        assertEquals(BraunschweigApplication.Section.UNKNOWN, BraunschweigApplication.sectionForType("weather"));
        assertEquals(BraunschweigApplication.Section.UNKNOWN, BraunschweigApplication.sectionForType(null));
    }
}
