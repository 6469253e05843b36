/*
 * Declares a title text and an icon image, plus two bound variables, a NewsItem and an
 * OnInfoNodeClickListener. Subclasses such as ClickableItemBinding set these through the abstract
 * setters and read them when binding and on clicks.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.content.NewsItem;
import infonode.OnInfoNodeClickListener;

public abstract class TextImageBinding extends ViewDataBinding {

	protected NewsItem infoModel;
	protected OnInfoNodeClickListener actionHandler;
  public final TextView titleView;
  public final ImageView iconView;
	
	/**
	 * localFieldCount is the count of observable local fields passed to ViewDataBinding.
	 */
	protected TextImageBinding(Object component, View view, int localFieldCount, TextView titleView, ImageView iconView) {
		super(component, view, localFieldCount);
		this.titleView = titleView;
		this.iconView = iconView;
	}
	
	public abstract void setActionHandler(OnInfoNodeClickListener actionHandler);
	
	public abstract void setInfoModel(NewsItem infoModel);
}
