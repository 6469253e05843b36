package tour;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import h9.a_2;

import java.util.List;

import app.content.ThrowbackItem;
import app.content.TourItem;

public class TourPagerAdapter extends androidx.fragment.app.r_2 {

    private List<TourItem> stops;
    private ThrowbackItem tour;
    private FragmentManager fragmentManager;

    public TourPagerAdapter(FragmentManager fm, ThrowbackItem tour, List<TourItem> stops) {
        super(fm);
        a_2.b("TourPagerAdapter: " + tour.getId() + " " + stops.size());
        this.stops = stops;
        this.tour = tour;
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the tour overview. Position n is stop n-1, and n is passed on as the
        // card's displayed number.
        if(position > 0) return StationCardFragment.newInstance(stops.get(position - 1).getId(), position);
        else return TourOverviewFragment.newInstance(tour.getId());
    }

    @Override
    public int getCount() {
        int size = 0;
        if(stops != null) size = stops.size();
        // The count is one more than the stops, for the overview page. A null list gives only that
        // page.
        return size + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentTransaction transaction = fragmentManager.l();

        Fragment fragment = getItem(position);
        fragment.U1(false);

        // Each call creates a new fragment and adds it to the pager's container.
        transaction.b(container.getId(), fragment);
        transaction.i();

        return fragment;
    }
}
