/*
 * Drives the station list and the map end to end. On a phone, a pick replaces the search screen
 * with the map; on a Japanese tablet, the map is refocused in place. Tapping a marker's info
 * window opens the readings, as a new activity on a phone and in the right pane on a tablet.
 * Markers are found by their snippet, which holds the station id.
 */
package com.garnevel.radiation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** From the station list to the map, and from a marker's info window to the readings. */
@RunWith(RobolectricTestRunner.class)
public class MapReadingsTest {
   /**
    * Iwaki is the third row, position 2, of the sorted station list.
    */
   private static final int IWAKI = 2;

   static GoogleMap pickIwaki(MainActivity activity) {
      ListView list = Host.stationList(activity);
      // Clicking the row's child view reaches onListItemClick with the same position.
      list.performItemClick(list.getChildAt(IWAKI), IWAKI, IWAKI);
      Host.idle();
      // This is the same choice onListItemClick makes: by tag beside the list on large screens, by
      // id in the map layout otherwise.
      MapFragment fragment = activity.isLargeScreen()
         ? (MapFragment) activity.getFragmentManager().findFragmentByTag(AppConstants.MAP_FRAGMENT_TAG)
         : (MapFragment) activity.getFragmentManager().findFragmentById(R.id.map);
      return Host.map(fragment);
   }

   static Marker marker(GoogleMap map, int stationId) {
      for (Marker marker : map.getMarkers()) {
         if (marker.getSnippet().equals(String.valueOf(stationId))) {
            return marker;
         }
      }
      // Failing here keeps a missing marker from showing up later as a null pointer.
      throw new AssertionError("no marker for " + stationId);
   }

   static void assertCentredOnIwaki(GoogleMap map) {
      CameraPosition camera = map.getCameraPosition();
      assertEquals(37.0505, camera.target.latitude, 1e-9);
      assertEquals(140.8877, camera.target.longitude, 1e-9);
      // The camera must sit exactly on the station's coordinates, at zoom 14.
      assertEquals(14f, camera.zoom, 0f);
   }

   @Test
   public void pickingAStationOnAPhoneShowsTheMapCentredOnItWithAMarkerForEachStation() {
      MainActivity activity = Host.startMain().get();
      GoogleMap map = pickIwaki(activity);
      // The search screen is gone because onListItemClick removed it before switching to the map
      // layout.
      assertNull(activity.getFragmentManager().findFragmentByTag(AppConstants.MAIN_FRAGMENT_TAG));
      assertCentredOnIwaki(map);
      assertEquals("37.0505", activity.preferences.getString("lat", null));
      // The coordinates are stored as strings, which MainActivity.onCreate reads back when it
      // restores the map.
      assertEquals("140.8877", activity.preferences.getString("lng", null));
      List<String> snippets = new ArrayList<String>();
      for (Marker marker : map.getMarkers()) {
         snippets.add(marker.getSnippet());
      }
      // Markers follow the sorted station order, which need not follow the ids: 1004 comes before
      // 1003.
      assertEquals(Arrays.asList("1001", "1002", "1004", "1003", "1005", "1301"), snippets);
      assertEquals("IWAKI CITY HALL", marker(map, 1004).getTitle());
   }

   @Test
   public void theInfoWindowShowsTheStationsLatestReadingAndTappingItOpensTheReadingsOnAPhone() {
      MainActivity activity = Host.startMain().get();
      GoogleMap map = pickIwaki(activity);
      Marker iwaki = marker(map, 1004);
      // These are the five lines MarkerInfoWindowAdapter builds: the title, the subtitle (because
      // the locale is English), the time, and the dose and precipitation, where the dose is an
      // error code.
      assertEquals(Arrays.asList("IWAKI CITY HALL", "21 Taira Umemoto, Iwaki",
         RadiationMapHelper.formatLocalTimestamp(1797213600000L, java.util.Locale.US),
         "Dose: N/A", "Precipitation: 0 mm"), Host.texts(map.showInfoWindow(iwaki)));

      map.clickInfoWindow(iwaki);
      // Tapping the info window stores the station id before it starts the readings screen.
      assertEquals(1004, PreferenceManager.getDefaultSharedPreferences(activity).getInt("stationId", 0));
      Intent intent = shadowOf(activity).getNextStartedActivity();
      assertEquals(RadiationDataListActivity.class.getName(), intent.getComponent().getClassName());
      RadiationDataListActivity readings = Robolectric.buildActivity(RadiationDataListActivity.class, intent)
         .setup().get();
      Host.idle();
      // View 9 is the readings list; its rows are read in full, not only those on screen.
      List<String> rows = Host.rows(readings.findViewById(9));
      assertEquals(3, rows.size());
      String time = RadiationMapHelper.formatLocalTimestamp(1797206400000L, java.util.Locale.US);
      // Each row joins the same five texts with " | ", here for a reading with a dose of 61 nGy/h.
      assertEquals("Iwaki City Hall | 21 Taira Umemoto, Iwaki | " + time
         + " | Dose: 61 nGy/h | Precipitation: 3 mm", rows.get(0));
      // The last row ends with the same N/A dose and 0 mm that the info window showed.
      assertTrue(rows.get(2).endsWith("Dose: N/A | Precipitation: 0 mm"));
   }

   @Test
   @Config(qualifiers = "ja-rJP-" + Host.TABLET)
   public void onAJapaneseTabletMarkersShowLocalAndRomajiNamesAndTheReadingsOpenInTheRightPane() {
      MainActivity activity = Host.startMain().get();
      GoogleMap map = pickIwaki(activity);
      assertCentredOnIwaki(map);
      Marker iwaki = marker(map, 1004);
      assertEquals("いわき市役所 (Iwaki Shiyakusho)", iwaki.getTitle());
      // The second line is the description, which is chosen for the Japanese locale.
      assertEquals("福島県いわき市平梅本21", Host.texts(map.showInfoWindow(iwaki)).get(1));

      map.clickInfoWindow(iwaki);
      Host.idle();
      StationListFragment readings = (StationListFragment) activity.getFragmentManager()
         .findFragmentByTag(AppConstants.LIST_FRAGMENT_TAG);
      // The readings fragment sits in view 3, the right pane, rather than in a new activity.
      assertEquals(activity.findViewById(3), readings.getView().getParent());
      List<String> rows = Host.rows(readings.getListView());
      assertEquals(3, rows.size());
      // On this screen a row starts with the uppercase name and then the description.
      assertTrue(rows.get(1).startsWith("IWAKI CITY HALL | 福島県いわき市平梅本21 | "));
      assertTrue(rows.get(1).endsWith("Dose: 60 nGy/h | Precipitation: 4 mm"));
   }
}
