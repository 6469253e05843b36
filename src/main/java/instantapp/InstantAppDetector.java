package instantapp;

import android.content.Context;

import y2.k_2;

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

        if (k_2.h()) cachedInstantApp = applicationContext.getPackageManager().isInstantApp();
        else {
            try {
                // When k_2.h() is false, the app counts as an instant app only if this runtime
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
