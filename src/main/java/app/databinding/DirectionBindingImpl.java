/*
 * Binds a PointOfInterest, a MapLocation and a PoiSelectListener onto a row with two text views
 * and a DirectionPointer. Each setter stores its value, ORs a bit into mDirtyFlags under the lock
 * and requests a rebind. executeBindings copies and clears the flags and then updates the texts,
 * the pointer or the click listener according to masks. A tap on the root layout reaches onClick,
 * which hands the current point of interest to the listener.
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
import app.content.PointOfInterest;
import app.click.ClickCallbacks;
import app.poi.PoiSelectListener;
import de.alrovik.braunschweig.view.DirectionPointer;
import settings.MapLocation;

public class DirectionBindingImpl extends DirectionBinding implements ClickCallbacks.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private final View.OnClickListener clickListener;
    private long mDirtyFlags = -1L;

    public DirectionBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DirectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (DirectionPointer) bindings[1]
        );
        this.categoryNamesView.setTag(null);
        // The root layout is not passed to the superclass; this class keeps it to attach the click
        // listener.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.poiNameView.setTag(null);
        this.pointer.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new ClickCallbacks(this, 1);
        invalidateAll();
    }

    @Override
    public void setDetailsModel(@Nullable PoiSelectListener DetailsModel) {
        this.detailsModel = DetailsModel;
        synchronized(this) {
            // Bit 4 is in none of the masks in executeBindings, because onClick reads detailsModel
            // at tap time. The pass it triggers changes no view.
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setDirectionModel(@Nullable PointOfInterest DirectionModel) {
        this.directionModel = DirectionModel;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setPointerModel(@Nullable MapLocation PointerModel) {
        this.pointerModel = PointerModel;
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
            // Bit 8 is in every mask tested below, so a full rebind refreshes the texts, the
            // pointer and the listener together.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_) {
        // localize variables for thread safety
        PointOfInterest directionModel = this.directionModel;
        PoiSelectListener detailsModel = this.detailsModel;
        boolean detailsModelJavaLangObjectNull = false;

        detailsModelJavaLangObjectNull = (detailsModel) != (null);
        // With no listener the tap does nothing; a null directionModel is passed through
        // unchanged.
        if (detailsModelJavaLangObjectNull) {
            detailsModel.onPoiSelected(directionModel);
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
        PointOfInterest directionModel = this.directionModel;
        MapLocation pointerModel = this.pointerModel;
        String directionModelCategoryNames = null;
        String directionModelName = null;

        // bit 1: directionModel changed, bit 2: pointerModel changed, bit 8: full rebind
        if ((dirtyFlags & 0x9L) != 0 && directionModel != null) {
            directionModelCategoryNames = directionModel.getCategoryNames();
            directionModelName = directionModel.getName();
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // When directionModel is null, both texts receive null on each of its changes.
            TextBindingAdapter.setText(this.categoryNamesView, directionModelCategoryNames);
            TextBindingAdapter.setText(this.poiNameView, directionModelName);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached once per full rebind, because the listener object never changes.
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            ImageBinder.setLocation(this.pointer, pointerModel);
        }
    }
}
