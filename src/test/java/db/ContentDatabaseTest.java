/*
 * Feeds small JSON documents through each sync parser into the Room database and reads the stored
 * rows back through the DAO queries the screens use. Parsing and blocking queries run on one
 * worker thread. LiveData results are collected by idling the Robolectric main looper until values
 * arrive. After each test the database singleton is closed and cleared by reflection, so every
 * test starts with a fresh empty database and a fresh worker.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.content.BadgeItem;
import app.content.FilterItem;
import app.content.LinkItem;
import app.content.MarkerItem;
import app.content.NewsItem;
import app.content.PointOfInterest;
import app.content.ThrowbackItem;
import app.content.TourItem;
import app.content.TypedMapItem;
import app.sync.BaseParser;
import app.sync.CategoryParser;
import app.sync.HighlightParser;
import app.sync.MenuParser;
import app.sync.NodeParser;
import app.sync.PoiParser;
import app.sync.ScenarioParser;
import app.sync.StationParser;
import app.sync.TourParser;
import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.room.BSDatabase;

@RunWith(RobolectricTestRunner.class)
public class ContentDatabaseTest {

    private final Application app = RuntimeEnvironment.getApplication();
    // Room refuses database work on the main thread, as the app does it in UpdateTask.
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    /** Each test starts on an empty database: the singleton would otherwise outlive the test. */
    @After
    public void closeDatabase() throws Exception {
        // The singleton lives in a private static field, so reflection is the only way to close it
        // and reset it.
        Field instance = BSDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        BSDatabase db = (BSDatabase) instance.get(null);
        if (db != null) {
            // Closing runs on the worker and waits for completion, so any database work still
            // queued there finishes first.
            worker.submit(db::close).get();
        }
        // Setting the field to null makes the next getInstance build a new database. The worker is
        // shut down because JUnit creates a new test instance, and with it a new executor, for
        // every test.
        instance.set(null, null);
        worker.shutdown();
    }

    private <T> T background(Callable<T> job) throws Exception {
        // Blocks until the job finishes and rethrows its failure wrapped in an ExecutionException,
        // so parse and count errors fail the test.
        return worker.submit(job).get();
    }

    private int parse(BaseParser parser, String json) throws Exception {
        // The JSON is written with single quotes inside Java strings and turned into valid JSON
        // here. Any apostrophe in a value would be converted too.
        byte[] bytes = json.replace('\'', '"').getBytes(StandardCharsets.UTF_8);
        return background(() -> {
            parser.parse(app, new ByteArrayInputStream(bytes));
            // The status is read after parsing. The tests expect 0 when content was stored, 2 for
            // a document declaring version 2, and 1 for malformed JSON or a missing list.
            return parser.getStatus();
        });
    }

    private static <T> List<T> observe(LiveData<T> data, int count) throws InterruptedException {
        List<T> values = new ArrayList<>();
        Observer<T> observer = values::add;
        data.observeForever(observer);
        // Room runs the query off the main thread and posts the result back, so the loop idles the
        // main looper and sleeps. It stops once count values have arrived or after 500 rounds of
        // 10 ms, about 5 seconds.
        for (int i = 0; i < 500 && values.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        data.removeObserver(observer);
        assertTrue("LiveData delivered " + values.size() + " of " + count, values.size() >= count);
        return values;
    }

    private static <T> T read(LiveData<T> data) throws InterruptedException {
        // Returns the first value delivered; any later emissions are ignored.
        return observe(data, 1).get(0);
    }

    @Test
    public void everyParserStoresItsItemsAndTheScreensQueriesReadThemBack() throws Exception {
        BSDatabase db = BSDatabase.getInstance(app);
        Map<String, String> categoryMap = new HashMap<>();
        // Entry e2 is listed first in the document, yet e1 comes back first below, so entries are
        // ordered by their sort value.
        assertEquals(0, parse(new MenuParser(app), "{'menus':[{'id':'m1','parent':'','headline':'Main','description':'',"
                + "'entries':[{'id':'e2','sort':'2','target_type':'poi','target_id':'p1','label':'Dom','icon':'http://x/i.png'},"
                + "{'id':'e1','sort':'1','target_type':'tours','target_id':'','label':'Tours','icon':''}]}]}"));
        // The empty object {} yields no highlight, which is why only two are stored.
        assertEquals(0, parse(new HighlightParser(), "{'highlights':[{'id':'h2','sort':'2','label':'B'},{},"
                + "{'id':'h1','sort':'1','label':'A','image':'http://x/a.jpg','icon':'star','target_type':'poi','target_id':'p1'}]}"));
        // The impressum is trimmed and saved as the "imprint" string, not as a node. n3 nests its
        // article and contact, which are read back below.
        assertEquals(0, parse(new NodeParser(), "{'impressum':' Imprint ','nodes':[{'id':'n1','type':'folder','headline':'Root'},"
                + "{'id':'n3','parent':'n1','sort':'2','headline':'B','article':{'body':'<p>x</p>',"
                + "'contact':{'phone':'0531','coordinates':{'lat':52.2,'lon':10.5}}}},{'id':'n2','parent':'n1','sort':'1'}]}"));
        // The parser fills categoryMap, and PoiParser below relies on it to turn category ids into
        // names, so the category parse must run first.
        assertEquals(0, parse(new CategoryParser(categoryMap), "{'categories':[{'id':'1','label':'Museum','sort':'1'},"
                + "{'id':'12','label':'Park','sort':'2'}]}"));
        // The first coordinate is stored as latitude. p3 has no properties and does not appear in
        // the listing, which holds two entries.
        assertEquals(0, parse(new PoiParser(categoryMap), "{'features':[{'id':'p1','geometry':{'coordinates':[52.26,10.52]},"
                + "'properties':{'name':'Dom','categories':['12']},'contact':{'url':'https://dom'}},"
                + "{'id':'p2','properties':{'name':'Burg','categories':['1','12']}},{'id':'p3'}]}"));
        assertEquals(0, parse(new TourParser(), "{'description':'All tours','rundgaenge':[{'id':'12','label':'Altstadt',"
                + "'path':'x 10.5,52.2 10.6,52.3'},{'id':'1','label':'Dom'}]}"));
        assertEquals(0, parse(new StationParser(), "{'features':["
                + "{'id':'s2','properties':{'last_update':'2020-01-01 10:00:00','name':'B','description':'','rundgang':['12']}},"
                + "{'id':'s1','properties':{'last_update':'2020-01-01 10:00:00','name':'A','description':'','rundgang':['1','12']}}]}"));
        assertEquals(0, parse(new ScenarioParser(), "{'scenarios':[{'id':'b','name':'Other','sort':'2','targets':[{'id':'t1','name':'X'}]},"
                + "{'id':'a','name':'Scan','sort':'1','type':'THROWBACK','targets':[{'id':'t2','name':'T2','sort':'2'},"
                + "{'id':'t1','name':'T1','sort':'1','marker_type':'MARKER_BELOW'}]}]}"));

        List<LinkItem> entries = read(db.menuEntryDao().getAll());
        assertEquals("e1", entries.get(0).getId());
        assertEquals("m1", entries.get(1).getGroup());
        assertEquals("https://x/i.png", read(db.menuEntryDao().getById("e2")).getIcon());

        List<BadgeItem> highlights = read(db.tippDao().getAll());
        assertEquals(2, highlights.size());
        assertEquals("h1", highlights.get(0).getHighlightId());
        assertEquals("https://x/a.jpg", read(db.tippDao().getById("h1")).getImageUrl());

        List<NewsItem> children = read(db.infonodeDao().getChildren("n1"));
        assertEquals("n2", children.get(0).getId());
        assertEquals("n3", children.get(1).getId());
        NewsItem node = read(db.infonodeDao().getById("n3"));
        assertEquals("<p>x</p>", node.getArticle().getBody());
        assertEquals(52.2, node.getArticle().getContact().getCoordinates().getLat(), 0);
        assertEquals("Imprint", BraunschweigApplication.getString(app, "imprint", null));

        List<FilterItem> categories = read(db.poiCategoryDao().getAll());
        assertEquals("Museum", categories.get(0).getLabel());
        @SuppressWarnings("unchecked") List<PointOfInterest> pois = (List<PointOfInterest>) read(db.contentListingDao().getAll());
        assertEquals(2, pois.size());
        assertEquals("Burg", pois.get(0).getName());
        // Burg's ids '1' and '12' are resolved through categoryMap and joined as "Museum, Park".
        assertEquals("Museum, Park", pois.get(0).getCategoryNames());
        PointOfInterest dom = (PointOfInterest) read(db.poiDao().observePoi("p1"));
        assertEquals("https://dom", dom.getContact().getUrl());
        assertEquals(52.26, dom.getLat(), 0);
        // Dom belongs only to category 12, so it matches Park but not Museum.
        assertFalse(dom.matchesFilter(categories.get(0)));
        assertTrue(dom.matchesFilter(categories.get(1)));

        ThrowbackItem tour = read(db.getTourDao().getTour("12"));
        assertEquals("Altstadt", tour.getLabel());
        assertEquals("x 10.5,52.2 10.6,52.3", tour.getPath());
        List<TourItem> stations = read(db.itemDao().getStationsForTour("12"));
        assertEquals("s2", stations.get(0).getId());
        assertEquals("s1", stations.get(1).getId());
        // Station s1 lists both tours and s2 only tour 12, so tour "1" has one station.
        assertEquals(1, read(db.itemDao().getStationsForTour("1")).size());
        assertEquals("A", read(db.itemDao().getStation("s1")).getName());

        List<TypedMapItem> scenarios = read(db.arScenarioDao().getAll());
        assertEquals("a", scenarios.get(0).getId());
        // The scenario type "THROWBACK" is stored as the number 2.
        assertEquals(2, read(db.arScenarioDao().getById("a")).getType());
        List<MarkerItem> targets = read(db.arThrowbackDao().getByScenario("a"));
        assertEquals(2, targets.size());
        // Target ids are prefixed with their scenario id, so t1 in scenario a stays separate from
        // t1 in scenario b. MARKER_BELOW is stored as 3.
        assertEquals("a#t1", targets.get(0).getId());
        assertEquals(3, targets.get(0).getMarkerType());
    }

    @Test
    public void contentCountIsZeroUntilAnUpdateStoredContent() throws Exception {
        BSDatabase db = BSDatabase.getInstance(app);
        // count() is a blocking query, so it runs on the worker; Room rejects database work on the
        // main thread.
        assertEquals(0, (int) background(() -> db.contentListingDao().count()));
        parse(new PoiParser(new HashMap<>()), "{'features':[{'id':'p1','properties':{'name':'Dom'}}]}");
        assertEquals(1, (int) background(() -> db.contentListingDao().count()));
    }

    @Test
    public void liveDataDeliversAgainAfterItsTableChanges() throws Exception {
        LiveData<List<BadgeItem>> highlights = BSDatabase.getInstance(app).tippDao().getAll();
        List<List<BadgeItem>> values = new ArrayList<>();
        Observer<List<BadgeItem>> observer = values::add;
        // The observer stays registered while the table changes, so it sees both the first empty
        // result and the refreshed one.
        highlights.observeForever(observer);
        // Waits for the first, empty delivery, which ensures the later change arrives as a new
        // emission.
        observe(highlights, 1);
        parse(new HighlightParser(), "{'highlights':[{'id':'h1','label':'A'}]}");
        // Idles until the most recent delivered list is non-empty, meaning the insert triggered a
        // new query result.
        for (int i = 0; i < 500 && (values.isEmpty() || values.get(values.size() - 1).isEmpty()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("A", values.get(values.size() - 1).get(0).getLabel());
    }

    @Test
    public void aDocumentOfAnotherVersionOrBrokenJsonKeepsTheStoredContent() throws Exception {
        BSDatabase db = BSDatabase.getInstance(app);
        assertEquals(0, parse(new TourParser(), "{'rundgaenge':[{'id':'1','label':'Dom'}]}"));
        // A version 2 document returns status 2, and neither this nor the later failed parses
        // removes tour 1.
        assertEquals(2, parse(new TourParser(), "{'version':2,'rundgaenge':[]}"));
        // The JSON is cut off before its closing brackets, so it fails with status 1 and Burg is
        // never stored.
        assertEquals(1, parse(new TourParser(), "{'rundgaenge':[{'id':'2','label':'Burg'}"));
        assertEquals(1, parse(new TourParser(), "{'tours':[]}"));
        assertEquals("Dom", read(db.getTourDao().getTour("1")).getLabel());
        assertNull(read(db.getTourDao().getTour("2")));
    }
}
