/*
 * Binds the actions screen layout. The constructor maps six views from the inflated tree, passes
 * them to ScenarioBindingBase, and registers the included tipp_card binding as a child. The
 * binding has no variables of its own, so a rebind only clears dirtyFlags and runs the child's
 * bindings. hasPendingBindings also consults the child, and invalidateAll also resets it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.util.BSWebView;

public class ActionsBinding extends ScenarioBindingBase {
  
  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  
  private static final SparseIntArray VIEW_ID_MAP;
  // bits of pending changes
  private long dirtyFlags = -1;
  
  private final NestedScrollView scrollRoot;
  
  static {
    INCLUDES = new ViewDataBinding.IncludedLayouts(6);
    // The view in slot 1 includes the tipp_card layout, whose binding fills slot 2 and is handed
    // to the base as a BadgeBaseBinding.
    INCLUDES.setIncludes(1, new String[]{"tipp_card"}, new int[]{2}, new int[]{R.layout.tipp_card});
    VIEW_ID_MAP = new SparseIntArray();
    // These ids fill slots 3 to 5, and slot 0 is the root NestedScrollView.
    VIEW_ID_MAP.put(R.id.whenTextView, 3);
    VIEW_ID_MAP.put(R.id.webView, 4);
    VIEW_ID_MAP.put(R.id.actionsView, 5);
  }
  
  public ActionsBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_ID_MAP));
  }
  
  private ActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1, (RecyclerView)bindings[5], (LinearLayout)bindings[1], 
        (BadgeBaseBinding)bindings[2], (BSWebView)bindings[4], 
        (TextView)bindings[3]);
    whenLayout.setTag(null);
    this.scrollRoot = (NestedScrollView)bindings[0];
    this.scrollRoot.setTag(null);
    // Registering the included binding ties its lifecycle to this one, so it is rebound together
    // with it.
    setContainedBinding(this.tippCard);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
    } 
    // There is nothing of its own to bind, so only the included card's pending work runs here.
    ViewDataBinding.executeBindingsOn(this.tippCard);
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0L)
        return true; 
    } 
    // Pending work in the included card counts as pending here too.
    return this.tippCard.hasPendingBindings();
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This assigns 2 rather than ORing it, which drops any other bits. The child is invalidated
      // as well, so the next pass rebinds both.
      this.dirtyFlags = 2L;
    } 
    this.tippCard.invalidateAll();
    requestRebind();
  }
}
