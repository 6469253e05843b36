/*
 * Binds a MarkerItem, a MapLocation and two Consumer callbacks onto the details layout. The target
 * supplies the title, description and image, the location drives the pointer, and the callbacks
 * are reached from taps on the back button, the share button and the icon. Each setter stores its
 * value, ORs a dirty bit under the lock and requests a rebind; executeBindings copies and clears
 * the bits and refreshes only the matching views. One onClick serves all three listeners and
 * branches on the callback id each was built with. The nested ThrowbackList binds no variables and
 * only tracks whether a pass is pending.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import app.click.ClickCallbacks;
import app.content.MapItem;
import app.content.MarkerItem;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.util.BSWebViewRestricted;
import de.alrovik.braunschweig.view.DirectionPointer;
import de.alrovik.braunschweig.view.ar.scene.throwback.ARThrowbackDetailsView;
import app.adapter.ImageBinder;
import app.binding.TextBindingAdapter;
import settings.MapLocation;

/**
 * Dirty bits are 1 for target, 2 for state, 4 for onShare, 8 for onNavigate and 16 for a full
 * rebind.
 */
public class ThrowbackDetailsBindingImpl extends ThrowbackDetailsBaseBinding implements ClickCallbacks.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.targetDetailsLayout, 7);
        sViewsWithIds.put(R.id.webView, 8);
        sViewsWithIds.put(R.id.guideline3, 9);
        sViewsWithIds.put(R.id.guideline4, 10);
    }
    // listeners
    @Nullable
    private final View.OnClickListener iconClickListener;
    @Nullable
    private final View.OnClickListener shareClickListener;
    @Nullable
    private final View.OnClickListener backClickListener;
    private long mDirtyFlags = -1L;

    public ThrowbackDetailsBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ThrowbackDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root passed in slot 0 is the ScrollView, not the ConstraintLayout held in slot 7.
        super(bindingComponent, root, 0
            , (MaterialButton) bindings[4]
            , (MaterialButton) bindings[6]
            , (TextView) bindings[2]
            , (Guideline) bindings[9]
            , (Guideline) bindings[10]
            , (ImageView) bindings[5]
            , (TextView) bindings[1]
            , (DirectionPointer) bindings[3]
            , (ScrollView) bindings[0]
            , (ConstraintLayout) bindings[7]
            , (BSWebViewRestricted) bindings[8]
        );
        // Only the seven tagged views have binding tags to clear.
        this.backButton.setTag(null);
        this.shareButton.setTag(null);
        this.titleView.setTag(null);
        this.iconView.setTag(null);
        this.descriptionView.setTag(null);
        this.pointerView.setTag(null);
        this.scrollView.setTag(null);
        setRootTag(root);
        // listeners
        this.iconClickListener = new ClickCallbacks(this, 2);
        this.shareClickListener = new ClickCallbacks(this, 3);
        this.backClickListener = new ClickCallbacks(this, 1);
        invalidateAll();
    }

    @Override
    public void setOnNavigate(@Nullable androidx.core.util.Consumer OnNavigate) {
        this.onNavigate = OnNavigate;
        synchronized(this) {
            // Neither this bit 8 nor bit 4 from setOnShare is tested in executeBindings, because
            // onClick reads both callbacks at tap time. Such a change triggers a pass that updates
            // no view.
            this.mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setOnShare(@Nullable androidx.core.util.Consumer OnShare) {
        this.onShare = OnShare;
        synchronized(this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setTarget(@Nullable MarkerItem target) {
        this.target = target;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(8);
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
            // 16 is the one bit contained in both masks 0x11 and 0x12 and in the listener test
            // 0x10, so on its own it refreshes every bound view.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_) {
        // localize variables for thread safety
        switch(sourceId)
        {
            // The back button and the icon take identical paths: each passes the current target,
            // possibly null, to onNavigate.
            case 1:
            {
                MarkerItem target = this.target;
                androidx.core.util.Consumer onNavigate = this.onNavigate;
                boolean onNavigateJavaLangObjectNull = false;
                onNavigateJavaLangObjectNull = (onNavigate) != (null);
                if (onNavigateJavaLangObjectNull) {
                    onNavigate.accept(target);
                }
                break;
            }
            case 2:
            {
                MarkerItem target = this.target;
                androidx.core.util.Consumer onNavigate = this.onNavigate;
                boolean onNavigateJavaLangObjectNull = false;
                onNavigateJavaLangObjectNull = (onNavigate) != (null);
                if (onNavigateJavaLangObjectNull) {
                    onNavigate.accept(target);
                }
                break;
            }
            // The share button gives onShare the target's url rather than the target itself.
            case 3:
            {
                androidx.core.util.Consumer onShare = this.onShare;
                MapItem target = this.target;
                boolean onShareJavaLangObjectNull = false;
                // only passes the url on when both the callback and the target are set
                onShareJavaLangObjectNull = (onShare) != (null);
                if (onShareJavaLangObjectNull) {
                    onShareJavaLangObjectNull = (target) != (null);
                }
                if (onShareJavaLangObjectNull) {
                    // getUrl is called only here, at tap time, so the url comes from the target
                    // set at that moment rather than at the last rebind.
                    onShare.accept(target.getUrl());
                }
                break;
            }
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
        MarkerItem target = this.target;
        MapLocation state = this.state;
        String targetDescription = null;
        String targetImage = null;
        String targetName = null;

        // bit 1: target changed, bit 2: state changed, bit 16: full rebind
        if ((dirtyFlags & 0x11L) != 0 && target != null) {
            targetDescription = target.getDescription();
            targetImage = target.getImage();
            targetName = target.getName();
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The three listeners are final, so attaching them once per full rebind is enough.
            this.backButton.setOnClickListener(this.backClickListener);
            this.shareButton.setOnClickListener(this.shareClickListener);
            this.iconView.setOnClickListener(this.iconClickListener);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            TextBindingAdapter.setText(this.titleView, targetName);
            // A null target sends null for the name, the image and the description alike.
            ImageBinder.setImageUrl(this.iconView, targetImage);
            TextBindingAdapter.setText(this.descriptionView, targetDescription);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            ImageBinder.setLocation(this.pointerView, state);
        }
    }

/**
 * Binding of ar_throwback_list: the target list, the details panel and the map frame.
 */
public static class ThrowbackList extends ThrowbackDetailsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is the tagged root ConstraintLayout. The list, the details view and the map frame are
    // found by id in slots 1, 2 and 3, which gives the 4 slots passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.targetsList, 1);
    sViewsWithIds.put(R.id.targetDetails, 2);
    sViewsWithIds.put(R.id.mapLayout, 3);
  }

  private long dirtyFlags = -1L;

  private final ConstraintLayout layout;

  public ThrowbackList(DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ThrowbackList(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The superclass receives the frame, the details view and the list, while this class keeps the
    // root.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[3]
        , (ARThrowbackDetailsView) bindings[2]
        , (RecyclerView) bindings[1]
        );
    this.layout = (ConstraintLayout) bindings[0];
    this.layout.setTag(null);
    setRootTag(root);

    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to bind, so the pass only clears the pending bit.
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
      // Any nonzero value works here, because executeBindings tests no bits and only zeroes the
      // field.
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }
}
}
