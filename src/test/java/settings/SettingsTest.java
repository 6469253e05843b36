/*
 * Runs MainActivity under Robolectric against a local ContentServer that serves stub JSON. It
 * opens the settings section through its drawer entry and checks summaries, dialogs, outgoing
 * intents, the restart after a language or update choice, and the messaging service's notification
 * and token handling. Every start goes through startAndUpdate, which waits until that start's
 * content update has stored a fresh timestamp and cleared forceUpdate, so later assertions see
 * stored content. Started controllers are collected so the teardown can destroy them after
 * draining background work, and only then are the server, Glide, the default locale and the
 * database singleton reset.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.content.LinkItem;
import config.AppConfig;
import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.gcm.BSFcmListenerService;
import de.alrovik.braunschweig.room.BSDatabase;
import de.alrovik.braunschweig.view.MainActivity;
import server.ContentServer;

/** Settings and push messages: MainActivity's SETTINGS section and the messaging service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Captured when the test instance is built, because a language choice changes
     * Locale.getDefault() for the whole JVM and the teardown must put it back.
     */
    private final Locale locale = Locale.getDefault();
    private ContentServer server;
    /**
     * Always the most recently started or recreated activity; restarts and rotations replace it.
     */
    private MainActivity activity;
    /**
     * Every controller started, including restarts, so the teardown can pause, stop and destroy
     * each one and not only the last.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Each test gets its own copy of the eight stub files, so nothing a test stores leaks into
        // the next one.
        Path folder = Files.createTempDirectory("content");
        for (String name : new String[]{"menu", "highlights", "nodes", "categories", "pois", "tours", "stations", "scenarios"})
            Files.copy(Paths.get("stubs/content", name + ".json"), folder.resolve(name + ".json"));
        // Port 0 lets the system pick a free loopback port, and the resulting base URL is handed
        // to the application's static content server field so every update in the test downloads
        // from this server.
        server = new ContentServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), folder);
        BraunschweigApplication.contentServer = server.baseUrl();
    }

    @After
    public void stop() throws Exception {
        // The update a restart schedules in the background uses Glide: it runs, in turn, before the teardown.
        FutureTask<Void> drained = new FutureTask<>(() -> null);
        // AsyncTask.execute runs on the serial executor, so this empty task completes only after
        // every task queued before it, such as an update a restart scheduled.
        AsyncTask.execute(drained);
        // Waits at most 10 seconds; a background task still running after that makes get throw a
        // TimeoutException and fail the teardown.
        drained.get(10, TimeUnit.SECONDS);
        // A started activity stays resumed on the shared EventBus and keeps its Glide's request manager.
        for (ActivityController<MainActivity> controller : started)
            controller.pause().stop().destroy();
        // The activities are destroyed first, so no further update reaches the server after it
        // stops.
        server.stop();
        Glide.tearDown();
        Locale.setDefault(locale);
        // Closes the database singleton and sets it to null through reflection, so the next test
        // opens a fresh database instead of reusing a closed or stale one.
        Field instance = BSDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        BSDatabase db = (BSDatabase) instance.get(null);
        if (db != null)
            db.close();
        instance.set(null, null);
    }

    /**
     * Polls up to 1000 times with a 10 ms sleep, about 10 seconds, running posted main-looper work
     * each round so callbacks from background threads get delivered; the final assertTrue fails
     * the test if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Starts MainActivity with the intent and waits for the content update the start runs. */
    private void startAndUpdate(Intent intent) throws InterruptedException {
        // Taken before the activity is built, so only an update finished by this start can store a
        // timestamp of at least this value; a timestamp left by an earlier start is older and
        // keeps the wait going.
        long start = System.currentTimeMillis();
        // setup() drives the activity through create, start, resume and visible before the
        // controller is recorded.
        started.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        activity = started.get(started.size() - 1).get();
        // forceUpdate defaults to true here, so a missing key counts as an update still pending.
        await(() -> prefs.getLong("lastUpdateTimestamp", 0) >= start && !prefs.getBoolean("forceUpdate", true));
    }

    /** The SETTINGS section as its drawer menu entry opens it, after the first start's update. */
    private SettingsFragment openSettings() throws InterruptedException {
        startAndUpdate(null);
        return settings();
    }

    /** The SETTINGS section, opened in the activity shown. */
    private SettingsFragment settings() {
        // Builds the same kind of LinkItem the drawer menu delivers, with target type settings,
        // and hands it to the activity's menu handler.
        LinkItem entry = new LinkItem();
        entry.setTargetType("settings");
        entry.setLabel("Einstellungen");
        activity.onMenuEntrySelected(entry);
        // The 300 ms of simulated time lets delayed work posted by the menu handler, such as the
        // fragment transaction, run before the content frame is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    private static void tap(SettingsFragment settings, String key) {
        // performClick goes through the preference's own click handling, so the fragment's
        // listeners run just as for a user's tap.
        settings.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the value's entry in the list preference's dialog. */
    private static void choose(SettingsFragment settings, String key, String value) {
        tap(settings, key);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // findIndexOfValue turns a stored value such as "daily" into its row position in the
        // dialog's list, and clicking that row stores the value through the preference.
        dialog.getListView().performItemClick(null, ((ListPreference) settings.findPreference(key)).findIndexOfValue(value), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String summary(SettingsFragment settings, String key) {
        return settings.findPreference(key).getSummary().toString();
    }

    private static String dialogText() {
        // Reads the text of the standard message view of whichever dialog was shown last, so it
        // reflects the most recent tap.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The activity finished and started MainActivity again; returns that start. */
    private Intent restarted() {
        // A restart is expected to finish the current activity and queue a new start of
        // MainActivity; the returned intent is fed to startAndUpdate to run that start.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        return restart;
    }

    @Test
    public void summariesShowTheStoredIntervalLanguageAndNotificationState() throws Exception {
        // Both values are stored before the section opens, so the summaries must come from
        // preferences rather than from a choice made in the dialog.
        prefs.edit().putString("updateInterval", "weekly").putString("userLanguage", "en").apply();
        SettingsFragment settings = openSettings();
        assertEquals(app.getString(R.string.settings_update_interval_weekly_summary), summary(settings, "updateInterval"));
        assertEquals(app.getString(R.string.settings_language_english_summary), summary(settings, "userLanguage"));
        assertEquals(app.getString(R.string.settings_notifications_show), summary(settings, "showNotifications"));

        // Changes the system notification state and the stored interval while the section stays
        // open; the assertions below expect both summaries to follow without reopening it.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        prefs.edit().putString("updateInterval", "manual").apply();
        assertEquals(app.getString(R.string.settings_update_interval_manual_summary), summary(settings, "updateInterval"));
        assertEquals(app.getString(R.string.settings_notifications_hide), summary(settings, "showNotifications"));
    }

    @Test
    public void anotherIntervalIsStoredAndReadByTheNextStartsUpdateCheck() throws Exception {
        prefs.edit().putString("updateInterval", "weekly").apply();
        SettingsFragment settings = openSettings();
        // The last update two days ago is due daily, not weekly.
        prefs.edit().putLong("lastUpdateTimestamp", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).apply();
        choose(settings, "updateInterval", "daily");
        assertEquals("daily", prefs.getString("updateInterval", null));
        assertEquals(app.getString(R.string.settings_update_interval_daily_summary), summary(settings, "updateInterval"));
        // This second start passes its wait only if it actually updates, which happens only when
        // the newly stored daily interval is read.
        startAndUpdate(null);
    }

    @Test
    @Config(qualifiers = "de")
    public void aChosenLanguageAppliesRestartsAndStaysAfterARotationAndSystemFollowsTheSystem() throws Exception {
        // The de qualifier gives the German title for the default system setting.
        SettingsFragment settings = openSettings();
        assertEquals("Sprache", settings.findPreference("userLanguage").getTitle().toString());
        choose(settings, "userLanguage", "en");
        assertEquals("en", prefs.getString("userLanguage", null));
        // The chosen language takes effect at once for the JVM's default locale, before any
        // restart.
        assertEquals(Locale.ENGLISH, Locale.getDefault());
        // The restart is delayed: the activity is still running right after the choice, and the
        // 500 ms idle lets the finish and the new start happen.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        startAndUpdate(restarted());
        assertEquals("Language", settings().findPreference("userLanguage").getTitle().toString());

        // A rotation: the system hands its configuration, with its language, on and recreates the activity.
        RuntimeEnvironment.setQualifiers("+land");
        app.onConfigurationChanged(app.getResources().getConfiguration());
        // configurationChange recreates the activity in the same controller, so the started list
        // already holds it for the teardown.
        activity = started.get(started.size() - 1).configurationChange().get();
        assertEquals("Language", settings().findPreference("userLanguage").getTitle().toString());

        // settings() is opened again because the recreated activity has a new fragment; choosing
        // system should bring back the German title after the next restart.
        choose(settings(), "userLanguage", "system");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        startAndUpdate(restarted());
        assertEquals("Sprache", settings().findPreference("userLanguage").getTitle().toString());
    }

    @Test
    public void imprintAndPictureCreditsShowTheTextsTheLastUpdateStored() throws Exception {
        SettingsFragment settings = openSettings();
        // Both dialog texts come from content stored by the first start's update from the stub
        // files.
        tap(settings, "imprint");
        assertEquals("Stadt Braunschweig, Platz der Deutschen Einheit 1, 38100 Braunschweig", dialogText());
        tap(settings, "pictureCredits");
        assertEquals("Fotos: Stadt Braunschweig, Stadtarchiv", dialogText());
    }

    @Test
    public void privacyPolicyOpensItsUrl() throws Exception {
        tap(openSettings(), "privacyPolicy");
        // The link is expected to leave the app as a VIEW intent for the policy URL string
        // resource.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app.getString(R.string.url_privacy_policy), view.getDataString());
    }

    @Test
    public void appSettingsOpensTheSystemPage() throws Exception {
        tap(openSettings(), "appSettings");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, page.getAction());
        // The data URI is the package scheme followed by this app's package name, which is what
        // the application details settings page is opened with.
        assertEquals("package:" + app.getPackageName(), page.getDataString());
    }

    @Test
    public void updateNowSetsForceUpdateClearsTheImageCachesAndRestartsIntoAnUpdate() throws Exception {
        // Set up before the start, so the activity's request manager is of this Glide.
        LruResourceCache memory = new LruResourceCache(1 << 20);
        Glide.init(app, new GlideBuilder().setMemoryCache(memory));
        SettingsFragment settings = openSettings();
        // A 4 x 4 ARGB_8888 bitmap holds 4 * 4 * 4 = 64 bytes, so the memory cache size is nonzero
        // before the tap.
        memory.put(new ObjectKey("icon"), BitmapResource.obtain(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), new BitmapPoolAdapter()));
        // Places a file in Glide's default internal disk cache directory so its removal can be
        // observed.
        File disk = new File(app.getCacheDir(), "image_manager_disk_cache/icon");
        disk.getParentFile().mkdirs();
        assertTrue(disk.createNewFile());

        tap(settings, "updateNow");
        assertTrue(prefs.getBoolean("forceUpdate", false));
        // The memory cache is expected to be empty right after the tap, while the disk cache is
        // cleared in the background and needs the wait below.
        assertEquals(0, memory.getCurrentSize());
        await(() -> !disk.exists());
        // The restart must run an update because forceUpdate is set, and startAndUpdate waits
        // until it has been cleared again.
        startAndUpdate(restarted());
    }

    @Test
    public void sixTapsOnTheVersionCopyTheTokenFewerDoNot() throws Exception {
        prefs.edit().putString("fcmToken", "token-6").apply();
        SettingsFragment settings = openSettings();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // Five taps in a row are one short of copying.
        for (int i = 0; i < 5; i++)
            tap(settings, "version");
        // Another entry breaks the run.
        tap(settings, "imprint");
        for (int i = 0; i < 5; i++)
            tap(settings, "version");
        // Five taps after the break still leave the clipboard empty, so the earlier five did not
        // count.
        assertFalse(clipboard.hasPrimaryClip());
        tap(settings, "version");
        // The sixth tap in an unbroken run copies the stored token as the clip's first item.
        assertEquals("token-6", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aPushMessageShowsItsTextOnTheAppsChannelOpensMainActivityAndTheNextStartUpdates() throws Exception {
        startAndUpdate(null);
        Robolectric.buildService(BSFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("message", "Neue Inhalte")));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The channel named by the notification must already have been created, or the lookup
        // returns null.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("bsChannel", notification.getChannelId());
        assertEquals("Neue Inhalte", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent is expected to open MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // The wait passes only if this start runs a new update, so the received message must have
        // marked content for updating.
        startAndUpdate(null);
    }

    @Test
    public void aNewTokenIsStoredAndSentToTheContentServer() throws Exception {
        // Runs with no activity started; the service alone stores the token and sends it on.
        Robolectric.buildService(BSFcmListenerService.class).create().get().onNewToken("token-2");
        assertEquals("token-2", prefs.getString("fcmToken", null));
        // The server records tokens by device id, and the upload happens in the background, hence
        // the wait.
        await(() -> "token-2".equals(server.tokens.get(AppConfig.getInstance().getDeviceId())));
    }
}
