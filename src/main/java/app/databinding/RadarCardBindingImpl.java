/*
 * Maps the radar card layout's views by id and passes them to RadarCardBinding. With no variables
 * to bind, executeBindings only clears dirtyFlags, so a rebind pass just records that nothing is
 * pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.Radar;

public class RadarCardBindingImpl extends RadarCardBinding {
  
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
  
  private static final SparseIntArray VIEW_ID_MAP;

  private long dirtyFlags = -1L;

    private final ConstraintLayout root;
  
  static {
    INCLUDES = null;
    VIEW_ID_MAP = new SparseIntArray();
    // These ids fill binding slots 1 to 5, and slot 0 is the root ConstraintLayout.
    VIEW_ID_MAP.put(R.id.targetsList, 1);
    VIEW_ID_MAP.put(R.id.cardView, 2);
    VIEW_ID_MAP.put(R.id.radar, 3);
    // The view with id scenarioName fills slot 4, which the constructor passes on as titleView.
    VIEW_ID_MAP.put(R.id.scenarioName, 4);
    VIEW_ID_MAP.put(R.id.infoText, 5);
  }
  
  public RadarCardBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEW_ID_MAP));
  }
  
  private RadarCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots are reordered here to match the base constructor: 2 for the card, 4 for the title,
    // 3 for the radar, 5 for the info text and 1 for the list.
    super(bindingComponent, root, 0, (CardView)bindings[2], (TextView)bindings[4], (Radar)bindings[3], (TextView)bindings[5], (RecyclerView)bindings[1]);
    this.root = (ConstraintLayout)bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return (this.dirtyFlags != 0L);
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // From the constructor on, hasPendingBindings is true until the next executeBindings resets
      // the flags to 0.
      this.dirtyFlags = 0x1L;
    } 
    requestRebind();
  }
}
