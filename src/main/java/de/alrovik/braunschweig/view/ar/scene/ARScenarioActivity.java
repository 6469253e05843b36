/*
 * Hosts one scenario, chosen by the "scenario_id" extra, in a MapFragment, and handles ListEntry
 * actions posted on EventBus. onCreate sets up the toolbar and finishes at once unless both fine
 * location and camera permission are granted; otherwise it adds the fragment. EventBus delivery is
 * on only between onResume and onPause, so entries posted while the activity is paused are not
 * handled here.
 */
package de.alrovik.braunschweig.view.ar.scene;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import de.alrovik.braunschweig.R;

import events.ListEntry;

import app.camera.MapFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ARScenarioActivity  extends  AppCompatActivity {

    /**
     * Coarse location alone does not count.
     */
    private boolean hasRequiredPermissions() {
        int locationPermission = ContextCompat.checkSelfPermission( this, android.Manifest.permission.ACCESS_FINE_LOCATION );
        int cameraPermission = ContextCompat.checkSelfPermission( this, android.Manifest.permission.CAMERA );
        return ( locationPermission == PackageManager.PERMISSION_GRANTED )
                && ( cameraPermission == PackageManager.PERMISSION_GRANTED );
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves like the back button.
        onBackPressed();
        return true;
    }

    /**
     * Behandlung der BSActions
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onBSAction(    ListEntry entry ) {
        // Runs on the main thread with this activity as context. ARThrowbackDetailsView's share
        // action posts such entries.
        ListEntry.handle( this, entry );
    }

    @Override
    public void onCreate( Bundle state ) {
        setTheme( R.style.BraunschweigTheme );
        super.onCreate( state );
        setContentView( R.layout.activity_ar );
        Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
        if ( null != toolbar ) {
            setSupportActionBar( toolbar );
        }

        if ( getSupportActionBar() != null ) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Permissions are only checked here, never requested; without them no fragment is added.
        if (!hasRequiredPermissions()) {
            finish();
            return;
        }

        Intent intent = getIntent();
        if ( intent != null && intent.hasExtra( "scenario_id" ) ) {
            String      scenarioId = intent.getStringExtra( "scenario_id" );

            // A null id adds no fragment.
            if ( scenarioId != null ) {
                MapFragment f = MapFragment.newInstance( scenarioId );
                getSupportFragmentManager().beginTransaction().add( R.id.scenario_fragment_container, f ).commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Die Event Bus- Methoden
     */
    @Override
    protected void onPause() {
        EventBus.getDefault().unregister( this );
        super.onPause();
    }

    @Override
    protected void onResume() {
        EventBus.getDefault().register( this );
        super.onResume();
    }
}
