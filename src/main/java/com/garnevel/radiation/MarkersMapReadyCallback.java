/*
 * When the map is ready, adds one marker per station from the activity's LocationsManager, with
 * titles chosen by the current configuration locale. It then installs an info window adapter and a
 * click listener that opens the tapped station's readings, passing this callback to the listener
 * as its owner.
 */
package com.garnevel.radiation;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

class MarkersMapReadyCallback implements OnMapReadyCallback {
   private final MainActivity activity;

   MarkersMapReadyCallback(MainActivity main) {
      activity = main;
   }

   @Override
   public void onMapReady(GoogleMap googleMap) {
      LocationsManager locationsManager = activity.getLocations();

      // Load the locations and create the marker options
      Resources res = activity.getResources();
      Configuration conf = res.getConfiguration();
      // Each marker's snippet holds the station id, which the click listener parses back.
      List<MarkerOptions> markerOptions = RadiationMapHelper.createMarkerOptions(
         locationsManager.getStations(), conf.locale);
      for (MarkerOptions mo : markerOptions) {
         googleMap.addMarker(mo);
      }
      googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(activity, locationsManager));
      googleMap.setOnInfoWindowClickListener(new StationInfoWindowClickListener(this,
         activity));
   }
}
