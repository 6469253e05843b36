/*
 * Shows one info node: its article body in a web view and the article contact as action entries.
 * The node id travels in the arguments from newInstance to onCreateView, which loads it through
 * InfoNodeViewModel and redraws whenever the observed node changes; setActions hands the built
 * entries to ActionsFragment.
 */
package infonode;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.util.BSWebView;

import java.util.ArrayList;
import java.util.List;

import events.ListEntry;
import app.content.NewsItem;
import app.details.Article;
import app.details.Contact;
import app.details.Coordinates;
import settings.ActionsFragment;
import util.ContentUtils;

public class InfoNodeFragment extends ActionsFragment {

    private BSWebView webView;

    public static InfoNodeFragment newInstance(String infonodeId) {
        InfoNodeFragment fragment = new InfoNodeFragment();
        Bundle args = new Bundle();
        args.putString("infonodeId", infonodeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_infonode, container, false);

        webView = view.findViewById(R.id.webView);

        initViews(view);


        ViewModelProvider vm = new ViewModelProvider(this);
        InfoNodeViewModel viewModel = vm.get(InfoNodeViewModel.class);
        viewModel.load(getInfoNodeId());
        viewModel.getInfoNodeData().observe(this.getViewLifecycleOwner(), item -> {
            showInfoNode((NewsItem) item);
        });
        return view;
    }

    public String getInfoNodeId() {
        return getArguments().getString("infonodeId");
    }

    /**
     * Nothing is shown while the item is null, and no actions are set when the article or its
     * contact is missing.
     */
    private void showInfoNode(NewsItem item) {
        if (item == null)
            return;

        Article article = item.getArticle();
        if (article != null) {

            ContentUtils.loadIntoWebView(article.getBody(), webView, getActivity());
            Contact contact = article.getContact();

            if (contact != null) {
                // Entries are added in a fixed order of URL, e-mail, phone, then the two
                // coordinate entries; each text entry only when non-empty, the coordinate pair
                // only when coordinates exist.
                List<ListEntry> list = new ArrayList<>();
                if (!TextUtils.isEmpty(contact.getUrl())) {
                    list.add(new ListEntry(1, contact.getUrl()));
                }
                if (!TextUtils.isEmpty(contact.getEmail())) {
                    list.add(new ListEntry(3, contact.getEmail()));
                }
                // Do not show telephone action if telephone feature is not available
                if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    if (!TextUtils.isEmpty(contact.getPhone())) {
                        list.add(new ListEntry(2, contact.getPhone()));
                    }
                }
                Coordinates coord = contact.getCoordinates();

                if (coord != null) {
                    // Both coordinate entries share one string of latitude, longitude and contact
                    // name joined by semicolons, e.g. values 1.5, 2.5 and Office give
                    // "1.5;2.5;Office".
                    String geoCoord = coord.getLat() + ";" + coord.getLon() + ";" + contact.getName();
                    list.add(new ListEntry(4, geoCoord));
                    list.add(new ListEntry(5, geoCoord));
                }
                // setActions receives the list even when it is empty, as for a contact with no
                // usable data.
                setActions(list);
            }
        }
    }
}
