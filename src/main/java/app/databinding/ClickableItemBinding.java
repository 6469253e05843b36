/*
 * Implements TextImageBinding for a clickable news item. setInfoModel and setActionHandler store
 * their value, mark a dirty bit and request a rebind, and executeBindings copies the item's
 * headline and icon URL into the views. The whole row is the click target, and onClick passes the
 * current NewsItem to the current OnInfoNodeClickListener. Bit 0x1 marks the model, 0x2 the
 * handler, and 0x4 a full rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.TextBindingAdapter;
import app.content.NewsItem;
import app.click.ClickCallbacks;
import app.adapter.ImageBinder;
import infonode.OnInfoNodeClickListener;

public class ClickableItemBinding extends TextImageBinding implements ClickCallbacks.ClickCallback {
  
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
  
  private static final SparseIntArray VIEW_ID_MAP;

    private long dirtyFlags = -1L;

    private final RelativeLayout root;

    private final View.OnClickListener clickListener;
  
  static {
    INCLUDES = null;
    VIEW_ID_MAP = null;
  }
  
  public ClickableItemBinding(DataBindingComponent bindingComponent, View root) {
    // With no maps given, the casts below read the root, title and icon from slots 0, 1 and 2.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEW_ID_MAP));
  }
  
  private ClickableItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView)bindings[1], (ImageView)bindings[2]);
    this.titleView.setTag(null);
    this.iconView.setTag(null);
    this.root = (RelativeLayout)bindings[0];
    this.root.setTag(null);
    setRootTag(root);
    // This one listener instance is reused, and it is attached to the root only when the
    // full-rebind bit is set.
    this.clickListener = new ClickCallbacks(this, 1);
    invalidateAll();
  }

    @Override
  public void setActionHandler(OnInfoNodeClickListener ActionHandler) {
    this.actionHandler = ActionHandler;
    synchronized (this) {
      this.dirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(1);
    super.requestRebind();
  }

    @Override
  public void setInfoModel(NewsItem InfoModel) {
    this.infoModel = InfoModel;
    synchronized (this) {
      this.dirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  
  @Override
  public final void onClick(int sourceId, View callbackArg_0) {
    NewsItem newsItem = this.infoModel;
    OnInfoNodeClickListener onInfoNodeClickListener = this.actionHandler;
    if (onInfoNodeClickListener != null) {
      onInfoNodeClickListener.onInfoNodeClick(newsItem); 
    } 
  }
  
  @Override
  protected void executeBindings() {
    String infoModelIconUrl;
    String infoModelHeadline;
    long pendingFlags;
    synchronized (this) {
      pendingFlags = this.dirtyFlags;
      this.dirtyFlags = 0L;
    } 
    NewsItem newsItem = this.infoModel;
    // 0x5 covers the model bit and the full-rebind bit. A handler change alone (0x2) masks to 0
    // and touches no view, since onClick reads the handler when the row is tapped.
    long modelFlags = pendingFlags & 0x5L;
    if (modelFlags != 0L && newsItem != null) {
      infoModelIconUrl = newsItem.getIconUrl();
      infoModelHeadline = newsItem.getHeadline();
    } else {
      infoModelIconUrl = null;
      infoModelHeadline = null;
    } 
    if (modelFlags != 0L) {
      TextBindingAdapter.setText(this.titleView, infoModelHeadline);
      ImageBinder.setImageUrl(this.iconView, infoModelIconUrl);
    } 
    // Only a full rebind sets the listener, which first happens on the pass after the
    // constructor's invalidateAll.
    if ((pendingFlags & 0x4L) != 0L)
      this.root.setOnClickListener(this.clickListener); 
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0L)
        return true; 
    } 
    return false;
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 0x4L;
    } 
    requestRebind();
  }
}
