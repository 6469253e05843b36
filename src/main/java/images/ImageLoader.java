/*
 * Gathers image addresses in a set while content is parsed, then hands each one to Glide for
 * prefetching. One shared instance serves all threads, and every access to the set is
 * synchronized.
 */
package images;

import android.content.Context;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects the image addresses met while content is parsed, and fetches them into Glide's cache
 * after a successful update.
 */
public class ImageLoader {

    public static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * The LinkedHashSet drops repeats and keeps first-seen order, so each address is fetched once,
     * in parse order.
     */
    private final Set<String> urls = new LinkedHashSet<>();

    private ImageLoader() {
    }

    public synchronized void preload(String url) {
        if (url != null && !url.isEmpty()) {
            urls.add(url);
        }
    }

    public synchronized void reset() {
        urls.clear();
    }

    public void loadImages(Context context) {
        List<String> queued;
        synchronized (this) {
            // Copies under the lock, so Glide is called without holding it. The set is not cleared
            // here; only reset empties it.
            queued = new ArrayList<>(urls);
        }
        for (String url : queued) {
            // preload only fills Glide's cache; nothing is displayed.
            Glide.with(context).load(url).preload();
        }
    }
}
