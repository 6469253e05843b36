/*
 * Static shortcuts that resolve drawables through AppCompat's ResourceManagerInternal singleton
 * and color state lists through ContextCompat for a given context.
 */
package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.core.content.ContextCompat;

public abstract class ResourceHelper {

    public static Drawable getDrawable(final Context context, final int drawableId) {
        return ResourceManagerInternal.get().getDrawable(context, drawableId);
    }

    /**
     * colorId is taken as a color state list resource id.
     */
    public static ColorStateList getColorStateList(final Context context, int colorId) {
        // The id must name a color state list or plain color resource.
        return ContextCompat.getColorStateList(context, colorId);
    }

}
