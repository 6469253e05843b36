/*
 * Shows one stored highlight. newInstance packs its id into the arguments, and onCreateView
 * observes the database row for that id. Each emission rebinds the card, the date, the HTML body
 * and the action list inherited from ActionsFragment. The single action opens the section that the
 * highlight's target type maps to; if the type maps to UNKNOWN there is no action.
 */
package highlights;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import app.content.BadgeItem;
import app.databinding.ActionsBinding;
import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.room.BSDatabase;
import events.ListEntry;
import settings.ActionsFragment;
import util.ContentUtils;

/**
 * The page of one highlight: its card, date and text, and an action that opens its target.
 */
public class HighlightFragment extends ActionsFragment {

    private ActionsBinding binding;

    /**
     * The id travels in the arguments bundle, so it is still there when the system recreates the
     * fragment.
     */
    public static HighlightFragment newInstance(String highlightId) {
        HighlightFragment fragment = new HighlightFragment();
        Bundle args = new Bundle();
        args.putString("highlightId", highlightId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tipp, container, false);
        initViews(binding.getRoot());
        // Relies on the fragment having been built by newInstance. The observer is tied to the
        // view lifecycle, so it stops when the view is destroyed.
        BSDatabase.getInstance(requireContext()).tippDao().getById(getArguments().getString("highlightId"))
                .observe(getViewLifecycleOwner(), this::showHighlight);
        return binding.getRoot();
    }

    private void showHighlight(BadgeItem badge) {
        // The row may not exist yet or may have been deleted; the last shown state then stays on
        // screen.
        if (badge == null) {
            return;
        }
        binding.tippCard.setBadge(badge);
        binding.tippCard.setVisible(true);
        // Hides the date row for highlights with no updated date. Otherwise the date is formatted
        // in the device's short date form.
        binding.whenLayout.setVisibility(badge.getUpdated() == null ? View.GONE : View.VISIBLE);
        if (badge.getUpdated() != null) {
            binding.whenTextView.setText(DateFormat.getDateFormat(requireContext()).format(badge.getUpdated()));
        }
        ContentUtils.loadIntoWebView(badge.getBody(), binding.webView, getActivity());
        List<ListEntry> actions = new ArrayList<>();
        BraunschweigApplication.Section section = BraunschweigApplication.sectionForType(badge.getTargetType());
        // A target type that maps to no section gives an empty action list, not a button that
        // leads nowhere.
        if (section != BraunschweigApplication.Section.UNKNOWN) {
            actions.add(new ListEntry(section, badge.getLabel(), badge.getTargetId()));
        }
        setActions(actions);
        // Applies the bound values at once rather than on the next frame.
        binding.executePendingBindings();
    }
}
