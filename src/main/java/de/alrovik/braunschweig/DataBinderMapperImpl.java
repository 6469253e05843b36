/*
 * Turns an inflated layout's root view into its generated binding object. A static table maps each
 * layout resource id to a small case number. getDataBinder looks up that number, reads the root
 * view's tag and, when the tag names the expected layout file, builds the matching binding class.
 * Layouts not in the table yield null. getMappers exposes the library's base-adapters mapper as a
 * further mapper. The multi-view overload only checks the tag and yields null.
 */
package de.alrovik.braunschweig;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ActionsBinding;
import app.databinding.ClickableItemBinding;
import app.databinding.ButtonItemBindingImpl;
import app.databinding.DirectionBindingImpl;
import app.databinding.RadarPagerBindingImpl;
import app.databinding.RadarCardBindingImpl;
import app.databinding.ArThrowbackImageBindingImpl;
import app.databinding.ThrowbackDetailsBindingImpl;
import app.databinding.PointerItemBindingImpl;
import app.databinding.TargetItemBindingImpl;
import app.databinding.DrawerBindingImpl;
import app.databinding.DrawerAltBindingImpl;
import app.databinding.RecyclerListBindingImpl;
import app.databinding.ControlsBindingImpl;
import app.databinding.BadgeBindingImpl;
import app.databinding.TextPairItemBinding;
import app.databinding.TourStationBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout ids and values are the case numbers 1 to 18 used in the switch below; the
   * initial capacity matches the 18 entries. Numbers start at 1 because SparseIntArray.get returns
   * 0 for a missing key, so 0 means the layout is not handled here.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(18);

  static {
    // Each new layout needs a put here with the next unused number and a matching case in
    // getDataBinder; a put without a case falls through the switch and returns null.
    layoutIdMap.put(R.layout.ar_radar_aim, 1);
    layoutIdMap.put(R.layout.ar_radar_pager, 2);
    layoutIdMap.put(R.layout.ar_scenario_list_item, 3);
    layoutIdMap.put(R.layout.ar_throwback_details_item, 4);
    layoutIdMap.put(R.layout.ar_throwback_image, 5);
    layoutIdMap.put(R.layout.ar_throwback_list, 6);
    layoutIdMap.put(R.layout.ar_throwback_list_item, 7);
    layoutIdMap.put(R.layout.ar_throwback_target_page, 8);
    layoutIdMap.put(R.layout.fragment_drawer, 9);
    layoutIdMap.put(R.layout.fragment_rv_list, 10);
    layoutIdMap.put(R.layout.fragment_tipp, 11);
    layoutIdMap.put(R.layout.infonode_list_item, 12);
    layoutIdMap.put(R.layout.menu_item, 13);
    layoutIdMap.put(R.layout.poi_list_item, 14);
    layoutIdMap.put(R.layout.throwback_controls, 15);
    layoutIdMap.put(R.layout.tipp_card, 16);
    layoutIdMap.put(R.layout.tour_list_item, 17);
    layoutIdMap.put(R.layout.tour_station, 18);
  }

  @Override
  public List<DataBinderMapper> getMappers() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Only one further mapper is listed, hence the list capacity of 1.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_rv_list maps to 10, while a layout id never put above maps to 0
    // and goes straight to return null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view names the layout folder and file that was inflated, so one layout
      // id can lead to different binding classes.
      final Object tag = view.getTag();
      if(tag == null) {
        // A mapped layout whose root has no tag cannot be matched, so this throws instead of
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Tags follow the pattern layout/<name>_0; any other tag for a mapped layout throws
          // IllegalArgumentException naming the layout and the tag received.
          if ("layout/ar_radar_aim_0".equals(tag)) {
            return new RadarCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ar_radar_aim is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/ar_radar_pager_0".equals(tag)) {
            return new RadarPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ar_radar_pager is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/ar_scenario_list_item_0".equals(tag)) {
            return new PointerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ar_scenario_list_item is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/ar_throwback_details_item_0".equals(tag)) {
            return new ThrowbackDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ar_throwback_details_item is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/ar_throwback_image_0".equals(tag)) {
            return new ArThrowbackImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ar_throwback_image is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/ar_throwback_list_0".equals(tag)) {
            // The binding for ar_throwback_list is a nested class of ThrowbackDetailsBindingImpl,
            // and case 7 likewise uses a nested class of PointerItemBindingImpl, so the class name
            // alone does not show which layout it serves.
            return new ThrowbackDetailsBindingImpl.ThrowbackList(component, view);
          }
          throw new IllegalArgumentException("The tag for ar_throwback_list is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/ar_throwback_list_item_0".equals(tag)) {
            return new PointerItemBindingImpl.ThrowbackListItem(component, view);
          }
          throw new IllegalArgumentException("The tag for ar_throwback_list_item is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/ar_throwback_target_page_0".equals(tag)) {
            return new TargetItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ar_throwback_target_page is invalid. Received: " + tag);
        }
        case  9: {
          // fragment_drawer has two variants: the tag from the layout-w600dp-land folder selects
          // DrawerAltBindingImpl, and the default folder's tag layout/fragment_drawer_0 selects
          // DrawerBindingImpl.
          if ("layout-w600dp-land/fragment_drawer_0".equals(tag)) {
            return new DrawerAltBindingImpl(component, view);
          }
          if ("layout/fragment_drawer_0".equals(tag)) {
            return new DrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drawer is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_rv_list_0".equals(tag)) {
            return new RecyclerListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rv_list is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_tipp_0".equals(tag)) {
            // Cases 11, 12 and 17 build classes without the Impl suffix; the switch works the same
            // whatever a binding class is called.
            return new ActionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tipp is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/infonode_list_item_0".equals(tag)) {
            return new ClickableItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for infonode_list_item is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/menu_item_0".equals(tag)) {
            return new ButtonItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for menu_item is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/poi_list_item_0".equals(tag)) {
            return new DirectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for poi_list_item is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/throwback_controls_0".equals(tag)) {
            return new ControlsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for throwback_controls is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/tipp_card_0".equals(tag)) {
            return new BadgeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tipp_card is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/tour_list_item_0".equals(tag)) {
            return new TextPairItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tour_list_item is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/tour_station_0".equals(tag)) {
            return new TourStationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for tour_station is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in layoutIdMap.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and only for mapped layouts; after that check this
      // overload returns null whatever the tag is.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
