/*
 * Abstract binding whose view fields are filled once by the generated subclass. Callers inflate it
 * through the default binding component and then reach the views directly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.util.BSWebView;

/**
 * Base of the fragment_tipp binding: the included tipp card, the date line, the web view and the
 * actions list. It declares no variables.
 */
public abstract class ScenarioBindingBase extends ViewDataBinding {
  public final RecyclerView actionsView;

  public final LinearLayout whenLayout;

  public final BadgeBaseBinding tippCard;

  public final BSWebView webView;

  public final TextView whenTextView;

  /**
   * The local field count goes on to the data binding base; the five views are stored exactly as
   * the subclass found them.
   */
  protected ScenarioBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView actionsView, LinearLayout whenLayout, BadgeBaseBinding tippCard,
      BSWebView webView, TextView whenTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionsView = actionsView;
    this.whenLayout = whenLayout;
    this.tippCard = tippCard;
    this.webView = webView;
    this.whenTextView = whenTextView;
  }

  public static ScenarioBindingBase inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Inflates the tipp layout and casts the result, so it works only when that layout's generated
    // binding extends this class.
    return (ScenarioBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tipp,
        root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
