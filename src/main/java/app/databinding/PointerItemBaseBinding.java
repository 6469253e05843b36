/*
 * Declares a pointer list row: a title, a subtitle and a DirectionPointer as public fields, plus a
 * nullable item, location and selection listener. Concrete subclasses fill the nullable fields
 * through the abstract setters and turn them into view updates.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.content.TypedMapItem;
import app.scenario.ScenarioSelectListener;
import de.alrovik.braunschweig.view.DirectionPointer;
import settings.MapLocation;

public abstract class PointerItemBaseBinding extends ViewDataBinding {
  // variables

  public final TextView titleView;
  @Nullable
  protected TypedMapItem item;
  @Nullable
  protected MapLocation state;
  /**
   * Receives the MapLocation held in state when a subclass binds.
   */
  public final DirectionPointer pointerView;
  @Nullable
  protected ScenarioSelectListener listener;
  public final TextView subtitleView;

  protected PointerItemBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, DirectionPointer pointerView, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.pointerView = pointerView;
    this.subtitleView = subtitleView;
  }

  public abstract void setItem(@Nullable TypedMapItem item);

  public abstract void setState(@Nullable MapLocation state);

  public abstract void setListener(@Nullable ScenarioSelectListener listener);
}
