/*
 * Maps the tour station view tree into seven slots and hands six of them to TourStationBinding,
 * while the root linear layout stays private. The layout has no expressions, so invalidateAll sets
 * one bit and executeBindings only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.DirectionPointer;

public class TourStationBindingImpl extends TourStationBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is the root, and these ids fill slots 1 to 6. The constructor reorders them for the
    // parent; for example, slot 6 from descriptionView goes first as description, and slot 5 from
    // pointerView becomes pointer.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iconView, 1);
    sViewsWithIds.put(R.id.indexView, 2);
    sViewsWithIds.put(R.id.nameView, 3);
    sViewsWithIds.put(R.id.thumbnailView, 4);
    sViewsWithIds.put(R.id.pointerView, 5);
    sViewsWithIds.put(R.id.descriptionView, 6);
  }

  /**
   * Holds -1L until the constructor's invalidateAll replaces it with 0x1.
   */
  private long dirtyFlags = -1L;

  private final LinearLayout container;

  public TourStationBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private TourStationBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The local field count is 0 because no observable fields are watched.
    super(bindingComponent, root, 0
        , (TextView) bindings[6]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (DirectionPointer) bindings[5]
        , (ImageView) bindings[4]
        );
    this.container = (LinearLayout) bindings[0];
    // Only the root's tag is cleared; views found by id keep their tags.
    this.container.setTag(null);
    setRootTag(root);

    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // Nothing is read from or written to the views, so the pass consists of the lock and the
    // reset.
    synchronized(this) {
      dirtyFlags = 0;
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
      // 0x1 is the only bit used, so hasPendingBindings returns true from here until the next
      // pass.
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
