/*
 * Exercises settings, every Back path and activity recreation on phone and tablet layouts, with
 * map helpers from MapReadingsTest. Each Back press or click is followed by Host.idle so fragment
 * transactions and posted map callbacks finish before any assertion. Fragments are found by the
 * tags in AppConstants, so one restored by recreate is found the same way as one just added.
 * rotateOnSettings fixes the order Back, open settings, recreate, and both rotation tests rely on
 * it.
 */
package com.garnevel.radiation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.FragmentManager;
import android.preference.EditTextPreference;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Settings, every branch of Back, and rotation on each screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsBackRotationTest {

   /**
    * Presses Back and drains the main looper, so fragment pops and posted work are done when the
    * caller asserts.
    */
   private static void back(MainActivity activity) {
      activity.onBackPressed();
      Host.idle();
   }

   /**
    * Picks Iwaki on the map, then taps the info window of marker 1004 as a user would; on a tablet
    * this adds the readings list fragment under LIST_FRAGMENT_TAG.
    */
   private static void openReadings(MainActivity activity) {
      GoogleMap map = MapReadingsTest.pickIwaki(activity);
      map.clickInfoWindow(MapReadingsTest.marker(map, 1004));
      Host.idle();
   }

   /** Back from the screen that shows, then settings, then a rotation. */
   private static MainActivity rotateOnSettings(ActivityController<MainActivity> controller) {
      // Back first closes the screen the caller opened, so the button is clicked from the search
      // screen.
      back(controller.get());
      controller.get().findViewById(6).performClick();
      Host.idle();
      // recreate destroys and rebuilds the activity as a rotation does; settings must come back
      // from saved state under their tag.
      controller.recreate();
      Host.idle();
      MainActivity activity = controller.get();
      assertNotNull(activity.getFragmentManager().findFragmentByTag(AppConstants.SETTINGS_FRAGMENT_TAG));
      return activity;
   }

   private static void assertSearchScreen(MainActivity activity) {
      assertNotNull(activity.getFragmentManager().findFragmentByTag(AppConstants.MAIN_FRAGMENT_TAG));
      assertEquals(SearchTest.SORTED, Host.rows(Host.stationList(activity)));
   }

   @Test
   public void onAPhoneSettingsOpenFromTheButtonAChangedIntervalIsReadAndBackReturnsToTheSearch() {
      MainActivity activity = Host.startMain().get();
      activity.findViewById(6).performClick();
      Host.idle();
      FragmentManager fm = activity.getFragmentManager();
      // On a phone, opening settings adds no detail fragment.
      assertNull(fm.findFragmentByTag(AppConstants.DETAIL_FRAGMENT_TAG));
      SettingsFragment settings = (SettingsFragment) fm.findFragmentByTag(AppConstants.SETTINGS_FRAGMENT_TAG);
      EditTextPreference interval = (EditTextPreference) settings.findPreference("download_interval");
      // The interval starts at "10"; after "15" the helper reads 15 × 60 × 1000 = 900,000 ms
      // straight from preferences.
      assertEquals("10", interval.getText());
      interval.setText("15");
      assertEquals(15 * 60 * 1000, RadiationMapHelper.downloadIntervalMillis(activity.preferences));
      // The age limit stays at 6 × 60 × 60 × 1000 = 21,600,000 ms, so changing the interval does
      // not move it.
      assertEquals(6 * 60 * 60 * 1000, RadiationMapHelper.dataOlderThanMillis(activity.preferences));

      back(activity);
      // Back removes settings outright and the full sorted list returns.
      assertNull(fm.findFragmentByTag(AppConstants.SETTINGS_FRAGMENT_TAG));
      assertSearchScreen(activity);
   }

   @Test
   @Config(qualifiers = Host.TABLET)
   public void onATabletTheButtonTogglesSettingsAndBackClosesSettingsThenTheReadingsThenLeaves() {
      MainActivity activity = Host.startMain().get();
      FragmentManager fm = activity.getFragmentManager();
      Button button = activity.findViewById(6);
      button.performClick();
      Host.idle();
      // While settings show, the same button reads Done and settings sit in container 3, where the
      // map was.
      assertEquals("Done", button.getText().toString());
      assertSame(activity.findViewById(3), fm.findFragmentByTag(AppConstants.SETTINGS_FRAGMENT_TAG).getView().getParent());
      // A second click closes settings and restores the Settings label.
      button.performClick();
      Host.idle();
      assertEquals("Settings", button.getText().toString());
      assertNull(fm.findFragmentByTag(AppConstants.SETTINGS_FRAGMENT_TAG));

      button.performClick();
      Host.idle();
      // Back closes settings just as the button does and restores its label.
      back(activity);
      assertEquals("Settings", button.getText().toString());
      assertNull(fm.findFragmentByTag(AppConstants.SETTINGS_FRAGMENT_TAG));

      openReadings(activity);
      // Back from the readings pops the list fragment and the map returns to container 3; the Back
      // after that finishes the activity, as nothing is left to close.
      back(activity);
      assertNull(fm.findFragmentByTag(AppConstants.LIST_FRAGMENT_TAG));
      assertSame(activity.findViewById(3), fm.findFragmentByTag(AppConstants.MAP_FRAGMENT_TAG).getView().getParent());
      activity.onBackPressed();
      assertTrue(activity.isFinishing());
   }

   @Test
   public void onAPhoneARotationBringsBackTheMapAndTheSettingsAndBackFromEachReturnsToTheSearch() {
      ActivityController<MainActivity> controller = Host.startMain();
      MapReadingsTest.pickIwaki(controller.get());
      // After recreate the map fragment is found by id; its camera must still be centred on Iwaki
      // and all six station markers must be added again.
      controller.recreate();
      Host.idle();
      MainActivity activity = controller.get();
      GoogleMap map = Host.map((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map));
      MapReadingsTest.assertCentredOnIwaki(map);
      assertEquals(SearchTest.SORTED.size(), map.getMarkers().size());

      // Settings then survive a second recreate, and Back from them returns to the full list.
      activity = rotateOnSettings(controller);
      back(activity);
      assertSearchScreen(activity);
   }

   @Test
   @Config(qualifiers = Host.TABLET)
   public void onATabletARotationBringsBackTheReadingsAndTheSettings() {
      ActivityController<MainActivity> controller = Host.startMain();
      openReadings(controller.get());
      // On a tablet the readings list returns with its three rows, the station list beside it
      // keeps every station, and one back-stack entry remains for Back to pop.
      controller.recreate();
      Host.idle();
      MainActivity activity = controller.get();
      FragmentManager fm = activity.getFragmentManager();
      StationListFragment readings = (StationListFragment) fm.findFragmentByTag(AppConstants.LIST_FRAGMENT_TAG);
      assertEquals(3, Host.rows(readings.getListView()).size());
      assertEquals(SearchTest.SORTED, Host.rows(Host.stationList(activity)));
      assertEquals(1, fm.getBackStackEntryCount());

      // rotateOnSettings presses Back first, closing the readings; after recreate the button label
      // is restored as Done.
      activity = rotateOnSettings(controller);
      assertEquals("Done", ((Button) activity.findViewById(6)).getText().toString());
   }

   @Test
   public void theReadingsScreenSurvivesARotationAndStillRefreshes() throws Exception {
      MainActivity main = Host.startMain().get();
      // The station id is stored before DataServiceTest.startReadings so that the readings
      // activity opens on station 1004.
      main.preferences.edit().putInt("stationId", 1004).commit();
      ActivityController<RadiationDataListActivity> controller = DataServiceTest.startReadings(main);
      // Recreate builds a new RadiationDataListActivity; the list with id 9 must show the same
      // three rows.
      controller.recreate();
      Host.idle();
      RadiationDataListActivity readings = controller.get();
      ListView rows = readings.findViewById(9);
      assertEquals(3, Host.rows(rows).size());
      ((StationListAdapter) rows.getAdapter()).readings.clear();
      readings.callback.onDataUpdated(1004, 1797213600000L);
      Host.idle();
      assertEquals(3, rows.getAdapter().getCount());
   }
}
