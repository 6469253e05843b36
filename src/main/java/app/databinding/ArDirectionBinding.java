/*
 * Holds typed references to the views of the ar_direction layout. inflate creates the view tree
 * and passes it to bind. bind looks up nine required children by id, throws naming the first
 * absent one, and otherwise builds the binding through the private constructor. Callers then use
 * the public final fields, and nothing here changes the views after binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.DirectionPointer;
import views.ViewFinder;

public final class ArDirectionBinding
    // views
     {
  /**
   * This is the view that was passed to bind, cast to LinearLayout.
   */
  private final LinearLayout rootView;
  
  /**
   * Each public view field is non-null once bind returns, because bind throws before constructing
   * when any lookup comes back null.
   */
  public final MaterialButton buttonArInfo;
  
  public final MaterialButton buttonOk;
  
  public final MaterialButton buttonOnMap;
  
  public final LinearLayout directionLayout;
  
  public final TextView distance;
  
  public final TextView gotoScenario;
  
  public final DirectionPointer pointer;
  
  public final TextView scenarioDescription;
  
  public final TextView scenarioName;
  
  /**
   * The constructor is private, so each instance comes from bind, directly or through inflate, and
   * has passed every lookup.
   */
  private ArDirectionBinding(LinearLayout rootView, MaterialButton buttonArInfo,
      MaterialButton buttonOk, MaterialButton buttonOnMap, LinearLayout directionLayout,
      TextView distance, TextView gotoScenario, DirectionPointer pointer, TextView scenarioDescription,
      TextView scenarioName) {
    this.rootView = rootView;
    this.buttonArInfo = buttonArInfo;
    this.buttonOk = buttonOk;
    this.buttonOnMap = buttonOnMap;
    this.directionLayout = directionLayout;
    this.distance = distance;
    this.gotoScenario = gotoScenario;
    this.pointer = pointer;
    this.scenarioDescription = scenarioDescription;
    this.scenarioName = scenarioName;
  }
  
  /**
   * Children are looked up in a fixed order. id holds the id currently sought, so the exception
   * names the first missing view. Each id must refer to a view of the cast type, including the
   * root as a LinearLayout, or a ClassCastException follows.
   */
  public static ArDirectionBinding bind(View rootView) {
    // id is set before each lookup, so if the chain stops it still holds the id that failed.
    int id = R.id.buttonArInfo;
    MaterialButton buttonArInfo = (MaterialButton)ViewFinder.findChildView(rootView, R.id.buttonArInfo);
    if (buttonArInfo != null) {
      id = R.id.buttonOk;
      MaterialButton buttonOk = (MaterialButton)ViewFinder.findChildView(rootView, R.id.buttonOk);
      if (buttonOk != null) {
        id = R.id.buttonOnMap;
        MaterialButton buttonOnMap = (MaterialButton)ViewFinder.findChildView(rootView, R.id.buttonOnMap);
        if (buttonOnMap != null) {
          id = R.id.directionLayout;
          LinearLayout directionLayout = (LinearLayout)ViewFinder.findChildView(rootView, R.id.directionLayout);
          if (directionLayout != null) {
            id = R.id.distance;
            TextView distance = (TextView)ViewFinder.findChildView(rootView, R.id.distance);
            if (distance != null) {
              id = R.id.gotoScenario;
              TextView gotoScenario = (TextView)ViewFinder.findChildView(rootView, R.id.gotoScenario);
              if (gotoScenario != null) {
                id = R.id.pointer;
                DirectionPointer pointer = (DirectionPointer)ViewFinder.findChildView(rootView, R.id.pointer);
                if (pointer != null) {
                  id = R.id.scenarioDescription;
                  TextView scenarioDescription = (TextView)ViewFinder.findChildView(rootView, R.id.scenarioDescription);
                  if (scenarioDescription != null) {
                    id = R.id.scenarioName;
                    TextView scenarioName = (TextView)ViewFinder.findChildView(rootView, R.id.scenarioName);
                    // A missing child is reported before the root's type is ever checked, since
                    // the root cast only happens on the next line.
                    if (scenarioName != null)
                      return new ArDirectionBinding((LinearLayout)rootView, buttonArInfo, buttonOk, buttonOnMap, directionLayout, distance, gotoScenario, pointer, scenarioDescription, scenarioName); 
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // getResourceName gives the full package:type/entry form, so the message names the view by its
    // resource name rather than a raw number.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  /**
   * Inflates with attach false and adds the view itself when asked. This way bind() always
   * receives the inflated root and not the parent. parent must be non-null when
   * attachToParent is true.
   */
  public static ArDirectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.ar_direction, parent, false);
    // Even with attach false, a non-null parent lets the inflater build the root's layout
    // parameters from the layout's attributes.
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
}
