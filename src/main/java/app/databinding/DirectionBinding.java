package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.content.PointOfInterest;
import app.poi.PoiSelectListener;
import de.alrovik.braunschweig.view.DirectionPointer;
import settings.MapLocation;

/**
 * Base for a direction item with title, distance and pointer. It carries a point of interest, a
 * map location and a select listener, and their setters are left to subclasses.
 */
public abstract class DirectionBinding extends ViewDataBinding {

  public final DirectionPointer pointer;
  public final TextView titleView;
  public final TextView distanceView;
  protected PointOfInterest directionModel;
  protected MapLocation pointerModel;
  protected PoiSelectListener detailsModel;
	
	protected DirectionBinding(Object component, View view, int id, TextView titleView, TextView distanceView, DirectionPointer pointer) {
		super(component, view, id);
		this.titleView = titleView;
		this.distanceView = distanceView;
		this.pointer = pointer;
	}
	
	public abstract void setDetailsModel(PoiSelectListener paramPoiSelectListener);
	
	public abstract void setDirectionModel(PointOfInterest paramPointOfInterest);
	
	public abstract void setPointerModel(MapLocation paramMapLocation);
}
