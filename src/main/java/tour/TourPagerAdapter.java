/*
 * Supplies the tour pager's pages: position 0 is a TourOverviewFragment, and each later position
 * is a StationCardFragment for one stop. instantiateItem overrides FragmentPagerAdapter's fragment
 * lookup and adds a fresh page through its own transaction.
 */
package tour;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import logging.AppLog;

import java.util.List;

import app.content.ThrowbackItem;
import app.content.TourItem;

public class TourPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private List<TourItem> stops;
    private ThrowbackItem tour;
    private FragmentManager fragmentManager;

    public TourPagerAdapter(FragmentManager fm, ThrowbackItem tour, List<TourItem> stops) {
        super(fm);
        AppLog.debug("TourPagerAdapter: " + tour.getId() + " " + stops.size());
        this.stops = stops;
        this.tour = tour;
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 3 shows stops.get(2) and passes 3 on as the number the card displays.
        if(position > 0) return StationCardFragment.newInstance(stops.get(position - 1).getId(), position);
        else return TourOverviewFragment.newInstance(tour.getId());
    }

    @Override
    public int getCount() {
        // One more than the stop count, to make room for the overview page, and null stops still
        // give 1.
        int size = 0;
        if(stops != null) size = stops.size();
        return size + 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call creates a new fragment and adds it in a separate transaction.
        // commitAllowingStateLoss lets the commit go through even after the host has saved its
        // state.
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment fragment = getItem(position);
        fragment.setMenuVisibility(false);

        transaction.add(container.getId(), fragment);
        transaction.commitAllowingStateLoss();

        return fragment;
    }
}
