/*
 * Stores tours, stations and one POI through the app's parsers before each test, then starts
 * MainActivity on that content and drives the tour list, the tour screen with its pager, map and
 * page indicator, and the station page through selection events and clicks. Helpers lay views out
 * at a fixed 480 by 1600 size so lists and pagers create their children, and they poll the main
 * looper until a condition holds. Map markers are read from the map view's tagged children, and
 * polylines are read by reflection. The teardown destroys the activity and closes and clears the
 * database singleton so each test starts from its own stored content.
 */
package tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.rd.PageIndicatorView;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.sync.BaseParser;
import app.sync.PoiParser;
import app.sync.StationParser;
import app.sync.TourParser;
import de.alrovik.braunschweig.BraunschweigApplication.Section;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.room.BSDatabase;
import de.alrovik.braunschweig.util.BSWebView;
import de.alrovik.braunschweig.view.DirectionPointer;
import de.alrovik.braunschweig.view.MainActivity;
import events.SelectionEvent;

/** The tour list (TOURS section), the tour screen with pager, map and indicator, the station page. */
@RunWith(RobolectricTestRunner.class)
public class TourTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private ActivityController<MainActivity> controller;

    @Before
    public void storeContent() throws Exception {
        // Tour t1's path lists three points as longitude,latitude pairs after the word route; t2's
        // path has two points. The sort values put Altstadt before Parks.
        parse(new TourParser(), "{'image':'https://bilder.example/rundgaenge.jpg','description':'Zu Fuß durch die Stadt.','rundgaenge':["
                + "{'id':'t1','label':'Altstadt','sort':'1','description':'Vom Burgplatz zum Markt','text':'Eine Stunde.',"
                + "'path':'route 10.5236,52.2638 10.5225,52.2633 10.5213,52.2627'},"
                + "{'id':'t2','label':'Parks','sort':'2','description':'In den Theaterpark','path':'route 10.5236,52.2638 10.5360,52.2580'}]}");
        // s2 comes last in the feed, so the order of cards and markers in the tests does not
        // follow feed order. s1 belongs to both tours and is the only station with a URL.
        parse(new StationParser(), "{'features':["
                + station("s1", "Burgplatz", 52.2638, 10.5236, "['t1','t2']", ",'url':'https://burg.example'")
                + "," + station("s3", "Theaterpark", 52.2580, 10.5360, "['t2']", "")
                + "," + station("s2", "Altstadtmarkt", 52.2627, 10.5213, "['t1']", "") + "]}");
        // one stored POI, so MainActivity finds content and starts no update
        parse(new PoiParser(new HashMap<>()), "{'features':[{'id':'p','properties':{'name':'Dom'}}]}");
        // Built after the content is stored, so the start finds content and skips the update.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void closeDatabase() throws Exception {
        // A resumed activity outlives the test on the shared EventBus, and its fragments' location tracker stays started.
        controller.pause().stop().destroy();
        // Closes the database singleton and sets it to null through reflection, so the next test's
        // parsers open a new database.
        Field instance = BSDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        BSDatabase db = (BSDatabase) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
    }

    /**
     * Builds one station feature with coordinates written as latitude then longitude, its tour ids
     * as a JSON array, and an HTML body; url is either an empty string or a leading-comma url
     * property appended to the properties.
     */
    private static String station(String id, String name, double lat, double lon, String tours, String url) {
        return "{'id':'" + id + "','geometry':{'coordinates':[" + lat + "," + lon + "]},'properties':{'last_update':'2024-04-12 09:30:00',"
                + "'name':'" + name + "','description':'Station " + name + "','rundgang':" + tours + ",'body':'<p>Über " + name + "</p>'" + url + "}}";
    }

    private void parse(BaseParser parser, String json) throws Exception {
        // Single quotes make the JSON easy to write inside Java strings and are turned into double
        // quotes before parsing, so no value may itself contain a quote.
        byte[] bytes = json.replace('\'', '"').getBytes(StandardCharsets.UTF_8);
        // The parser runs on its own thread, off the main thread, and join makes sure the content
        // is stored before the caller continues.
        Thread worker = new Thread(() -> assertTrue(parser.parse(app, new ByteArrayInputStream(bytes))));
        worker.start();
        worker.join();
    }

    /**
     * Polls up to 500 times with a 10 ms sleep, about 5 seconds, running main-looper work each
     * round; a last idle flushes work posted by the final check before the assertion.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /**
     * Without an explicit measure and layout at a fixed 480 by 1600 size, the RecyclerView and
     * ViewPager create no child views for the tests to read.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private TourFragment openTour(String id) throws InterruptedException {
        // Opens the tour the same way the rest of the app requests it, through the activity's
        // selection event handler.
        activity.onSelectionEvent(new SelectionEvent(Section.TOUR, null, id));
        // Waits for the pager adapter too, since it is set only after the tour has been loaded.
        idleUntil(() -> content() instanceof TourFragment && content().getView() != null
                && ((ViewPager) content().getView().findViewById(R.id.pager)).getAdapter() != null);
        return (TourFragment) content();
    }

    /**
     * Collects Marker tags from the map view's children in child order, which the tests compare
     * with the stations' route order.
     */
    private static List<Marker> markers(ViewGroup map) {
        List<Marker> markers = new ArrayList<>();
        for (int i = 0; i < map.getChildCount(); i++)
            if (map.getChildAt(i).getTag() instanceof Marker) markers.add((Marker) map.getChildAt(i).getTag());
        return markers;
    }

    @Test
    public void tourListShowsEveryTourUnderTheHeaderAndATapOpensTheTour() throws Exception {
        activity.onSelectionEvent(new SelectionEvent(Section.TOURS, null, null));
        idleUntil(() -> content() instanceof ToursFragment && content().getView() != null
                && ((RecyclerView) content().getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        View root = content().getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        assertEquals("Zu Fuß durch die Stadt.", text(root, R.id.headerTextView));
        // The header shows the description and image given at the top level of the tours feed.
        assertEquals(View.VISIBLE, root.findViewById(R.id.headerImageView).getVisibility());

        layout(root);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + " / " + ((TextView) row.getChildAt(1)).getText());
        }
        // Each row's first two text views hold the tour label and its description, in sort order.
        assertEquals(List.of("Altstadt / Vom Burgplatz zum Markt", "Parks / In den Theaterpark"), rows);

        // Row 1 is Parks, so the tap must open tour t2.
        list.getChildAt(1).performClick();
        idleUntil(() -> content() instanceof TourFragment);
        assertEquals("t2", ((TourFragment) content()).getTourId());
    }

    @Test
    public void tourScreenPagesStationsInRouteOrderAndKeepsPagerAndMapInStep() throws Exception {
        TourFragment fragment = openTour("t1");
        View root = fragment.getView();
        ViewPager pager = root.findViewById(R.id.pager);
        PageIndicatorView indicator = root.findViewById(R.id.indicator);
        // Three pages for t1: the overview page plus one card each for s1 and s2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, indicator.getCount());

        // overview first, then one card per station of the tour in route order
        layout(root);
        // The overview page's labels fill in asynchronously, so the test waits until the label has
        // text.
        idleUntil(() -> pager.getChildCount() >= 2 && ((TextView) root.findViewById(R.id.labelView)).length() > 0);
        assertEquals("Altstadt", text(root, R.id.labelView));
        assertEquals("Vom Burgplatz zum Markt", text(root, R.id.descriptionView));
        assertEquals("Eine Stunde.", text(root, R.id.textView));

        // the route map opens on the whole route
        ViewGroup map = (ViewGroup) getChildFragment(fragment).getView();
        GoogleMap[] googleMap = new GoogleMap[1];
        getChildFragment(fragment).getMapAsync(m -> googleMap[0] = m);
        idleUntil(() -> googleMap[0] != null && markers(map).size() == 2);
        // The camera centers on the bounds of the route: latitude (52.2638 + 52.2627) / 2 =
        // 52.26325 and longitude (10.5236 + 10.5213) / 2 = 10.52245.
        assertEquals(52.26325, googleMap[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(10.52245, googleMap[0].getCameraPosition().target.longitude, 1e-9);

        pager.setCurrentItem(2);
        // Pages are created lazily, so each round lays the pager out again until page 2's card
        // exists.
        idleUntil(() -> { layout(root); return cardName(pager, 2).equals("Altstadtmarkt"); });
        assertEquals("Burgplatz", cardName(pager, 1));
        // The indicator follows the pager's current page.
        assertEquals(2, indicator.getSelection());

        assertEquals(List.of("Burgplatz", "Altstadtmarkt"), List.of(markers(map).get(0).getTitle(), markers(map).get(1).getTitle()));
        List<LatLng> route = lines(googleMap[0]).get(0).getPoints();
        // The route keeps all three path points; the second pair, 10.5225,52.2633, is read as
        // longitude then latitude.
        assertEquals(3, route.size());
        assertEquals(52.2633, route.get(1).latitude, 1e-9);
        assertEquals(10.5225, route.get(1).longitude, 1e-9);

        // the swipe to the second station's card moved the map there
        CameraPosition camera = googleMap[0].getCameraPosition();
        assertEquals(52.2627, camera.target.latitude, 1e-9);
        // Moving to a station's card centers the map on it at zoom 16.
        assertEquals(16, camera.zoom, 0);

        // a tap on the first station's marker turns the pager to its card
        for (int i = 0; i < map.getChildCount(); i++)
            if (map.getChildAt(i).getTag() == markers(map).get(0)) map.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 is the first station's card, since position 0 is the overview.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, indicator.getSelection());
        assertEquals(52.2638, googleMap[0].getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void toursWithoutPathOrWithAOneEntryPathOpenWithTheirMarkersAndNoLine() throws Exception {
        // Overwrites both tours: t1 has no path, and t2's path is only the word route with no
        // points.
        parse(new TourParser(), "{'rundgaenge':[{'id':'t1','label':'Altstadt','sort':'1'},{'id':'t2','label':'Parks','sort':'2','path':'route'}]}");
        for (String id : new String[]{"t1", "t2"}) {
            TourFragment fragment = openTour(id);
            ViewGroup map = (ViewGroup) getChildFragment(fragment).getView();
            GoogleMap[] googleMap = new GoogleMap[1];
            getChildFragment(fragment).getMapAsync(m -> googleMap[0] = m);
            idleUntil(() -> googleMap[0] != null && markers(map).size() == 2);
            // In both cases the two station markers are shown, but no polyline is drawn.
            assertEquals(List.of(), lines(googleMap[0]));
        }
    }

    private static List<Polyline> lines(GoogleMap map) throws Exception {
        // Reads the map's polylines field by reflection to see which lines were drawn.
        Field lines = GoogleMap.class.getDeclaredField("polylines");
        lines.setAccessible(true);
        return (List<Polyline>) lines.get(map);
    }

    private static TourMapFragment getChildFragment(TourFragment fragment) {
        return (TourMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.tour_map_fragment_container);
    }

    /** The pager's card view whose number is the position, or null. */
    private static View card(ViewPager pager, int position) {
        // Pager children are not kept in page order and only nearby pages exist, so the card is
        // found by the number in its index view.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView index = pager.getChildAt(i).findViewById(R.id.indexView);
            if (index != null && index.getText().toString().equals("" + position)) return pager.getChildAt(i);
        }
        return null;
    }

    private static String cardName(ViewPager pager, int position) {
        View card = card(pager, position);
        // Returns an empty string while the card does not exist yet, so polling loops can compare
        // it safely.
        return card == null ? "" : text(card, R.id.nameView);
    }

    @Test
    public void cardTapOpensStationPageWithLinkAndRouteActions() throws Exception {
        TourFragment fragment = openTour("t2");
        ViewPager pager = fragment.getView().findViewById(R.id.pager);
        layout(fragment.getView());
        // Card 1 of t2 is Burgplatz, the first station of that tour.
        idleUntil(() -> { layout(fragment.getView()); return cardName(pager, 1).equals("Burgplatz"); });
        card(pager, 1).performClick();
        // Burgplatz has a URL, so its page offers a website action before the route action.
        assertEquals(List.of(activity.getString(R.string.action_website), activity.getString(R.string.action_route)), stationPage("Burgplatz"));

        // Opens s3 directly by selection event, without going through a tour.
        activity.onSelectionEvent(new SelectionEvent(Section.STATION, null, "s3"));
        // Theaterpark has no URL, so only the route action remains.
        assertEquals(List.of(activity.getString(R.string.action_route)), stationPage("Theaterpark"));
    }

    /** Waits for the station page and returns its action labels after checking name, text and pointer. */
    private List<String> stationPage(String name) throws InterruptedException {
        // Matching the name keeps the wait from ending on a station page left over from an earlier
        // selection.
        idleUntil(() -> content() instanceof StationFragment && content().getView() != null
                && text(content().getView(), R.id.nameView).equals(name));
        View page = content().getView();
        // The station body is loaded into the web view as data, unchanged from the feed.
        assertEquals("<p>Über " + name + "</p>", shadowOf((BSWebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        assertTrue(page.findViewById(R.id.pointerView) instanceof DirectionPointer);
        // The actions list creates its rows only after a layout pass, so the page is laid out
        // before reading them.
        layout(page);
        RecyclerView actions = page.findViewById(R.id.actionsView);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < actions.getChildCount(); i++) labels.add(((TextView) actions.getChildAt(i)).getText().toString());
        return labels;
    }
}
