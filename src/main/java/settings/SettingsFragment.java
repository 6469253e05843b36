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
import androidx.preference.i_2;
import androidx.preference.l_2;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.MainActivity;

import model.ListEntry;

import java.util.Locale;

public class SettingsFragment extends i_2 implements SharedPreferences.OnSharedPreferenceChangeListener {
    private Preference versionPreference;
    private ListPreference updateIntervalPreference;
    private Preference notificationsPreference;
    private ListPreference languagePreference;

    public SettingsFragment() {
    }

    private void scheduleUpdate() {
        // A zero delay still defers the foreground update until after this call returns, on the
        // current thread's looper. The background update runs on AsyncTask's executor.
        new Handler().postDelayed(() -> startForegroundUpdate(), 0);
        AsyncTask.execute(() -> startBackgroundUpdate() );
    }

    private void startForegroundUpdate() {
        d6.e_2.a(I1()).c();
    }

    private void startBackgroundUpdate() {
        d6.e_2.a(I1()).b();
    }


    private static void onImprintOkClicked(DialogInterface dialogInterface, int i) {

    }

    private static void styleDialogButton(androidx.appcompat.app.c_2 dialog, DialogInterface dialogInterface) {
        dialog.k(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.BLACK);
        dialog.k(DialogInterface.BUTTON_NEUTRAL).setAllCaps(false);
    }

    private void showInfoDialog(String title, String message, boolean html) {
        androidx.appcompat.app.c_2.a_2 builder = new androidx.appcompat.app.c_2.a_2(G1());

        builder.s(title);
        builder.l("OK", (dialogInterface, i) -> { onImprintOkClicked(dialogInterface, i); });
        if (html) {
            builder.h(Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT));
        } else {
            builder.h(message);
        }

        final androidx.appcompat.app.c_2 dialog = builder.a();
        dialog.setOnShowListener(dialogInterface -> { styleDialogButton(dialog, dialogInterface); });
        dialog.show();
    }
    /**
     * Counts consecutive taps on the version entry. It is reset after a copy, by any other
     * preference, and in c1.
     */
    int versionClickCount = 0;
    private void restartApp() {
        // forceUpdate is stored before the update is scheduled and the activity is restarted.
        BraunschweigApplication.setBooleanPreference(H(), "forceUpdate", true);
        scheduleUpdate();

        // Finishes this activity, then starts MainActivity with CLEAR_TOP and a fade transition.
        G1().finish();
        Intent intent = new Intent(H(), MainActivity.class);
        intent.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
        c2(intent);
        G1().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void updateSummaries(SharedPreferences sharedPreferences) {
        String verString = "http://www.appmaker.example";
        verString += ", Version: 2.1.3";
        versionPreference.C0(verString);

        //Update info
        String updateIntervalString = sharedPreferences.getString("updateInterval", "daily");
        // Any stored value other than weekly or manual shows the daily summary.
        String updateIntervalSummary = i0(R.string.settings_update_interval_daily_summary);

        if (updateIntervalString.equals("weekly"))
            updateIntervalSummary = i0(R.string.settings_update_interval_weekly_summary);
        if (updateIntervalString.equals("manual"))
            updateIntervalSummary = i0(R.string.settings_update_interval_manual_summary);

        // Keeps the list's selected entry in sync with the stored string.
        updateIntervalPreference.X0(updateIntervalString);
        updateIntervalPreference.C0(updateIntervalSummary);

        //language info
        String languageString = sharedPreferences.getString("userLanguage", "system");
        // Any value other than de or en shows the system-language summary.
        String languageSummary = i0(R.string.settings_language_system_summary);

        if (languageString.equals("de"))
            languageSummary = i0(R.string.settings_language_german_summary);
        if (languageString.equals("en"))
            languageSummary = i0(R.string.settings_language_english_summary);

        languagePreference.X0(languageString);
        languagePreference.C0(languageSummary);

        notificationsPreference.B0(areNotificationsEnabled() ?
                R.string.settings_notifications_show
                : R.string.settings_notifications_hide);
    }

    public boolean areNotificationsEnabled() {
        androidx.core.app.x_2 notificationManagerCompat = androidx.core.app.x_2.b(I1());
        // Notifications are off if the app is blocked as a whole. They are also off if the
        // bsChannel channel is missing or its importance is 0 (IMPORTANCE_NONE).
        if (!notificationManagerCompat.a())
            return false;

        NotificationManager notificationManager = (NotificationManager) I1().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null)
            return false;

        NotificationChannel mChannel = notificationManager.getNotificationChannel("bsChannel");
        return mChannel != null && mChannel.getImportance() != 0;
    }

    @Override
    public void H0(Bundle savedInstanceState) {
        super.H0(savedInstanceState);
    }

    @Override
    public void X0() {
        super.X0();
        // Removes the listener that c1 registers, so summaries stop refreshing until it runs
        // again.
        l_2.b(I1()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void c1() {
        super.c1();
        SharedPreferences sharedPreferences = l_2.b(I1());
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        // Refreshes at once, because changes made while the listener was unregistered went unseen.
        updateSummaries(sharedPreferences);
        versionClickCount = 0;
    }

    @Override
    public boolean n(Preference preference) {
        // Each key is checked in turn, and super.n always runs afterwards.
        if (preference.equals(k2().N0("imprint"))) {
            String info = "...";
            info = BraunschweigApplication.getStringPreference(A(), "imprint", info);
            showInfoDialog(i0(R.string.settings_misc_imprint), info, false);
        }

        if (preference.equals(k2().N0("privacyPolicy"))) {
            z7.c_2.c().k(new ListEntry(1, c0().getString(R.string.url_privacy_policy)));
        }

        if (preference.equals(k2().N0("pictureCredits"))) {
            String info = "...";
            info = BraunschweigApplication.getStringPreference(A(), "pictureCredits", info);
            showInfoDialog(i0(R.string.settings_misc_image_credits), info, false);
        }

        // Six taps in a row on the version entry copy the push token to the clipboard
        if (preference.equals(k2().N0("version"))) {
            versionClickCount++;
            // After a copy the counter restarts, so another six taps are needed.
            if (versionClickCount == 6) {
                String token = BraunschweigApplication.getStringPreference(H(), "fcmToken", "");
                ClipboardManager clipboard = (ClipboardManager) I1().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Token", token);
                clipboard.setPrimaryClip(clip);
                h9.a_2.b("token: %s", token);
                versionClickCount = 0;
            }
        } else {
            // A tap on any other preference breaks the run.
            versionClickCount = 0;
        }

        if (preference.equals(k2().N0("showNotifications"))) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, I1().getPackageName());
            I1().startActivity(intent);
        }

        if (preference.equals(k2().N0("appSettings"))) {
            BraunschweigApplication.openAppSettings(I1());
        }

        if (preference.equals(k2().N0("updateNow"))) {
            restartApp();
        }

        return super.n(preference);
    }

    @Override
    public void o2(Bundle savedInstanceState, String rootKey) {
        // The preferences must be inflated before the lookups below. updateSummaries dereferences
        // all four fields, so it must not run before this.
        w2(R.xml.prefs, rootKey);

        notificationsPreference = (Preference) j2().a("showNotifications");
        versionPreference = (Preference) j2().a("version");
        updateIntervalPreference = (ListPreference) j2().a("updateInterval");
        languagePreference = (ListPreference) j2().a("userLanguage");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
        updateSummaries(sharedPreferences);

        if (key.equals("userLanguage")) {
            // Starts from the first system locale. "system" or any unknown value keeps it.
            Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
            String languageString = BraunschweigApplication.getStringPreference(H(), "userLanguage", "system");
            switch (languageString) {
                case "de":
                    locale = Locale.GERMAN;
                    break;
                case "en":
                    locale = Locale.ENGLISH;
                    break;
            }
            b6.b_2.g().n(I1(), locale);

            // The restart runs on the main looper 500 ms after the new locale is applied.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                restartApp();
            }, 500);
        }
    }
}
