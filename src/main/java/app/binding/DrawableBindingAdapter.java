/*
 * Hands the bound drawable straight to the view; null clears the image.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Sets a bound drawable on an ImageView.
 */
public class DrawableBindingAdapter {

    public static void setDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }
}
