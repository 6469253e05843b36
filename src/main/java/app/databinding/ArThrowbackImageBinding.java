/*
 * Holds typed references to the views of the ar_throwback_image layout, namely the included
 * controls binding, the sliding panel and the photo view, and inflates that layout into a binding.
 * Both inflate overloads end in ViewDataBinding.inflateInternal, and the result is cast to this
 * type, so the layout's binding must be a subclass of this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.alrovik.braunschweig.R;

public abstract class ArThrowbackImageBinding extends ViewDataBinding {
  /**
   * A binding for the included controls layout rather than a view, so its own views are reached
   * through this object.
   */
  public final ControlsBaseBinding controls;

  public final SlidingUpPanelLayout slidingPanel;

  public final PhotoView imageView;

  protected ArThrowbackImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ControlsBaseBinding controls, SlidingUpPanelLayout slidingPanel, PhotoView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.controls = controls;
    this.slidingPanel = slidingPanel;
    this.imageView = imageView;
  }

  /**
   * Inflates without a parent, so the returned root is not attached anywhere. The default
   * component is passed on.
   */
  public static ArThrowbackImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The returned binding is cast to this type, so a layout bound to another class fails here with
   * ClassCastException.
   */
  public static ArThrowbackImageBinding inflate(LayoutInflater inflater, Object component) {
    return (ArThrowbackImageBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.ar_throwback_image, null, false, component);
  }
}
