/*
 * Shows a vertical list of buttons, one per ListEntry, and posts the tapped entry on the default
 * EventBus. initViews must run before setActions, because setActions attaches a new adapter to the
 * RecyclerView that initViews looks up. The adapter reads the fragment's current list through
 * getActions on every count and bind, so it always reflects the list last set. Transition
 * animations are cut to zero length while MainActivity reports a back-stack pop.
 */
package settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.MainActivity;

import events.ListEntry;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ActionsFragment extends Fragment {
    private List actions = new ArrayList<>();
    private RecyclerView actionsView;

    public ActionsFragment() {
    }

    /**
     * Static accessor the inner adapter uses to reach the outer fragment's list.
     */
    static List getActions(ActionsFragment fragment) {
        return fragment.actions;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // An empty Animation with zero duration makes the transition instant during a back-stack
        // pop instead of running the default animation.
        if (MainActivity.isPoppingBackStack) {
            Animation a = new Animation() {};
            a.setDuration(0);
            return a;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    protected void initViews(View view) {
        actionsView = view.findViewById(R.id.actionsView);
        actionsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        actionsView.setHasFixedSize(false);
        actionsView.setNestedScrollingEnabled(false);
    }

    /**
     * The list is kept by reference and any earlier adapter is replaced; actionsView is null until
     * initViews has run.
     */
    protected void setActions(List actions) {
        this.actions = actions;
        actionsView.setAdapter(new ActionsAdapter());
    }

    private static class ActionViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        private final Button button;
        /**
         * Reassigned by bind each time the holder is reused, so a click posts the entry currently
         * shown rather than the one the holder first displayed.
         */
        private ListEntry action;

        ActionViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            button = itemView.findViewById(R.id.action_button);
            button.setOnClickListener(v -> onButtonClick(v));
        }

        private void onButtonClick(View v) {
            // Posts the ListEntry object itself, so subscribers registered for ListEntry on the
            // default bus receive it.
            EventBus.getDefault().post(action);
        }

        void bind(ListEntry action) {
            this.action = action;
            button.setText(action.getTitle(context));
        }
    }

    private class ActionsAdapter extends RecyclerView.Adapter {
        @Override
        public ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);

            View feedView = inflater.inflate(R.layout.action_item, parent, false);
            // attachToRoot is false because RecyclerView attaches item views itself; the holder
            // gets the fragment's context for title lookup.
            return new ActionViewHolder(feedView, ActionsFragment.this.getContext());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindItem((ActionViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return getActions(ActionsFragment.this).size();
        }

        public void bindItem(ActionViewHolder holder, int position) {
            // The cast requires every element of the raw list to be a ListEntry.
            holder.bind((ListEntry) getActions(ActionsFragment.this).get(position));
        }
    }
}
