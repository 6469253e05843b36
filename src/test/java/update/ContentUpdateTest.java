/*
 * Runs the app's content update end to end against a local ContentServer that serves fresh
 * temp-folder copies of the eight JSON documents in stubs/content. Before each test the server
 * starts on a free loopback port, and its base URL becomes the app's content server. After each
 * test the server stops and the BSDatabase singleton is closed and cleared. update() runs the
 * eight parse steps in a fixed order in an UpdateTask and pumps the Robolectric main looper until
 * a finish code arrives. read() pumps it the same way until a LiveData query emits.
 */
package update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ContentUrls;
import app.content.PointOfInterest;
import app.content.TourItem;
import app.sync.CategoryParser;
import app.sync.HighlightParser;
import app.sync.MenuParser;
import app.sync.NodeParser;
import app.sync.PoiParser;
import app.sync.ScenarioParser;
import app.sync.StationParser;
import app.sync.TourParser;
import config.AppConfig;
import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.room.BSDatabase;
import server.ContentServer;
import util.ContentUtils;

/** The content update against the content server stand-in serving a copy of stubs/content. */
@RunWith(RobolectricTestRunner.class)
public class ContentUpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Path folder;
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own copies, so the rewrites and the delete in the broken-document
        // test never touch stubs/content or leak into another test.
        folder = Files.createTempDirectory("content");
        for (String name : new String[]{"menu", "highlights", "nodes", "categories", "pois", "tours", "stations", "scenarios"})
            Files.copy(Paths.get("stubs/content", name + ".json"), folder.resolve(name + ".json"));
        // Port 0 lets the system pick a free port; baseUrl reflects the chosen one, and the app is
        // given it before any update runs.
        server = new ContentServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), folder);
        BraunschweigApplication.contentServer = server.baseUrl();
    }

    @After
    public void stopServerAndDatabase() throws Exception {
        server.stop();
        // The static instance field is read and cleared by reflection so the next test does not
        // start with this test's closed database; db is null when a test never opened it.
        Field instance = BSDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        BSDatabase db = (BSDatabase) instance.get(null);
        if (db != null)
            db.close();
        instance.set(null, null);
    }

    /** The steps MainActivity.loadContent builds, run by an UpdateTask; the code its listener gets. */
    private int update() throws InterruptedException {
        ContentUrls urls = BraunschweigApplication.getContentUrls();
        Map<String, String> categoryMap = new HashMap<>();
        UpdateStep[] steps = {new UpdateStep(app, urls.menuUrl, new MenuParser(app)),
                new UpdateStep(app, urls.highlightsUrl, new HighlightParser()),
                new UpdateStep(app, urls.nodesUrl, new NodeParser()),
                new UpdateStep(app, urls.categoriesUrl, new CategoryParser(categoryMap)),
                new UpdateStep(app, urls.poisUrl, new PoiParser(categoryMap)),
                new UpdateStep(app, urls.toursUrl, new TourParser()),
                new UpdateStep(app, urls.stationsUrl, new StationParser()),
                new UpdateStep(app, urls.scenariosUrl, new ScenarioParser())};
        // AtomicReference gives the lambda an effectively final holder; null means no code has
        // arrived yet.
        AtomicReference<Integer> result = new AtomicReference<>();
        UpdateTask task = new UpdateTask();
        task.setOnFinishListener(result::set);
        task.execute(steps);
        // Each pass runs whatever is queued on the main looper, which Robolectric runs only when
        // idled, then gives the background work 10 ms; after 1000 passes, about ten seconds, the
        // loop gives up and the assertion below fails instead of hanging.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no result", result.get());
        // 0 means every step succeeded; the tests below also expect 1 and 2 for failing documents.
        return result.get();
    }

    private static <T> T read(LiveData<T> data) throws InterruptedException {
        List<T> values = new ArrayList<>();
        Observer<T> observer = values::add;
        // observeForever needs no lifecycle owner; LiveData calls its observers on the main
        // thread, so the main looper is idled between sleeps for up to 500 passes.
        data.observeForever(observer);
        for (int i = 0; i < 500 && values.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Only the first emitted value is returned; if none came within the passes, values.get(0)
        // throws IndexOutOfBoundsException and the test fails.
        data.removeObserver(observer);
        return values.get(0);
    }

    private String pref(String key) {
        return BraunschweigApplication.getString(app, key, null);
    }

    @Test
    public void updateStoresEveryDocumentAndItsHeaders() throws Exception {
        assertEquals(0, update());
        BSDatabase db = BSDatabase.getInstance(app);
        assertEquals(6, read(db.menuEntryDao().getAll()).size());
        assertEquals("n1", read(db.menuEntryDao().getById("m2")).getTargetId());
        assertEquals(4, read(db.tippDao().getAll()).size());
        assertEquals(3, read(db.infonodeDao().getChildren("n1")).size());
        assertEquals("Kleine Burg", read(db.infonodeDao().getById("n2")).getArticle().getContact().getStreet());
        assertEquals(3, read(db.poiCategoryDao().getAll()).size());
        assertEquals(3, ((List<?>) read(db.contentListingDao().getAll())).size());
        // POIs are parsed after the categories and name them through the shared map.
        PointOfInterest dom = (PointOfInterest) read(db.poiDao().observePoi("p2"));
        assertEquals("Kirchen, Museen", dom.getCategoryNames());
        assertEquals(2, read(db.getTourDao().getAll()).size());
        List<TourItem> stations = read(db.itemDao().getStationsForTour("t1"));
        assertEquals(2, stations.size());
        assertEquals(2, read(db.arScenarioDao().getAll()).size());
        assertEquals("a1#1", read(db.arThrowbackDao().getByScenario("a1")).get(0).getId());

        // The image URLs are expected as the server's base URL plus a relative path, so they
        // change with the port picked at startup.
        String base = server.baseUrl();
        assertEquals("Stadt Braunschweig, Platz der Deutschen Einheit 1, 38100 Braunschweig", pref("imprint"));
        assertEquals("Fotos: Stadt Braunschweig, Stadtarchiv", pref("pictureCredits"));
        assertEquals("Zu Fuß durch die Braunschweiger Innenstadt.", pref("toursDescription"));
        assertEquals(base + "img/rundgaenge.jpg", pref("toursImageURL"));
        assertEquals("Entdecken Sie Braunschweig mit erweiterter Realität.", pref("scenariosDescription"));
        assertEquals("Halten Sie das Gerät aufrecht und drehen Sie sich langsam.", pref("scenariosInfoText"));
        assertEquals(base + "img/ar.jpg", pref("scenariosImageURL"));
    }

    @Test
    public void unsupportedMissingOrBrokenDocumentGivesItsCodeAndKeepsEarlierContent() throws Exception {
        // A first full update fills the database, so each later failing update can be checked for
        // keeping that content.
        assertEquals(0, update());
        BSDatabase db = BSDatabase.getInstance(app);
        // A later menu or scenario whose entries are no array keeps every stored one and its entries.
        Path menu = folder.resolve("menu.json");
        String menus = Files.readString(menu);
        JSONObject broken = new JSONObject(menus);
        // Setting the second menu's entries to the number 1 breaks the document; the update
        // returns 1 and all six stored menu entries remain.
        broken.getJSONArray("menus").getJSONObject(1).put("entries", 1);
        Files.writeString(menu, broken.toString());
        assertEquals(1, update());
        assertEquals(6, read(db.menuEntryDao().getAll()).size());
        // The original menu text is written back so that only the scenario document fails in the
        // next update.
        Files.writeString(menu, menus);
        Path scenarios = folder.resolve("scenarios.json");
        broken = new JSONObject(Files.readString(scenarios));
        // The same change to the second scenario's targets gives code 1, and both scenarios and
        // a2's one throwback stay stored.
        broken.getJSONArray("scenarios").getJSONObject(1).put("targets", 1);
        Files.writeString(scenarios, broken.toString());
        assertEquals(1, update());
        assertEquals(2, read(db.arScenarioDao().getAll()).size());
        assertEquals(1, read(db.arThrowbackDao().getByScenario("a2")).size());
        Path tours = folder.resolve("tours.json");

        // A tours document with version 2 gives code 2, the unsupported case of the test name;
        // unparseable JSON, a deleted file and a stopped server each give 1.
        Files.writeString(tours, "{\"version\": 2, \"rundgaenge\": []}");
        assertEquals(2, update());
        Files.writeString(tours, "{\"rundgaenge\": [");
        assertEquals(1, update());
        Files.delete(tours);
        assertEquals(1, update());
        server.stop();
        assertEquals(1, update());
        // After all four failed updates, the two tours from the first update are still stored.
        assertEquals(2, read(db.getTourDao().getAll()).size());
    }

    @Test
    public void registeredTokenReachesTheServer() {
        ContentUtils.registerToken("token-1", AppConfig.getInstance().getDeviceId());
        // Nothing is idled or awaited here, so the token must already be in the server's tokens
        // map, keyed by device id, when registerToken returns.
        assertEquals("token-1", server.tokens.get(AppConfig.getInstance().getDeviceId()));
    }
}
