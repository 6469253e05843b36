package poi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.Marker;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.poi.PoiDetailFragment;
import app.poi.PoiListFragment;
import app.sync.BaseParser;
import app.sync.CategoryParser;
import app.sync.PoiParser;
import de.alrovik.braunschweig.BraunschweigApplication.Section;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.room.BSDatabase;
import de.alrovik.braunschweig.util.BSWebView;
import de.alrovik.braunschweig.view.DirectionPointer;
import de.alrovik.braunschweig.view.MainActivity;
import events.LocationEvent;
import events.SelectionEvent;

/** The POI list (FIND section) with map, search, categories and distance order; the POI page. */
@RunWith(RobolectricTestRunner.class)
public class PoiTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity activity;
    private ActivityController<MainActivity> controller;

    @Before
    public void storeContent() throws Exception {
        Map<String, String> names = new HashMap<>();
        parse(new CategoryParser(names), "{'categories':[{'id':'1','label':'Museen','sort':'1'},"
                + "{'id':'2','label':'Kirchen','sort':'2'},{'id':'12','label':'Parks','sort':'3'}]}");
        parse(new PoiParser(names), "{'features':["
                + poi("dom", "Dom St. Blasii", "2", 52.2642, 10.5242, ",'contact':{'url':'https://dom.example','email':'dom@example.org','phone':'0531 1'}")
                + "," + poi("lm", "Landesmuseum", "1", 52.2500, 10.5300, "")
                + "," + poi("ag", "Altstadtmuseum", "1", 52.2620, 10.5210, "")
                + "," + poi("bp", "Bürgerpark", "12", 52.2560, 10.5180, "") + "]}");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void closeDatabase() throws Exception {
        // A resumed activity outlives the test on the shared EventBus, and its fragments' location tracker stays started.
        controller.pause().stop().destroy();
        Field instance = BSDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        BSDatabase db = (BSDatabase) instance.get(null);
        if (db != null) db.close();
        instance.set(null, null);
        EventBus.getDefault().removeAllStickyEvents();
    }

    private static String poi(String id, String name, String category, double lat, double lon, String contact) {
        return "{'id':'" + id + "','geometry':{'coordinates':[" + lat + "," + lon + "]}" + contact
                + ",'properties':{'name':'" + name + "','description':'Beschreibung " + id + "','categories':['" + category
                + "'],'body':'<p>Text " + id + "</p>'}}";
    }

    private void parse(BaseParser parser, String json) throws Exception {
        byte[] bytes = json.replace('\'', '"').getBytes(StandardCharsets.UTF_8);
        Thread worker = new Thread(() -> assertTrue(parser.parse(app, new ByteArrayInputStream(bytes))));
        worker.start();
        worker.join();
    }

    /** Room delivers on its own threads: runs the main looper until the condition holds. */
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

    /** Opens the FIND section for the menu entry's categories, as the drawer does. */
    private PoiListFragment openSection(String categoryIds) throws InterruptedException {
        activity.onSelectionEvent(new SelectionEvent(Section.POIS, null, categoryIds));
        idleUntil(() -> content() instanceof PoiListFragment && content().getView() != null);
        return (PoiListFragment) content();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            names.add(((TextView) row.getChildAt(1)).getText().toString());
        }
        return names;
    }

    private static RecyclerView showList(PoiListFragment fragment) {
        fragment.getView().findViewById(R.id.buttonToggleMode).performClick();
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getVisibility());
        return list;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    @Test
    public void listShowsTheSectionsPoisByDistanceAndATapOpensThePoiPage() throws Exception {
        PoiListFragment fragment = openSection("1, 2");
        RecyclerView list = showList(fragment);
        idleUntil(() -> { layout(list); return list.getChildCount() == 3; });
        // by name until a location is known; the park's category is not in the section
        assertEquals(List.of("Altstadtmuseum", "Dom St. Blasii", "Landesmuseum"), names(list));

        Location here = new Location("test");
        here.setLatitude(52.2505);
        here.setLongitude(10.5295);
        EventBus.getDefault().postSticky(new LocationEvent(here));
        idleUntil(() -> { layout(list); return names(list).get(0).equals("Landesmuseum"); });
        assertEquals(List.of("Landesmuseum", "Altstadtmuseum", "Dom St. Blasii"), names(list));
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        assertTrue(row.getChildAt(0) instanceof DirectionPointer);
        assertEquals("Museen", ((TextView) row.getChildAt(2)).getText().toString());

        row.performClick();
        idleUntil(() -> content() instanceof PoiDetailFragment);
        assertEquals("lm", ((PoiDetailFragment) content()).getPoiId());
    }

    @Test
    public void mapShowsOneMarkerPerPoiAndItsInfoWindowOpensThePoiPage() throws Exception {
        PoiListFragment fragment = openSection("1");
        ViewGroup map = fragment.getView().findViewById(R.id.mapView);
        assertEquals(View.VISIBLE, map.getVisibility());
        List<Marker> markers = new ArrayList<>();
        idleUntil(() -> {
            markers.clear();
            for (int i = 0; i < map.getChildCount(); i++)
                if (map.getChildAt(i).getTag() instanceof Marker) markers.add((Marker) map.getChildAt(i).getTag());
            return markers.size() == 2;
        });
        List<String> titles = new ArrayList<>();
        for (Marker marker : markers) titles.add(marker.getTitle());
        assertTrue(titles.containsAll(List.of("Landesmuseum", "Altstadtmuseum")));

        View dot = null;
        for (int i = 0; i < map.getChildCount(); i++)
            if (map.getChildAt(i).getTag() instanceof Marker && "Landesmuseum".equals(((Marker) map.getChildAt(i).getTag()).getTitle()))
                dot = map.getChildAt(i);
        dot.performClick();
        TextView infoWindow = null;
        for (int i = 0; i < map.getChildCount(); i++)
            if (map.getChildAt(i) instanceof TextView) infoWindow = (TextView) map.getChildAt(i);
        assertEquals("Landesmuseum\nBeschreibung lm", infoWindow.getText().toString());
        infoWindow.performClick();
        idleUntil(() -> content() instanceof PoiDetailFragment);
        assertEquals("lm", ((PoiDetailFragment) content()).getPoiId());
    }

    @Test
    public void searchNarrowsTheListByNameAndCategoriesDialogShowsOneCategory() throws Exception {
        PoiListFragment fragment = openSection("1,2");
        RecyclerView list = showList(fragment);
        idleUntil(() -> { layout(list); return list.getChildCount() == 3; });

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        android.view.MenuItem item = toolbar.getMenu().findItem(R.id.poi_search);
        SearchView search = (SearchView) item.getActionView();
        item.expandActionView();
        search.setQuery("MUSEUM", true);
        layout(list);
        assertEquals(List.of("Altstadtmuseum", "Landesmuseum"), names(list));
        item.expandActionView();
        search.setQuery("Rathaus", true);
        layout(list);
        assertEquals(0, list.getChildCount());
        item.expandActionView(); // focusing the search field again clears it
        layout(list);
        assertEquals(3, list.getChildCount());

        fragment.getView().findViewById(R.id.buttonCategories).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        assertEquals(2, choices.getCount());
        assertEquals("Museen", choices.getItemAtPosition(0));
        assertEquals("Kirchen", choices.getItemAtPosition(1));
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        layout(list);
        assertEquals(List.of("Dom St. Blasii"), names(list));
        assertEquals("Kirchen", ((TextView) fragment.getView().findViewById(R.id.buttonCategories)).getText().toString());

        // A rotation re-creates the open dialog from the categories it saved.
        fragment.getView().findViewById(R.id.buttonCategories).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        controller.recreate();
        assertNotSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void poiPageShowsNameTextPointerAndOneActionPerContactField() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        EventBus.getDefault().post(new SelectionEvent(Section.POI, null, "dom"));
        idleUntil(() -> content() instanceof PoiDetailFragment && content().getView() != null
                && ((TextView) content().getView().findViewById(R.id.nameView)).length() > 0);
        View page = content().getView();
        assertEquals("Dom St. Blasii", ((TextView) page.findViewById(R.id.nameView)).getText().toString());
        assertEquals("<p>Text dom</p>", shadowOf((BSWebView) page.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        assertTrue(page.findViewById(R.id.pointerView) instanceof DirectionPointer);

        RecyclerView actions = page.findViewById(R.id.actionsView);
        layout(page);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < actions.getChildCount(); i++) labels.add(((TextView) actions.getChildAt(i)).getText().toString());
        assertEquals(List.of(app.getString(R.string.action_website), app.getString(R.string.action_mail),
                app.getString(R.string.action_call), app.getString(R.string.action_map), app.getString(R.string.action_route)), labels);
    }
}
