/*
 * Hosts a tour screen: a child TourMapFragment above a ViewPager whose page 0 is the tour overview
 * and whose page n is stop n-1. A fragment-scoped TourViewModel supplies the tour, its stops and a
 * page index, and the pager adapter is built only after both tour and stops have arrived. The page
 * index is the meeting point: swipes and marker taps write it, and its observer moves the map and
 * the pager. Location and orientation updates run between onResume and onPause.
 */
package tour;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.rd.PageIndicatorView;

import app.glide.LocationOrientationTracker;

import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.MainActivity;

import logging.AppLog;

import java.util.List;

import app.content.ThrowbackItem;
import app.content.TourItem;

public class TourFragment extends Fragment implements ViewPager.OnPageChangeListener, TourMapFragment.OnStopSelectedListener {


    PageIndicatorView indicator;
    private TourMapFragment mapFragment;
    private ViewPager viewPager;
    private ThrowbackItem tour;
    private List<TourItem> stops;
    private int currentIndex;


    private void setTour(ThrowbackItem tour) {
        this.tour = tour;
        updateAdapter();
    }

    private void setStops(List<TourItem> t) {
        this.stops = t;
        updateAdapter();
    }

    /**
     * Index 0 zooms the map to the whole route, and index 3 moves it to stops.get(2), the stop
     * shown on pager page 3. currentIndex is kept so that a rebuilt adapter reopens the same page.
     */
    private void onIndexChanged(Integer index) {
        AppLog.debug("index %s", currentIndex);
        currentIndex = index;
        if (index <= 0) mapFragment.zoomToTour(true);
        else mapFragment.moveToStop(index - 1, true);
        viewPager.setCurrentItem(currentIndex);
    }

    public static TourFragment newInstance(String tourId) {
        TourFragment fragment = new TourFragment();

        Bundle args = new Bundle();
        args.putString("tourId", tourId);
        fragment.setArguments(args);

        return fragment;
    }

    public TourFragment() { }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // While the activity is popping the back stack, a zero-duration animation is returned, so
        // the fragment appears or disappears without a visible transition.
        if(MainActivity.isPoppingBackStack) {
            final Animation anim = new Animation() { };
            anim.setDuration(0);
            return anim;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_tour, container, false);

        // Each new view gets a new map fragment, which replaces any earlier one in the container.
        mapFragment = new TourMapFragment();
        viewPager = root.findViewById(R.id.pager);
        viewPager.addOnPageChangeListener(this);
        indicator = root.findViewById(R.id.indicator);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.tour_map_fragment_container, mapFragment);
        transaction.commit();
        // Runs the replace right away instead of waiting for a later pass on the main thread.
        getChildFragmentManager().executePendingTransactions();

        String tourId = getTourId();
        AppLog.debug("tourId %s", tourId);
        // Without a tour id no ViewModel is set up, and the pager stays empty.
        if(tourId != null) {
            TourViewModel model = new ViewModelProvider(this).get(TourViewModel.class);
            model.loadTour(tourId);
            model.getTour().observe(getViewLifecycleOwner(), v -> setTour(v));
            model.getStops().observe(getViewLifecycleOwner(), v -> setStops(v));
            model.getPageIndex().observe(getViewLifecycleOwner(), v -> onIndexChanged(v));
        }

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        LocationOrientationTracker.INSTANCE.stopUpdates(getContext());
    }

    @Override
    public void onStopSelected(int index) {
        // Map stops are zero-based while page 0 is the overview, so marker index 2 becomes page 3.
        new ViewModelProvider(this).get(TourViewModel.class).getPageIndex().setValue(index + 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocationOrientationTracker.INSTANCE.startUpdates(getContext());
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public String getTourId() {
        return getArguments().getString("tourId");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // ViewModelProvider with this returns the same TourViewModel that onCreateView observes.
        // Writing the swiped position therefore triggers onIndexChanged, which moves the map.
        new ViewModelProvider(this).get(TourViewModel.class).getPageIndex().setValue(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Needs both tour and stops, so whichever of the two arrives first returns early. The old
     * adapter and pages are cleared before the new adapter is set, then currentIndex restores the
     * selected page. The indicator dots shrink as the stop count grows: 45 stops give radius 2 and
     * padding 2, and 10 stops give radius 4 and padding 3.
     */
    public void updateAdapter() {
        AppLog.debug("update");
        if(tour == null || stops == null) return;
        viewPager.setAdapter(null);
        viewPager.removeAllViews();
        viewPager.setAdapter(new TourPagerAdapter(getChildFragmentManager(), tour, stops));
        viewPager.setCurrentItem(currentIndex);
        mapFragment.setTour(tour, stops);

        if(stops.size() > 60) {
            indicator.setRadius(2);
            indicator.setPadding(1);
        } else if(stops.size() > 40) {
            indicator.setRadius(2);
            indicator.setPadding(2);
        } else if(stops.size() > 20) {
            indicator.setRadius(3);
            indicator.setPadding(2);
        } else {
            indicator.setRadius(4);
            indicator.setPadding(3);
        }
    }
}
