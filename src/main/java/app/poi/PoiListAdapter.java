/*
 * Feeds a RecyclerView with point-of-interest rows bound through data binding. Each row gets the
 * POI as its direction model, a MapLocation built from its coordinates as its pointer model, and
 * the shared PoiSelectListener as its details model. setPois installs or replaces the list,
 * diffing it against the previous one. updateDistances recomputes each POI's distance from a
 * position, re-sorts the held list in place and refreshes every row.
 */
package app.poi;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.util.ObjectsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.content.PointOfInterest;
import app.databinding.DirectionBinding;
import logging.AppLog;
import settings.MapLocation;

import de.alrovik.braunschweig.R;

import java.util.Collections;
import java.util.List;

class PoiListAdapter extends RecyclerView.Adapter<PoiListAdapter.PoiViewHolder> {

	private final PoiSelectListener listener;
    private List poIs;

    public PoiListAdapter(PoiSelectListener listener) {
        this.listener = listener;
    }

    public void bindItem(PoiViewHolder holder, int position) {
        PointOfInterest poi = (PointOfInterest) poIs.get(position);

        holder.binding.setDirectionModel(poi);
        holder.binding.setPointerModel(new MapLocation(poi.getLat(), poi.getLon(), 0, true));
        // Applying bindings immediately keeps a recycled row from briefly showing the previous POI
        // until the next frame.
        holder.binding.executePendingBindings();
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        DirectionBinding rowBinding = DataBindingUtil.inflate(inflater, R.layout.poi_list_item, parent, false);

        // The listener is set once per created holder because it is the same for every row.
        rowBinding.setDetailsModel(listener);

        return new PoiViewHolder(rowBinding);
    }

    public void setPois(List setPois) {

        AppLog.debug("setPois: " + setPois.size());

        // The first list is stored as given, not copied, and announced as an insertion of all its
        // items.
        if (poIs == null) {
            this.poIs = setPois;
            notifyItemRangeInserted(0, this.poIs.size());
        } else {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getNewListSize() {
                    return setPois.size();
                }

                @Override
                public int getOldListSize() {
                    return poIs.size();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    PointOfInterest newPoi = (PointOfInterest) setPois.get(newItemPosition);
                    PointOfInterest oldPoi = (PointOfInterest) poIs.get(oldItemPosition);
                    // Contents count as unchanged only when the ids match and the creation
                    // timestamps are equal to the millisecond; the same id created at 1000 ms and
                    // 2000 ms counts as a change.
                    return ObjectsCompat.equals(newPoi.getId(), oldPoi.getId()) &&
                            newPoi.getCreated().getTime() == oldPoi.getCreated().getTime();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    final PointOfInterest newPoi = (PointOfInterest) setPois.get(newItemPosition);
                    final PointOfInterest oldPoi = (PointOfInterest) poIs.get(oldItemPosition);
                    return newPoi.getId().equals(oldPoi.getId());
                }
            });
            // Reassigning only after calculateDiff matters, because the callback reads poIs as the
            // old list.
            this.poIs = setPois;
            diffResult.dispatchUpdatesTo(this);
            notifyDataSetChanged();
        }
    }

    /**
     * Updates the distance of each POI to the given position and re-sorts the list.
     *
     * @param latitude  Current latitude
     * @param longitude Current longitude
     */
    public void updateDistances(double latitude, double longitude) {
        if (poIs != null) {
            for (PointOfInterest poi : (List<PointOfInterest>) poIs) {
                poi.computeDistance(latitude, longitude);
            }

            // Sorting the stored list also reorders the caller's list, since setPois kept that
            // reference.
            Collections.sort(poIs);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Before the first setPois the adapter reports no rows.
        return poIs == null ? 0 : poIs.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(PoiViewHolder holder, int position) {
        bindItem(holder, position);
    }

    static class PoiViewHolder extends RecyclerView.ViewHolder {
        final DirectionBinding binding;

        PoiViewHolder(DirectionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
