/*
 * Shows scenario map items in a RecyclerView, one data-bound row per item. Rows are inflated with
 * the shared selection listener. Each row is rebound per position with its item and a MapLocation
 * built from the item's coordinates and range. submitList stores the first list directly and diffs
 * each later list against the current one by raw ID and last-update value.
 */
package app.scenario;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.ObjectsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.content.MapItem;
import app.content.TypedMapItem;
import app.databinding.PointerItemBaseBinding;

import de.alrovik.braunschweig.R;

import settings.MapLocation;

import java.util.List;

/**
 * Custom adapter for the ScenariosList
 */

public class ScenarioAdapter extends RecyclerView.Adapter<ScenarioAdapter.ScenarioViewHolder> {

    @NonNull
    private final ScenarioSelectListener listener;
    /**
     * Raw list whose elements are cast to TypedMapItem. It is null until the first submitList, and
     * getItemCount reports 0 until then.
     */
    List items;

    static class ScenarioViewHolder extends RecyclerView.ViewHolder {
        final PointerItemBaseBinding binding;

        public ScenarioViewHolder(@NonNull PointerItemBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public ScenarioAdapter(@NonNull ScenarioSelectListener listener) {
        this.listener = listener;
    }

    public void bindItem(@NonNull ScenarioViewHolder holder, int position) {
        TypedMapItem item = (TypedMapItem) this.items.get(position);
        holder.binding.setItem(item);
        holder.binding.setState(new MapLocation(item.getLat(), item.getLon(), item.getRange(), true));
        // Applies the bindings now rather than on the next frame, so the row holds the new item's
        // values before RecyclerView measures it.
        holder.binding.executePendingBindings();
    }

    @NonNull
    @Override
    public ScenarioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        PointerItemBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.ar_scenario_list_item, parent, false);
        binding.setListener(this.listener);
        return new ScenarioViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ScenarioViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * newItems must not be null, and it is stored by reference.
     */
    public void submitList(List newItems) {
        if (this.items == null) {
            this.items = newItems;
            notifyItemRangeInserted(0, newItems.size());
        } else {
            // The callbacks read the adapter's items field, so it must still hold the old list
            // while the diff runs. The field is replaced only afterwards, and before dispatch, so
            // the adapter already reports the new size when the updates arrive.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return ScenarioAdapter.this.items.size();
                }

                @Override
                public int getNewListSize() {
                    return newItems.size();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    MapItem newItem = (TypedMapItem) newItems.get(newItemPosition);
                    MapItem oldItem = (TypedMapItem) ScenarioAdapter.this.items.get(oldItemPosition);
                    return ObjectsCompat.equals(newItem.getRawId(), oldItem.getRawId()) &&
                            ObjectsCompat.equals(newItem.getLastUpdate(), oldItem.getLastUpdate());
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    MapItem newItem = (TypedMapItem) newItems.get(newItemPosition);
                    MapItem oldItem = (TypedMapItem) ScenarioAdapter.this.items.get(oldItemPosition);
                    // Calls equals directly on the new item's raw ID, so a null raw ID there
                    // throws NullPointerException.
                    return newItem.getRawId().equals(oldItem.getRawId());
                }
            });
            this.items = newItems;
            result.dispatchUpdatesTo(this);
            // After the fine-grained updates, this full change notification makes every visible
            // row rebind.
            notifyDataSetChanged();
        }
    }
}
