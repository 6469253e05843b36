/*
 * Declares the views of a radar card as public final fields: a CardView with a title, a Radar, an
 * info text and a RecyclerView of targets. RadarCardBindingImpl supplies them from the inflated
 * layout, and there are no bound variables.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.alrovik.braunschweig.view.Radar;

public abstract class RadarCardBinding extends ViewDataBinding {

    public final CardView cardView;
    public final TextView titleView;
    public final Radar radar;
    public final TextView infoText;
    public final RecyclerView targetsList;

    protected RadarCardBinding(Object component, View view, int localFieldCount, CardView cardView, TextView titleView, Radar radar, TextView infoText, RecyclerView targetsList) {
        super(component, view, localFieldCount);
        this.cardView = cardView;
        this.titleView = titleView;
        this.radar = radar;
        this.infoText = infoText;
        this.targetsList = targetsList;
    }
}
