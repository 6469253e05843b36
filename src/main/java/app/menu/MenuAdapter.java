/*
 * Fills a RecyclerView from a list of LinkItem rows using data binding. Each row's binding gets
 * its item and the shared listener as its handler. setEntries swaps the whole list and redraws
 * every row.
 */
package app.menu;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.content.LinkItem;
import app.databinding.ButtonItemBinding;
import de.alrovik.braunschweig.R;
import navigation.InfonodeSelectListener;

/**
 * The drawer's rows: one menu_item per menu entry; a tap goes to the listener.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.EntryHolder> {

    private final InfonodeSelectListener listener;
    private List<LinkItem> entries = new ArrayList<>();

    public MenuAdapter(InfonodeSelectListener listener) {
        this.listener = listener;
    }

    public void setEntries(List<LinkItem> entries) {
        // The list is kept by reference, so later changes to it show only after another notify.
        this.entries = entries;
        notifyDataSetChanged();
    }

    @Override
    public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        ButtonItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.menu_item, parent, false);
        return new EntryHolder(binding);
    }

    @Override
    public void onBindViewHolder(EntryHolder holder, int position) {
        holder.binding.setTargetModel(entries.get(position));
        holder.binding.setTargetHandler(listener);
        // Applies the bindings now instead of on the next frame, so a recycled row never shows the
        // previous item's values.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    static class EntryHolder extends RecyclerView.ViewHolder {
        final ButtonItemBinding binding;

        EntryHolder(ButtonItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
