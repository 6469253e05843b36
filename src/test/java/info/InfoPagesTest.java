/*
 * Drives MainActivity against a local ContentServer: each test starts the app, waits for its first
 * update, then opens info folders and pages by posting selection events and reads back views, web
 * content and started intents. The server, Room's query threads and the main looper run
 * independently, so every wait goes through settle, which advances the looper until a condition
 * holds. open waits for three things together: the right fragment type, the right node id and
 * loaded data. The teardown stops the activity and server and resets the database singleton. The
 * last three tests need no server and drive MapActivity and BSWebView directly.
 */
package info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.alrovik.braunschweig.BraunschweigApplication.Section;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.room.BSDatabase;
import de.alrovik.braunschweig.util.BSWebView;
import de.alrovik.braunschweig.view.MainActivity;
import de.alrovik.braunschweig.view.MapActivity;
import de.alrovik.braunschweig.BraunschweigApplication;
import events.ListEntry;
import events.SelectionEvent;
import infonode.FolderFragment;
import infonode.InfoNodeFragment;
import infonode.InfoNodeViewModel;
import server.ContentServer;

/** Info folders and pages, opened in MainActivity after its first update from the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    /**
     * The Robolectric application, used for shared preferences and for the package manager whose
     * telephony feature one test toggles.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by startApp and still null in tests that never call it, which is why the teardown
     * checks both.
     */
    private ContentServer server;
    private ActivityController<MainActivity> controller;

    private MainActivity startApp() throws Exception {
        // Port 0 lets the system pick a free loopback port, and baseUrl then reports the real
        // address.
        server = new ContentServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), Paths.get("stubs/content"));
        // Set before the activity is built, so its first update already reads from this server.
        BraunschweigApplication.contentServer = server.baseUrl();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The first update has finished once lastUpdateTimestamp is positive; the default of 0
        // means none has been stored yet.
        settle(() -> PreferenceManager.getDefaultSharedPreferences(app).getLong("lastUpdateTimestamp", 0) > 0);
        return controller.get();
    }

    @After
    public void stopAppAndServer() throws Exception {
        // Ends the activity's lifecycle before stopping the server it reads from.
        if (controller != null) controller.pause().stop().destroy();
        if (server != null) server.stop();
        // BSDatabase keeps a static instance; closing it and setting the field to null makes the
        // next test build a new database instead of reusing this one.
        Field instance = BSDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        BSDatabase db = (BSDatabase) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
    }

    private static void settle(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds, each advancing the main looper by 20 ms of virtual time and sleeping
        // 10 ms of real time so background threads can progress, which caps a wait at about 5 s of
        // real sleep.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // One more idle lets work posted by the final change run before the caller reads any
        // views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Fails the test if all 500 rounds ran out without the condition holding.
        assertTrue(done.getAsBoolean());
    }

    private Fragment current() {
        // The fragment MainActivity currently shows in its content frame, or null.
        return controller.get().getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private <F extends Fragment> F open(String id, Class<F> type) throws InterruptedException {
        // Navigation goes through the event bus: a SelectionEvent for the INFONODE section, chosen
        // by id alone.
        EventBus.getDefault().post(new SelectionEvent(Section.INFONODE, null, id));
        // Type and id together rule out the previous fragment still being shown, and loaded waits
        // until its views can be filled.
        settle(() -> type.isInstance(current()) && id.equals(shownId()) && loaded(current()));
        return type.cast(current());
    }

    /** The page's queries answer on Room's threads: true once each one it observes has answered. */
    private static boolean loaded(Fragment page) {
        InfoNodeViewModel model = new ViewModelProvider(page).get(InfoNodeViewModel.class);
        // Only queries with active observers are waited on, so a fragment that observes just one
        // of the two is not held up by the other staying null.
        for (LiveData<?> data : new LiveData<?>[]{model.getInfoNodeData(), model.getChildrenData()})
            if (data.hasActiveObservers() && data.getValue() == null) return false;
        return true;
    }

    private String shownId() {
        Fragment f = current();
        // Folders and pages expose their id through different getters; any other fragment gives
        // null, which never equals an id.
        return f instanceof FolderFragment ? ((FolderFragment) f).getFolderId()
                : f instanceof InfoNodeFragment ? ((InfoNodeFragment) f).getInfoNodeId() : null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Collects depth-first in child order; only the TextView's own visibility is checked, so a
        // visible label inside a hidden parent still counts.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    private static void tap(RecyclerView list, String text) {
        // Clicks every child whose texts include the label, not just the first, and only rows
        // currently laid out as children are searched.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains(text)) list.getChildAt(i).performClick();
    }

    private Intent nextStarted() {
        // Pops the oldest started intent not yet read, or null, so each call consumes one.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void folderListsItsChildrenUnderItsDescriptionAndATapOpensEachByType() throws Exception {
        startApp();
        // The served folder n1 lists three children in this order below its description.
        View folder = open("n1", FolderFragment.class).getView();
        assertEquals("Wissenswertes rund um Braunschweig.", ((TextView) folder.findViewById(R.id.headerTextView)).getText().toString());
        RecyclerView rows = folder.findViewById(R.id.recyclerView);
        assertEquals(List.of("Tourist-Info", "Veranstaltungen", "Geschichte"), texts(rows));

        // A link child opens the browser on the served web page instead of showing a fragment.
        tap(rows, "Veranstaltungen");
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().endsWith("/web/veranstaltungen.html"));

        tap(rows, "Geschichte");
        // A folder child replaces the fragment, and its own rows arrive later, hence the second
        // settle on their texts.
        settle(() -> current() instanceof FolderFragment && "n4".equals(shownId()));
        RecyclerView subRows = current().getView().findViewById(R.id.recyclerView);
        settle(() -> texts(subRows).equals(List.of("Heinrich der Löwe")));
        tap(subRows, "Heinrich der Löwe");
        settle(() -> current() instanceof InfoNodeFragment && "n5".equals(shownId()));
    }

    @Test
    public void pageShowsItsHtmlAndOneActionPerContactFieldEachReachingItsTarget() throws Exception {
        // Declared before start, since the call action is offered only when the device reports
        // telephony, as the end of this test shows.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        MainActivity activity = startApp();
        View page = open("n2", InfoNodeFragment.class).getView();
        BSWebView webView = page.findViewById(R.id.webView);
        assertEquals("<p>Montag bis Samstag 10 bis 18 Uhr.</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        RecyclerView actions = page.findViewById(R.id.actionsView);
        // One row per contact field, in fixed order: website, mail, call, map, route.
        assertEquals(List.of(activity.getString(R.string.action_website), activity.getString(R.string.action_mail),
                activity.getString(R.string.action_call), activity.getString(R.string.action_map),
                activity.getString(R.string.action_route)), texts(actions));

        List<Intent> started = new ArrayList<>();
        // Clicking and popping in the same loop keeps each intent paired with its row index.
        for (int i = 0; i < actions.getChildCount(); i++) {
            actions.getChildAt(i).performClick();
            started.add(nextStarted());
        }
        assertTrue(started.get(0).getDataString().endsWith("/web/touristinfo.html"));
        assertEquals("mailto:info@braunschweig.example", started.get(1).getDataString());
        assertEquals(Intent.ACTION_DIAL, started.get(2).getAction());
        assertEquals("tel:0531 000000", started.get(2).getDataString());
        assertEquals(MapActivity.class.getName(), started.get(3).getComponent().getClassName());
        assertEquals("52.2635;10.5225;Touristinfo", started.get(3).getStringExtra("locationData"));
        // The route reuses the map coordinates joined by a comma and drops the name.
        assertEquals("google.navigation:q=52.2635,10.5225", started.get(4).getDataString());

        // Without telephony the page offers no call.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        // Leaves the page so that reopening builds a new fragment whose actions are worked out
        // with telephony now off.
        controller.get().getSupportFragmentManager().popBackStackImmediate();
        RecyclerView noCall = open("n2", InfoNodeFragment.class).getView().findViewById(R.id.actionsView);
        // Four rows: the five above minus the call.
        assertEquals(4, noCall.getAdapter().getItemCount());
        assertTrue(!texts(noCall).contains(activity.getString(R.string.action_call)));
    }

    @Test
    public void pageWithoutContactShowsItsHtmlAndNoActions() throws Exception {
        startApp();
        View page = open("n5", InfoNodeFragment.class).getView();
        assertEquals("<p>Herzog von Sachsen und Bayern.</p>", shadowOf((BSWebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        // Node n5 has no contact fields, so its actions view shows no text at all.
        assertEquals(List.of(), texts(page.findViewById(R.id.actionsView)));
    }

    @Test
    public void mapActivityShowsTheLocationAsAMarkerWithItsName() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent comes from ListEntry.handle, so the map screen receives exactly what the app
        // sends it.
        ListEntry.handle(caller, new ListEntry(4, "52.2625;10.5211;Dom"));
        Intent started = shadowOf(caller).getNextStartedActivity();

        MapActivity activity = Robolectric.buildActivity(MapActivity.class, started).setup().get();
        // Runs the posted map callbacks that add the marker.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup mapView = (ViewGroup) ((SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.map)).getView();
        List<Marker> markers = new ArrayList<>();
        // Each marker appears as a child of the map view tagged with its Marker, so collecting the
        // tags gathers every marker drawn.
        for (int i = 0; i < mapView.getChildCount(); i++)
            if (mapView.getChildAt(i).getTag() instanceof Marker) markers.add((Marker) mapView.getChildAt(i).getTag());
        // onCreate and onResume both ask for the map before it comes, and each answer draws the marker
        assertFalse(markers.isEmpty());
        // Every copy must carry the position and name parsed from the latitude;longitude;name
        // string.
        for (Marker marker : markers) {
            assertEquals(52.2625, marker.getPosition().latitude, 1e-9);
            assertEquals(10.5211, marker.getPosition().longitude, 1e-9);
            assertEquals("Dom", marker.getTitle());
        }
        assertTrue(texts(mapView).contains("Dom")); // its info window is open

        // A place without a name gets its marker without a title.
        activity = Robolectric.buildActivity(MapActivity.class, started.putExtra("locationData", "52.2625;10.5211;")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        mapView = (ViewGroup) ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getView();
        Marker unnamed = null;
        for (int i = 0; i < mapView.getChildCount(); i++)
            if (mapView.getChildAt(i).getTag() instanceof Marker) unnamed = (Marker) mapView.getChildAt(i).getTag();
        assertEquals(52.2625, unnamed.getPosition().latitude, 1e-9);
        // An empty name gives a null title rather than an empty one.
        assertEquals(null, unnamed.getTitle());
    }

    @Test
    public void linksInTheWebViewGoToMailDialerOrBrowserByScheme() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built directly with a null attribute set; the WebViewClient read from the shadow is the
        // one the view installs itself.
        BSWebView webView = new BSWebView(activity, null);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // True means the view does not load the URL itself; the link is handed on through a
        // started intent instead.
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:info@example.org"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:info@example.org", mail.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0531470"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0531470", dial.getDataString());

        // Ordinary web links also leave the view and open through ACTION_VIEW.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/dom"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/dom", browser.getDataString());
    }
}
