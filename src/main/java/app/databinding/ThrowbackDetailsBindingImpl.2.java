package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.ar.scene.throwback.ARThrowbackDetailsView;

public class ThrowbackDetailsBindingImpl extends ThrowbackDetailsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Four slots: slot 0 is the root ConstraintLayout, and slots 1 to 3 are looked up by these
    // ids.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.targetsList, 1);
    sViewsWithIds.put(R.id.targetDetails, 2);
    sViewsWithIds.put(R.id.mapLayout, 3);
  }

  private long dirtyFlags = -1L;

  private final ConstraintLayout layout;

  public ThrowbackDetailsBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ThrowbackDetailsBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Argument order differs from slot order: frame is slot 3, details slot 2, list slot 1. These
    // must match the puts above.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[3]
        , (ARThrowbackDetailsView) bindings[2]
        , (RecyclerView) bindings[1]
        );
    // The root is not exposed by the base class; it is kept here only so its tag can be cleared.
    this.layout = (ConstraintLayout) bindings[0];
    this.layout.setTag(null);
    setRootTag(root);

    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // This layout has no expressions, so a binding pass only resets the flags.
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
      // Bit 0x2 only marks the binding as pending; executeBindings reads no bits.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }
}
