/*
 * Pairs one content URL with the ImportSource that reads it. UpdateTask calls run off the main
 * thread; 0 means success, and any other status stops the update.
 */
package update;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.data.ImportSource;
import logging.AppLog;

/**
 * One document of a content update: downloads its URL and hands the stream to its parser.
 */
public class UpdateStep {

    private final Context context;
    private final String url;
    private final ImportSource parser;

    public UpdateStep(Context context, String url, ImportSource parser) {
        // The step outlives the activity that builds it, so only the application is kept.
        this.context = context.getApplicationContext();
        this.url = url;
        this.parser = parser;
    }

    /**
     * Runs on the update thread. Returns the parser's status, or 1 when the document cannot be
     * read (an HTTP answer other than 200 or an IOException); the parser is then not called.
     */
    public int run() {
        // Declared outside the try so that the finally block can disconnect on every path,
        // including the early return for a non-200 answer.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Waits at most 15 s to connect and 30 s for each read, so an unresponsive server
            // fails the step instead of blocking the update thread.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                AppLog.log("Error loading %s: HTTP %d", url, code);
                return 1;
            }
            parser.parse(context, connection.getInputStream());
            // The parser reports its own status after reading, e.g. 2 for an unsupported data
            // version, as UpdateTask interprets the codes.
            return parser.getStatus();
        } catch (IOException e) {
            AppLog.log("Error loading %s: %s", url, e.toString());
            return 1;
        } finally {
            // The parser closes the stream only after a complete read.
            if (connection != null)
                connection.disconnect();
        }
    }
}
