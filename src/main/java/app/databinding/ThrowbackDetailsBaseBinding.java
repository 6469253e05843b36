/*
 * Declares the details layout for a MarkerItem as public view fields and four nullable bound
 * variables, and inflates that layout through data binding. The constructor hands the binding
 * component, root and local field count to ViewDataBinding and stores each view. The protected
 * variables start null and are filled only through the abstract setters. The static inflate
 * methods let callers get the binding without choosing the concrete class themselves.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.content.MarkerItem;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.util.BSWebViewRestricted;
import de.alrovik.braunschweig.view.DirectionPointer;
import settings.MapLocation;

/**
 * Base for the details view of a MarkerItem: title, description, icon image and direction pointer,
 * plus two Consumer callbacks that the subclass fires from taps.
 */
public abstract class ThrowbackDetailsBaseBinding extends ViewDataBinding {
  // variables
  @Nullable
  protected MarkerItem target;
  /**
   * The MapLocation that a subclass passes to the pointer view.
   */
  @Nullable
  protected MapLocation state;
  /**
   * Declared as a raw Consumer, so no argument type is checked at compile time. In
   * ThrowbackDetailsBindingImpl, onNavigate receives the MarkerItem and onShare receives the
   * result of getUrl.
   */
  @Nullable
  protected androidx.core.util.Consumer onNavigate;
  @Nullable
  protected androidx.core.util.Consumer onShare;
  @NonNull
  public final MaterialButton backButton;
  @NonNull
  public final MaterialButton shareButton;
  @NonNull
  public final TextView titleView;
  /**
   * The two guidelines are pure layout guides with no data bound, and the subclass finds them by
   * id.
   */
  @NonNull
  public final Guideline guidelineStart;
  @NonNull
  public final Guideline guidelineEnd;
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final TextView descriptionView;
  @NonNull
  public final DirectionPointer pointerView;
  @NonNull
  public final ScrollView scrollView;
  @NonNull
  public final ConstraintLayout detailsLayout;
  @NonNull
  public final BSWebViewRestricted webView;

  protected ThrowbackDetailsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton backButton, MaterialButton shareButton, TextView titleView,
      Guideline guidelineStart, Guideline guidelineEnd, ImageView iconView, TextView descriptionView,
      DirectionPointer pointerView, ScrollView scrollView, ConstraintLayout detailsLayout,
      BSWebViewRestricted webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.shareButton = shareButton;
    this.titleView = titleView;
    this.guidelineStart = guidelineStart;
    this.guidelineEnd = guidelineEnd;
    this.iconView = iconView;
    this.descriptionView = descriptionView;
    this.pointerView = pointerView;
    this.scrollView = scrollView;
    this.detailsLayout = detailsLayout;
    this.webView = webView;
  }

  public abstract void setTarget(@Nullable MarkerItem target);

  public abstract void setState(@Nullable MapLocation state);

  public abstract void setOnNavigate(@Nullable androidx.core.util.Consumer onNavigate);

  public abstract void setOnShare(@Nullable androidx.core.util.Consumer onShare);

  @NonNull
  public static ThrowbackDetailsBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default binding component held by DataBindingUtil, which is null when none has been
    // set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ThrowbackDetailsBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates ar_throwback_details_item with no parent and without attaching it, so the caller
    // must add getRoot() to a view tree. The result is cast to this base type.
    return (ThrowbackDetailsBaseBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.ar_throwback_details_item, null, false, component);
  }
}
