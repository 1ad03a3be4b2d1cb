/*
 * Builds the station list and gathers the newest reading of each station on a background thread.
 * Then, on the main thread, it stores both in MainActivity, marks the stations loaded and
 * refreshes the station list fragment if one is attached.
 */
package com.garnevel.radiation;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the stations and each station's latest reading off the main thread, then hands both to
 * the activity and fills its station list.
 */
class LoadReadingsTask extends AsyncTask<Void, Void, List<Measurement>> {
   private final MainActivity activity;
   /**
    * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
    * main thread.
    */
   private LocationsManager locations;

   LoadReadingsTask(final MainActivity activity) {
      this.activity = activity;
   }

   @Override
   protected List<Measurement> doInBackground(Void... params) {
      locations = new LocationsManager(RadiationMapHelper.loadStations(activity));
      List<Measurement> latest = new ArrayList<Measurement>();
      for (RadiationStation station : locations.getStations()) {
         latest.addAll(activity.getDatabase().queryReadings(station.getId(), 1));
      }
      return latest;
   }

   @Override
   protected void onPostExecute(List<Measurement> result) {
      activity.setLocations(locations);
      activity.readings = result;
      activity.setLocationsLoaded(true);
      LocationListFragment list = (LocationListFragment) activity.getFragmentManager()
         .findFragmentByTag(AppConstants.DETAIL_FRAGMENT_TAG);
      // The list fragment is absent while the map has replaced the search screen on a small
      // screen, and then nothing is refreshed.
      if (list != null) {
         list.showStations();
      }
   }
}
