/*
 * Looks up the distance text, the in-location icon and the pointer icon inside a pointer layout
 * and holds them as fields. bind checks the three ids in turn and fails on the first missing one.
 * inflate creates the layout and then calls bind on it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;
import de.alrovik.braunschweig.R;

public final class PointerBinding {
    private final ConstraintLayout rootView;

    public final TextView distanceText;

    public final ImageView inlocationIcon;

    public final ImageView pointerIcon;

    private PointerBinding(ConstraintLayout rootView,
        TextView distanceText, ImageView inlocationIcon, ImageView pointerIcon) {
        this.rootView = rootView;
        this.distanceText = distanceText;
        this.inlocationIcon = inlocationIcon;
        this.pointerIcon = pointerIcon;
    }

    public static PointerBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still holding the id just
        // searched, so the code after the block reports exactly that view.
        missingId: {
            id = R.id.distanceTextView;
            TextView distanceText = (TextView) ViewFinder.findChildView(rootView, id);
            if (distanceText == null) {
                break missingId;
            }

            id = R.id.inlocationIconView;
            ImageView inlocationIcon = (ImageView) ViewFinder.findChildView(rootView, id);
            if (inlocationIcon == null) {
                break missingId;
            }

            id = R.id.pointerIconView;
            ImageView pointerIcon = (ImageView) ViewFinder.findChildView(rootView, id);
            if (pointerIcon == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout, so a root of another type fails with
            // ClassCastException even when all three children exist.
            return new PointerBinding((ConstraintLayout) rootView, distanceText, inlocationIcon,
                    pointerIcon);
        }
        // getResourceName turns the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static PointerBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // Inflating with attachToParent false and adding the root afterwards lets parent supply
        // layout parameters while keeping attachment optional. With attachToParent true, parent
        // must be non-null.
        View root = inflater.inflate(R.layout.pointer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
