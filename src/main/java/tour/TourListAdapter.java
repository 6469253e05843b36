/*
 * Fills a RecyclerView with tour items, one data-bound row per tour, and each row binding gets the
 * shared TourCallback as its actions. setItems inserts the whole list on the first call. Later
 * calls diff the new list against the old one and then swap it in.
 */
package tour;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.util.ObjectsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.alrovik.braunschweig.R;

import app.databinding.TextPairBinding;

import java.util.List;

import app.content.ThrowbackItem;

public class TourListAdapter extends RecyclerView.Adapter {

    private final TourCallback listener;
    /**
     * A raw list of ThrowbackItem that stays null until the first setItems call, and until then
     * getItemCount reports 0.
     */
    List items;

    public TourListAdapter(TourCallback listener) {
        this.listener = listener;
    }

    public void bindItem(TourViewHolder holder, int position) {
        holder.binding.setItem((ThrowbackItem) items.get(position));
        holder.binding.executePendingBindings();
    }

    @Override
    public TourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextPairBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.tour_list_item, parent, false);
        binding.setActions(listener);
        return new TourViewHolder(binding);
    }

    /**
     * The list must not be null. Two items count as the same row when their ids are equal, and as
     * unchanged only when id, label, description and path all match, so a changed label alone is
     * reported as a change to that row.
     */
    public void setItems(final List list) {
        if (items == null) {
            items = list;
            notifyItemRangeInserted(0, list.size());
        } else {
            // The diff is computed while items still holds the old list, because the callbacks
            // read both lists. items is replaced only after that and before dispatching the
            // updates.
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getNewListSize() {
                    return list.size();
                }

                @Override
                public int getOldListSize() {
                    return items.size();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    final ThrowbackItem newTour = (ThrowbackItem) list.get(newItemPosition);
                    final ThrowbackItem oldTour = (ThrowbackItem) items.get(oldItemPosition);

                    return ObjectsCompat.equals(newTour.getId(), oldTour.getId())
                            && ObjectsCompat.equals(newTour.getLabel(), oldTour.getLabel())
                            && ObjectsCompat.equals(newTour.getDescription(), oldTour.getDescription())
                            && ObjectsCompat.equals(newTour.getPath(), oldTour.getPath());
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    final ThrowbackItem newTour = (ThrowbackItem) list.get(newItemPosition);
                    final ThrowbackItem oldTour = (ThrowbackItem) items.get(oldItemPosition);
                    // Each new item needs a non-null id here.
                    return newTour.getId().equals(oldTour.getId());
                }
            });

            items = list;
            diffResult.dispatchUpdatesTo(this);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() { return items == null ? 0 : items.size(); }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TourViewHolder) holder, position);
    }

    /**
     * Keeps the row's data binding, so bindItem can set the item and flush the pending bindings at
     * once.
     */
    static class TourViewHolder extends RecyclerView.ViewHolder {

        final TextPairBinding binding;

        public TourViewHolder(TextPairBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
