/*
 * Lists all stored highlights as cards. onCreateView wires a RecyclerView to an adapter, and the
 * adapter's items are replaced whenever the database's highlight list emits. It also adds an
 * options menu that holds only the update entry. Each card binding gets the host activity as its
 * BadgeListener, so a chosen card reaches the activity directly.
 */
package highlights;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.content.BadgeItem;
import app.databinding.BadgeBaseBinding;
import app.databinding.RecyclerListBinding;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.room.BSDatabase;

/**
 * The start section: the stored highlights as cards; a tap on a card is handed to the host
 * activity, which must implement BadgeListener.
 */
public class HighlightsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerListBinding binding = RecyclerListBinding.inflate(inflater, container, false);
        binding.list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The cast throws ClassCastException when the host activity does not implement
        // BadgeListener.
        HighlightAdapter adapter = new HighlightAdapter((BadgeListener) getActivity());
        binding.list.setAdapter(adapter);
        // adapter::setItems runs on each emission while the view lifecycle is at least started,
        // and it replaces the whole list.
        BSDatabase.getInstance(requireContext()).tippDao().getAll().observe(getViewLifecycleOwner(), adapter::setItems);
        // Without this call the fragment's onCreateOptionsMenu is not invoked.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.only_update_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Keeps whatever list the observer hands over, by reference; the adapter makes no copy of its
     * own.
     */
    private static class HighlightAdapter extends RecyclerView.Adapter<HighlightAdapter.CardHolder> {
        private final BadgeListener listener;
        private List<BadgeItem> items = new ArrayList<>();

        HighlightAdapter(BadgeListener listener) {
            this.listener = listener;
        }

        void setItems(List<BadgeItem> items) {
            // A null emission shows an empty list instead of throwing in getItemCount.
            this.items = items == null ? new ArrayList<>() : items;
            // Redraws every row, since no difference from the previous list is computed.
            notifyDataSetChanged();
        }

        @Override
        public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BadgeBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.tipp_card, parent, false);
            return new CardHolder(binding);
        }

        @Override
        public void onBindViewHolder(CardHolder holder, int position) {
            holder.binding.setBadge(items.get(position));
            holder.binding.setListener(listener);
            // The single-highlight page binds true here; the card layout decides what the flag
            // changes.
            holder.binding.setVisible(false);
            // Binds now, so a recycled holder does not show the previous item for a frame.
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Keeps the binding so that onBindViewHolder can reset its variables when the holder is
         * reused.
         */
        static class CardHolder extends RecyclerView.ViewHolder {
            final BadgeBaseBinding binding;

            CardHolder(BadgeBaseBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
