/*
 * Shows a folder as a header with description and image above a list of its child nodes.
 * newInstance stores the folder id in the arguments, and onCreateView reads it back, asks
 * InfoNodeViewModel to load the node and its children, and observes both so the header and the
 * adapter update whenever the data changes. Row actions go to the host activity, which must
 * implement OnInfoNodeClickListener.
 */
package infonode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.alrovik.braunschweig.R;

import app.content.NewsItem;
import app.glide.GlideUtil;

import java.util.List;

public class FolderFragment extends Fragment {

    private ImageView headerImage;
    private TextView headerText;

    /**
     * Create the fragment through this factory so getFolderId finds the id under the "folderId"
     * argument key.
     */
    public static FolderFragment newInstance(String infonodeId) {
        FolderFragment fragment = new FolderFragment();
        Bundle args = new Bundle();
        args.putString("folderId", infonodeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.only_update_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rv_list_with_header, container, false);

        headerText = view.findViewById(R.id.headerTextView);
        headerImage = view.findViewById(R.id.headerImageView);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);

        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));

        // The host activity is cast to the click listener, so an activity that does not implement
        // it fails here with a ClassCastException.
        InfoNodeAdapter adapter = new InfoNodeAdapter((OnInfoNodeClickListener) this.getActivity());
        recyclerView.setAdapter(adapter);

        // register for data changes
        String infonodeId = getFolderId();
        // Without an id nothing is loaded, leaving the header views as inflated and the list with
        // no rows.
        if (infonodeId != null) {
            ViewModelProvider vm = new ViewModelProvider(this);
            InfoNodeViewModel viewModel = vm.get(InfoNodeViewModel.class);
            viewModel.load(infonodeId);
            // Observing with the view lifecycle owner ties the observers to this view, so they
            // stop when the view is destroyed and a recreated view registers fresh ones.
            viewModel.getInfoNodeData().observe(this.getViewLifecycleOwner(), item -> {
                showHeader((NewsItem) item);
            });
            viewModel.getChildrenData().observe(this.getViewLifecycleOwner(), children -> adapter.setItems((List) children));
        }
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    public String getFolderId() {
        return getArguments().getString("folderId");
    }

    /**
     * Display the folder's headerText and header image.
     */
    public void showHeader(NewsItem item) {
        // A null item is ignored and the previous header stays; otherwise each view is hidden when
        // its value is null or empty, and Glide loads the image only when a URL exists.
        if (item != null) {
            String imageUrl = item.getImageUrl(); // could be null

            String text = item.getDescription(); // could be null
            headerText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            headerText.setText(text);

            headerImage.setVisibility(!TextUtils.isEmpty(imageUrl) ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideUtil.getRequestManager(this).load(imageUrl).into(headerImage);
            }
        }
    }
}
