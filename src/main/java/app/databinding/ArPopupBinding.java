/*
 * Holds typed references to the views of the ar_popup layout, which include a DirectionPointer, a
 * ScrollView and a BSWebViewRestricted. inflate builds the tree and passes it to bind. bind looks
 * up eight required children by id, throws naming the first that is absent, and otherwise calls
 * the private constructor. Callers then use the resulting public fields directly.
 */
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

public final class ArPopupBinding
    // views
     {
  /**
   * This is the view that was given to bind, cast to FrameLayout.
   */
  private final FrameLayout rootView;
  
  /**
   * Each public view field is non-null after bind returns, because a null lookup ends bind with an
   * exception before construction.
   */
  public final MaterialButton buttonClose;
  
  public final MaterialButton buttonDetails;
  
  public final TextView infoTextView;
  
  public final LinearLayout layoutButtons;
  
  public final TextView nameView;
  
  public final DirectionPointer pointerView;
  
  public final ScrollView scrollView;
  
  public final BSWebViewRestricted webView;
  
  /**
   * The constructor is private, so every instance has passed all eight lookups in bind.
   */
  private ArPopupBinding(FrameLayout rootView, MaterialButton buttonClose,
      MaterialButton buttonDetails, TextView infoTextView, LinearLayout layoutButtons,
      TextView nameView, DirectionPointer pointerView, ScrollView scrollView,
      BSWebViewRestricted webView) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonDetails = buttonDetails;
    this.infoTextView = infoTextView;
    this.layoutButtons = layoutButtons;
    this.nameView = nameView;
    this.pointerView = pointerView;
    this.scrollView = scrollView;
    this.webView = webView;
  }
  
  /**
   * Lookups run in a fixed order. id keeps the id being sought so the exception names the first
   * missing view. Every id must refer to a view of the cast type, and the root must be a
   * FrameLayout, otherwise a ClassCastException follows.
   */
  public static ArPopupBinding bind(View rootView) {
    // The starting id matches the first lookup, so a miss on buttonClose is reported under its own
    // name.
    int id = R.id.buttonClose;
    MaterialButton buttonClose = (MaterialButton)ViewFinder.findChildView(rootView, R.id.buttonClose);
    if (buttonClose != null) {
      id = R.id.buttonDetails;
      MaterialButton buttonDetails = (MaterialButton)ViewFinder.findChildView(rootView, R.id.buttonDetails);
      if (buttonDetails != null) {
        id = R.id.infoTextView;
        TextView infoTextView = (TextView)ViewFinder.findChildView(rootView, R.id.infoTextView);
        if (infoTextView != null) {
          id = R.id.layoutButtons;
          LinearLayout layoutButtons = (LinearLayout)ViewFinder.findChildView(rootView, R.id.layoutButtons);
          if (layoutButtons != null) {
            id = R.id.nameView;
            TextView nameView = (TextView)ViewFinder.findChildView(rootView, R.id.nameView);
            if (nameView != null) {
              id = R.id.pointerView;
              DirectionPointer pointerView = (DirectionPointer)ViewFinder.findChildView(rootView, R.id.pointerView);
              if (pointerView != null) {
                id = R.id.scrollView;
                ScrollView scrollView = (ScrollView)ViewFinder.findChildView(rootView, R.id.scrollView);
                if (scrollView != null) {
                  // This is the last child sought; once it is found, the only remaining failure is
                  // the root cast on the next line.
                  id = R.id.webView;
                  BSWebViewRestricted webView = (BSWebViewRestricted)ViewFinder.findChildView(rootView, R.id.webView);
                  if (webView != null)
                    return new ArPopupBinding((FrameLayout)rootView, buttonClose, buttonDetails, infoTextView, layoutButtons, nameView, pointerView, scrollView, webView); 
                } 
              } 
            } 
          } 
        } 
      } 
    } 
    // getResourceName yields package:type/entry, which gives a readable name in the message
    // instead of the numeric id.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
  
  /**
   * Inflating with attach false and adding the view afterwards keeps bind() working on the
   * inflated root instead of the parent. The parent must be non-null when attachToParent is true.
   */
  public static ArPopupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View view = inflater.inflate(R.layout.ar_popup, parent, false);
    // With attach false, a non-null parent still provides the root's layout parameters during
    // inflation.
    if (attachToParent)
      parent.addView(view); 
    return bind(view);
  }
}
