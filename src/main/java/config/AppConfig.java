/*
 * Lazily creates one shared AppConfig whose getDeviceId reads "deviceId" from the application
 * preferences. On the first call it generates and saves a random UUID, so later calls return the
 * same value.
 */
package config;

import java.util.UUID;

import de.alrovik.braunschweig.BraunschweigApplication;

/**
 * Settings of this installation; the device id is made once and kept in the preferences.
 */
public class AppConfig {

    private static AppConfig instance;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Synchronized so two first calls cannot each generate and store a different UUID.
     */
    public synchronized String getDeviceId() {
        String deviceId = BraunschweigApplication.getString(BraunschweigApplication.getInstance(), "deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            BraunschweigApplication.putString(BraunschweigApplication.getInstance(), "deviceId", deviceId);
        }
        return deviceId;
    }
}
