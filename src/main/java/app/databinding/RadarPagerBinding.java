/*
 * Declares the views of a radar pager (a CardView, a Radar, a title text and a ViewPager) as
 * public final fields. The constructor sets them once and passes the local field count through to
 * ViewDataBinding. There are no bound variables.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import de.alrovik.braunschweig.view.Radar;

public abstract class RadarPagerBinding extends ViewDataBinding {

    public final CardView cardView;
    public final Radar radar;
    public final TextView titleView;
    public final ViewPager viewPager;

    protected RadarPagerBinding(Object component, View view, int localFieldCount, CardView cardView, Radar radar, TextView titleView, ViewPager viewPager) {
        super(component, view, localFieldCount);
        this.cardView = cardView;
        this.radar = radar;
        this.titleView = titleView;
        this.viewPager = viewPager;
    }

}
