/*
 * Holds typed references to the views of the ar_info layout. inflate creates the tree and hands it
 * to bind, which looks up four required children by id in a fixed order. bind then either throws,
 * naming the first absent view, or builds the binding through the private constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import de.alrovik.braunschweig.R;
import views.ViewFinder;

public final class ArInfoBinding
    // views
     {
  private final RelativeLayout rootView;
  
  /**
   * The public view fields are non-null once bind returns, since construction happens only after
   * every lookup succeeds.
   */
  public final MaterialButton buttonTargetDetails;
  
  public final TextView targetInfo;
  
  public final RelativeLayout targetLayout;
  
  public final TextView targetName;
  
  private ArInfoBinding(RelativeLayout rootView, MaterialButton buttonTargetDetails, TextView targetInfo,
      RelativeLayout targetLayout, TextView targetName) {
    this.rootView = rootView;
    this.buttonTargetDetails = buttonTargetDetails;
    this.targetInfo = targetInfo;
    this.targetLayout = targetLayout;
    this.targetName = targetName;
  }
  
  /**
   * id tracks the id being sought, so the exception names the first missing view. The root must be
   * a RelativeLayout.
   */
  public static ArInfoBinding bind(View rootView) {
    int id = R.id.buttonTargetDetails;
    MaterialButton buttonTargetDetails = (MaterialButton)ViewFinder.findChildView(rootView, R.id.buttonTargetDetails);
    if (buttonTargetDetails != null) {
      id = R.id.targetInfo;
      TextView targetInfo = (TextView)ViewFinder.findChildView(rootView, R.id.targetInfo);
      if (targetInfo != null) {
        id = R.id.targetLayout;
        RelativeLayout targetLayout = (RelativeLayout)ViewFinder.findChildView(rootView, R.id.targetLayout);
        if (targetLayout != null) {
          id = R.id.targetName;
          TextView targetName = (TextView)ViewFinder.findChildView(rootView, R.id.targetName);
          // targetLayout is a RelativeLayout child distinct from the root, which is cast
          // separately here.
          if (targetName != null)
            return new ArInfoBinding((RelativeLayout)rootView, buttonTargetDetails, targetInfo, targetLayout, targetName); 
        } 
      } 
    } 
    // The message carries the full package:type/entry resource name of the missing id.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  /**
   * Adds to the parent itself so bind() gets the inflated view and not the parent. The parent must
   * be non-null when attachToParent is true.
   */
  public static ArInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.ar_info, parent, false);
    // A non-null parent still gives the inflated root its layout parameters, even though the view
    // is added by hand.
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
}
