/*
 * Builds the tours screen in onCreateView. The header comes from two stored string settings, read
 * once per view. The list comes from ToursViewModel: its tour list is observed for as long as the
 * view lives, and each change replaces the adapter's items. onCreateAnimation reads a static flag
 * on MainActivity to decide whether the normal transition runs.
 */
package tour;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.MainActivity;

import app.glide.GlideUtil;

/**
 * Root of the TOURS section: the header image and text that TourParser saves, above the stored
 * tours. A tap on a tour goes to the activity as TourCallback.
 */
public class ToursFragment extends Fragment {

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // While the back stack is being popped, a zero-length animation replaces the transition.
        if (MainActivity.isPoppingBackStack) {
            Animation animation = new Animation() {};
            animation.setDuration(0);
            return animation;
        }
        // Outside a pop, the animation chosen by the fragment transaction is used as usual.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rv_list_with_header, container, false);

        // Both values default to empty; an empty one hides its view.
        String imageUrl = BraunschweigApplication.getString(getContext(), "toursImageURL", "");
        String description = BraunschweigApplication.getString(getContext(), "toursDescription", "");

        TextView headerText = view.findViewById(R.id.headerTextView);
        headerText.setText(description);
        // Hidden instead of left blank, so an empty description leaves no gap above the list.
        headerText.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

        ImageView headerImage = view.findViewById(R.id.headerImageView);
        // The image view is shown and an image request is started only when the address is not
        // empty.
        headerImage.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtil.getRequestManager(this).load(imageUrl).into(headerImage);
        }

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // With setHasFixedSize(false), item changes re-measure the list. With nested scrolling
        // off, it does not pass scroll deltas to a parent.
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);
        // Draws a divider between rows, along the layout manager's orientation, which is vertical
        // by default.
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));

        // The cast throws ClassCastException unless the activity implements TourCallback.
        TourListAdapter adapter = new TourListAdapter((TourCallback) getActivity());
        recyclerView.setAdapter(adapter);

        // ViewModelProvider(this) scopes the model to this fragment, so the same LiveData survives
        // a configuration change.
        ToursViewModel model = new ViewModelProvider(this).get(ToursViewModel.class);
        // Observing with the view lifecycle owner stops updates when the view is destroyed, even
        // while the fragment stays on the back stack.
        model.getTours().observe(getViewLifecycleOwner(), tours -> adapter.setItems(tours));
        return view;
    }
}
