/*
 * Switches the app's language in one call, through a single shared instance.
 */
package settings;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a chosen language to the app: the default locale and the configuration of the given
 * context's and the application's resources.
 */
public class LocaleHelper {

    private static final LocaleHelper instance = new LocaleHelper();

    public static LocaleHelper getInstance() {
        return instance;
    }

    public void setLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        // Both resources objects are updated because an activity's resources and the application's
        // can be separate instances. Updating only one would leave the other in the old language.
        update(context.getResources(), locale);
        update(context.getApplicationContext().getResources(), locale);
    }

    private static void update(Resources resources, Locale locale) {
        // Works on a copy of the current configuration, so only the locale changes and the other
        // settings are kept.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
