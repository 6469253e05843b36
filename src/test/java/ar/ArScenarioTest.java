/*
 * Drives the AR features under Robolectric, using content parsed from one inline JSON document. It
 * covers the scenario activity's permission check, the scanner's camera preview, marker placement
 * and target popup, the web details panel with back handling, the throwback list and map, the
 * elevation arithmetic, the tracker's poll thread, the radar, and the AR section of the main
 * screen. Each test first stores the scenarios. It feeds locations and orientation through the
 * shared tracker singleton and idles the main looper before asserting. Teardown clears sticky
 * events and the database singleton so the next test starts fresh.
 */
package ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.ar.ArMarkerView;
import app.ar.ArOverlayView;
import app.ar.ArWebInfoView;
import app.content.MarkerItem;
import app.content.TypedMapItem;
import app.glide.LocationOrientationTracker;
import app.scenario.ScenarioListFragment;
import app.sync.PoiParser;
import app.sync.ScenarioParser;
import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.room.BSDatabase;
import de.alrovik.braunschweig.view.MainActivity;
import de.alrovik.braunschweig.view.Radar;
import de.alrovik.braunschweig.view.ar.scene.ARScenarioActivity;
import de.alrovik.braunschweig.view.ar.scene.throwback.ARThrowbackListView;
import events.SelectionEvent;

@RunWith(RobolectricTestRunner.class)
public class ArScenarioTest {

    // A scanner scenario at the Burgplatz: the dot "Dom" lies 100 m ahead (bearing about the
    // declination), the image marker "Löwe" a little right of it, "Rathaus" 100 m behind, all at
    // the 70 m the tracker gives a fix without altitude. A throwback scenario with a target 300 m
    // and one 100 m north of its centre.
    private static final String SCENARIOS = "{'version':1,'image':'https://img.example/ar.png',"
            + "'description':'Entdecke die Stadt','info':'So funktioniert AR','scenarios':["
            + "{'id':'burg','name':'Burgplatz','sort':'1','type':'SCANNER','lat':52.264,'lon':10.5236,'range':200,'targets':["
            + "{'id':'dom','name':'Dom','description':'Der Dom','lat':52.2649,'lon':10.523715,'alt':70,'has_details':true,'sort':'1'},"
            + "{'id':'loewe','name':'Löwe','lat':52.2649,'lon':10.5239,'alt':70,'marker_type':'MARKER_ABOVE','sort':'2'},"
            + "{'id':'rathaus','name':'Rathaus','lat':52.2631,'lon':10.5236,'alt':70,'sort':'3'}]},"
            + "{'id':'damals','name':'Damals','subtitle':'Die Stadt vor 100 Jahren','sort':'2','type':'THROWBACK','lat':52.26,'lon':10.52,'targets':["
            + "{'id':'far','name':'Altstadtmarkt','lat':52.2627,'lon':10.52,'sort':'1'},"
            + "{'id':'near','name':'Kohlmarkt','lat':52.2609,'lon':10.52,'has_details':true,'sort':'2'}]}]}";

    /**
     * Robolectric supplies a fresh application for each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One thread for all database work; reset shuts it down after closing the database.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * The shadow rotation-vector sensor registered in storeScenarios; faceNorth sends its events.
     */
    private Sensor rotation;
    /**
     * The last activity started, kept so reset can take it through pause, stop and destroy.
     */
    private ActivityController<? extends android.app.Activity> controller;

    @Before
    public void storeScenarios() throws Exception {
        // The details assertions expect addresses made of this base plus ar/ and the target id.
        BraunschweigApplication.contentServer = "http://localhost:8080/";
        // SCENARIOS uses single quotes so it reads easily inline; they become JSON double quotes
        // here, so no value in it may contain an apostrophe.
        byte[] json = SCENARIOS.replace('\'', '"').getBytes(StandardCharsets.UTF_8);
        // Room refuses database work on the main thread, as the app parses in its update task.
        assertTrue(worker.submit(() -> new ScenarioParser().parse(app, new ByteArrayInputStream(json))).get());
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Registers a rotation-vector sensor so the tracker has one to listen to.
        rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadowOf(sensors).addSensor(rotation);
        // A back-facing camera with id 0, which the scanner test expects to be opened.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    @After
    public void reset() throws Exception {
        // Pausing stops the tracker, whose start count outlives the test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Sticky events stay in the default EventBus, so without this they would reach the next
        // test's subscribers as soon as they register.
        EventBus.getDefault().removeAllStickyEvents();
        // BSDatabase keeps its singleton in a private static field. Reading the field by
        // reflection lets the test close the database on the worker and null the field, so each
        // test opens a new one.
        Field instance = BSDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        BSDatabase db = (BSDatabase) instance.get(null);
        if (db != null) {
            worker.submit(db::close).get();
        }
        instance.set(null, null);
        worker.shutdown();
    }

    /**
     * With granted false no permission is added here, so the caller grants what it wants
     * beforehand. setup() takes the activity through create, start, resume and visible.
     */
    private ARScenarioActivity startScenario(String id, boolean granted) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        }
        ActivityController<ARScenarioActivity> scenario = Robolectric.buildActivity(ARScenarioActivity.class,
                new Intent(app, ARScenarioActivity.class).putExtra("scenario_id", id)).setup();
        controller = scenario;
        return scenario.get();
    }

    /** Idles the main looper until the fragment has loaded the scenario and shows a view of the type. */
    private static <T extends View> T await(View root, Class<T> type) throws InterruptedException {
        // Up to 500 rounds of idling plus a 10 ms sleep, about 5 s in all, because the scenario
        // finishes loading off the main looper.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<T> found = find(root, type);
            if (!found.isEmpty()) {
                return found.get(0);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Depth-first with the parent before its children, so results come in layout order; the
     * scanner test relies on this when it takes markers by index.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** A location through the tracker, as fused location hands it on. */
    private static void locate(double lat, double lon) {
        // The provider name is arbitrary; only latitude and longitude are set, with no altitude.
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Calls the singleton's callback directly, bypassing any location service.
        LocationOrientationTracker.INSTANCE.onLocationChanged(location);
        // Idling lets the main-thread work posted for the new location run before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera held upright facing north, through the rotation-vector sensor. */
    private void faceNorth() throws InterruptedException {
        Thread.sleep(31); // the tracker posts at most every 30 ms
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // The values are the x, y, z and w parts of a 90-degree rotation about the x axis, each
        // about the square root of one half. The timestamp is arbitrary.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rotation)
                .setValues(new float[]{0.7071f, 0, 0, 0.7071f}).setTimestamp(1).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutCameraOrLocationPermissionTheScenarioCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION); // the camera is missing
        // Passing false adds nothing, so only the location permission is held.
        ARScenarioActivity activity = startScenario("burg", false);
        // The activity finishes during setup and never adds the scenario fragment, so the
        // container stays empty.
        assertTrue(activity.isFinishing());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.scenario_fragment_container)).getChildCount());
    }

    @Test
    public void scannerShowsPreviewAndMarkersAndFillsThePopupWithTheAimedTarget() throws Exception {
        View root = startScenario("burg", true).findViewById(R.id.scenario_fragment_container);
        ArOverlayView overlay = await(root, ArOverlayView.class);
        // The camera preview is the first SurfaceView in the tree.
        SurfaceView preview = find(root, SurfaceView.class).get(0);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric never creates the surface by itself, so the callbacks are fired by hand
        // before the camera assertion.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        List<ArMarkerView> markers = find(overlay, ArMarkerView.class);
        // One marker view per target, in the order Dom, Löwe, Rathaus.
        assertEquals(3, markers.size());

        // Standing on the scenario's own centre, well inside its 200 m range.
        locate(52.264, 10.5236);
        // The scenario card comes first; in range it shows OK without the way there, and OK starts the scan.
        assertTrue(overlay.findViewById(R.id.buttonOk).isShown());
        // The way to the scenario stays hidden while the player is already in range.
        assertFalse(overlay.findViewById(R.id.gotoScenario).isShown());
        overlay.findViewById(R.id.buttonOk).performClick();
        // Facing north makes Dom, straight ahead, the aimed target.
        faceNorth();
        // Runs 100 ms of delayed main-looper work, so the overlay is laid out before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // A frame: the overlay picks the aimed target while it draws.
        overlay.draw(new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)));

        // The dot is centred on its target's point, the image stands above its point.
        ArMarkerView dot = markers.get(0);
        // Both markers are checked against the targets map that the overlay keeps privately, keyed
        // by scenario id and target id joined with #.
        ArMarkerView lion = markers.get(1);
        Map<String, MarkerItem> scanner = ReflectionHelpers.getField(overlay, "targets");
        Point dom = scanner.get("burg#dom").getLocation();
        Point loewe = scanner.get("burg#loewe").getLocation();
        assertEquals(List.of(dom.x, dom.y), List.of((dot.getLeft() + dot.getRight()) / 2, (dot.getTop() + dot.getBottom()) / 2));
        // For the MARKER_ABOVE target the bottom edge, not the centre, sits on the target point.
        assertEquals(List.of(loewe.x, loewe.y), List.of((lion.getLeft() + lion.getRight()) / 2, lion.getBottom()));
        assertEquals(View.VISIBLE, lion.getVisibility());
        // Löwe, a few metres east of Dom, still lies within the overlay's width.
        assertTrue(lion.getLeft() >= 0 && lion.getRight() <= overlay.getWidth());
        // 52.2649 minus 52.264 is 0.0009 degrees of latitude, about 0.1 km, shown with two
        // decimals and a decimal comma.
        assertEquals("0,10 km", ((TextView) lion.findViewById(R.id.markerInfo1)).getText().toString());
        ArMarkerView townHall = markers.get(2);
        // Rathaus, 0.0009 degrees south and so behind the viewer, is placed wholly off screen to
        // one side.
        assertTrue(townHall.getRight() < 0 || townHall.getLeft() > overlay.getWidth());
        // The popup names the target aimed at while the frame was drawn.
        assertEquals("Dom", ((TextView) overlay.findViewById(R.id.targetName)).getText().toString());
        // 7.5 km away; the tracker's once-a-second poll may still hand on the old fix after the first call
        locate(52.2649 - 0.0675, 10.5239);
        locate(52.2649 - 0.0675, 10.5239);
        // 0.0675 degrees of latitude at about 111 km per degree is 7.5 km, shown with one decimal.
        assertEquals("7,5 km", ((TextView) lion.findViewById(R.id.markerInfo1)).getText().toString());
    }

    @Test
    public void backInTheWebPanelClosesThePanelFirst() throws Exception {
        ARScenarioActivity activity = startScenario("burg", true);
        ArOverlayView overlay = await(activity.findViewById(R.id.scenario_fragment_container), ArOverlayView.class);
        // Same start as the scanner test: on the centre, scan started, facing north.
        locate(52.264, 10.5236);
        overlay.findViewById(R.id.buttonOk).performClick();
        faceNorth();
        // Drawing a frame makes Dom the aimed target, which the details button then opens.
        overlay.draw(new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)));
        overlay.findViewById(R.id.buttonTargetDetails).performClick();
        // faceNorth also idles the main looper, which runs the work that the click posted.
        faceNorth();
        ArWebInfoView panel = find(overlay, ArWebInfoView.class).get(0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel loads the details page of the aimed target, Dom.
        assertEquals("http://localhost:8080/ar/dom",
                shadowOf((WebView) panel.findViewById(R.id.webView)).getLastLoadedUrl());

        // The first back press only closes the panel and is consumed, so the activity stays open;
        // the second one finishes it.
        activity.getOnBackPressedDispatcher().onBackPressed();
        faceNorth();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void throwbackListsTargetsNearestFirstAndShowsTheChosenOnesDetails() throws Exception {
        ReflectionHelpers.setField(LocationOrientationTracker.INSTANCE, "lastLocation", null); // no fix yet
        View root = startScenario("damals", true).findViewById(R.id.scenario_fragment_container);
        // Waits for the list view itself; its rows may still be missing.
        RecyclerView list = await(root, RecyclerView.class);
        // Then waits until both target rows are laid out, again within about 5 s.
        for (int i = 0; i < 500 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Listed by name before the first fix, with a marker for each target on the map.
        assertEquals("Altstadtmarkt", ((TextView) list.getChildAt(0).findViewById(R.id.targetTitle)).getText().toString());
        // Map markers are found as views whose tag is a Marker.
        MapView map = find(root, MapView.class).get(0);
        assertEquals(2, find(map, View.class).stream().filter(v -> v.getTag() instanceof Marker).count());
        // On the centre, Kohlmarkt lies 0.0009 degrees north, about 100 m, and Altstadtmarkt
        // 0.0027 degrees north, about 300 m.
        locate(52.26, 10.52);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        assertEquals(2, list.getChildCount());
        // The new location reorders the list with the nearest target first.
        assertEquals("Kohlmarkt", ((TextView) list.getChildAt(0).findViewById(R.id.targetTitle)).getText().toString());
        // Near distances are shown as whole metres with no space, unlike the km form in the
        // scanner test.
        assertEquals("100m", ((TextView) list.getChildAt(0).findViewById(R.id.distanceTextView)).getText().toString());
        assertEquals("Altstadtmarkt", ((TextView) list.getChildAt(1).findViewById(R.id.targetTitle)).getText().toString());
        assertEquals("300m", ((TextView) list.getChildAt(1).findViewById(R.id.distanceTextView)).getText().toString());

        // Taps the first row, Kohlmarkt.
        list.getChildAt(0).performClick();
        // Another location update refreshes the distance in the details that have just opened.
        locate(52.26, 10.52);
        View details = root.findViewById(R.id.targetDetails);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("100m", ((TextView) details.findViewById(R.id.distanceTextView)).getText().toString());
        // The details page is the content server's ar/ page for the chosen target id.
        assertEquals("http://localhost:8080/ar/near",
                shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aTargetChosenBeforeTheMapIsReadyIsCentredAndTheOthersDimmed() throws Exception {
        // The scenario and targets are built by hand here, not loaded from the database.
        TypedMapItem scenario = new TypedMapItem();
        scenario.setLat(52.26);
        scenario.setLon(10.52);
        Map<String, MarkerItem> targets = new LinkedHashMap<>();
        for (String id : new String[]{"far", "near"}) {
            MarkerItem target = new MarkerItem();
            target.setId("damals#" + id);
            target.setName(id);
            target.setLat(id.equals("far") ? 52.2627 : 52.2609);
            target.setLon(10.52);
            targets.put(target.getRawId(), target);
        }
        // The chosen target is passed through the scenario's group field, as its full
        // scenario#target id.
        scenario.setGroup("damals#near");
        // The view is built directly on a started scenario activity, and setData comes before the
        // map is ready.
        ARThrowbackListView view = new ARThrowbackListView(startScenario("damals", true));
        view.setData(scenario, targets);
        GoogleMap[] map = new GoogleMap[1];
        // getMapAsync delivers the map through the main looper, so the idle below fills map[0].
        find(view, MapView.class).get(0).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();

        // The camera centres on the chosen target's latitude at zoom 18.
        assertEquals(52.2609, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(18, map[0].getCameraPosition().zoom, 0);
        // Only the chosen marker keeps full opacity; every other marker has alpha 0.5.
        for (View v : find(view, View.class))
            if (v.getTag() instanceof Marker)
                assertEquals(((Marker) v.getTag()).getTitle().equals("near") ? 1 : 0.5f, ((Marker) v.getTag()).getAlpha(), 0);
    }

    @Test
    public void targetsAreMeasuredFromThePlayersHeightUnlessTheScenarioFixesThePosition() {
        TypedMapItem scenario = new TypedMapItem();
        scenario.setLat(52.26);
        scenario.setLon(10.52);
        scenario.setAlt(75);
        // A tower 100 m above the scenario's 75 m altitude.
        MarkerItem tower = new MarkerItem();
        tower.setId("s#tower");
        tower.setLat(52.2609); // 100 m north
        tower.setLon(10.52);
        tower.setAlt(175);
        Map<String, MarkerItem> targets = Map.of("s#tower", tower);
        // The player stands at 175 m, the tower's own height, so the elevation angle is 0.
        scenario.updateDistanceAndBearing(52.26, 10.52, 175, targets);
        assertEquals(0, tower.getElevationAngle(), 0.5);
        // With the position forced, the scenario's 75 m is used instead: 100 m up over 100 m away
        // gives atan(1), 45 degrees.
        scenario.setPosForced(true);
        scenario.updateDistanceAndBearing(52.26, 10.52, 175, targets);
        assertEquals(45, tower.getElevationAngle(), 0.5);
    }

    @Test
    public void aQuickPauseAndResumeLeavesOneTrackerPoll() throws Exception {
        LocationOrientationTracker tracker = LocationOrientationTracker.INSTANCE;
        tracker.startUpdates(app);
        Thread.sleep(100); // its poll sleeps when the pause comes
        tracker.stopUpdates(app);
        // Restarts while the old poll thread is still asleep.
        tracker.startUpdates(app);
        // Gives the old poll time to pass its one-second sleep and end, if the stop reached it.
        Thread.sleep(1500);
        // Counts live threads that have a frame in the tracker's run method. Exactly one means the
        // stop ended the old poll and the restart began a new one.
        long polls = Thread.getAllStackTraces().values().stream().filter(frames -> Arrays.stream(frames).anyMatch(f ->
                f.getClassName().equals(LocationOrientationTracker.class.getName()) && f.getMethodName().equals("run"))).count();
        // Stopped before asserting, so a failed count does not leave the poll running into later
        // tests.
        tracker.stopUpdates(app);
        assertEquals(1, polls);
    }

    @Test
    public void radarDrawsOnceALocationIsKnown() {
        // A plain activity hosts the radar on its own, outside any app screen.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Radar radar = new Radar(activity, null);
        activity.setContentView(radar);
        locate(52.26, 10.52);
        // No assertion: the test passes if drawing with a known location does not throw.
        radar.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    /** MainActivity with stored content (one POI, so it starts no update) and both AR permissions. */
    private MainActivity startMain(boolean compass) throws Exception {
        // One POI feature without a category, so an empty category map is enough for PoiParser.
        byte[] pois = "{\"features\":[{\"id\":\"p1\",\"properties\":{\"name\":\"Dom\"}}]}".getBytes(StandardCharsets.UTF_8);
        assertTrue(worker.submit(() -> new PoiParser(new HashMap<>()).parse(app, new ByteArrayInputStream(pois))).get());
        // The compass feature decides whether the AR section opens at all, as the last test shows.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS, compass);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controller = main;
        // The drawer's AR entry posts this.
        EventBus.getDefault().post(new SelectionEvent(BraunschweigApplication.Section.AR, null, null));
        // Lets the main activity handle the posted selection before the test looks for the list.
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    @Test
    public void arSectionListsScenariosUnderTheHeaderShowsTheInfoAndStartsTheTappedOne() throws Exception {
        MainActivity main = startMain(true);
        View content = main.findViewById(android.R.id.content);
        RecyclerView list = await(content, RecyclerView.class);
        for (int i = 0; i < 500 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The header text is the description field of the scenario document.
        assertEquals("Entdecke die Stadt", ((TextView) content.findViewById(R.id.description)).getText().toString());
        assertNotNull(content.findViewById(R.id.headerImage));
        // About 100 m north of Damals' centre, but about 420 m from Burgplatz; Burgplatz stays
        // first, so the list keeps the scenarios' sort order rather than ordering by distance.
        locate(52.2609, 10.52);
        assertEquals("Burgplatz", ((TextView) list.getChildAt(0).findViewById(R.id.scenarioTitle)).getText().toString());
        assertEquals("Damals", ((TextView) list.getChildAt(1).findViewById(R.id.scenarioTitle)).getText().toString());
        assertEquals("100m", ((TextView) list.getChildAt(1).findViewById(R.id.distanceTextView)).getText().toString());

        // The info menu item shows the document's info text in a dialog.
        shadowOf(main).clickMenuItem(R.id.action_ar_info);
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("So funktioniert AR", ((TextView) info.findViewById(android.R.id.message)).getText().toString());

        // Tapping the second row starts the scenario activity with the id damals.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ARScenarioActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("damals", started.getStringExtra("scenario_id"));
    }

    @Test
    public void withoutACompassTheArSectionSaysSoAndOpensNothing() throws Exception {
        MainActivity main = startMain(false);
        // A toast names the missing compass.
        assertEquals(main.getString(R.string.ar_no_compass_info), ShadowToast.getTextOfLatestToast());
        // No scenario list fragment is ever added.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof ScenarioListFragment);
        }
    }
}
