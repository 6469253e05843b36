/*
 * Static helpers used across the app. Links, mail and phone go through start to launch an intent.
 * The rest covers HTML display in a WebView, text and date normalisation, a modulo that never goes
 * negative, and two calls built on the content server base address kept in
 * BraunschweigApplication.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.alrovik.braunschweig.BraunschweigApplication;
import logging.AppLog;

/**
 * Helpers for content: links, mail, phone, web content, text and dates, and the token
 * registration at the content server.
 */
public class ContentUtils {

    /**
     * Tried in this order. SimpleDateFormat.parse accepts a matching prefix, so "yyyy-MM-dd"
     * placed first would read "2020-05-01 10:00:00" and silently drop the time. With this order, a
     * date-only text fails the first two forms and matches the third.
     */
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    /**
     * Sends the push token with the device id to the content server. Blocking: callers run it
     * on a background thread. Errors are logged.
     */
    public static void registerToken(String token, String deviceId) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(BraunschweigApplication.contentServer + "register").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Both values are form-encoded as UTF-8, so characters such as + or & in the token
            // cannot split the body.
            String body = "token=" + URLEncoder.encode(token, "UTF-8") + "&device=" + URLEncoder.encode(deviceId, "UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode sends the request and waits for the answer. The code is only logged,
            // and the method returns nothing either way.
            AppLog.log("registerToken: %d", connection.getResponseCode());
            connection.disconnect();
        } catch (IOException e) {
            AppLog.log("registerToken failed: %s", e.getMessage());
        }
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void sendMail(Context context, String address) {
        // Puts mailto: in front of an address that lacks the scheme. SENDTO with that scheme
        // offers mail apps.
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse(address.startsWith("mailto:") ? address : "mailto:" + address)));
    }

    public static void dial(Context context, String number) {
        // Adds the tel: scheme the same way. ACTION_DIAL only fills in the dialer and needs no
        // call permission.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse(number.startsWith("tel:") ? number : "tel:" + number)));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a context that is not an activity, such as the application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shows an HTML text in a web view.
     */
    public static void loadIntoWebView(String html, WebView webView, Activity activity) {
        // A null text shows an empty page instead of failing.
        webView.loadDataWithBaseURL(null, html == null ? "" : html, "text/html", "utf-8", null);
    }

    /**
     * Unifies line breaks and trims the text.
     */
    public static String cleanText(String text) {
        // For example, " a\r\nb " becomes "a\nb"; null stays null.
        return text == null ? null : text.replace("\r\n", "\n").trim();
    }

    /**
     * Reads a date of the content documents; null when it has none of the known forms.
     */
    public static Date parseDate(String text) {
        for (String format : DATE_FORMATS) {
            try {
                // A new SimpleDateFormat on each try; Locale.ROOT keeps the parsing independent of
                // the device language. A null text throws NullPointerException in parse, so null
                // falls through all three forms and returns null.
                return new SimpleDateFormat(format, Locale.ROOT).parse(text);
            } catch (ParseException | NullPointerException ignored) {
                // try the next form
            }
        }
        return null;
    }

    /**
     * The modulo that stays positive, e.g. for angles: mod(-90, 360) is 270.
     */
    public static float mod(float value, int divisor) {
        // Java's % keeps the sign of the dividend. For mod(-90, 360): -90 % 360 is -90, plus 360
        // gives 270, and 270 % 360 is 270. For mod(90, 360) the final % brings 450 back to 90.
        return ((value % divisor) + divisor) % divisor;
    }

    /**
     * The address of the media entry that describes one image of a content item.
     */
    public static String buildEntryUrl(String src, String cmsId) {
        try {
            // Both parts are URL-encoded, so a src address containing ? or & stays a single
            // parameter.
            return BraunschweigApplication.contentServer + "media/" + URLEncoder.encode(cmsId, "UTF-8")
                    + "?src=" + URLEncoder.encode(src, "UTF-8");
        } catch (IOException e) {
            // UnsupportedEncodingException is an IOException; the Java platform always supports
            // UTF-8.
            throw new IllegalStateException(e);
        }
    }
}
