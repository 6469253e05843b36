/*
 * Binds a target item card. Each setter stores a marker, a location or a listener and sets a flag
 * bit, and executeBindings pushes the marker's name and image, the location and the click listener
 * into the views for the bits that are set. The bits are 0x1 pointer, 0x2 target, 0x4 listener and
 * 0x8 full invalidation. A click on the card reaches onClick, which hands the current target to
 * the stored listener.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.TextBindingAdapter;
import app.adapter.ImageBinder;
import app.click.ClickCallbacks;
import app.content.MarkerItem;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.DirectionPointer;
import app.scenario.ScenarioItemListener;
import settings.MapLocation;

public class TargetItemBindingImpl extends TargetItemBinding implements ClickCallbacks.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root card; slots 1 (icon), 2 (title) and 3 (direction) are found by tag, and
    // slot 4, the container, by this id, making five slots as passed to mapBindings.
    sViewsWithIds.put(R.id.targetPageLayout, 4);
  }

  private final View.OnClickListener clickListener;

  /**
   * Holds -1L only until invalidateAll in the constructor sets 0x8, which makes the first pass
   * bind every view.
   */
  private long dirtyFlags = -1L;

  private final CardView card;

  public TargetItemBindingImpl(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private TargetItemBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (DirectionPointer) bindings[3]
        , (ConstraintLayout) bindings[4]
        , (ImageView) bindings[1]
        );
    // Mapping tags are cleared on each tagged view, while the container found by id keeps its tag.
    this.title.setTag(null);
    this.card = (CardView) bindings[0];
    this.card.setTag(null);
    this.direction.setTag(null);
    this.icon.setTag(null);
    setRootTag(root);
    // listeners
    this.clickListener = new ClickCallbacks(this, 1);
    invalidateAll();
  }

  @Override
  public void setPointerListener(ScenarioItemListener PointerListener) {
    this.mPointerListener = PointerListener;
    synchronized(this) {
      // Bit 0x4 is tested by no branch of executeBindings, so the views stay as they are and
      // onClick reads the new listener on the next tap.
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setTarget(MarkerItem Target) {
    this.mTarget = Target;
    synchronized(this) {
      // Bit 0x2 falls under mask 0xa, so the next pass refreshes the title and the icon.
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void setPointer(MapLocation Pointer) {
    this.mPointer = Pointer;
    synchronized(this) {
      // Bit 0x1 falls under mask 0x9 only, so just the direction pointer is refreshed.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public final void onClick(int callbackId, View sourceView) {
    // Both fields are read at tap time. A null target is still passed on, while a null listener
    // makes the tap do nothing.
    final MarkerItem target = mTarget;

    final ScenarioItemListener pointerListener = mPointerListener;

    if (pointerListener != null) {
      pointerListener.onTargetSelected(target);
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and resets the flags under the lock. A setter that runs during this pass then sets
    // its bit on the zeroed field and gets another pass instead of being wiped by a late reset.
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    MapLocation pointer = mPointer;
    MarkerItem target = mTarget;
    String titleTargetName = null;
    String iconTargetImage = null;

    // Mask 0xa covers target (0x2) and full invalidation (0x8). For example, after setTarget alone
    // the flags are 0x2: 0x2 & 0xa is 2, so title and icon update, while 0x2 & 0x8 and 0x2 & 0x9
    // are 0, so the listener and the direction are left alone.
    if ((dirtyFlags & 0xaL) != 0) {

      // With a null target both strings stay null and are passed to the adapters as null.
      if (target != null) {
        // read target.getName()
        titleTargetName = target.getName();
        // read target.getImage()
        iconTargetImage = target.getImage();
      }
    }
    if ((dirtyFlags & 0xaL) != 0) {

      TextBindingAdapter.setText(this.title, titleTargetName);
      ImageBinder.setImageUrl(this.icon, iconTargetImage);
    }
    if ((dirtyFlags & 0x8L) != 0) {

      // Only bit 0x8 re-attaches the listener, since the same listener object is kept for the
      // binding's lifetime.
      this.card.setOnClickListener(clickListener);
    }
    // Mask 0x9 covers setPointer (0x1) and full invalidation (0x8); a null location is passed on
    // as is.
    if ((dirtyFlags & 0x9L) != 0) {

      ImageBinder.setLocation(this.direction, pointer);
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
      // Assigns rather than ORs, so pending setter bits are replaced by 0x8. Each branch mask
      // (0xa, 0x8 and 0x9) contains that bit, so every view is rebound.
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }
}
