/*
 * Shows the scenario list screen: an optional description and header image taken from app
 * settings, a RecyclerView fed by ScenarioListViewModel's LiveData, and an options menu with an AR
 * info entry. While the fragment is resumed it is registered on the EventBus and location and
 * orientation tracking runs; onPause undoes both.
 */
package app.scenario;

import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ScenarioListBinding;
import app.glide.GlideUtil;
import app.glide.LocationOrientationTracker;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.MainActivity;

import events.LocationEvent;
import events.OrientationEvent;

import logging.AppLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScenarioListFragment extends Fragment {
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // While the activity flags a back-stack pop, returns a zero-length animation so the
        // transition shows no motion.
        if (MainActivity.isPoppingBackStack) {
            Animation a = new Animation() {};
            a.setDuration(0);
            return a;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ar_menu_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScenarioListBinding binding = ScenarioListBinding.inflate(inflater, container, false);
        // Both settings default to the empty string, which hides the description and skips the
        // image load.
        String imgUrl = BraunschweigApplication.getString(getContext(), "scenariosImageURL", "");

        String description = BraunschweigApplication.getString(getContext(), "scenariosDescription", "");

        binding.description.setText(description);
        binding.description.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);


        if (!TextUtils.isEmpty(imgUrl)) {
            GlideUtil.getRequestManager(container.getContext())
                    .load(imgUrl)
                    .into(binding.headerImage);
        }


        final RecyclerView recyclerView = binding.scenarioList;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
        // Throws ClassCastException unless the hosting activity implements ScenarioSelectListener.
        final ScenarioAdapter adapter = new ScenarioAdapter((ScenarioSelectListener) getActivity());
        recyclerView.setAdapter(adapter);
        ScenarioListViewModel model = new ViewModelProvider(this).get(ScenarioListViewModel.class);
        // Using the view lifecycle owner ties the observer to this view, so a recreated view does
        // not keep observers from the old one. Each emission goes to submitList, which diffs it
        // against the list already shown.
        model.getScenarios().observe(getViewLifecycleOwner(), scenarios -> adapter.submitList((List) scenarios));

        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        AppLog.debug("onPause");
        LocationOrientationTracker.INSTANCE.stopUpdates(getContext());
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        AppLog.debug("onResume");
        // Registration lasts only from onResume to onPause, matching the unregister there, because
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        LocationOrientationTracker.INSTANCE.startUpdates(getContext());
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLocationEvent(LocationEvent locationEvent) {
        onLocationChanged(locationEvent.location);
    }

    public void onLocationChanged(Location location) {

     }

     @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
     public void onSensorsEvent(OrientationEvent event) {

     }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returning true consumes the info action; other items go to the superclass.
        if (item.getItemId() == R.id.action_ar_info) {
            BraunschweigApplication.showArInfo(getContext());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
