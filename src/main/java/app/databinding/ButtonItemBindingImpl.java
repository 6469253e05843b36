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

/**
 * Shows a LinkItem's label and icon. Button clicks go to the select listener.
 */
public class ButtonItemBindingImpl extends ButtonItemBinding implements ClickCallbacks.ClickCallback {
  
  private static final ViewDataBinding.IncludedLayouts INCLUDES;
  
  private static final SparseIntArray VIEW_ID_MAP;

  /**
   * Bit 0x1 marks the handler, bit 0x2 marks the model and bit 0x4 marks a full invalidate. The
   * starting value of -1 sets all of them.
   */
  private long dirtyFlags = -1;

    private final FrameLayout root;

    private final View.OnClickListener clickListener;
  
  static {
    INCLUDES = null;
    VIEW_ID_MAP = null;
  }
  
  public ButtonItemBindingImpl(DataBindingComponent bindingComponent, View root) {
      // Four slots: 0 is the root, 1 the icon, 2 the title, 3 the button. Views are found by their
      // binding tags.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEW_ID_MAP));
  }
  
  private ButtonItemBindingImpl(DataBindingComponent paramComponent, View paramView, Object[] paramArrayOfObject) {
    super(paramComponent, paramView, 0, (MaterialButton)paramArrayOfObject[3], (ImageView)paramArrayOfObject[1], (TextView)paramArrayOfObject[2]);
    this.root = (FrameLayout)paramArrayOfObject[0];
    this.root.setTag(null);
    this.button.setTag(null);
    this.iconView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(paramView);
    // The listener is attached to the button, not the root.
    this.clickListener = new ClickCallbacks(this, 1);
    invalidateAll();
  }

  @Override
  public void setTargetHandler(InfonodeSelectListener paramInfonodeSelectListener) {
    this.targetHandler = paramInfonodeSelectListener;
    synchronized (this) {
      this.dirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(1);
    super.requestRebind();
  }

    @Override
  public void setTargetModel(LinkItem paramLinkItem) {
    this.targetModel = paramLinkItem;
    synchronized (this) {
      this.dirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  
  @Override
  public final void onClick(int paramInt, View paramView) {
    InfonodeSelectListener infonodeSelectListener = this.targetHandler;
    LinkItem linkItem = this.targetModel;
    if (infonodeSelectListener != null) {
      paramInt = 1;
    } else {
      paramInt = 0;
    } 
    if (paramInt != 0)
      infonodeSelectListener.onMenuEntrySelected(linkItem); 
  }
  
  @Override
  protected void executeBindings() {
    String str1;
    String str2;
    long l2;
    synchronized (this) {
      l2 = this.dirtyFlags;
      this.dirtyFlags = 0L;
    } 
    LinkItem linkItem = this.targetModel;
    // The mask 0x6 combines the model bit with the full-invalidate bit. Setting only the handler
    // gives 0x1, and 0x1 & 0x6 = 0, so no view is touched.
    long l1 = l2 & 0x6L;
    if (l1 != 0L && linkItem != null) {
      String str = linkItem.getLabel();
      str2 = linkItem.getIcon();
      str1 = str;
    } else {
      str1 = null;
      str2 = null;
    } 
    // The listener never changes, so it is attached only on a full invalidate.
    if ((l2 & 0x4L) != 0L)
      this.button.setOnClickListener(this.clickListener); 
    if (l1 != 0L) {
      ImageBinder.setImageUrl(this.iconView, str2);
      TextBindingAdapter.setText(this.titleView, str1);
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
