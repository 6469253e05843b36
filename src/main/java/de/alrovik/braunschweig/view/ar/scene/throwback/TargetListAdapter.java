/*
 * Feeds the throwback target list, keeping rows sorted by distance from the user in a SortedList.
 * The constructor loads all targets once, and updateDistances recomputes each target's distance
 * and re-sorts the list in one batch. Tapping a row stores that target's raw id as the scenario's
 * group, which ARThrowbackListView reads as the selection.
 */
package de.alrovik.braunschweig.view.ar.scene.throwback;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.alrovik.braunschweig.R;

import app.databinding.PointerItemBinding;

import app.content.MarkerItem;
import app.content.TypedMapItem;

import java.util.Map;

import logging.AppLog;

import settings.MapLocation;

class TargetListAdapter  extends RecyclerView.Adapter<TargetListAdapter.TargetViewHolder>  {

    private TypedMapItem    scenario;
    private Map             targets;
    private SortedList      sortedList;

    public TargetListAdapter( TypedMapItem scenario, Map targets ) {
        this.scenario = scenario;
        this.targets = targets;

        // Rows are ordered by distance and matched by raw id. A row counts as unchanged only when
        // both entries are the same object.
        SortedListAdapterCallback callback = new SortedListAdapterCallback( this ) {

            @Override
            public int compare(Object a, Object b) {
                return compareByDistance((MarkerItem) a, (MarkerItem) b);
            }

            @Override
            public boolean areItemsTheSame(Object oldItem, Object newItem) {
                return sameKey((MarkerItem) oldItem, (MarkerItem) newItem);
            }

            @Override
            public boolean areContentsTheSame(Object item1, Object item2) {
                return sameInstance((MarkerItem) item1, (MarkerItem) item2);
            }

            public boolean sameKey(MarkerItem oldItem, MarkerItem newItem) {
                return oldItem.getRawId().equals( newItem.getRawId() );
            }

            public boolean sameInstance(MarkerItem oldItem, MarkerItem newItem) {
                return oldItem == newItem;
            }

            public int compareByDistance(MarkerItem a, MarkerItem b) {
                // A NaN distance on either side falls back to case-insensitive name order.
                // Otherwise the nearer target comes first, so 80 m sorts before 120 m.
                if (Double.isNaN(a.getDistance()) || Double.isNaN(b.getDistance()))
                    return a.getName().compareToIgnoreCase(b.getName());
                return Double.compare(a.getDistance(), b.getDistance());
            }
        };
        // Built with a BatchedCallback, so the changes from addAll are held back until
        // endBatchedUpdates dispatches them.
        sortedList   = new SortedList( MarkerItem.class, new SortedList.BatchedCallback( callback ) );

        sortedList.addAll( targets.values() );
        sortedList.endBatchedUpdates();
    }

    static class TargetViewHolder  extends RecyclerView.ViewHolder {

        final PointerItemBinding binding;

        TargetViewHolder( PointerItemBinding binding ) {
            super( binding.getRoot() );

            this.binding = binding;
        }
    }

    private void selectTarget( MarkerItem item ) {
        scenario.setGroup( item.getRawId() );
    }

    public void bindItem( TargetViewHolder vh, int position ) {
        MarkerItem item = (MarkerItem) sortedList.get( position );

        vh.binding.setTarget( item );
        vh.binding.setPointer( new MapLocation(
                item.getLat(), item.getLon(), item.getRange(), true ) );
        // Applies the bindings now, so the row shows this item before it is measured and drawn
        // rather than on the next frame.
        vh.binding.executePendingBindings();
    }

    @Override
    public TargetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLog.log( "onCreateViewHolder " + viewType );
        // This is the layout to display
        final LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
        final PointerItemBinding binding = DataBindingUtil.inflate(
                inflater,
                R.layout.ar_throwback_list_item,
                parent,
                false
        );

        // Every row reports taps to selectTarget.
        binding.setPointerListener(
                this :: selectTarget
        );
        return new TargetViewHolder( binding );
    }

    public void updateDistances( double lat, double lon ) {
        if ( sortedList != null ) {
            // Batching merges the moves from replaceAll into combined notifications.
            sortedList.beginBatchedUpdates();

            for ( MarkerItem mi : (Iterable<MarkerItem>) targets.values() ) {
                mi.updateDistance( lat, lon, null );
            }

            // replaceAll re-sorts the same target objects by their new distances.
            sortedList.replaceAll( targets.values() );
            sortedList.endBatchedUpdates();
        }

    }

    @Override
    public int getItemCount() {
        // There are zero rows while no SortedList exists.
        return sortedList == null ? 0 : sortedList.size();
    }

    @Override
    public void onBindViewHolder(TargetViewHolder holder, int position) {
        bindItem( holder, position );
    }
}
