/*
 * Shows one MarkerItem in detail, with data-bound fields, a share button and a web view that loads
 * the item's details page. setContent rebinds everything for a new item. It wires navigate to mark
 * the item selected and share to post a ListEntry open request on EventBus.
 */
package de.alrovik.braunschweig.view.ar.scene.throwback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import de.alrovik.braunschweig.BraunschweigApplication;

import app.databinding.ThrowbackDetailsBaseBinding;

import app.glide.DataSources;

import app.content.MarkerItem;

import settings.MapLocation;

import events.ListEntry;

import org.greenrobot.eventbus.EventBus;

public class ARThrowbackDetailsView  extends FrameLayout {

    private ThrowbackDetailsBaseBinding binding;

    public ARThrowbackDetailsView ( Context context, AttributeSet attrs ) {
        super( context, attrs );

        initView();
    }

    private void initView() {
        LayoutInflater  inflater = LayoutInflater.from( getContext() );

        binding = ThrowbackDetailsBaseBinding.inflate( inflater );
        addView( binding.getRoot() );
    }

    private static void applyTargetFlag( MarkerItem item ) {
        item.setSelected( true );
    }

    private static void postOpenRequest( String uri ) {
        EventBus.getDefault().post( new ListEntry(
                1, uri ) );
    }

    public void setContent( MarkerItem item ) {
        binding.setState( new MapLocation( item.getLat(), item.getLon(), item.getRange(), true ) );
        binding.setTarget( item );
        binding.setOnNavigate( target -> applyTargetFlag( (MarkerItem) target ) );
        binding.setOnShare( uri -> postOpenRequest( (String) uri ) );

        // Blanking the web view first stops the previous item's page from showing while the new
        // one loads.
        binding.webView.loadUrl( "about:blank" );
        // Shown only for URLs starting with "http", which also covers "https".
        binding.shareButton.setVisibility( ( item.getUrl() != null && item.getUrl().startsWith( "http" ) ) ? View.VISIBLE : View.GONE  );

        // Use the part after '#' as id, if present
        String  id = item.getRawId();
        // For example, "abc#42" gives id "42", while "a#b#c" keeps the whole id. "abc#" also stays
        // as it is, because split drops the trailing empty part.
        String[]    parts = id.split( "#" );
        if ( parts.length == 2 ) {
            id = parts[ 1 ];
        }

        if ( item.isHasDetails() ) {
            final DataSources sources = BraunschweigApplication.getDataSources();
            final String apiUrl = sources.baseUrl +"/"+ id;

            binding.webView.loadUrl( apiUrl );
        } else {
            binding.webView.loadUrl( "about:blank" );
        }

        requestLayout();
    }
}
