/*
 * Declares the views of a direction item (a DirectionPointer plus category and POI name texts) and
 * three bound variables: a PointOfInterest, a MapLocation for the pointer and a PoiSelectListener.
 * Subclasses implement the setters, while this class only keeps the view references and the
 * protected variable fields they write.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.content.PointOfInterest;
import app.poi.PoiSelectListener;
import de.alrovik.braunschweig.view.DirectionPointer;
import settings.MapLocation;

public abstract class DirectionBinding extends ViewDataBinding {

  public final DirectionPointer pointer;
  public final TextView categoryNamesView;
  public final TextView poiNameView;
  protected PointOfInterest directionModel;
  protected MapLocation pointerModel;
  protected PoiSelectListener detailsModel;
	
	protected DirectionBinding(Object bindingComponent, View root, int localFieldCount, TextView categoryNamesView, TextView poiNameView, DirectionPointer pointer) {
		super(bindingComponent, root, localFieldCount);
		this.categoryNamesView = categoryNamesView;
		this.poiNameView = poiNameView;
		this.pointer = pointer;
	}
	
	public abstract void setDetailsModel(PoiSelectListener detailsModel);
	
	public abstract void setDirectionModel(PointOfInterest directionModel);
	
	public abstract void setPointerModel(MapLocation pointerModel);
}
