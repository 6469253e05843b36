/*
 * Runs the settings screen built from the prefs XML. It keeps the summaries of the version,
 * update-interval, language and notification entries in step with shared preferences, listening
 * for changes only between onResume and onPause. Taps on entries show text dialogs, post a
 * privacy-policy ListEntry on the EventBus, open system settings, copy the push token, or restart
 * the app. Choosing a language sets the locale and restarts after a delay; "update now" sets the
 * forceUpdate flag, clears the image caches and restarts MainActivity.
 */
package settings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;
import app.glide.GlideUtil;
import de.alrovik.braunschweig.view.MainActivity;

import events.ListEntry;
import logging.AppLog;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * These four are looked up in onCreatePreferences and must be set before updateSummaries runs
     * from onResume.
     */
    private Preference versionPreference;
    private ListPreference updateIntervalPreference;
    private Preference notificationsPreference;
    private ListPreference languagePreference;

    public SettingsFragment() {
    }

    private void scheduleUpdate() {
        // Memory-cache clearing is posted to the current thread's looper, while disk-cache
        // clearing goes to AsyncTask's background executor, matching Glide's rule that clearMemory
        // runs on the main thread and clearDiskCache off it.
        new Handler().postDelayed(() -> startForegroundUpdate(), 0);
        AsyncTask.execute(() -> startBackgroundUpdate() );
    }

    private void startForegroundUpdate() {
        GlideUtil.getGlide(requireContext()).clearMemory();
    }

    private void startBackgroundUpdate() {
        GlideUtil.getGlide(requireContext()).clearDiskCache();
    }


    private static void onImprintOkClicked(DialogInterface dialogInterface, int i) {

    }

    /**
     * Called from the show listener because the dialog's buttons only exist once it is shown.
     */
    private static void styleDialogButton(androidx.appcompat.app.AlertDialog dialog, DialogInterface dialogInterface) {
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.BLACK);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setAllCaps(false);
    }

    private void showInfoDialog(String title, String message, boolean html) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());

        builder.setTitle(title);
        builder.setNeutralButton("OK", (dialogInterface, i) -> { onImprintOkClicked(dialogInterface, i); });
        // With html true the message is parsed in compact HTML mode so tags render as formatting;
        // otherwise the text appears literally. All shown callers pass false.
        if (html) {
            builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
        } else {
            builder.setMessage(message);
        }

        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialogInterface -> { styleDialogButton(dialog, dialogInterface); });
        dialog.show();
    }
    /**
     * Counts consecutive taps on the version entry; onResume and a tap on any other entry reset it
     * to 0.
     */
    int versionClickCount = 0;
    private void restartApp() {
        // The forceUpdate flag is stored and cache clearing queued before the activity is finished
        // and MainActivity relaunched.
        BraunschweigApplication.putBoolean(getContext(), "forceUpdate", true);
        scheduleUpdate();

        requireActivity().finish();
        Intent intent = new Intent(getContext(), MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity; the fade pair replaces
        // the default transition.
        intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void updateSummaries(SharedPreferences sharedPreferences) {
        String verString = "http://www.appmaker.example";
        verString += ", Version: 2.1.3";
        versionPreference.setSummary(verString);

        //Update info
        String updateIntervalString = sharedPreferences.getString("updateInterval", "daily");
        String updateIntervalSummary = getString(R.string.settings_update_interval_daily_summary);

        if (updateIntervalString.equals("weekly"))
            updateIntervalSummary = getString(R.string.settings_update_interval_weekly_summary);
        if (updateIntervalString.equals("manual"))
            updateIntervalSummary = getString(R.string.settings_update_interval_manual_summary);

        updateIntervalPreference.setValue(updateIntervalString);
        updateIntervalPreference.setSummary(updateIntervalSummary);

        //language info
        String languageString = sharedPreferences.getString("userLanguage", "system");
        String languageSummary = getString(R.string.settings_language_system_summary);

        if (languageString.equals("de"))
            languageSummary = getString(R.string.settings_language_german_summary);
        if (languageString.equals("en"))
            languageSummary = getString(R.string.settings_language_english_summary);

        languagePreference.setValue(languageString);
        languagePreference.setSummary(languageSummary);

        notificationsPreference.setSummary(areNotificationsEnabled() ?
                R.string.settings_notifications_show
                : R.string.settings_notifications_hide);
    }

    /**
     * Enabled only when app-level notifications are on, the notification service exists, and
     * channel "bsChannel" exists with importance other than 0 (IMPORTANCE_NONE). A missing channel
     * counts as disabled.
     */
    public boolean areNotificationsEnabled() {
        androidx.core.app.NotificationManagerCompat notificationManagerCompat = androidx.core.app.NotificationManagerCompat.from(requireContext());
        if (!notificationManagerCompat.areNotificationsEnabled())
            return false;

        NotificationManager notificationManager = (NotificationManager) requireContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return false;

        NotificationChannel mChannel = notificationManager.getNotificationChannel("bsChannel");
        return mChannel != null && mChannel.getImportance() != 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so a paused fragment gets no change callbacks.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        updateSummaries(sharedPreferences);
        // Resetting here means the six version taps must happen while the screen stays resumed.
        versionClickCount = 0;
    }

    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        // Each key is checked in turn with no early return, so super.onPreferenceTreeClick runs
        // after whichever branch matched.
        if (preference.equals(getPreferenceScreen().findPreference("imprint"))) {
            String info = "...";
            // Uses the stored imprint text, or "..." when none is stored, shown as plain text.
            info = BraunschweigApplication.getString(getActivity(), "imprint", info);
            showInfoDialog(getString(R.string.settings_misc_imprint), info, false);
        }

        if (preference.equals(getPreferenceScreen().findPreference("privacyPolicy"))) {
            // Builds a ListEntry from 1 and the privacy-policy URL resource; what happens next is
            // up to the EventBus subscribers.
            EventBus.getDefault().post(new ListEntry(1, getResources().getString(R.string.url_privacy_policy)));
        }

        if (preference.equals(getPreferenceScreen().findPreference("pictureCredits"))) {
            String info = "...";
            info = BraunschweigApplication.getString(getActivity(), "pictureCredits", info);
            showInfoDialog(getString(R.string.settings_misc_image_credits), info, false);
        }

        // Six taps in a row on the version entry copy the push token to the clipboard
        if (preference.equals(getPreferenceScreen().findPreference("version"))) {
            versionClickCount++;
            // Example: taps one to five only count up; the sixth copies the stored token to the
            // clipboard (empty if none is stored), logs it and sets the count back to 0, so
            // another six taps repeat it.
            if (versionClickCount == 6) {
                String token = BraunschweigApplication.getString(getContext(), "fcmToken", "");
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Token", token);
                clipboard.setPrimaryClip(clip);
                AppLog.log("token: %s", token);
                versionClickCount = 0;
            }
        } else {
            versionClickCount = 0;
        }

        if (preference.equals(getPreferenceScreen().findPreference("showNotifications"))) {
            Intent intent = new Intent();
            // Opens the system notification settings page for this package as a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName());
            requireContext().startActivity(intent);
        }

        if (preference.equals(getPreferenceScreen().findPreference("appSettings"))) {
            BraunschweigApplication.openAppSettings(requireContext());
        }

        if (preference.equals(getPreferenceScreen().findPreference("updateNow"))) {
            restartApp();
        }

        return super.onPreferenceTreeClick(preference);
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.prefs, rootKey);

        notificationsPreference = (Preference) getPreferenceManager().findPreference("showNotifications");
        versionPreference = (Preference) getPreferenceManager().findPreference("version");
        updateIntervalPreference = (ListPreference) getPreferenceManager().findPreference("updateInterval");
        languagePreference = (ListPreference) getPreferenceManager().findPreference("userLanguage");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
        updateSummaries(sharedPreferences);

        // Only a language change triggers a restart; every other key just refreshes the summaries
        // above.
        if (key.equals("userLanguage")) {
            // Starts from the first system locale, so "system" or any unrecognised value keeps the
            // device language, while "de" and "en" override it.
            Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            String languageString = BraunschweigApplication.getString(getContext(), "userLanguage", "system");
            switch (languageString) {
                case "de":
                    locale = Locale.GERMAN;
                    break;
                case "en":
                    locale = Locale.ENGLISH;
                    break;
            }
            LocaleHelper.getInstance().setLocale(requireContext(), locale);

            // The restart is posted to the main looper 500 ms later instead of running inside this
            // change callback.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                restartApp();
            }, 500);
        }
    }
}
