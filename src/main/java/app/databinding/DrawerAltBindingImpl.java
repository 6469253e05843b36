/*
 * Binds a drawer view tree to DrawerBinding. The constructor maps four slots, the root linear
 * layout plus three views found by id, and passes the three views to the parent in title, menu,
 * vignette order. The layout carries no binding expressions, so the flag methods only track
 * whether a first pass is still pending, and executeBindings touches no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.alrovik.braunschweig.R;

public class DrawerAltBindingImpl extends DrawerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is the root, and these ids fill slots 1 to 3. The slot decides which parent field
    // each view goes to; for example, entdecke in slot 2 becomes title.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.vignette, 1);
    sViewsWithIds.put(R.id.entdecke, 2);
    sViewsWithIds.put(R.id.menuView, 3);
  }

  /**
   * Holds -1L only until the constructor's invalidateAll sets it to 0x1.
   */
  private long dirtyFlags = -1L;

  private final LinearLayout container;

  public DrawerAltBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private DrawerAltBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // No observable fields are watched, so the local field count is 0.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (RecyclerView) bindings[3]
        , (ImageView) bindings[1]
        );
    this.container = (LinearLayout) bindings[0];
    // Clears the root's mapping tag before setRootTag stores this binding on the root.
    this.container.setTag(null);
    setRootTag(root);

    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true only from invalidateAll until the next executeBindings.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
