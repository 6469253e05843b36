// Stand-in for AppMeasurementSdk of com.google.android.gms:play-services-measurement-sdk-api (not served):
// one instance per process that keeps what it is given and sends nothing.
package com.google.android.gms.measurement.api;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppMeasurementSdk {
    private static AppMeasurementSdk instance;

    /**
     * These public fields exist only in this stub, for reading back what it was given.
     */
    public final Bundle startParams;
    /** Each entry: origin, name, params. */
    public final List<Object[]> events = new ArrayList<>();
    public final Map<String, Object> userProperties = new HashMap<>();
    public Boolean measurementEnabled;

    private AppMeasurementSdk(Bundle startParams) {
        this.startParams = startParams;
    }

    public static synchronized AppMeasurementSdk getInstance(Context context, String origin, String appIdOrigin, String appId, Bundle params) {
        if (instance == null) instance = new AppMeasurementSdk(params);
        return instance;
    }

    public void logEvent(String origin, String name, Bundle params) {
        events.add(new Object[] {origin, name, params});
    }

    public void setUserProperty(String origin, String name, Object value) {
        userProperties.put(name, value);
    }

    public void setMeasurementEnabled(boolean enabled) {
        measurementEnabled = enabled;
    }
}
