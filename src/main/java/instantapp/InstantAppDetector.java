package instantapp;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public abstract class InstantAppDetector {

    // context reference
    private static Context appContext = null;

    // cached isInstantApp flag
    private static Boolean cachedInstantApp = null;

    /**
     * Caches the result per application context: a different application context clears the cache
     * and recomputes it. Synchronized so both static fields change together.
     */
    public static synchronized boolean isInstantApp2(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (appContext != null && cachedInstantApp != null && appContext == applicationContext) return cachedInstantApp;
        cachedInstantApp = null;

        if (PlatformVersion.isAtLeastO()) cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
        else {
            try {
                // When PlatformVersion.isAtLeastO() is false, the app counts as an instant app only if this runtime
                // class can be loaded.
                context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstantApp = true;
            } catch (ClassNotFoundException ex) {
                cachedInstantApp = false;
            }
        }
        appContext = applicationContext;
        return cachedInstantApp;
    }
}
