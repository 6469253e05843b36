/*
 * Sets up the app's shared state and offers static helpers that the rest of the app calls.
 * onCreate must run first: it sets the instance and the content server address that getContentUrls
 * and getDataSources build on, applies the stored language and creates the notification channel.
 * Settings live in the default SharedPreferences and are read and written through the put and get
 * helpers. isUpdateForced uses them to decide whether content should be fetched again.
 */
package de.alrovik.braunschweig;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.MapsInitializer;

import java.util.Locale;

import api.ContentUrls;
import app.glide.DataSources;
import settings.LocaleHelper;

/**
 * The application: sections, settings stored in the default preferences, and where the content
 * comes from.
 */
public class BraunschweigApplication extends Application {

    /**
     * sectionForType maps text to these constants by name and returns UNKNOWN for anything it
     * cannot match.
     */
    public enum Section { HIGHLIGHTS, HIGHLIGHT, INFONODE, TOURS, TOUR, STATION, POIS, POI, AR, AR_SCENARIO, SETTINGS, MENU_ENTRY, UNKNOWN }

    /** The range of content data versions this app reads. */
    public static final int minDataVersion = 1;
    public static final int maxDataVersion = 1;

    /** Base address of the content server, from the string resource content_server_url. */
    public static String contentServer;

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static BraunschweigApplication instance;

    public static BraunschweigApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Read from resources once per process start.
        contentServer = getString(R.string.content_server_url);
        applyLanguage();
        // Notification channels exist from Android 8 on. Creating a channel with an id that
        // already exists updates it instead of adding another, so this can run on every start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("bsChannel", getString(R.string.app_fullname),
                    NotificationManager.IMPORTANCE_DEFAULT);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * A configuration change (a rotation) brings the system's language back, so the chosen one is
     * applied again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyLanguage();
    }

    private void applyLanguage() {
        // The default "system" keeps the device language. Any other stored value, such as "de", is
        // used as the language code of the locale.
        String language = getString(this, "userLanguage", "system");
        if (!"system".equals(language)) {
            LocaleHelper.getInstance().setLocale(this, new Locale(language));
        }
    }

    /**
     * The section a menu entry's target type names; UNKNOWN for none.
     */
    public static Section sectionForType(String targetType) {
        try {
            // Locale.ROOT keeps the upper-casing independent of the device language; under a
            // Turkish locale "poi" would become "POİ" and match nothing. For example, "tour" gives
            // TOUR, "Ar_Scenario" gives AR_SCENARIO and "map" gives UNKNOWN.
            return Section.valueOf(targetType.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException | NullPointerException e) {
            return Section.UNKNOWN;
        }
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, but the new value is visible to getString in
        // this process at once.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return preferences(context).getString(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    /**
     * True when an update was asked for (forceUpdate) or the chosen update interval has passed
     * since the last update; "manual" never passes.
     */
    public static boolean isUpdateForced(Context context) {
        SharedPreferences preferences = preferences(context);
        // forceUpdate is checked first, so it wins even when the interval is manual.
        if (preferences.getBoolean("forceUpdate", false)) {
            return true;
        }
        long interval;
        // An unknown interval value falls through to the daily default.
        switch (preferences.getString("updateInterval", "daily")) {
            case "weekly":
                // 7 × 24 × 3600 × 1000 = 604,800,000 ms; the long factor keeps the product in long
                // arithmetic.
                interval = 7 * 24 * 3600 * 1000L;
                break;
            case "manual":
                return false;
            default:
                interval = 24 * 3600 * 1000L;
        }
        // With no stored lastUpdateTimestamp the last update counts as 0, so the elapsed time is
        // the whole current clock and an update is due. The daily interval needs 86,400,000 ms to
        // have passed.
        return System.currentTimeMillis() - preferences.getLong("lastUpdateTimestamp", 0) >= interval;
    }

    public static ContentUrls getContentUrls() {
        return new ContentUrls(contentServer);
    }

    public static DataSources getDataSources() {
        // The AR data base is the server address with ar appended as text; no separator is added.
        return new DataSources(contentServer + "ar");
    }

    /**
     * Whether a map can be shown, as the maps library answers.
     */
    public static boolean canShowMap(Context context) {
        // initialize returns a status code, and anything other than SUCCESS means no map.
        return MapsInitializer.initialize(context) == ConnectionResult.SUCCESS;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Needed because the context may not be an activity, and starting an activity from any
        // other context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the AR help text that the last update stored.
     */
    public static void showArInfo(Context context) {
        // Needs an activity context to show a dialog. With no stored text, the message is empty.
        new AlertDialog.Builder(context)
                .setTitle(R.string.ar_info_title)
                .setMessage(getString(context, "scenariosInfoText", ""))
                .setPositiveButton(R.string.button_ok, null)
                .show();
    }
}
