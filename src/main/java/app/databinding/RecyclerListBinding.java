/*
 * Wraps the fragment_rv_list layout, whose only exposed view is a RecyclerView, and inflates it
 * into a binding. Both inflate overloads end in ViewDataBinding.inflateInternal and cast the
 * result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.alrovik.braunschweig.R;

public abstract class RecyclerListBinding extends ViewDataBinding {
  public final RecyclerView list;

  protected RecyclerListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
  }

  /**
   * The default component is passed on.
   */
  public static RecyclerListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root gives the inflated view its layout parameters and becomes its parent only when
   * attachToRoot is true.
   */
  public static RecyclerListBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (RecyclerListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_rv_list,
        root, attachToRoot, component);
  }
}
