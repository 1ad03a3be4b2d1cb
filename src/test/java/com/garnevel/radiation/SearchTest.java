/*
 * Drives MainActivity under Robolectric through Host and checks the first screen and the station
 * search. Each test starts a fresh activity and reads rows through Host.rows, so every expectation
 * is a list of row texts compared with SORTED. The phone tests find the station list with
 * Host.stationList, while the tablet test reaches it inside view 2, beside a right-hand pane.
 * Filters are typed in lower case yet match the upper-case names, so matching ignores case.
 */
package com.garnevel.radiation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The start on both screen sizes and the search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
   /**
    * Expected order of all six station rows; the two Fukushima sites sorted within one city show
    * the second key. "iwaki" keeps only index 2 and "fukushima" keeps the first two, hence
    * subList(0, 2) later.
    */
   static final List<String> SORTED = Arrays.asList("FUKUSHIMA PREFECTURAL OFFICE", "FUKUSHIMA STATION",
      "IWAKI CITY HALL", "KORIYAMA CITY HALL", "MINAMISOMA CITY HALL", "SHINJUKU PUBLIC HEALTH INSTITUTE");

   @Test
   public void phoneStartShowsEveryStationSortedByCityThenSiteWithItsLatestReading() {
      MainActivity activity = Host.startMain().get();
      // On a phone the search field (5) and the button (6) both show at start.
      assertTrue(activity.findViewById(5).isShown());
      assertTrue(activity.findViewById(6).isShown());
      assertEquals(SORTED, Host.rows(Host.stationList(activity)));
      // Readings load with the list: one latest Measurement per station, so the count equals the
      // six rows, and all carry the same fixed timestamp.
      assertTrue(activity.isLocationsLoaded());
      assertEquals(SORTED.size(), activity.getReadings().size());
      for (Measurement latest : activity.getReadings()) {
         assertEquals(1797213600000L, latest.getTimestamp());
      }
   }

   @Test
   @Config(qualifiers = Host.TABLET)
   public void tabletStartShowsTheListLeftAndTheSearchBarAndMapRight() {
      MainActivity activity = Host.startMain().get();
      assertTrue(activity.isLargeScreen());
      // With the tablet qualifier the list sits at view 4 inside view 2, not where
      // Host.stationList looks.
      assertEquals(SORTED, Host.rows(activity.findViewById(2).findViewById(4)));
      // The search bar and button are looked up in the parent of container 3, the pane whose
      // container also holds the map fragment's view, which places them on the right.
      View rightPane = (View) activity.findViewById(3).getParent();
      assertNotNull(rightPane.findViewById(5));
      assertEquals(View.VISIBLE, rightPane.findViewById(6).getVisibility());
      assertSame(activity.findViewById(3),
         activity.getFragmentManager().findFragmentByTag(AppConstants.MAP_FRAGMENT_TAG).getView().getParent());
   }

   @Test
   public void typingFiltersTheListAndAnEmptySearchShowsEveryStation() throws InterruptedException {
      MainActivity activity = Host.startMain().get();
      ListView list = Host.stationList(activity);
      EditText search = activity.findViewById(5);
      search.setText("iwaki");
      // The filter may apply after setText returns, so the test waits for the count before reading
      // rows.
      Host.waitFor(() -> list.getCount() == 1);
      assertEquals(Arrays.asList("IWAKI CITY HALL"), Host.rows(list));
      // An empty string clears the filter and brings back all six rows in sorted order.
      search.setText("");
      Host.waitFor(() -> list.getCount() == SORTED.size());
      assertEquals(SORTED, Host.rows(list));
   }

   @Test
   public void theSearchComesBackWithTheSearchScreenAndBackOutOfTheAppClearsIt() throws InterruptedException {
      MainActivity activity = Host.startMain().get();
      ((EditText) activity.findViewById(5)).setText("fukushima");
      // On a phone this button opens settings over the search; Host.idle lets that run before
      // Back.
      activity.findViewById(6).performClick();
      Host.idle();
      activity.onBackPressed();
      Host.idle();
      // The typed text survives the trip to settings and back, and the list is filtered again to
      // the two Fukushima rows.
      assertEquals("fukushima", ((EditText) activity.findViewById(5)).getText().toString());
      ListView list = Host.stationList(activity);
      Host.waitFor(() -> list.getCount() == 2);
      assertEquals(SORTED.subList(0, 2), Host.rows(list));

      // A second Back leaves the app, and leaving removes the saved "filter" preference, so the
      // next start shows every station.
      activity.onBackPressed();
      assertTrue(activity.isFinishing());
      assertNull(activity.preferences.getString("filter", null));
   }
}
