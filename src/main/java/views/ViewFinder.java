/*
 * Searches the subtree of each direct child, in child order, and returns the first match. A root
 * that itself has the id is never returned.
 */
package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Finds a view by id among the descendants of a view-binding root, not the root itself.
 */
public class ViewFinder {

    public static View findChildView(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            // A view that is not a ViewGroup has no descendants to search.
            return null;
        }
        final ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            final View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
