/*
 * Holds the views of a badge layout as public final fields and declares setters for a listener, a
 * visibility flag and a badge item, which a subclass turns into view updates. The constructor
 * passes the binding component, root and local field count to ViewDataBinding and then stores each
 * view reference it is given. The protected m-fields stay null until a setter runs.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import highlights.BadgeListener;
import app.content.BadgeItem;

public abstract class BadgeBaseBinding extends ViewDataBinding {
  // variables
  @NonNull
  public final FrameLayout badgeFrame;
  @NonNull
  public final ConstraintLayout badgeLayout;
  @NonNull
  public final TextView badgeText;
  @NonNull
  public final ImageView badgeTip;
  /**
   * The subclass reads this when a tap arrives, so it can be set or replaced at any time before
   * the tap.
   */
  @Nullable
  protected BadgeListener mListener;
  @Nullable
  protected BadgeItem mBadge;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final ImageView imageView;
  /**
   * Boxed so that it can be unset; the subclass unboxes null to false.
   */
  @Nullable
  protected Boolean mVisible;
  @NonNull
  public final TextView labelView;

  protected BadgeBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout badgeFrame, ConstraintLayout badgeLayout, TextView badgeText,
      ImageView badgeTip, ConstraintLayout rootLayout, ImageView iconView, ImageView imageView,
      TextView labelView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badgeFrame = badgeFrame;
    this.badgeLayout = badgeLayout;
    this.badgeText = badgeText;
    this.badgeTip = badgeTip;
    this.rootLayout = rootLayout;
    this.iconView = iconView;
    this.imageView = imageView;
    this.labelView = labelView;
  }

  public abstract void setListener(@Nullable BadgeListener listener);

  public abstract void setVisible(@Nullable Boolean visible);

  public abstract void setBadge(@Nullable BadgeItem badge);
}
