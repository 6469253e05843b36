/*
 * Binds a BadgeItem, a Boolean visibility flag and a BadgeListener onto the badge views. Each
 * setter stores its value, ORs its bit into mDirtyFlags under the object lock and asks for a
 * rebind. executeBindings later copies and clears the flags in one locked step and updates only
 * the views whose mask matches. A tap on the root layout goes through the ClickCallbacks listener
 * into onClick, which reads the listener and badge current at that moment.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.ImageBinder;
import highlights.BadgeListener;
import app.binding.DrawableBindingAdapter;
import app.binding.TextBindingAdapter;
import app.click.ClickCallbacks;
import app.content.BadgeItem;
import app.resources.ResourceHelper;
import de.alrovik.braunschweig.R;

/**
 * Dirty bits are 1 for badge, 2 for listener, 4 for visible and 8 for a full rebind.
 */
public class BadgeBindingImpl extends BadgeBaseBinding implements ClickCallbacks.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.badgeLayout, 5);
        sViewsWithIds.put(R.id.badgeTip, 6);
        sViewsWithIds.put(R.id.badgeFrame, 7);
        sViewsWithIds.put(R.id.badgeText, 8);
    }
    @NonNull
    private final ImageView tipView;
    // listeners
    @Nullable
    private final View.OnClickListener clickListener;
    /**
     * All bits are set until the constructor's invalidateAll replaces the value with the
     * full-rebind bit alone.
     */
    private long mDirtyFlags = -1L;

    public BadgeBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private BadgeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[7]
            , (ConstraintLayout) bindings[5]
            , (TextView) bindings[8]
            , (ImageView) bindings[6]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[2]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
        );
        // Clearing the tags removes the binding markers that mapBindings needed only to find these
        // views.
        this.rootLayout.setTag(null);
        this.iconView.setTag(null);
        this.imageView.setTag(null);
        this.tipView = (ImageView) bindings[4];
        this.tipView.setTag(null);
        this.labelView.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickCallbacks(this, 1);
        invalidateAll();
    }

    @Override
    public void setListener(@Nullable BadgeListener Listener) {
        this.mListener = Listener;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        // requestRebind schedules a pass instead of binding at once, so setter calls made before
        // that pass merge their bits: setBadge then setVisible leaves 1|4 = 5.
        super.requestRebind();
    }

    @Override
    public void setVisible(@Nullable Boolean Visible) {
        this.mVisible = Visible;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setBadge(@Nullable BadgeItem Badge) {
        this.mBadge = Badge;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(10);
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
            // Assigns rather than ORs and drops any pending bits, which is harmless because bit 8
            // is in all three masks that executeBindings tests.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_) {
        // localize variables for thread safety
        BadgeItem mBadge = this.mBadge;
        BadgeListener mListener = this.mListener;
        boolean mListenerJavaLangObjectNull = false;

        mListenerJavaLangObjectNull = (mListener) != (null);
        // A null listener makes the tap a no-op; a null badge is passed on as is.
        if (mListenerJavaLangObjectNull) {
            mListener.onBadgeSelected(mBadge);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setter running during this pass sets a
            // fresh bit and triggers another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        BadgeItem mBadge = this.mBadge;
        Boolean mVisible = this.mVisible;
        Drawable badgeIcon = null;
        String badgeLabel = null;
        String badgeImageUrl = null;
        // icon is shown while visible, tip and label are hidden then
        int iconVisibility = View.VISIBLE;
        int tipVisibility;

        // bit 1: badge changed, bit 4: visible changed, bit 8: full rebind
        if ((dirtyFlags & 0x9L) != 0 && mBadge != null) {
            badgeIcon = mBadge.getIcon(getRoot().getContext());
            badgeLabel = mBadge.getLabel();
            badgeImageUrl = mBadge.getImageUrl();
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // A null flag unboxes to false, so with no visibility set the icon is gone and the tip
            // and label are shown.
            boolean visible = ViewDataBinding.safeUnbox(mVisible);
            if ((dirtyFlags & 0xcL) != 0) {
                if (visible) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }
            tipVisibility = (visible) ? (View.GONE) : (View.VISIBLE);
            if (!visible) {
                iconVisibility = View.GONE;
            }
        } else {
            // This value is never applied, because the block that sets visibilities tests the same
            // 0xc mask that skipped this branch.
            tipVisibility = 0;
        }
        // The click listener is attached only on a full rebind, since it reads the listener and
        // badge itself at tap time. For flags 5 this block is skipped.
        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            DrawableBindingAdapter.setDrawable(this.iconView, badgeIcon);
            ImageView imageView = this.imageView;
            ImageBinder.setImageUrl(imageView, badgeImageUrl,
                    ResourceHelper.getDrawable(imageView.getContext(), R.drawable.empty_image));
            TextBindingAdapter.setText(this.labelView, badgeLabel);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.iconView.setVisibility(iconVisibility);
            this.tipView.setVisibility(tipVisibility);
            // The label shares the tip's visibility value, so the two appear and vanish together.
            this.labelView.setVisibility(tipVisibility);
        }
    }
}
