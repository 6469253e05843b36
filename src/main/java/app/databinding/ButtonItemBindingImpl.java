/*
 * Implements ButtonItemBinding. The setters store the LinkItem or the listener, mark a dirty bit
 * and request a rebind, and executeBindings later pushes the item's icon and label into the views.
 * onClick forwards the current item to the current handler. Bit 0x1 marks the handler, 0x2 the
 * model, and 0x4 a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.binding.TextBindingAdapter;
import app.content.LinkItem;
import app.click.ClickCallbacks;
import app.adapter.ImageBinder;
import navigation.InfonodeSelectListener;

public class ButtonItemBindingImpl extends ButtonItemBinding implements ClickCallbacks.ClickCallback {
  
  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  
  private static final SparseIntArray VIEW_ID_MAP;

  private long dirtyFlags = -1;

    private final FrameLayout root;

    private final View.OnClickListener clickListener;
  
  static {
    INCLUDES = null;
    VIEW_ID_MAP = null;
  }
  
  public ButtonItemBindingImpl(DataBindingComponent bindingComponent, View root) {
      // With no include or id map, the casts below read slot 0 as the root, 1 as the icon, 2 as
      // the title and 3 as the button.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_ID_MAP));
  }
  
  private ButtonItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (MaterialButton)bindings[3], (ImageView)bindings[1], (TextView)bindings[2]);
    this.root = (FrameLayout)bindings[0];
    this.root.setTag(null);
    this.button.setTag(null);
    this.iconView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    // The listener is built once with this binding as callback and source id 1, and is attached on
    // the first full rebind.
    this.clickListener = new ClickCallbacks(this, 1);
    invalidateAll();
  }

  @Override
  public void setTargetHandler(InfonodeSelectListener TargetHandler) {
    this.targetHandler = TargetHandler;
    synchronized (this) {
      this.dirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(1);
    super.requestRebind();
  }

    @Override
  public void setTargetModel(LinkItem TargetModel) {
    this.targetModel = TargetModel;
    synchronized (this) {
      this.dirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  
  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    InfonodeSelectListener infonodeSelectListener = this.targetHandler;
    LinkItem linkItem = this.targetModel;
    // Handler and model are read at click time, so a handler change needs no rebind, and a null
    // model is still passed on.
    if (infonodeSelectListener != null) {
      infonodeSelectListener.onMenuEntrySelected(linkItem); 
    } 
  }
  
  @Override
  protected void executeBindings() {
    String targetModelLabel;
    String targetModelIcon;
    long pendingFlags;
    synchronized (this) {
      pendingFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    } 
    LinkItem linkItem = this.targetModel;
    // After invalidateAll the flags are 0x4, so 0x4 & 0x6 is nonzero and the views are bound.
    // setTargetModel alone gives 0x2, also nonzero. setTargetHandler alone gives 0x1, which masks
    // to 0 and causes no view work.
    long modelFlags = pendingFlags & 0x6L;
    if (modelFlags != 0L && linkItem != null) {
      targetModelLabel = linkItem.getLabel();
      targetModelIcon = linkItem.getIcon();
    } else {
      // With a null model the setters below still run with nulls whenever modelFlags is set,
      // clearing the icon and title.
      targetModelLabel = null;
      targetModelIcon = null;
    } 
    if ((pendingFlags & 0x4L) != 0L)
      this.button.setOnClickListener(this.clickListener); 
    if (modelFlags != 0L) {
      ImageBinder.setImageUrl(this.iconView, targetModelIcon);
      TextBindingAdapter.setText(this.titleView, targetModelLabel);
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
      this.dirtyFlags = 0x4L;
    } 
    requestRebind();
  }
}
