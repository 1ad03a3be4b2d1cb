/*
 * Opens the readings of the station whose info window was tapped. The id is parsed back from the
 * marker snippet and saved under the default preference key stationId before anything is shown. A
 * large screen then puts a StationListFragment into view 3 as a back-stack entry; other screens
 * start RadiationDataListActivity, passing the locations in both cases.
 */
package com.garnevel.radiation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

class StationInfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

   final MarkersMapReadyCallback owner;
   private final MainActivity activity;

   StationInfoWindowClickListener(MarkersMapReadyCallback owner, MainActivity activity) {
      this.owner = owner;
      this.activity = activity;
   }

   @Override
   public void onInfoWindowClick(Marker marker) {
      int stationId = Integer.parseInt(marker.getSnippet());
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
      // Uses commit, which returns only after the write finishes.
      prefs.edit().putInt("stationId", stationId).commit();
      if (activity.isLargeScreen()) {
         StationListFragment listFragment = new StationListFragment();
         Bundle args = new Bundle();
         args.putSerializable("locations", activity.getLocations());
         listFragment.setArguments(args);
         activity.getFragmentManager().beginTransaction().replace(3,
            listFragment, AppConstants.LIST_FRAGMENT_TAG).addToBackStack(null).commit();
      } else {
         Intent intent = new Intent(activity, RadiationDataListActivity.class);
         intent.putExtra("locations", activity.getLocations());
         activity.startActivity(intent);
      }
   }
}
