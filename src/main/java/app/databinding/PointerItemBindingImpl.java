/*
 * Binds a TypedMapItem, a MapLocation and a ScenarioSelectListener onto a pointer row. The nested
 * ThrowbackListItem binds a MarkerItem, a MapLocation and a ScenarioItemListener onto a row of the
 * same shape. Both classes follow one scheme: a setter stores its value, ORs a bit into a
 * dirty-flag field under the object lock and requests a rebind. executeBindings then copies and
 * clears the flags and updates only the views whose mask matches. A tap on the root layout reaches
 * onClick, which reads the item and listener current at that moment.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.ImageBinder;
import app.binding.TextBindingAdapter;
import app.click.ClickCallbacks;
import app.content.MapItem;
import app.content.MarkerItem;
import app.content.TypedMapItem;
import app.scenario.ScenarioItemListener;
import app.scenario.ScenarioSelectListener;
import de.alrovik.braunschweig.view.DirectionPointer;
import settings.MapLocation;

public class PointerItemBindingImpl extends PointerItemBaseBinding implements ClickCallbacks.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private final View.OnClickListener clickListener;
    private long mDirtyFlags = -1L;

    public PointerItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // All four slots are filled by binding tags because sViewsWithIds is null: root at 0,
        // pointer at 1, title at 2 and subtitle at 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PointerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (DirectionPointer) bindings[1]
            , (TextView) bindings[3]
        );
        // The root is kept only here, for the click listener; the superclass gets the other three
        // views.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.pointerView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickCallbacks(this, 1);
        invalidateAll();
    }

    @Override
    public void setListener(@Nullable ScenarioSelectListener listener) {
        this.listener = listener;
        synchronized(this) {
            // No mask in executeBindings contains bit 4, because onClick reads the listener at tap
            // time.
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setItem(@Nullable TypedMapItem item) {
        this.item = item;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setState(@Nullable MapLocation state) {
        this.state = state;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites any pending bits, which loses nothing because bit 8 lies in all three
            // masks.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_) {
        // localize variables for thread safety
        TypedMapItem item = this.item;
        ScenarioSelectListener listener = this.listener;
        boolean listenerJavaLangObjectNull = false;

        listenerJavaLangObjectNull = (listener) != (null);
        // A missing listener makes the tap a no-op; a null item is still passed to onSelect.
        if (listenerJavaLangObjectNull) {
            listener.onSelect(item);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        TypedMapItem item = this.item;
        MapLocation state = this.state;
        String itemName = null;
        String itemSubtitle = null;

        // bit 1: item changed, bit 2: state changed, bit 8: full rebind
        if ((dirtyFlags & 0x9L) != 0 && item != null) {
            itemName = item.getName();
            itemSubtitle = item.getSubtitle();
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // With a null item, both texts are set to null on each item change.
            TextBindingAdapter.setText(this.titleView, itemName);
            TextBindingAdapter.setText(this.subtitleView, itemSubtitle);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // Runs for state changes and full rebinds, so the pointer follows each new
            // MapLocation.
            ImageBinder.setLocation(this.pointerView, state);
        }
    }

/**
 * Binding of ar_throwback_list_item. Dirty bits: 0x1 pointer, 0x2 target, 0x4 listener, 0x8 full
 * invalidate.
 */
public static class ThrowbackListItem extends PointerItemBinding implements ClickCallbacks.ClickCallback {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  private final View.OnClickListener clickListener;

  private long dirtyFlags = -1L;

  private final RelativeLayout container;

  public ThrowbackListItem(DataBindingComponent bindingComponent,
      View root) {
    // Four slots, each view found by tag because sViewsWithIds is null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ThrowbackListItem(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // Slot 0 is the root RelativeLayout, slot 1 the direction, slot 2 the title and slot 3 the
    // description, all found by tag.
    super(bindingComponent, root, 0
        , (TextView) bindings[2]
        , (DirectionPointer) bindings[1]
        , (TextView) bindings[3]
        );
    // The root container is held here only to attach the click listener.
    this.container = (RelativeLayout) bindings[0];
    this.container.setTag(null);
    this.title.setTag(null);
    this.direction.setTag(null);
    this.description.setTag(null);
    setRootTag(root);
    // listeners
    this.clickListener = new ClickCallbacks(this, 1);
    invalidateAll();
  }

  @Override
  public void setPointerListener(ScenarioItemListener PointerListener) {
    this.mPointerListener = PointerListener;
    synchronized(this) {
      // Bit 4 is in none of the masks below, because onClick reads the pointer listener at tap
      // time. The pass it triggers changes no view.
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setTarget(MarkerItem Target) {
    // 0x2 falls in mask 0xa, which rebinds title and description.
    this.mTarget = Target;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  public void setPointer(MapLocation Pointer) {
    this.mPointer = Pointer;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public final void onClick(int callbackId, View sourceView) {
    // Both fields are read into locals once, so a setter running on another thread cannot change
    // the listener between the null check and the call.
    final MarkerItem target = mTarget;

    final ScenarioItemListener pointerListener = mPointerListener;

    if (pointerListener != null) {
      // A null target is passed on unchanged.
      pointerListener.onTargetSelected(target);
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    MapLocation pointer = mPointer;
    MapItem target = mTarget;
    String titleTarget = null;
    String targetDescription = null;

    // After setPointer alone the flags are 0x1, so this block and the text updates are skipped and
    // only the pointer block at mask 0x9 runs.
    if ((dirtyFlags & 0xaL) != 0) {

      if (target != null) {
        // read target.getName()
        titleTarget = target.getName();
        // read target.getDescription()
        targetDescription = target.getDescription();
      }
    }
    if ((dirtyFlags & 0x8L) != 0) {

      // Attached only on a full rebind, because the listener object is final and reads its data at
      // tap time.
      this.container.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0xaL) != 0) {

      TextBindingAdapter.setText(this.title, titleTarget);
      TextBindingAdapter.setText(this.description, targetDescription);
    }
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
      // Bit 0x8 lies in all three masks, so assigning it instead of OR-ing drops nothing a pass
      // would do.
      dirtyFlags = 0x8L;
    }
    requestRebind();
  }
}
}
