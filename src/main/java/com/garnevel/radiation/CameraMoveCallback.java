/*
 * Once the map is ready, jumps the camera straight to the latitude and longitude fixed at
 * construction, at zoom 14. It then hands the same activity and map fragment to
 * RadiationMapHelper.setupMap, which asks the fragment for the map again so station markers are
 * added after the move.
 */
package com.garnevel.radiation;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class CameraMoveCallback implements OnMapReadyCallback {

   private final double latitude;
   private final double longitude;
   private final MainActivity activity;
   private final MapFragment mapFragment;

   CameraMoveCallback(double lat, double lng, MainActivity act, MapFragment fragment) {
      latitude = lat;
      longitude = lng;
      activity = act;
      mapFragment = fragment;
   }

   @Override
   public void onMapReady(GoogleMap googleMap) {
      LatLng latLng = new LatLng(latitude, longitude);
      googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
         .target(latLng).zoom(14.0f).build()));
      RadiationMapHelper.setupMap(activity, mapFragment);
   }
}
