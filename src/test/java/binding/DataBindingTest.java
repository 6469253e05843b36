/*
 * Inflates each of the app's data-binding and view-binding layouts under Robolectric and checks
 * which generated binding class comes back. It also fills the bindings with content items and a
 * shared map location, then reads the views back. Image views are checked through the Glide
 * request started on them, and direction pointers through the distance they show. Every click
 * listener is routed into one shared list, so the tests can assert both which object each tap
 * hands out and in what order the taps arrived.
 */
package binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.content.BadgeItem;
import app.content.LinkItem;
import app.content.MarkerItem;
import app.content.NewsItem;
import app.content.PointOfInterest;
import app.content.ThrowbackItem;
import app.content.TypedMapItem;
import app.databinding.*;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.DirectionPointer;
import events.LocationEvent;
import settings.MapLocation;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
    /**
     * Inflation goes through the app theme, because layouts that read theme attributes would not
     * inflate on the bare application context.
     */
    private final Context ctx = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.BraunschweigTheme);
    /**
     * Serves only as the parent for layout params; the inflate helper passes attachToRoot false,
     * so rows are never added to it.
     */
    private final FrameLayout parent = new FrameLayout(ctx);
    /**
     * Every listener in these tests is taps::add, so this list records the argument of each
     * callback in click order; the later index checks such as taps.get(3) depend on that order.
     */
    private final List<Object> taps = new ArrayList<>();

    private <T extends ViewDataBinding> T inflate(int layout) {
        return DataBindingUtil.inflate(LayoutInflater.from(ctx), layout, parent, false);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** The URL of the Glide request that ImageBinder started on the view. */
    private static Object loading(ImageView view) throws Exception {
        // The request is read from the tag Glide sets on the view. If no load was started, request
        // is null and getClass() throws, which fails the test.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // The loaded URL is read from the request's private "model" field by reflection, because
        // the request object exposes no accessor for it.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    /** The distance the pointer shows once the user stands at (52.26, 10.52): proves its target. */
    private static String distanceShown(DirectionPointer pointer) {
        // The user is placed 0.01° of latitude south of NORTH at the same longitude, so the
        // pointer shows a known distance only when NORTH really is its target.
        Location here = new Location("test");
        here.setLatitude(52.26);
        here.setLongitude(10.52);
        // The event is delivered directly to the pointer, so no location service is involved and
        // the distance text updates at once.
        pointer.onLocationEvent(new LocationEvent(here));
        return text(pointer.findViewById(R.id.distanceTextView));
    }

    /**
     * A latitude difference of 0.01° times roughly 111.2 km per degree gives about 1112 m, which
     * the pointers format as "1.11km".
     */
    private static final MapLocation NORTH = new MapLocation(52.27, 10.52, 5, true); // 1112 m away

    @Test
    public void eachMappedLayoutInflatesToItsBinding() {
        // Each pair holds a layout id and the exact binding class expected for it. Several layouts
        // share one generated family, for example ar_throwback_list maps to the nested
        // ThrowbackDetailsBindingImpl.ThrowbackList.
        Object[][] expected = {
                {R.layout.ar_radar_aim, RadarCardBindingImpl.class},
                {R.layout.ar_radar_pager, RadarPagerBindingImpl.class},
                {R.layout.ar_scenario_list_item, PointerItemBindingImpl.class},
                {R.layout.ar_throwback_details_item, ThrowbackDetailsBindingImpl.class},
                {R.layout.ar_throwback_image, ArThrowbackImageBindingImpl.class},
                {R.layout.ar_throwback_list, ThrowbackDetailsBindingImpl.ThrowbackList.class},
                {R.layout.ar_throwback_list_item, PointerItemBindingImpl.ThrowbackListItem.class},
                {R.layout.ar_throwback_target_page, TargetItemBindingImpl.class},
                {R.layout.fragment_drawer, DrawerBindingImpl.class},
                {R.layout.fragment_rv_list, RecyclerListBindingImpl.class},
                {R.layout.fragment_tipp, ActionsBinding.class},
                {R.layout.infonode_list_item, ClickableItemBinding.class},
                {R.layout.menu_item, ButtonItemBindingImpl.class},
                {R.layout.poi_list_item, DirectionBindingImpl.class},
                {R.layout.throwback_controls, ControlsBindingImpl.class},
                {R.layout.tipp_card, BadgeBindingImpl.class},
                {R.layout.tour_list_item, TextPairItemBinding.class},
                {R.layout.tour_station, TourStationBindingImpl.class},
        };
        for (Object[] layoutAndClass : expected) {
            // assertSame on the Class object demands the exact class, so a subclass or a different
            // configuration variant fails. The Integer cast unboxes the layout id.
            assertSame(layoutAndClass[1], inflate((Integer) layoutAndClass[0]).getClass());
        }
        // includes get their own binding; views found by id land in their fields
        ActionsBinding tipp = inflate(R.layout.fragment_tipp);
        // An included layout gets its own binding object, and its root must sit inside whenLayout
        // in the parent's hierarchy.
        assertSame(BadgeBindingImpl.class, tipp.tippCard.getClass());
        assertSame(tipp.whenLayout, tipp.tippCard.getRoot().getParent());
        assertNotNull(tipp.webView);
        assertEquals(R.id.actionsView, tipp.actionsView.getId());
        // This static inflate takes no parent, so it shows the include binding is created even
        // without a container.
        ArThrowbackImageBinding image = ArThrowbackImageBinding.inflate(LayoutInflater.from(ctx));
        assertSame(ControlsBindingImpl.class, image.controls.getClass());
        assertEquals(R.id.seekBar, image.controls.seekBar.getId());
        RadarCardBinding radar = inflate(R.layout.ar_radar_aim);
        assertEquals(R.id.scenarioName, radar.titleView.getId());
        assertEquals(R.id.infoText, radar.infoText.getId());
        ThrowbackDetailsBinding list = inflate(R.layout.ar_throwback_list);
        assertEquals(R.id.mapLayout, list.frame.getId());
        // the view-binding layouts find all their views
        assertEquals(R.id.scenarioList, ScenarioListBinding.inflate(LayoutInflater.from(ctx), parent, true).scenarioList.getId());
        assertNotNull(ArInfoBinding.inflate(LayoutInflater.from(ctx), parent, false).targetLayout);
        assertNotNull(ArPopupBinding.inflate(LayoutInflater.from(ctx), parent, false).webView);
        assertNotNull(ArDirectionBinding.inflate(LayoutInflater.from(ctx), parent, false).pointer);

        // Switching to a wide landscape configuration makes DrawerBinding resolve to its alternate
        // layout variant. This step comes last so the inflations above run in the default
        // configuration.
        RuntimeEnvironment.setQualifiers("w600dp-land");
        assertSame(DrawerAltBindingImpl.class, DrawerBinding.inflate(LayoutInflater.from(ctx), parent, false).getClass());
    }

    @Test
    public void rowsShowTheirItemAndHandTapsToTheListener() throws Exception {
        PointOfInterest poi = new PointOfInterest();
        poi.setName("Dom St. Blasii");
        poi.setCategoryNames("Kirchen");
        DirectionBinding poiRow = inflate(R.layout.poi_list_item);
        poiRow.setDirectionModel(poi);
        // Setting NORTH as the pointer model determines what distanceShown later reports.
        poiRow.setPointerModel(NORTH);
        poiRow.setDetailsModel(taps::add);
        // Applies the variables at once instead of waiting for the scheduled main-thread rebind,
        // so the views can be read on the next line.
        poiRow.executePendingBindings();
        assertEquals("Dom St. Blasii", text(poiRow.poiNameView));
        assertEquals("Kirchen", text(poiRow.categoryNamesView));
        assertEquals("1.11km", distanceShown(poiRow.pointer));

        NewsItem node = new NewsItem();
        node.setHeadline("Stadtgeschichte");
        node.setIconUrl("https://example.org/icon.png");
        TextImageBinding nodeRow = inflate(R.layout.infonode_list_item);
        nodeRow.setInfoModel(node);
        nodeRow.setActionHandler(taps::add);
        nodeRow.executePendingBindings();
        assertEquals("Stadtgeschichte", text(nodeRow.titleView));
        // The icon URL set on the item must reach Glide unchanged as the request model.
        assertEquals("https://example.org/icon.png", loading(nodeRow.iconView));

        LinkItem link = new LinkItem();
        link.setLabel("Touren");
        link.setIcon("http://example.org/tours.png");
        ButtonItemBinding menuRow = inflate(R.layout.menu_item);
        menuRow.setTargetModel(link);
        menuRow.setTargetHandler(taps::add);
        menuRow.executePendingBindings();
        assertEquals("Touren", text(menuRow.titleView));
        // The http icon URL is expected to load as https, so the binding rewrites the scheme
        // before Glide sees it.
        assertEquals("https://example.org/tours.png", loading(menuRow.iconView));

        TypedMapItem scenario = new TypedMapItem();
        scenario.setName("Burgplatz");
        scenario.setSubtitle("Damals und heute");
        PointerItemBaseBinding scenarioRow = inflate(R.layout.ar_scenario_list_item);
        scenarioRow.setItem(scenario);
        scenarioRow.setState(NORTH);
        scenarioRow.setListener(taps::add);
        scenarioRow.executePendingBindings();
        assertEquals("Burgplatz", text(scenarioRow.titleView));
        assertEquals("Damals und heute", text(scenarioRow.subtitleView));
        assertEquals("1.11km", distanceShown(scenarioRow.pointerView));

        MarkerItem target = new MarkerItem();
        target.setName("Altstadtmarkt");
        target.setDescription("Um 1900");
        PointerItemBinding targetRow = inflate(R.layout.ar_throwback_list_item);
        targetRow.setTarget(target);
        targetRow.setPointer(NORTH);
        targetRow.setPointerListener(taps::add);
        targetRow.executePendingBindings();
        assertEquals("Altstadtmarkt", text(targetRow.title));
        assertEquals("Um 1900", text(targetRow.description));
        assertEquals("1.11km", distanceShown(targetRow.direction));

        ThrowbackItem tour = new ThrowbackItem();
        tour.setLabel("Löwenrundgang");
        tour.setDescription("2 Stunden");
        TextPairBinding tourRow = inflate(R.layout.tour_list_item);
        tourRow.setItem(tour);
        tourRow.setActions(taps::add);
        tourRow.executePendingBindings();
        assertEquals("Löwenrundgang", text(tourRow.title));
        assertEquals("2 Stunden", text(tourRow.subtitle));

        // Clicks come after every row is bound, so the order of taps reflects only these six
        // calls. The menu row listens on its button, not on the root.
        poiRow.getRoot().performClick();
        nodeRow.getRoot().performClick();
        menuRow.button.performClick();
        scenarioRow.getRoot().performClick();
        targetRow.getRoot().performClick();
        tourRow.getRoot().performClick();
        // Each row's listener must pass back its own bound item; the list order matches the click
        // order above.
        assertEquals(List.of(poi, node, link, scenario, target, tour), taps);
    }

    @Test
    public void detailsCardsAndPageBindTheirTargetAndCallbacks() throws Exception {
        MarkerItem target = new MarkerItem();
        target.setName("Rathaus");
        target.setDescription("Um 1900");
        target.setImage("https://example.org/rathaus.jpg");
        // This layout is inflated through the base binding's static method, with no parent.
        ThrowbackDetailsBaseBinding details = ThrowbackDetailsBaseBinding.inflate(LayoutInflater.from(ctx));
        details.setTarget(target);
        details.setState(NORTH);
        details.setOnNavigate(taps::add);
        details.setOnShare(taps::add);
        details.executePendingBindings();
        assertEquals("Rathaus", text(details.titleView));
        assertEquals("Um 1900", text(details.descriptionView));
        assertEquals("https://example.org/rathaus.jpg", loading(details.iconView));
        assertEquals("1.11km", distanceShown(details.pointerView));
        // The URL is set after binding, yet the share tap below reports it, so share must read the
        // target's URL when clicked.
        target.setUrl("https://example.org/rathaus");
        details.backButton.performClick();
        details.iconView.performClick();
        details.shareButton.performClick();
        // Back and image taps both hand over the target, while share hands over the URL string.
        assertEquals(List.of(target, target, "https://example.org/rathaus"), taps);
        // No executePendingBindings runs before the click, so share must check the current target
        // at click time. With a null target it adds nothing and the size stays at 3.
        details.setTarget(null); // share needs a target
        details.shareButton.performClick();
        assertEquals(3, taps.size());

        TargetItemBinding page = inflate(R.layout.ar_throwback_target_page);
        page.setTarget(target);
        page.setPointer(NORTH);
        page.setPointerListener(taps::add);
        page.executePendingBindings();
        assertEquals("Rathaus", text(page.title));
        assertEquals("https://example.org/rathaus.jpg", loading(page.icon));
        assertEquals("1.11km", distanceShown(page.direction));
        page.getRoot().performClick();
        // Index 3 holds the first tap added after the three detail callbacks.
        assertSame(target, taps.get(3));

        // the tipp card shows the icon while visible, otherwise label and tip
        BadgeItem badge = new BadgeItem();
        badge.setLabel("Tipp");
        // The icon is given by name, and the non-null drawable asserted below shows that the name
        // is resolved to an image.
        badge.setIconName("highlight_icon");
        badge.setImageUrl("https://example.org/tipp.jpg");
        BadgeBaseBinding card = inflate(R.layout.tipp_card);
        card.setBadge(badge);
        card.setListener(taps::add);
        card.executePendingBindings();
        assertEquals("Tipp", text(card.labelView));
        assertNotNull(card.iconView.getDrawable());
        assertEquals("https://example.org/tipp.jpg", loading(card.imageView));
        // With visible still at its default, the icon is hidden and the label shown; setting it to
        // true swaps the two.
        assertEquals(View.GONE, card.iconView.getVisibility());
        assertEquals(View.VISIBLE, card.labelView.getVisibility());
        card.setVisible(true);
        card.executePendingBindings();
        assertEquals(View.VISIBLE, card.iconView.getVisibility());
        assertEquals(View.GONE, card.labelView.getVisibility());
        card.getRoot().performClick();
        // Index 4 holds the first tap added after the page click.
        assertSame(badge, taps.get(4));
    }

    @Test
    public void setVariablesRebindOnTheMainThreadAndIncludesWithTheirPage() {
        ThrowbackItem tour = new ThrowbackItem();
        tour.setLabel("Löwenrundgang");
        TextPairBinding row = inflate(R.layout.tour_list_item);
        row.setItem(tour);
        // No executePendingBindings runs here, so the text only appears after the main looper runs
        // the rebind that setItem scheduled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Löwenrundgang", text(row.title));

        BadgeItem badge = new BadgeItem();
        badge.setLabel("Tipp");
        ActionsBinding page = inflate(R.layout.fragment_tipp);
        // The page is bound once first, so the include must pick up a variable that is set on it
        // later.
        page.executePendingBindings();
        page.tippCard.setBadge(badge);
        // Executing the parent's pending bindings also has to apply the change made on the
        // included tippCard binding.
        page.executePendingBindings();
        assertEquals("Tipp", text(page.tippCard.labelView));
    }
}
