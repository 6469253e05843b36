/*
 * Holds the nine views of a controls layout as public final fields: a button, two labels, a seek
 * bar, a guideline, a scroll view, a web view and two layouts. The constructor passes the binding
 * component, root and local field count to ViewDataBinding and stores each view. No bound
 * variables are declared, so callers attach any behaviour to these views through the fields.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.alrovik.braunschweig.util.BSWebViewRestricted;

public abstract class ControlsBaseBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonWeb;
  @NonNull
  public final ConstraintLayout controlsLayout;
  @NonNull
  public final Guideline guideline;
  @NonNull
  public final TextView labelNow;
  @NonNull
  public final TextView labelThen;
  @NonNull
  public final ScrollView scrollView;
  @NonNull
  public final SeekBar seekBar;
  /**
   * The root of the layout, which the subclass takes from slot 0 of its bindings array.
   */
  @NonNull
  public final LinearLayout rootLayout;
  @NonNull
  public final BSWebViewRestricted webView;

  protected ControlsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buttonWeb, ConstraintLayout controlsLayout, Guideline guideline,
      TextView labelNow, TextView labelThen, ScrollView scrollView, SeekBar seekBar,
      LinearLayout rootLayout, BSWebViewRestricted webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonWeb = buttonWeb;
    this.controlsLayout = controlsLayout;
    this.guideline = guideline;
    this.labelNow = labelNow;
    this.labelThen = labelThen;
    this.scrollView = scrollView;
    this.seekBar = seekBar;
    this.rootLayout = rootLayout;
    this.webView = webView;
  }
}
