/*
 * Builds the drawer menu as a vertical RecyclerView with a custom divider drawable. It is fed by a
 * MenuAdapter whose selection callbacks go to the hosting activity. Entries come from a
 * MenuViewModel scoped to this fragment and are passed to the adapter on each change, with null
 * lists ignored.
 */
package de.alrovik.braunschweig.view.menu;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.DrawerBinding;
import de.alrovik.braunschweig.R;

import java.util.List;

import navigation.InfonodeSelectListener;
import app.menu.MenuAdapter;
import app.menu.MenuViewModel;

public class MenuFragment extends Fragment {

    /**
     * A null list leaves the adapter's current entries untouched.
     */
    private static void updateList(MenuAdapter adapter, List list) {
        if (list != null) {
            adapter.setEntries(list);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DrawerBinding binding = DrawerBinding.inflate(inflater, container, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(binding.menu.getContext(), linearLayoutManager.getOrientation());
        Drawable divider = getContext().getDrawable(R.drawable.drawer_divider);
        dividerItemDecoration.setDrawable(divider);
        binding.menu.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off, so the list does not take part in a parent's nested scroll.
        binding.menu.setNestedScrollingEnabled(false);
        binding.menu.addItemDecoration(dividerItemDecoration);

        // The host activity must implement InfonodeSelectListener, otherwise this cast throws
        // ClassCastException.
        MenuAdapter menuAdapter = new MenuAdapter((InfonodeSelectListener) getActivity());

        binding.menu.setAdapter(menuAdapter);
        MenuViewModel locationViewModel = new ViewModelProvider(this).get(MenuViewModel.class);
        // Observing with the view lifecycle owner stops delivery when this view is destroyed, and
        // a recreated view registers its own observer.
        locationViewModel.getEntries().observe(getViewLifecycleOwner(), infonodeEntries -> updateList(menuAdapter, (List) infonodeEntries));
        return binding.getRoot();
    }
}
