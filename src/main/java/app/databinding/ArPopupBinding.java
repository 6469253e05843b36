package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.util.BSWebViewRestricted;
import de.alrovik.braunschweig.view.DirectionPointer;
import views.ViewFinder;

/**
 * Holds direct references to the eight child views of ar_popup. All of them are required.
 */
public final class ArPopupBinding
    // views
     {
  private final FrameLayout rootView;
  
  public final MaterialButton buttonClose;
  
  public final MaterialButton buttonDetails;
  
  public final TextView infoTextView;
  
  public final LinearLayout layoutButtons;
  
  public final TextView nameView;
  
  public final DirectionPointer pointerView;
  
  public final ScrollView scrollView;
  
  public final BSWebViewRestricted webView;
  
  private ArPopupBinding(FrameLayout paramFrameLayout, MaterialButton paramMaterialButton1,
      MaterialButton paramMaterialButton2, TextView paramTextView1, LinearLayout paramLinearLayout,
      TextView paramTextView2, DirectionPointer paramDirectionPointer, ScrollView paramScrollView,
      BSWebViewRestricted paramBSWebViewRestricted) {
    this.rootView = paramFrameLayout;
    this.buttonClose = paramMaterialButton1;
    this.buttonDetails = paramMaterialButton2;
    this.infoTextView = paramTextView1;
    this.layoutButtons = paramLinearLayout;
    this.nameView = paramTextView2;
    this.pointerView = paramDirectionPointer;
    this.scrollView = paramScrollView;
    this.webView = paramBSWebViewRestricted;
  }
  
  /**
   * Lookups run in a fixed order. i keeps the id being sought so the exception names the first
   * missing view. Every id must refer to a view of the cast type, and the root must be a
   * FrameLayout, otherwise a ClassCastException follows.
   */
  public static ArPopupBinding bind(View paramView) {
    int i = R.id.buttonClose;
    MaterialButton materialButton1 = (MaterialButton)ViewFinder.findChildView(paramView, R.id.buttonClose);
    if (materialButton1 != null) {
      i = R.id.buttonDetails;
      MaterialButton materialButton2 = (MaterialButton)ViewFinder.findChildView(paramView, R.id.buttonDetails);
      if (materialButton2 != null) {
        i = R.id.infoTextView;
        TextView textView1 = (TextView)ViewFinder.findChildView(paramView, R.id.infoTextView);
        if (textView1 != null) {
          i = R.id.layoutButtons;
          LinearLayout linearLayout = (LinearLayout)ViewFinder.findChildView(paramView, R.id.layoutButtons);
          if (linearLayout != null) {
            i = R.id.nameView;
            TextView textView2 = (TextView)ViewFinder.findChildView(paramView, R.id.nameView);
            if (textView2 != null) {
              i = R.id.pointerView;
              DirectionPointer directionPointer = (DirectionPointer)ViewFinder.findChildView(paramView, R.id.pointerView);
              if (directionPointer != null) {
                i = R.id.scrollView;
                ScrollView scrollView = (ScrollView)ViewFinder.findChildView(paramView, R.id.scrollView);
                if (scrollView != null) {
                  i = R.id.webView;
                  BSWebViewRestricted bSWebViewRestricted = (BSWebViewRestricted)ViewFinder.findChildView(paramView, R.id.webView);
                  if (bSWebViewRestricted != null)
                    return new ArPopupBinding((FrameLayout)paramView, materialButton1, materialButton2, textView1, linearLayout, textView2, directionPointer, scrollView, bSWebViewRestricted); 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // Reached only when a lookup returned null. The resource name makes the missing id readable.
    String resourceName = paramView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  /**
   * Inflating with attach false and adding the view afterwards keeps bind() working on the
   * inflated root instead of the parent. The parent must be non-null when attachToParent is true.
   */
  public static ArPopupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.ar_popup, parent, false);
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
}
