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
import app.content.TypedMapItem;
import app.scenario.ScenarioSelectListener;
import de.alrovik.braunschweig.view.DirectionPointer;
import settings.MapLocation;

/**
 * Dirty bits are 1 for item, 2 for state, 4 for listener and 8 for a full rebind.
 */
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
        // There are four slots: 0 is the root, 1 the pointer, 2 the title and 3 the subtitle.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PointerItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (DirectionPointer) bindings[1]
            , (TextView) bindings[3]
        );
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
            // No mask in executeBindings includes bit 4, since onClick reads listener at tap time.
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
        // A null listener makes the tap do nothing; item may be null and is passed as is.
        if (listenerJavaLangObjectNull) {
            listener.onSelect(item);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked step keeps setters that run during
            // binding for the next pass.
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
        // The listener object never changes, so it is attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextBindingAdapter.setText(this.titleView, itemName);
            TextBindingAdapter.setText(this.subtitleView, itemSubtitle);
        }
        // For example, flags 2 (state only) redraw just the pointer, while flags 8 redraw
        // everything.
        if ((dirtyFlags & 0xaL) != 0) {
            ImageBinder.setLocation(this.pointerView, state);
        }
    }
}
