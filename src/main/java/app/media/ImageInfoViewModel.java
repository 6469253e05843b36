/*
 * Fetches a JSON caption for an image URL on a background thread, maps it into a MediaEntry and
 * publishes it through LiveData. setEntryUrl is the entry point: it skips a repeat of the current
 * URL, records the new one and queues load on the shared executor. load reads the whole response,
 * parses it and posts the result. On a network or parse failure it only logs, so observers keep
 * the previous entry.
 */
package app.media;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.content.MediaEntry;
import logging.AppLog;
import util.ContentUtils;

/**
 * Loads the media entry (caption) of an image from the content server, a JSON document with
 * title, summary, url, image, date, label and code.
 */
public class ImageInfoViewModel extends AndroidViewModel {

    /** One thread, so the entry of the last URL set is the last one posted. */
    private static final Executor LOADER = Executors.newSingleThreadExecutor();

    /**
     * Written from the loader thread with postValue, so observers receive the entry on the main
     * thread.
     */
    private final MutableLiveData entry = new MutableLiveData();
    /**
     * Last URL requested, used only to skip repeat requests. It is set before loading, so a load
     * that failed is not retried for the same URL.
     */
    private String entryUrl;

    public ImageInfoViewModel(Application application) {
        super(application);
    }

    public LiveData getEntry() {
        return entry;
    }

    /**
     * Starts loading the entry of this URL unless it is the one already loaded.
     */
    public void setEntryUrl(String entryUrl) {
        if (entryUrl.equals(this.entryUrl)) {
            return;
        }
        this.entryUrl = entryUrl;
        LOADER.execute(() -> load(entryUrl));
    }

    private void load(String entryUrl) {
        try (InputStream in = new URL(entryUrl).openStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at the end of the stream. All bytes are collected before
            // decoding, so a multi-byte UTF-8 character split across two buffers stays intact.
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(text.toString("UTF-8"));
            MediaEntry mediaEntry = new MediaEntry();
            mediaEntry.setCode(json.optString("code", null));
            mediaEntry.setTitle(json.optString("title", null));
            mediaEntry.setSummary(json.optString("summary"));
            mediaEntry.setUrl(json.optString("url", null));
            mediaEntry.setImageUrl(json.optString("image", null));
            mediaEntry.setDate(ContentUtils.parseDate(json.optString("date", null)));
            mediaEntry.setLabel(json.optString("label", null));
            entry.postValue(mediaEntry);
        } catch (IOException | JSONException e) {
            AppLog.log("No media entry from %s: %s", entryUrl, e);
        }
    }
}
