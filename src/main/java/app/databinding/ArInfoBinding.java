package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import de.alrovik.braunschweig.R;
import views.ViewFinder;

/**
 * Holds direct references to the four child views of ar_info. All of them are required.
 */
public final class ArInfoBinding
    // views
     {
  private final RelativeLayout rootView;
  
  public final MaterialButton buttonTargetDetails;
  
  public final TextView targetInfo;
  
  public final RelativeLayout targetLayout;
  
  public final TextView targetName;
  
  private ArInfoBinding(RelativeLayout paramRelativeLayout1, MaterialButton paramMaterialButton, TextView paramTextView1,
      RelativeLayout paramRelativeLayout2, TextView paramTextView2) {
    this.rootView = paramRelativeLayout1;
    this.buttonTargetDetails = paramMaterialButton;
    this.targetInfo = paramTextView1;
    this.targetLayout = paramRelativeLayout2;
    this.targetName = paramTextView2;
  }
  
  /**
   * i tracks the id being sought, so the exception names the first missing view. The root must be
   * a RelativeLayout.
   */
  public static ArInfoBinding bind(View paramView) {
    int i = R.id.buttonTargetDetails;
    MaterialButton materialButton = (MaterialButton)ViewFinder.findChildView(paramView, R.id.buttonTargetDetails);
    if (materialButton != null) {
      i = R.id.targetInfo;
      TextView textView1 = (TextView)ViewFinder.findChildView(paramView, R.id.targetInfo);
      if (textView1 != null) {
        i = R.id.targetLayout;
        RelativeLayout relativeLayout = (RelativeLayout)ViewFinder.findChildView(paramView, R.id.targetLayout);
        if (relativeLayout != null) {
          i = R.id.targetName;
          TextView textView2 = (TextView)ViewFinder.findChildView(paramView, R.id.targetName);
          if (textView2 != null)
            return new ArInfoBinding((RelativeLayout)paramView, materialButton, textView1, relativeLayout, textView2); 
        } 
      } 
    } 
    String resourceName = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  /**
   * Adds to the parent itself so bind() gets the inflated view and not the parent. The parent must
   * be non-null when attachToParent is true.
   */
  public static ArInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.ar_info, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
}
