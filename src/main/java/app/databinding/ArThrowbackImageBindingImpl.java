/*
 * Builds the binding for the throwback image layout. The constructor maps the view tree into three
 * slots, registers the included controls binding as a child and then marks everything dirty. The
 * layout has no expressions of its own, so executeBindings only clears the dirty state and then
 * rebinds the controls binding. Both pending-state checks consult the parent and the child.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import de.alrovik.braunschweig.R;

public class ArThrowbackImageBindingImpl extends ArThrowbackImageBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Slot 0, the root panel, includes the throwback_controls layout, and that binding lands in
    // slot 1. Three is the total slot count, the same number passed to mapBindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    sIncludes.setIncludes(0, new String[]{"throwback_controls"}, new int[]{1}, new int[]{R.layout.throwback_controls});
    sViewsWithIds = new SparseIntArray();
    // The image view is found by this id and lands in slot 2.
    sViewsWithIds.put(R.id.throwbackImageView, 2);
  }

  /**
   * Starts with every bit set, and the constructor's invalidateAll then replaces it with 2.
   */
  private long dirtyFlags = -1L;

  public ArThrowbackImageBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ArThrowbackImageBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The slot indices must match the static tables: slot 1 holds the controls, slot 0 the root
    // panel and slot 2 the image.
    super(bindingComponent, root, 1
        , (ControlsBaseBinding) bindings[1]
        , (SlidingUpPanelLayout) bindings[0]
        , (PhotoView) bindings[2]
        );
    setContainedBinding(this.controls);
    // Clears the tag used to locate the root during mapping before setRootTag stores this binding
    // on the root.
    this.slidingPanel.setTag(null);
    setRootTag(root);

    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
    // Runs on every pass of this binding, whatever bits were set, so the child is always brought
    // up to date with it.
    ViewDataBinding.executeBindingsOn(controls);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // A child with pending work makes this binding report pending work even when its own flags are
    // zero.
    if (controls.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 2;
    }
    // The child is marked dirty too, so the pass that requestRebind schedules rebinds it through
    // executeBindingsOn.
    controls.invalidateAll();
    requestRebind();
  }
}
