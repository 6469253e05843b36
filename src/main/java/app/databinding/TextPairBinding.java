/*
 * Declares a two-line item binding with title and subtitle views and stores the callback and item
 * that a subclass binds. The setters are abstract, and TextPairItemBinding implements them.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.content.ThrowbackItem;
import tour.TourCallback;

public abstract class TextPairBinding extends ViewDataBinding {
  public final TextView title;

  public final TextView subtitle;

  protected TourCallback mActions;

  protected ThrowbackItem mItem;

  protected TextPairBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.subtitle = subtitle;
  }

  public abstract void setActions(TourCallback actions);

  public abstract void setItem(ThrowbackItem item);
}
