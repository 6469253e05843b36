/*
 * Shows the tour's label, description and text on page 0 of the tour pager. It builds a
 * fragment-scoped TourViewModel from the tourId argument and refreshes the three text views
 * whenever the tour LiveData emits.
 */
package tour;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import de.alrovik.braunschweig.R;

import app.content.ThrowbackItem;

public class TourOverviewFragment extends Fragment {


    /**
     * Gets its views from onCreateView, and a null tour leaves the text unchanged.
     */
    private static void bindTour(TextView labelView, TextView descriptionView, TextView textView, ThrowbackItem tour) {
        if(tour == null) return;
        labelView.setText(tour.getLabel());
        descriptionView.setText(tour.getDescription());
        textView.setText(tour.getText());
    }

    public static TourOverviewFragment newInstance(String tourId) {
        TourOverviewFragment fragment = new TourOverviewFragment();
        Bundle args = new Bundle();
        args.putString("tourId", tourId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tour_overview, container, false);

        TextView labelView = root.findViewById(R.id.labelView);
        TextView descriptionView = root.findViewById(R.id.descriptionView);
        TextView textView = root.findViewById(R.id.textView);

        String tourId = getArguments().getString("tourId");

        // ViewModelProvider with this scopes the model to this page. It therefore loads the tour
        // apart from TourFragment's model, and its stops LiveData is created but never observed
        // here.
        TourViewModel model = new ViewModelProvider(this).get(TourViewModel.class);
        model.loadTour(tourId);

        model.getTour().observe(getViewLifecycleOwner(), v -> bindTour(labelView, descriptionView, textView, v));
        return root;
    }



}
