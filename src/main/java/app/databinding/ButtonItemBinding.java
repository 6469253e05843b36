/*
 * Declares the data-bound views of a button item (a MaterialButton, an icon and a title) and its
 * two variables, a LinkItem and an InfonodeSelectListener. ButtonItemBindingImpl implements the
 * setters, storing each value and scheduling a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.content.LinkItem;
import navigation.InfonodeSelectListener;

public abstract class ButtonItemBinding extends ViewDataBinding {

  protected LinkItem targetModel;
  protected InfonodeSelectListener targetHandler;
  public final MaterialButton button;
  public final ImageView iconView;
  public final TextView titleView;
	
	protected ButtonItemBinding(Object component, View view, int localFieldCount, MaterialButton button, ImageView iconView, TextView titleView) {
		super(component, view, localFieldCount);
		this.button = button;
        this.iconView = iconView;
        this.titleView = titleView;
	}
	
	public abstract void setTargetHandler(InfonodeSelectListener targetHandler);
	
	public abstract void setTargetModel(LinkItem targetModel);
}
