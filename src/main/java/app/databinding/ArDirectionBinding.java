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

/**
 * Holds direct references to the nine child views of ar_direction. All of them are required.
 */
public final class ArDirectionBinding
    // views
     {
  private final LinearLayout rootView;
  
  public final MaterialButton buttonArInfo;
  
  public final MaterialButton buttonOk;
  
  public final MaterialButton buttonOnMap;
  
  public final LinearLayout directionLayout;
  
  public final TextView distance;
  
  public final TextView gotoScenario;
  
  public final DirectionPointer pointer;
  
  public final TextView scenarioDescription;
  
  public final TextView scenarioName;
  
  private ArDirectionBinding(LinearLayout paramLinearLayout1, MaterialButton paramMaterialButton1,
      MaterialButton paramMaterialButton2, MaterialButton paramMaterialButton3, LinearLayout paramLinearLayout2,
      TextView paramTextView1, TextView paramTextView2, DirectionPointer paramDirectionPointer, TextView paramTextView3,
      TextView paramTextView4) {
    this.rootView = paramLinearLayout1;
    this.buttonArInfo = paramMaterialButton1;
    this.buttonOk = paramMaterialButton2;
    this.buttonOnMap = paramMaterialButton3;
    this.directionLayout = paramLinearLayout2;
    this.distance = paramTextView1;
    this.gotoScenario = paramTextView2;
    this.pointer = paramDirectionPointer;
    this.scenarioDescription = paramTextView3;
    this.scenarioName = paramTextView4;
  }
  
  /**
   * Children are looked up in a fixed order. i holds the id currently sought, so the exception
   * names the first missing view. Each id must refer to a view of the cast type, including the
   * root as a LinearLayout, or a ClassCastException follows.
   */
  public static ArDirectionBinding bind(View paramView) {
    int i = R.id.buttonArInfo;
    MaterialButton materialButton1 = (MaterialButton)ViewFinder.findChildView(paramView, R.id.buttonArInfo);
    if (materialButton1 != null) {
      i = R.id.buttonOk;
      MaterialButton materialButton2 = (MaterialButton)ViewFinder.findChildView(paramView, R.id.buttonOk);
      if (materialButton2 != null) {
        i = R.id.buttonOnMap;
        MaterialButton materialButton3 = (MaterialButton)ViewFinder.findChildView(paramView, R.id.buttonOnMap);
        if (materialButton3 != null) {
          i = R.id.directionLayout;
          LinearLayout linearLayout = (LinearLayout)ViewFinder.findChildView(paramView, R.id.directionLayout);
          if (linearLayout != null) {
            i = R.id.distance;
            TextView textView1 = (TextView)ViewFinder.findChildView(paramView, R.id.distance);
            if (textView1 != null) {
              i = R.id.gotoScenario;
              TextView textView2 = (TextView)ViewFinder.findChildView(paramView, R.id.gotoScenario);
              if (textView2 != null) {
                i = R.id.pointer;
                DirectionPointer directionPointer = (DirectionPointer)ViewFinder.findChildView(paramView, R.id.pointer);
                if (directionPointer != null) {
                  i = R.id.scenarioDescription;
                  TextView textView3 = (TextView)ViewFinder.findChildView(paramView, R.id.scenarioDescription);
                  if (textView3 != null) {
                    i = R.id.scenarioName;
                    TextView textView4 = (TextView)ViewFinder.findChildView(paramView, R.id.scenarioName);
                    if (textView4 != null)
                      return new ArDirectionBinding((LinearLayout)paramView, materialButton1, materialButton2, materialButton3, linearLayout, textView1, textView2, directionPointer, textView3, textView4); 
                  } 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // Reached only when a lookup returned null. getResourceName gives the "package:type/name"
    // form.
    String resourceName = paramView.getResources().getResourceName(i);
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
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
}
