// Stand-in for the internal origin/name/param checks of com.google.firebase:firebase-analytics (not served):
// it keeps only the rule that the SDK's own origins may not be used; every other check passes.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

public final class Validators {
    private static final List<String> RESERVED_ORIGINS = Arrays.asList("auto", "app", "am");

    private Validators() {}

    public static boolean isOriginAllowed(String origin) {
        return !RESERVED_ORIGINS.contains(origin);
    }

    public static boolean isUserPropertyAllowed(String origin, String name) {
        return true;
    }

    public static boolean isEventAllowed(String name, Bundle params) {
        return true;
    }

    public static boolean isEventAllowedForOrigin(String origin, String name, Bundle params) {
        return true;
    }

    public static void prepareParams(String origin, String name, Bundle params) {
    }
}
