/*
 * Static adapters that views bind to. Both URL forms end in one Glide request made from the view's
 * context, with the two-argument form passing a null placeholder. The location form hands the
 * target to the pointer unchanged.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.glide.GlideUtil;
import de.alrovik.braunschweig.view.DirectionPointer;
import settings.MapLocation;

/**
 * Binding adapters for images loaded from a URL and for the target of a direction pointer.
 */
public class ImageBinder {

    public static void setImageUrl(ImageView view, String url) {
        setImageUrl(view, url, null);
    }

    /**
     * Loads the URL into the view; the placeholder shows while loading and when there is no image.
     */
    public static void setImageUrl(ImageView view, String url, Drawable placeholder) {
        GlideUtil.getRequestManager(view.getContext()).load(url).placeholder(placeholder).into(view);
    }

    public static void setLocation(DirectionPointer pointer, MapLocation location) {
        pointer.setTargetParams(location);
    }
}
