/*
 * Lists child nodes in a RecyclerView through data-bound rows. Each row binding gets the click
 * listener once when created and its NewsItem on every bind; setItems adopts the first list
 * directly and later compares the old and new lists with DiffUtil before swapping them in.
 */
package infonode;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.util.ObjectsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import de.alrovik.braunschweig.R;

import app.content.NewsItem;
import app.databinding.TextImageBinding;

import java.util.List;

class InfoNodeAdapter extends RecyclerView.Adapter<InfoNodeAdapter.InfoNodeViewHolder> {

    private final OnInfoNodeClickListener listener;
    private List items;

    static class InfoNodeViewHolder extends RecyclerView.ViewHolder {

        final TextImageBinding binding;

        InfoNodeViewHolder(TextImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public InfoNodeAdapter(OnInfoNodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * executePendingBindings applies the new model right away, so the row shows the correct item
     * before it is drawn rather than on a later frame.
     */
    public void bindItem(InfoNodeViewHolder holder, int position) {
        holder.binding.setInfoModel((NewsItem) items.get(position));
        holder.binding.executePendingBindings();
    }

    @Override
    public InfoNodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextImageBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.infonode_list_item, parent, false);
        binding.setActionHandler(listener);
        return new InfoNodeViewHolder(binding);
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(InfoNodeViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void setItems(final List newItems) {
        if (items == null) {
            items = newItems;
            // On the first call the list is adopted as is and all its rows are reported inserted
            // from index 0.
            notifyItemRangeInserted(0, newItems.size());
        } else {
            final DiffUtil.Callback cb = new DiffUtil.Callback() {
                @Override
                public int getNewListSize() {
                    return newItems.size();
                }

                @Override
                public int getOldListSize() {
                    return items.size();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    final NewsItem newItem = (NewsItem) newItems.get(newItemPosition);
                    final NewsItem oldItem = (NewsItem) items.get(oldItemPosition);
                    // Two items count as unchanged only when their ids match and their updated
                    // timestamps are equal to the millisecond.
                    return ObjectsCompat.equals(newItem.getId(), oldItem.getId()) && newItem.getUpdated().getTime() == oldItem.getUpdated().getTime();
                }


                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    final NewsItem newItem = (NewsItem) newItems.get(newItemPosition);
                    final NewsItem oldItem = (NewsItem) items.get(oldItemPosition);
                    return newItem.getId().equals(oldItem.getId());
                }
            };
            // The diff is computed while items still holds the old list, since the callback reads
            // both; the list is swapped before the updates are dispatched, and
            // notifyDataSetChanged afterwards rebinds every row as well.
            final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(cb);
            items = newItems;
            diffResult.dispatchUpdatesTo(this);
            notifyDataSetChanged();
        }
    }
}
