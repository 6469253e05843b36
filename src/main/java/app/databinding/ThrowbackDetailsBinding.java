/*
 * Holds typed references to a frame layout, a throwback details view and a recycler list. Unlike
 * the other abstract bindings here, it offers no inflate method, so callers must obtain it through
 * a concrete subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.alrovik.braunschweig.view.ar.scene.throwback.ARThrowbackDetailsView;

public abstract class ThrowbackDetailsBinding extends ViewDataBinding {
  public final FrameLayout frame;

  public final ARThrowbackDetailsView details;

  public final RecyclerView list;

  protected ThrowbackDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frame, ARThrowbackDetailsView details, RecyclerView list) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
    this.details = details;
    this.list = list;
  }
}
