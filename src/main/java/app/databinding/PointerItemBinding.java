/*
 * Declares the views of a pointer list item (a title, a direction pointer and a description)
 * together with three bound variables: a listener, a target marker and a pointer location. The
 * three setters are abstract, and the protected fields hold the values a concrete class binds.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.content.MarkerItem;
import de.alrovik.braunschweig.view.DirectionPointer;
import app.scenario.ScenarioItemListener;
import settings.MapLocation;

public abstract class PointerItemBinding extends ViewDataBinding {
  public final TextView title;

  public final DirectionPointer direction;

  public final TextView description;

  protected ScenarioItemListener mPointerListener;

  protected MarkerItem mTarget;

  protected MapLocation mPointer;

  protected PointerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, DirectionPointer direction, TextView description) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.direction = direction;
    this.description = description;
  }

  /**
   * Abstract, so this class binds no data itself; the concrete class decides which views each
   * variable updates.
   */
  public abstract void setPointerListener(ScenarioItemListener pointerListener);

  public abstract void setTarget(MarkerItem target);

  public abstract void setPointer(MapLocation pointer);
}
