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

/**
 * Shows a NewsItem's headline and icon url. Clicks on the root are forwarded to the action
 * handler.
 */
public class ClickableItemBinding extends TextImageBinding implements ClickCallbacks.ClickCallback {
  
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
  
  private static final SparseIntArray VIEW_ID_MAP;

    /**
     * Bit 0x1 marks the model, bit 0x2 marks the handler and bit 0x4 marks a full invalidate. The
     * starting value of -1 sets every bit.
     */
    private long dirtyFlags = -1L;

    private final RelativeLayout root;

    private final View.OnClickListener clickListener;
  
  static {
    INCLUDES = null;
    VIEW_ID_MAP = null;
  }
  
  public ClickableItemBinding(DataBindingComponent paramComponent, View paramView) {
    // Three slots: 0 is the root, 1 the title, 2 the icon. There is no id map, so views are found
    // by their binding tags.
    this(paramComponent, paramView, ViewDataBinding.mapBindings(paramComponent, paramView, 3, INCLUDES, VIEW_ID_MAP));
  }
  
  private ClickableItemBinding(DataBindingComponent paramComponent, View paramView, Object[] paramArrayOfObject) {
    super(paramComponent, paramView, 0, (TextView)paramArrayOfObject[1], (ImageView)paramArrayOfObject[2]);
    this.titleView.setTag(null);
    this.iconView.setTag(null);
    this.root = (RelativeLayout)paramArrayOfObject[0];
    this.root.setTag(null);
    setRootTag(paramView);
    // Created once with callback id 1 and attached to the root in executeBindings.
    this.clickListener = new ClickCallbacks(this, 1);
    invalidateAll();
  }

    @Override
  public void setActionHandler(OnInfoNodeClickListener paramOnInfoNodeClickListener) {
    this.actionHandler = paramOnInfoNodeClickListener;
    synchronized (this) {
      this.dirtyFlags |= 0x2L;
    } 
    notifyPropertyChanged(1);
    super.requestRebind();
  }

    @Override
  public void setInfoModel(NewsItem paramNewsItem) {
    this.infoModel = paramNewsItem;
    synchronized (this) {
      this.dirtyFlags |= 0x1L;
    } 
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  
  @Override
  public final void onClick(int paramInt, View paramView) {
    NewsItem newsItem = this.infoModel;
    OnInfoNodeClickListener onInfoNodeClickListener = this.actionHandler;
    if (onInfoNodeClickListener != null) {
      paramInt = 1;
    } else {
      paramInt = 0;
    } 
    if (paramInt != 0)
      onInfoNodeClickListener.onInfoNodeClick(newsItem); 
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
    NewsItem newsItem = this.infoModel;
    // The mask 0x5 combines the model bit with the full-invalidate bit. A handler change alone
    // needs no view update: after only setActionHandler the flags are 0x2, and 0x2 & 0x5 = 0.
    long l1 = l2 & 0x5L;
    // A null model sets both the text and the image to null.
    if (l1 != 0L && newsItem != null) {
      str1 = newsItem.getIconUrl();
      str2 = newsItem.getHeadline();
    } else {
      str1 = null;
      str2 = null;
    } 
    if (l1 != 0L) {
      TextBindingAdapter.setText(this.titleView, str2);
      ImageBinder.setImageUrl(this.iconView, str1);
    } 
    // The listener never changes, so it is attached only on a full invalidate.
    if ((l2 & 0x4L) != 0L)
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
