package mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
import org.robolectric.annotation.Config;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.poi.PoiDetailFragment;
import app.poi.PoiListFragment;
import app.scenario.ScenarioListFragment;
import de.alrovik.braunschweig.BraunschweigApplication.Section;
import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.room.BSDatabase;
import de.alrovik.braunschweig.view.MainActivity;
import events.ListEntry;
import events.SelectionEvent;
import events.TitleEvent;
import highlights.HighlightFragment;
import highlights.HighlightsFragment;
import infonode.FolderFragment;
import infonode.InfoNodeFragment;
import server.ContentServer;
import settings.SettingsFragment;
import tour.ToursFragment;

/** The main screen, started from MainActivity against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Path folder;
    private ContentServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private final PausedExecutorService updates = new PausedExecutorService();

    @Before
    public void startServer() throws Exception {
        folder = Files.createTempDirectory("content");
        for (String name : new String[]{"menu", "highlights", "nodes", "categories", "pois", "tours", "stations", "scenarios"})
            Files.copy(Paths.get("stubs/content", name + ".json"), folder.resolve(name + ".json"));
        Files.copy(Paths.get("stubs/content/img/burg.jpg"), Files.createDirectory(folder.resolve("img")).resolve("burg.jpg"));
        ShadowPausedAsyncTask.overrideExecutor(updates); // UpdateTask waits for runUpdate()
        server = new ContentServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), folder);
    }

    @After
    public void stop() throws Exception {
        if (controller != null && !activity.isDestroyed())
            controller.pause().stop().destroy();
        server.stop();
        Field instance = BSDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        BSDatabase db = (BSDatabase) instance.get(null);
        if (db != null)
            db.close();
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds, giving background threads time. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Starts the app as the launcher does, against the stand-in server; waits for the update to end. */
    private void start() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class);
        BraunschweigApplication.contentServer = server.baseUrl(); // the app's onCreate set it from the resource
        activity = controller.setup().get();
        runUpdate();
    }

    /** Lets the update that was started run, with the spinner turning while it waits. */
    private void runUpdate() throws InterruptedException {
        waitFor(updates::hasQueuedTasks);
        assertTrue(refreshing());
        updates.runAll();
        waitFor(() -> !refreshing());
    }

    private boolean refreshing() {
        return ((SwipeRefreshLayout) activity.findViewById(R.id.swipeRefresh)).isRefreshing();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private String title() {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    private RecyclerView highlights() {
        return (RecyclerView) shown().getView();
    }

    /** The texts shown in a view tree, in drawing order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
            texts.add(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** The row of a list at that position, scrolled into view. */
    private static ViewGroup row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the drawer, if there is one, taps its entry with that label and waits out the drawer's delay. */
    private void tapMenu(String label) {
        RecyclerView menu = activity.findViewById(R.id.menuView);
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        if (drawer != null) {
            drawer.openDrawer(Gravity.START, false); // without frames an animated opening never ends
            assertTrue(drawer.isDrawerOpen(Gravity.START));
        }
        for (int i = 0; i < menu.getAdapter().getItemCount(); i++) {
            ViewGroup row = row(menu, i);
            if (((TextView) row.getChildAt(1)).getText().toString().equals(label))
                row.getChildAt(2).performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        for (int frame = 0; drawer != null && frame < 40; frame++) { // frames, so a closing drawer slides out
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private void back() {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * A pull down over the content. Robolectric draws no frames, so the end of the spinner's
     * move into place, which hands the pull to the refresh listener, is called directly.
     */
    private void swipeDown() throws Exception {
        View layout = activity.findViewById(R.id.swipeRefresh);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 20)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        Field moved = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        moved.setAccessible(true);
        ((Animation.AnimationListener) moved.get(layout)).onAnimationEnd(null);
    }

    /** Serves highlights.json with a fifth highlight, so a new update is seen in the list. */
    private void addHighlight() throws Exception {
        Path file = folder.resolve("highlights.json");
        Files.writeString(file, Files.readString(file).replace("\"highlights\": [",
                "\"highlights\": [{\"id\": \"h5\", \"sort\": \"5\", \"label\": \"Dom\", \"target_type\": \"poi\", \"target_id\": \"p2\"},"));
    }

    @Test
    public void firstStartUpdatesStopsTheSpinnerAndShowsTheHighlightsWithTheStartTitle() throws Exception {
        start();
        assertTrue(shown() instanceof HighlightsFragment);
        waitFor(() -> highlights().getAdapter().getItemCount() == 4);
        assertEquals(List.of("Burg Dankwarderode"), texts(row(highlights(), 0)));
        // its image comes from the content server, over https
        ImageView image = row(highlights(), 0).findViewById(R.id.tippImage);
        waitFor(() -> image.getDrawable() != null);
        assertEquals("Highlights", title());
        assertFalse(BraunschweigApplication.isUpdateForced(activity));
    }

    @Test
    public void drawerEntriesCloseTheDrawerAndOpenTheirSectionsWithTheLabelAsTitleAndUnknownTypesOpenNothing() throws Exception {
        Path menu = folder.resolve("menu.json");
        Files.writeString(menu, Files.readString(menu).replace("\"entries\": [\n       {\"id\": \"m6\"",
                "\"entries\": [\n       {\"id\": \"m7\", \"sort\": \"2\", \"target_type\": \"weather\", \"target_id\": \"\", \"label\": \"Wetter\", \"icon\": \"\"},\n       {\"id\": \"m6\""));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        RecyclerView menuView = activity.findViewById(R.id.menuView);
        waitFor(() -> menuView.getAdapter().getItemCount() == 7);

        Object[][] entries = {{"Stadtinfo", FolderFragment.class}, {"Orte", PoiListFragment.class}, {"Rundgänge", ToursFragment.class},
                {"Zeitreise", ScenarioListFragment.class}, {"Einstellungen", SettingsFragment.class}, {"Highlights", HighlightsFragment.class}};
        for (Object[] entry : entries) {
            tapMenu((String) entry[0]);
            assertEquals(entry[1], shown().getClass());
            assertEquals(entry[0], title());
            assertFalse(((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
        }
        Fragment before = shown();
        tapMenu("Wetter");
        assertEquals(before, shown());
        assertEquals("Highlights", title());
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(Gravity.START));
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheMenuIsASidePaneWithoutDrawer() throws Exception {
        start();
        assertNull(activity.findViewById(R.id.drawerLayout));
        assertTrue(texts(activity.findViewById(R.id.menuView)).contains("Stadtinfo"));
        tapMenu("Orte");
        assertEquals(PoiListFragment.class, shown().getClass());
        assertEquals("Orte", title());
    }

    @Test
    public void highlightTapOpensItsPageBackReturnsBackOnASectionRootGoesToHighlightsAndLeavesFromThere() throws Exception {
        start();
        waitFor(() -> highlights().getAdapter().getItemCount() == 4);
        row(highlights(), 0).performClick();
        waitFor(() -> shown() instanceof HighlightFragment && texts(shown().getView()).contains("Burg Dankwarderode"));
        assertEquals("Highlights", title());

        back();
        assertTrue(shown() instanceof HighlightsFragment);
        tapMenu("Einstellungen");
        back();
        assertTrue(shown() instanceof HighlightsFragment);
        assertEquals("Highlights", title());
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeRefreshesOnlyOnTheHighlightsAlsoWhenBackFromAPage() throws Exception {
        start();
        addHighlight();
        tapMenu("Einstellungen");
        swipeDown();
        assertFalse(refreshing());

        tapMenu("Highlights");
        row(highlights(), 0).performClick();
        waitFor(() -> shown() instanceof HighlightFragment);
        swipeDown();
        assertFalse(refreshing());
        back();
        swipeDown();
        runUpdate();
        waitFor(() -> highlights().getAdapter().getItemCount() == 5);
    }

    @Test
    public void updateMenuItemAndTheErrorDialogsRetryRunTheUpdate() throws Exception {
        Path file = folder.resolve("highlights.json");
        Path saved = Files.move(file, folder.resolve("saved"));
        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Fehler beim Update", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        Files.move(saved, file);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUpdate();
        waitFor(() -> highlights().getAdapter().getItemCount() == 4);

        addHighlight();
        shadowOf(activity).clickMenuItem(R.id.trigger_update);
        runUpdate();
        waitFor(() -> highlights().getAdapter().getItemCount() == 5);
    }

    @Test
    public void unsupportedDataVersionAsksForTheAppUpdateInTheStore() throws Exception {
        Path file = folder.resolve("highlights.json");
        Files.writeString(file, Files.readString(file).replace("\"version\": 1", "\"version\": 2"));
        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update nötig", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=de.alrovik.braunschweig", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eventsOnTheBusOpenTheirTargetsAndSetTheTitle() throws Exception {
        start();
        EventBus.getDefault().post(new SelectionEvent(Section.POI, null, "p2"));
        waitFor(() -> shown() instanceof PoiDetailFragment);
        EventBus.getDefault().post(new ListEntry(Section.INFONODE, null, "n2"));
        waitFor(() -> shown() instanceof InfoNodeFragment);
        EventBus.getDefault().post(new ListEntry(Section.MENU_ENTRY, null, "m4"));
        waitFor(() -> shown() instanceof ToursFragment && title().equals("Rundgänge"));
        EventBus.getDefault().post(new TitleEvent("Dom"));
        assertEquals("Dom", title());

        // The looked-up entries open once: a later update of their tables opens nothing again.
        back();
        assertTrue(shown() instanceof HighlightsFragment);
        shadowOf(activity).clickMenuItem(R.id.trigger_update);
        runUpdate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(shown() instanceof HighlightsFragment);
    }
}
