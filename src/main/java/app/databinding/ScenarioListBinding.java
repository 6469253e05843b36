/*
 * bind looks up the three children by id once and fails fast when any is absent; inflate builds
 * the layout and then calls bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.alrovik.braunschweig.R;
import views.ViewFinder;

/**
 * Holds direct references to the three child views of scenario_list. All of them are required.
 */
public final class ScenarioListBinding {
  private final LinearLayout rootView;

  public final TextView description;

  public final ImageView headerImage;

  public final RecyclerView scenarioList;

  private ScenarioListBinding(LinearLayout rootView, TextView description, ImageView headerImage,
      RecyclerView scenarioList) {
    this.rootView = rootView;
    this.description = description;
    this.headerImage = headerImage;
    this.scenarioList = scenarioList;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ScenarioListBinding bind(View rootView) {
    // id is updated before each lookup so that, on failure, it still holds the id of the first
    // missing view.
    int id = R.id.description;
    TextView description = (TextView) ViewFinder.findChildView(rootView, id);
    if (description != null) {
      id = R.id.headerImage;
      ImageView headerImage = (ImageView) ViewFinder.findChildView(rootView, id);
      if (headerImage != null) {
        id = R.id.scenarioList;
        RecyclerView scenarioList = (RecyclerView) ViewFinder.findChildView(rootView, id);
        if (scenarioList != null) {
          // The root itself must be a LinearLayout; any other root fails this cast.
          return new ScenarioListBinding((LinearLayout) rootView, description, headerImage, scenarioList);
        }
      }
    }
    // Example: if headerImage is absent, id holds R.id.headerImage here and its resource name goes
    // into the message.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  public static ScenarioListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflated detached and added by hand afterwards, so the parent still supplies layout
    // params while attaching stays optional.
    View root = inflater.inflate(R.layout.scenario_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
