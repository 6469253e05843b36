// Stand-in for com.github.chrisbanes:PhotoView (not served by the registry): its photo-tap callback.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /** x and y are the tap's position on the shown image, from 0 to 1. */
    void onPhotoTap(ImageView view, float x, float y);
}
