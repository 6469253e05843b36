/*
 * Declares the views of a target list item (a title, a direction pointer, an inner container and
 * an icon) together with the listener, marker and location that a concrete binding stores and
 * binds. The three setters are abstract, and TargetItemBindingImpl implements how each one updates
 * the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.content.MarkerItem;
import de.alrovik.braunschweig.view.DirectionPointer;
import app.scenario.ScenarioItemListener;
import settings.MapLocation;

public abstract class TargetItemBinding extends ViewDataBinding {
  public final TextView title;

  public final DirectionPointer direction;

  /**
   * This is an inner layout, not the root: in TargetItemBindingImpl the root is a CardView, and
   * the click listener sits on that card.
   */
  public final ConstraintLayout container;

  public final ImageView icon;

  /**
   * Read when the card is clicked rather than during binding, so changing it needs no view update.
   */
  protected ScenarioItemListener mPointerListener;

  protected MarkerItem mTarget;

  protected MapLocation mPointer;

  protected TargetItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, DirectionPointer direction, ConstraintLayout container, ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.direction = direction;
    this.container = container;
    this.icon = icon;
  }

  public abstract void setPointerListener(ScenarioItemListener pointerListener);

  public abstract void setTarget(MarkerItem target);

  public abstract void setPointer(MapLocation pointer);
}
