/*
 * Writes info and debug lines under one fixed tag.
 */
package logging;

import android.util.Log;

/**
 * The app's log: formats its arguments with String.format and writes them under one tag.
 */
public class AppLog {

    private static final String TAG = "Braunschweig";

    public static void log(String fmt, Object... args) {
        // With no arguments the text is logged as is, so a literal % in it never reaches
        // String.format.
        Log.i(TAG, args.length == 0 ? fmt : String.format(fmt, args));
    }

    public static void debug(String fmt, Object... args) {
        Log.d(TAG, args.length == 0 ? fmt : String.format(fmt, args));
    }
}
