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

import h9.a_2;

import java.util.List;

import app.content.ThrowbackItem;
import app.content.TourItem;

/**
 * Hosts the tour map and a pager whose page 0 is the overview and page n is stop n-1. The page
 * index lives in TourViewModel, so swipes and marker taps both go through that one value.
 */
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
     * Page 0 zooms to the whole tour. Page n moves the map to stop n-1, e.g. page 3 shows
     * stops.get(2).
     */
    private void onIndexChanged(Integer index) {
        a_2.b("index %s", currentIndex);
        currentIndex = index;
        if (index <= 0) mapFragment.zoomToTour(true);
        else mapFragment.moveToStop(index - 1, true);
        viewPager.setCurrentItem(currentIndex);
    }

    public static TourFragment newInstance(String stationId) {
        TourFragment fragment = new TourFragment();

        Bundle args = new Bundle();
        args.putString("tourId", stationId);
        fragment.Q1(args);

        return fragment;
    }

    public TourFragment() { }

    @Override
    public void H0(Bundle savedInstanceState) {
        super.H0(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // While the back stack is being popped, a zero-length animation replaces the transition.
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

        mapFragment = new TourMapFragment();
        viewPager = root.findViewById(R.id.pager);
        viewPager.c(this);
        indicator = root.findViewById(R.id.indicator);

        // The map fragment is put into its container before any observer below can call into
        // mapFragment.
        FragmentTransaction transaction = G().l();
        transaction.p(R.id.tour_map_fragment_container, mapFragment);
        transaction.h();
        G().d0();

        String tourId = getTourId();
        a_2.b("tourId %s", tourId);
        // Without a tour id nothing is observed, and the pager stays without an adapter.
        if(tourId != null) {
            TourViewModel model = new ViewModelProvider(this).get(TourViewModel.class);
            model.loadTour(tourId);
            model.getTour().observe(l0(), v -> setTour((ThrowbackItem) v));
            model.getStops().observe(l0(), v -> setStops((List<TourItem>) v));
            model.getPageIndex().observe(l0(), v -> onIndexChanged((Integer) v));
        }

        return root;
    }

    @Override
    public void X0() {
        super.X0();
        LocationOrientationTracker.INSTANCE.stopUpdates(H());
    }

    @Override
    public void onStopSelected(int index) {
        // Marker index i maps to page i+1, because page 0 is the overview.
        new ViewModelProvider(this).get(TourViewModel.class).getPageIndex().l(index + 1);
    }

    @Override
    public void c1() {
        super.c1();
        LocationOrientationTracker.INSTANCE.startUpdates(H());
    }

    @Override
    public void d1(Bundle savedInstanceState) {
        super.d1(savedInstanceState);
    }

    public String getTourId() {
        return F().getString("tourId");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void j(int position) {
        // Swipes write the page index, and onIndexChanged then moves both the pager and the map to
        // that page.
        new ViewModelProvider(this).get(TourViewModel.class).getPageIndex().l(position);
    }

    @Override
    public void h(int state) {

    }

    public void updateAdapter() {
        a_2.b("update");
        // Waits until both the tour and the stops have arrived, since either may come first.
        if(tour == null || stops == null) return;
        // The old adapter and its views are cleared before the new adapter is set. The pager then
        // returns to currentIndex.
        viewPager.setAdapter(null);
        viewPager.removeAllViews();
        viewPager.setAdapter(new TourPagerAdapter(G(), tour, stops));
        viewPager.setCurrentItem(currentIndex);
        mapFragment.setTour(tour, stops);

        // Dots and spacing shrink as the stop count grows. Over 60 stops gives radius 2 and
        // padding 1, 21 to 40 gives radius 3 and padding 2, and up to 20 gives radius 4 and
        // padding 3.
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
