/*
 * Stand-in for Google Maps' MapsInitializer (the maps SDK is not served by the registry).
 * The stand-in maps need no Google Play services, so they can always be initialized.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
