/*
 * Main screen that swaps content fragments into one frame and drives the content update. onCreate
 * sets up the toolbar, adds the drawer only in portrait, hooks up swipe-to-refresh and asks for
 * permissions. It then starts a background check that calls loadContent when the content listing
 * is empty or an update is forced, and shows the highlights section. Sections become a new root
 * through showSection, which clears the back stack, while detail screens from listeners and
 * EventBus events are pushed onto it by replaceFragment. loadContent runs a chain of parser steps
 * in an UpdateTask whose result is handled by handleUpdateResult, and the EventBus subscription
 * lasts from onResume to onPause.
 */
package de.alrovik.braunschweig.view;

import tour.TourFragment;
import tour.ToursFragment;
import tour.StationFragment;
import tour.TourCallback;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.content.BadgeItem;
import app.content.LinkItem;
import app.content.NewsItem;
import app.content.PointOfInterest;
import app.content.ThrowbackItem;
import app.content.TypedMapItem;
import app.poi.PoiDetailFragment;
import app.poi.PoiListFragment;
import app.poi.PoiSelectListener;
import app.scenario.ScenarioListFragment;
import app.scenario.ScenarioSelectListener;
import app.sync.CategoryParser;
import app.sync.HighlightParser;
import app.sync.NodeParser;
import app.sync.PoiParser;
import app.sync.ScenarioParser;
import app.sync.StationParser;
import app.sync.MenuParser;
import app.sync.TourParser;
import infonode.FolderFragment;
import infonode.InfoNodeFragment;
import infonode.OnInfoNodeClickListener;
import settings.SettingsFragment;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.room.BSDatabase;
import de.alrovik.braunschweig.view.ar.scene.ARScenarioActivity;
import de.alrovik.braunschweig.view.menu.MenuFragment;

import events.ListEntry;
import events.SelectionEvent;
import events.TitleEvent;

import logging.AppLog;

import images.ImageLoader;

import update.UpdateStep;
import update.UpdateTask;

import api.ContentUrls;

import highlights.BadgeListener;
import highlights.HighlightFragment;
import highlights.HighlightsFragment;

import navigation.InfonodeSelectListener;

import config.AppConfig;

import util.ContentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MainActivity class implements view and event listeners for application main screen
 */
public class MainActivity extends AppCompatActivity implements
        InfonodeSelectListener, OnInfoNodeClickListener,
        TourCallback, BadgeListener, PoiSelectListener, ScenarioSelectListener, SwipeRefreshLayout.OnRefreshListener,
        CustomSwipeRefreshLayout.CanChildScrollUpCallback {

    /**
     * True only while replaceFragment pops the whole back stack synchronously. It is public and
     * static, so it can be read without a reference to this activity.
     */
    public static boolean isPoppingBackStack = false;
    /**
     * Set in onCreate from the compass system feature. The AR section is only opened while it is
     * true.
     */
    public static boolean hasCompass = false;

    /**
     * Request codes passed to requestPermissions. onRequestPermissionsResult acts only on
     * arPermissionRequest, so the outcome of the common request is not handled here.
     */
    private final int commonPermissionRequest = 1;
    private final int arPermissionRequest = 2;

    private BSDatabase database;
    /**
     * Null in landscape. Every use of it and of drawerToggle is guarded by hasDrawer or only
     * happens in the portrait setup.
     */
    private DrawerLayout drawerLayout;
    private CustomSwipeRefreshLayout swipeRefreshLayout;
    private ActionBarDrawerToggle drawerToggle;

    protected MenuFragment drawerMenu;
    /**
     * Kept across section changes. showSection leaves it unchanged when given a null title, and
     * onTitleEvent overwrites it.
     */
    private CharSequence title = "";
    /**
     * Set in onCreate: true in portrait and false in landscape. For any other orientation value it
     * stays false and drawerLayout stays null.
     */
    private boolean hasDrawer;
    /**
     * The last fragment handed to replaceFragment. Back navigation does not update it.
     */
    Fragment currentFragment = null;

    private final BraunschweigApplication.Section defaultSection = BraunschweigApplication.Section.HIGHLIGHTS;
    /**
     * showSection sets this even when no fragment results, e.g. AR without a compass.
     * onBackPressed reads it to decide whether to return to the highlights.
     */
    private BraunschweigApplication.Section currentSection = null;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the activity. It is used to delay navigation from menu entries.
     */
    private final Handler handler = new Handler();

    /**
     * Result 0 stores the timestamp, clears forceUpdate and loads images; 2 asks for an app
     * update; any other value shows the retry dialog, unless the activity is destroyed. The
     * spinner stops in every case.
     */
    private void handleUpdateResult(long timestamp, int result) {
        swipeRefreshLayout.setRefreshing(false);
        if (result == 0) {
            ImageLoader.INSTANCE.loadImages(getApplicationContext());
            // The timestamp is the one captured when loadContent started, not the time the update
            // finished.
            BraunschweigApplication.putLong(getApplicationContext(), "lastUpdateTimestamp", timestamp);
            BraunschweigApplication.putBoolean(getApplicationContext(), "forceUpdate", false);

        } else if (isDestroyed()) {
            // A rotated or closed screen has no window left for the dialogs.
        } else if (result == 2) {
            showUpdateRequiredDialog();
        } else {
            showUpdateErrorDialog();
        }
    }

    private void openMenuEntry(@Nullable LinkItem menuItem) {
        if (menuItem != null) {
            onMenuEntrySelected(menuItem);
        }
    }

    /**
     * Hands only the first value of a query on, so a later change of its table (e.g. the next
     * content update) does not open the target again.
     */
    private <T> void observeOnce(LiveData<T> data, Observer<T> observer) {
        // An anonymous class rather than a lambda, so that removeObserver(this) removes this
        // wrapper. The caller's observer is never registered itself, and delivery is tied to the
        // activity lifecycle.
        data.observe(this, new Observer<T>() {
            @Override
            public void onChanged(T value) {
                data.removeObserver(this);
                observer.onChanged(value);
            }
        });
    }

    /**
     * Synchronize the Drawer Toggle with the current Activity State.
     */
    private void syncDrawerToggle() {
        drawerToggle.syncState();
    }


    /**
     * Called off the UI thread from onCreate because the DAO count queries the database.
     * loadContent touches views, so it is sent back to the UI thread. Example: on a first start
     * the listing count is 0, which triggers an update even without force.
     */
    private void refreshIfNeeded(boolean force) {
        if(force || database.contentListingDao().count() == 0 ) {
            runOnUiThread(this::loadContent);
        }
    }

    /**
     * Show the section a menu entry points to.
     *
     * @param menuEntry An entry of the menu
     * @param section   A value of Section Enum
     */
    private void showSectionFromEntry(LinkItem menuEntry, BraunschweigApplication.Section section) {
        showSection(menuEntry.getLabel(), section, menuEntry.getTargetId());
    }

    /**
     * Open a section as new root of the content.
     *
     * @param title A Title that appears on the ActionBar or
     *              null to keep the current title
     * @param section   A value of Section Enum
     * @param arg   A Fragment argument, will be forwarded to the Fragment
     */
    private void showSection(String title, BraunschweigApplication.Section section, @Nullable String arg) {
        // Recorded before the switch, so a case that yields no fragment still changes the current
        // section.
        currentSection = section;
        Fragment fragment = null;
        switch (section) {
            case HIGHLIGHTS:
                fragment = new HighlightsFragment();
                break;
            case INFONODE:
                fragment = FolderFragment.newInstance(arg);
                break;
            case TOURS:
                fragment = new ToursFragment();
                break;
            case POIS:
                fragment = PoiListFragment.newInstance(arg);
                break;
            case AR:
                // AR needs both a compass and granted permissions. When permissions are missing,
                // checkArPermissions starts a request and returns false. After a grant,
                // onRequestPermissionsResult calls showSection again.
                if (hasCompass) {
                    if (checkArPermissions()) {
                        fragment = new ScenarioListFragment();
                    }
                } else {
                    Toast.makeText(this, R.string.ar_no_compass_info, Toast.LENGTH_LONG).show();
                }
                break;
            case SETTINGS:
                fragment = new SettingsFragment();
                break;
            default:
                break;
        }
        // With no fragment (AR refused, or a section without a case), the content and the stored
        // title stay as they are. The action bar title is still reapplied and the drawer still
        // closed.
        if (fragment != null) {
            if (title != null) {
                this.title = title;
            }
            // True makes the section a new root: the back stack is emptied and this transaction is
            // not added to it.
            replaceFragment(fragment, true);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(this.title);
        }
        if (hasDrawer) {
            drawerLayout.closeDrawers();
        }
    }

    private void replaceFragment(Fragment fragment, boolean backStack) {
        AppLog.debug("replaceFragment: " + fragment + " " + backStack);
        currentFragment = fragment;
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A new root pops every entry synchronously and adds nothing, so Back from a section
        // reaches the empty-stack branch of onBackPressed. A pushed screen gets slide animations
        // and a back-stack entry, so Back reverses it.
        if(backStack){
            isPoppingBackStack = true;
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            isPoppingBackStack = false;
        }else{
            transaction.setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_left,R.anim.slide_in_right, R.anim.slide_out_right);
            transaction.addToBackStack(null);
        }
        // The replace is recorded after the pop, so it is applied on top of the emptied stack.
        transaction.replace(R.id.contentFrame, currentFragment);
        transaction.commit();
    }

    /**
     * Routes by item type. "folder" opens a folder list, "link" opens the URL and pushes nothing,
     * and any other type, including null, opens the single-node view. A null item, e.g. a lookup
     * that found no row, does nothing.
     */
    private void openInfonode(@Nullable NewsItem content) {
        if (content != null) {
            String type = content.getType();
            AppLog.debug("routeInfonode " + content.getId() + " " + content.getType());
            Fragment f;
            if (TextUtils.equals("folder", type)) {
                f = FolderFragment.newInstance(content.getId());
            } else if (TextUtils.equals("link", type)) {
                ContentUtils.openUrl(this, content.getLink());
                return;
            } else {
                f = InfoNodeFragment.newInstance(content.getId());
            }
            replaceFragment(f, false);
        }
    }

    private void showArPermissionDialog(int message, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, which tells them apart by its which argument.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setMessage(message);
        dialogBuilder.setPositiveButton(R.string.button_ok, listener)
                .setNegativeButton(R.string.button_deny, listener).create().show();

    }

    /**
     * Reached for update result 2. Both buttons end the activity, and the store button opens the
     * store listing after calling finish.
     */
    private void showUpdateRequiredDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Update nötig");
        dialogBuilder.setPositiveButton("Zum Store", (dialog, which) -> onStoreUpdateClick(dialog, which));
        dialogBuilder.setNegativeButton("App Beenden", (dialog, which) -> onQuitUpdateRequiredClick(dialog, which));
        dialogBuilder.setMessage(getResources().getString(R.string.update_version));

        dialogBuilder.show();
    }

    private void showUpdateErrorDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Fehler beim Update");
        dialogBuilder.setPositiveButton("Nochmal versuchen", (dialog, which) -> onRetryUpdateClick(dialog, which));
        dialogBuilder.setNegativeButton("App Beenden", (dialog, which) -> onQuitErrorClick(dialog, which));
        dialogBuilder.setMessage(getResources().getString(R.string.update_error));

        dialogBuilder.show();
    }

    /**
     * Returns true only when location and camera are both granted already. Otherwise it requests
     * the missing ones under arPermissionRequest and returns false, leaving the follow-up to
     * onRequestPermissionsResult.
     */
    private boolean checkArPermissions() {
        AppLog.debug("checkARPermissions");
        List<String> neededPermissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.CAMERA);
        }
        if (!neededPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this,
                    neededPermissions.toArray(new String[0]),
                    arPermissionRequest
            );
            return false;
        }
        return true;
    }

    /**
     * Asks for location, and from Android 13 (TIRAMISU) also for the notification permission.
     * Nothing waits on the answer.
     */
    private void checkCommonPermissions() {
        AppLog.debug("checkCommonPermissions");
        List<String> neededPermissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
            neededPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        if (!neededPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this,
                    neededPermissions.toArray(new String[0]),
                    commonPermissionRequest
            );
        }

    }

    private void loadContent() {
        // A pull gesture has already turned the spinner on before onRefresh calls this, so it is
        // only switched on when it is off. Menu, retry and startup calls need it turned on here.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
        }
        String oldToken = BraunschweigApplication.getString(this, "fcmToken", "");
        if (!TextUtils.isEmpty(oldToken)) {
            // A single-thread executor used once. shutdown lets the queued token send finish and
            // then ends the thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> sendFcmToken(oldToken));
            executor.shutdown();
        }
        // A WebView is created only to call clearCache(true), whose cache is shared by all
        // WebViews of the app.
        WebView webView = new WebView(getApplicationContext());
        webView.clearCache(true);
        ContentUrls urls = BraunschweigApplication.getContentUrls();

        List<UpdateStep> steps = new ArrayList<>();
        // The steps are handed to the task in this list order: menu, highlights, nodes,
        // categories, POIs, tours, stations, scenarios.
        MenuParser menuParser = new MenuParser(this);
        steps.add(new UpdateStep(this, urls.menuUrl, menuParser));
        HighlightParser highlightParser = new HighlightParser();
        steps.add(new UpdateStep(this, urls.highlightsUrl, highlightParser));
        NodeParser nodeParser = new NodeParser();
        steps.add(new UpdateStep(this, urls.nodesUrl, nodeParser));
        // Needed for Category Assoc for POI Items Parsing
        Map<String, String> categoryMap = new HashMap<>();
        // Get POI Sources
        CategoryParser categoryParser = new CategoryParser(categoryMap);
        steps.add(new UpdateStep(this, urls.categoriesUrl, categoryParser));
        // Shares categoryMap with the category parser, so the map only holds categories if the
        // category step has run before this one.
        PoiParser poiParser = new PoiParser(categoryMap);
        steps.add(new UpdateStep(this, urls.poisUrl, poiParser));

        TourParser tourParser = new TourParser();
        steps.add(new UpdateStep(this, urls.toursUrl, tourParser));
        StationParser stationParser = new StationParser();
        steps.add(new UpdateStep(this, urls.stationsUrl, stationParser));
        ScenarioParser scenarioParser = new ScenarioParser();
        steps.add(new UpdateStep(this, urls.scenariosUrl, scenarioParser));

        long startTime = System.currentTimeMillis();
        // Images are reset before parsing and only loaded again in handleUpdateResult after a
        // result of 0.
        ImageLoader.INSTANCE.reset();

        UpdateTask updateTask = new UpdateTask();
        // The listener carries the start time into handleUpdateResult, where the task's result
        // code selects the branch.
        updateTask.setOnFinishListener(updateResult -> handleUpdateResult(startTime, updateResult));
        updateTask.execute(steps.toArray(new UpdateStep[0]));
    }

    private static void sendFcmToken(String fcmToken) {
        // Registers the token together with the device id from AppConfig. It is only called from
        // the background executor in loadContent.
        ContentUtils.registerToken(fcmToken, AppConfig.getInstance().getDeviceId());
    }

    @Override
    public void onInfoNodeClick(NewsItem news) {
        openInfonode(news);
    }

    @Override
    public void onRefresh() {
        AppLog.debug("onRefresh");
        // Reached from the swipe gesture, which only starts while the highlights overview is in
        // the content frame.
        loadContent();
    }

    @Override
    public void onPoiSelected(PointOfInterest poi) {
        // Pushed onto the back stack, so Back returns to the list.
        replaceFragment(PoiDetailFragment.newInstance(poi.getId()), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBSAction(@NonNull ListEntry action) {
        // ListEntry.handle gets the first try. Only when it declines and the type is 0 is the
        // entry routed here. A menu-entry target is looked up once in the database and opened like
        // a drawer selection. Any other section becomes a SelectionEvent handled directly, without
        // posting it on the bus.
        if (!ListEntry.handle(this, action)) {
            if (action.type == 0) {
                if (action.section == BraunschweigApplication.Section.MENU_ENTRY) {
                    observeOnce(database.menuEntryDao().getById(action.targetId), linkItem -> openMenuEntry(linkItem));
                } else {
                    onSelectionEvent(new SelectionEvent(action.section, action.extra, action.targetId));
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Three cases, in order. An open drawer is closed. An empty back stack outside the
        // highlights returns to the highlights root. Otherwise default handling pops a pushed
        // screen, or leaves the activity from the highlights root. Example: opening Tours from the
        // menu leaves the stack empty, so Back shows the highlights instead of closing.
        if(hasDrawer && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers(); // dont go back if drawer is open
        }else if (getSupportFragmentManager().getBackStackEntryCount() == 0
                && currentSection != BraunschweigApplication.Section.HIGHLIGHTS) {
            //Overview if no more backstack
            showSection(getString(R.string.app_start_maintitle), defaultSection, null);
        } else {
            // last backstack entry
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (hasDrawer) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        setTheme(R.style.BraunschweigTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        title = getString(R.string.app_name);

        // Landscape gets no drawer and no home/up button. Portrait wires a toggle between the
        // toolbar and the drawer in the layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AppLog.debug("NO DRAWER");
            //Landscape mode. No Drawer.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            }
            drawerLayout = null;
            hasDrawer = false;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            drawerLayout = findViewById(R.id.drawerLayout);
            drawerToggle = new ActionBarDrawerToggle(
                    this,
                    drawerLayout,
                    toolbar,
                    R.string.drawer_open,
                    R.string.drawer_close) {
                @Override
                public void onDrawerClosed(@NonNull View drawerView) {
                    super.onDrawerClosed(drawerView);
                    // Invalidating on open and on close makes the options menu rebuild for the new
                    // drawer state.
                    supportInvalidateOptionsMenu();
                }

                @Override
                public void onDrawerOpened(@NonNull View drawerView) {
                    super.onDrawerOpened(drawerView);
                    supportInvalidateOptionsMenu();
                }
            };
            //drawer menu fragment is declared in the layout
            drawerMenu = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
            // Posted so the toggle icon is synced after the drawer has been laid out and has
            // restored its open state.
            drawerLayout.post(this::syncDrawerToggle);
            drawerLayout.addDrawerListener(drawerToggle);
            hasDrawer = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 on, back events from the dispatcher run the same onBackPressed
            // logic.
            OnBackInvokedCallback callback = this::onBackPressed;
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                    callback);
        }

        // The activity itself answers whether a pull may refresh; see canChildScrollUp.
        swipeRefreshLayout = findViewById(R.id.swipeRefresh);
        // only the highlights overview allows swipe to refresh
        swipeRefreshLayout.setCanChildScrollUpCallback(this);
        swipeRefreshLayout.setOnRefreshListener(this);

        checkCommonPermissions();
        // AR needs a compass
        hasCompass = getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_COMPASS);

        database = BSDatabase.getInstance(getApplicationContext());
        boolean forceRefresh = BraunschweigApplication.isUpdateForced(getApplicationContext());
        // The force flag is read here, and the count query in refreshIfNeeded runs on AsyncTask's
        // thread pool instead of the UI thread.
        AsyncTask.execute(() -> refreshIfNeeded(forceRefresh));
        // check which fragment we would show
        showSection(getString(R.string.app_start_maintitle), defaultSection, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (hasDrawer) {
            // Only the portrait setup added this listener.
            drawerLayout.removeDrawerListener(drawerToggle);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The update item works in both orientations and starts loadContent directly. In portrait,
        // other items go to the drawer toggle first, so the home button opens the drawer.
        if (item.getItemId() == R.id.trigger_update) {
            loadContent();
            return true;
        }
        if(!hasDrawer)
            return super.onOptionsItemSelected(item);
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        // Paired with the registration in onResume, so selection and title events posted while the
        // activity is paused are not received.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the AR request is handled, and only when both result arrays are non-empty and of
        // equal length. Each granted camera or location entry counts once, so every entry must be
        // granted. Example: camera granted and location denied gives 1 of 2, so AR does not open.
        if (requestCode == arPermissionRequest) {
            if (grantResults.length > 0
                    && permissions.length == grantResults.length) {
                int grantedCount = 0;
                for (int idx = 0; idx < permissions.length; idx++) {
                    if (permissions[idx].equals(Manifest.permission.CAMERA)) {
                        if(grantResults[idx] == PackageManager.PERMISSION_GRANTED)
                            grantedCount++;
                    }
                    if (permissions[idx].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        if(grantResults[idx] == PackageManager.PERMISSION_GRANTED)
                            grantedCount++;
                    }
                }
                //All good - show the AR view
                if (grantedCount == permissions.length) {
                    showSection(getString(R.string.section_title_ar), BraunschweigApplication.Section.AR, null);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Shown when the system asks to explain either permission; its OK button
                    // requests again. Otherwise, e.g. after the user chose not to be asked again,
                    // only a toast appears.
                    showArPermissionDialog(R.string.ar_permissions_lecture, (dialog, which) -> onArPermissionsDialogClick(dialog, which));
                } else {
                    Toast.makeText(this, R.string.ar_no_permissions_info, Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectionEvent(@NonNull SelectionEvent event) {
        // Detail targets (highlight, POI, tour, station) are pushed onto the back stack. List
        // sections go through showSection as new roots with a fixed title. An AR scenario starts
        // its own activity, and sections without a case do nothing.
        AppLog.debug("onSelectionEvent " +  event.section + " " +event.id );
        Fragment fragment = null;
        int titleId;
        switch (event.section) {
            case HIGHLIGHT:
                fragment = HighlightFragment.newInstance(event.id);
                break;
            case INFONODE:
                // The row is loaded first because its type decides between folder, link and node
                // view. The result is taken once and passed to openInfonode.
                observeOnce(BSDatabase.getInstance(getApplication()).infonodeDao().getById(event.id),
                        newsItem -> openInfonode(newsItem));
                return;
            case POI:
                fragment = PoiDetailFragment.newInstance(event.id);
                break;
            case TOUR:
                fragment = TourFragment.newInstance(event.id);
                break;
            case STATION:
                fragment = StationFragment.newInstance(event.id);
                break;
            case TOURS:
                titleId = R.string.section_title_tours;
                showSection(getString(titleId), event.section, event.id);
                return;
            case POIS:
                titleId = R.string.section_title_find;
                showSection(getString(titleId), event.section, event.id);
                return;
            case AR:
                titleId =R.string.section_title_ar;
                showSection(getString(titleId), event.section, event.id);
                return;
            case AR_SCENARIO:
                AppLog.debug("AR_SCENATIO: %S", event.id);
                Intent i = new Intent(this, ARScenarioActivity.class);
                i.putExtra("scenario_id", event.id);
                startActivity(i);
                return;
        }
        if (fragment != null) {
            replaceFragment(fragment, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTitleEvent(@NonNull TitleEvent titleEvent) {
        // Stored as well as shown, so a later showSection without a title reuses it.
        title = titleEvent.title;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void onSelect(TypedMapItem scenario) {
        // Starts the AR scenario activity with the raw id, the same way as the AR_SCENARIO case of
        // onSelectionEvent.
        Intent i = new Intent(this, ARScenarioActivity.class);
        i.putExtra("scenario_id", scenario.getRawId());
        startActivity(i);
    }

    @Override
    public void onResult(ThrowbackItem tb) {
        replaceFragment(TourFragment.newInstance(tb.getId()), false);
    }


    @Override
    public void onMenuEntrySelected(LinkItem item) {
        //Handle LinkItems from the menu
        if(hasDrawer)
            drawerLayout.closeDrawers();
        // Entries whose target type maps to UNKNOWN do nothing beyond closing the drawer. Any
        // pending selection is dropped, so after quick taps only the last opens, 300 ms later,
        // once the drawer has had time to close.
        BraunschweigApplication.Section targetSection = BraunschweigApplication.sectionForType(item.getTargetType());
        if (targetSection != BraunschweigApplication.Section.UNKNOWN) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> showSectionFromEntry(item, targetSection), 300);
        }
    }

    @Override
    public boolean canChildScrollUp() {
        // swipe to refresh is only possible while the highlights overview is shown
        return !(getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof HighlightsFragment);
    }

    @Override
    public void onBadgeSelected(BadgeItem badge) {
        replaceFragment(HighlightFragment.newInstance(badge.getHighlightId()), false);
    }

    // Dialog Listener Methods


    private void onArPermissionsDialogClick(DialogInterface dialog, int which) {
        // Only OK repeats the permission request; Deny just closes the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            checkArPermissions();
        }
    }


    private void onRetryUpdateClick(DialogInterface dialog, int which) {
        // Retry starts a full update again, spinner included.
        loadContent();
    }

    private void onQuitErrorClick(DialogInterface dialog, int which) {

        finish();
    }

    private void onStoreUpdateClick(DialogInterface dialog, int which) {
        // finish only schedules the close, so the store intent below is still started.
        finish();
        Intent storeIntent = new Intent(Intent.ACTION_VIEW);
        storeIntent.setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivity(storeIntent);
    }

    private void onQuitUpdateRequiredClick(DialogInterface dialog, int which) {
        finish();
    }

}
