/*
 * Exposes the six views of the tour_station layout (description, icon, index, name, direction
 * pointer and thumbnail) and inflates that layout into a binding. Both inflate overloads reach
 * ViewDataBinding.inflateInternal with R.layout.tour_station and cast the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.DirectionPointer;

public abstract class TourStationBinding extends ViewDataBinding {
  public final TextView description;

  public final ImageView icon;

  public final TextView index;

  public final TextView name;

  /**
   * The same DirectionPointer view type that the target and pointer item bindings use.
   */
  public final DirectionPointer pointer;

  public final ImageView thumbnail;

  protected TourStationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView description, ImageView icon, TextView index, TextView name, DirectionPointer pointer,
      ImageView thumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.icon = icon;
    this.index = index;
    this.name = name;
    this.pointer = pointer;
    this.thumbnail = thumbnail;
  }

  /**
   * The default component is passed on.
   */
  public static TourStationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies layout parameters and becomes the parent only when attachToRoot is true. The
   * cast fails if the layout is bound to another class.
   */
  public static TourStationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (TourStationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.tour_station,
        root, attachToRoot, component);
  }
}
