/*
 * Exposes the title text, the menu list and the vignette image of the fragment_drawer layout and
 * inflates that layout into a binding. The four-argument inflate does the work and casts the
 * result of ViewDataBinding.inflateInternal to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.alrovik.braunschweig.R;

public abstract class DrawerBinding extends ViewDataBinding {
  public final TextView title;

  public final RecyclerView menu;

  public final ImageView vignette;

  protected DrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, RecyclerView menu, ImageView vignette) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.menu = menu;
    this.vignette = vignette;
  }

  /**
   * The default component is passed on.
   */
  public static DrawerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root supplies layout parameters for the inflated root view and becomes its parent only when
   * attachToRoot is true. The cast fails if the layout is bound to another class.
   */
  public static DrawerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (DrawerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_drawer,
        root, attachToRoot, component);
  }
}
