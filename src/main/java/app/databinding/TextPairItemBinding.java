/*
 * Binds a throwback item to a two-line row. setItem and setActions each store their value and set
 * a bit, and executeBindings writes the item's label into the title and its description into the
 * subtitle. The bits are 0x1 item, 0x2 actions and 0x4 full invalidation. The row container
 * carries a click listener, and a tap passes the current item to the stored callback.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.TextBindingAdapter;
import app.click.ClickCallbacks;
import app.content.ThrowbackItem;
import tour.TourCallback;

public class TextPairItemBinding extends TextPairBinding implements ClickCallbacks.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // With no id table, slot 0 is the root container and slots 1 (subtitle) and 2 (title) come
    // from tags.
    sViewsWithIds = null;
  }

  private final View.OnClickListener clickListener;

  private long dirtyFlags = -1L;

  private final LinearLayout container;

  public TextPairItemBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private TextPairItemBinding(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    // Mapping tags are cleared on all three views before this binding is stored on the root.
    this.title.setTag(null);
    this.subtitle.setTag(null);
    this.container = (LinearLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    // listeners
    this.clickListener = new ClickCallbacks(this, 1);
    invalidateAll();
  }

  @Override
  public void setActions(TourCallback Actions) {
    this.mActions = Actions;
    synchronized(this) {
      // Bit 0x2 is tested nowhere in executeBindings; the callback is read only in onClick, so no
      // view changes.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setItem(ThrowbackItem Item) {
    this.mItem = Item;
    synchronized(this) {
      // Bit 0x1 is inside mask 0x5, so the next pass rewrites both texts.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  public final void onClick(int callbackId, View sourceView) {
    final ThrowbackItem item = mItem;

    final TourCallback actions = mActions;

    // Without a callback a tap is ignored; a null item is still handed to onResult.
    if (actions != null) {
      actions.onResult(item);
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and resets the flags under the lock, so a setter that runs during the pass sets a bit
    // for a further pass.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ThrowbackItem item = mItem;
    String subtitleText = null;
    String titleText = null;

    // Mask 0x5 covers item (0x1) and full invalidation (0x4). For example, the flags are 0x1 after
    // setItem: 0x1 & 0x5 = 1, so the texts update, and 0x1 & 0x4 = 0, so the listener is not
    // re-attached.
    if ((dirtyFlags & 0x5L) != 0) {

      // A null item leaves both texts null, and null is passed to TextBindingAdapter.
      if (item != null) {
        // read item.getDescription()
        subtitleText = item.getDescription();
        // read item.getLabel()
        titleText = item.getLabel();
      }
    }
    if ((dirtyFlags & 0x5L) != 0) {

      TextBindingAdapter.setText(this.title, titleText);
      TextBindingAdapter.setText(this.subtitle, subtitleText);
    }
    if ((dirtyFlags & 0x4L) != 0) {

      this.container.setOnClickListener(clickListener);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces any pending bits with 0x4, which both masks, 0x5 and 0x4, include.
      dirtyFlags = 0x4L;
    }
    requestRebind();
  }
}
