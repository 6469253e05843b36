package info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.util.BSWebView;
import de.alrovik.braunschweig.view.MapActivity;
import events.ListEntry;

@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    @Test
    public void mapActivityShowsTheLocationAsOneMarkerWithItsName() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ListEntry.handle(caller, new ListEntry(4, "52.2625;10.5211;Dom"));
        Intent started = shadowOf(caller).getNextStartedActivity();

        MapActivity activity = Robolectric.buildActivity(MapActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup mapView = (ViewGroup) ((SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.map)).getView();
        List<Marker> markers = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < mapView.getChildCount(); i++) {
            View child = mapView.getChildAt(i);
            if (child.getTag() instanceof Marker) markers.add((Marker) child.getTag());
            if (child instanceof TextView) texts.add(((TextView) child).getText().toString());
        }
        assertEquals(1, markers.size());
        assertEquals(52.2625, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(10.5211, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals("Dom", markers.get(0).getTitle());
        assertEquals(List.of("Dom"), texts); // its info window is open
    }

    @Test
    public void linksInTheWebViewGoToMailDialerOrBrowserByScheme() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BSWebView webView = new BSWebView(activity, null);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:info@example.org"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@example.org", mail.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0531470"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0531470", dial.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/dom"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/dom", browser.getDataString());
    }
}
