// Stand-in for Google's maps library, which hands every call to the Google Play services app: nothing here serves that app or its map renderer.
// This MapFragment keeps one GoogleMap and shows its camera and markers as a line of text.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public class MapFragment extends Fragment {
   private GoogleMapOptions options = new GoogleMapOptions();
   private GoogleMap map;
   private TextView view;

   public static MapFragment newInstance(GoogleMapOptions options) {
      MapFragment fragment = new MapFragment();
      fragment.options = options;
      return fragment;
   }

   /** As with the real map, the callback comes later, on the main thread. */
   public void getMapAsync(final OnMapReadyCallback callback) {
      // This stub accepts calls from any thread; the real getMapAsync throws IllegalStateException
      // off the main thread.
      if (map == null) {
         CameraPosition camera = options.getCamera() != null ? options.getCamera()
            : new CameraPosition.Builder().target(new LatLng(0, 0)).build();
         map = new GoogleMap(camera, this::showMap);
      }
      new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      view = new TextView(getActivity());
      showMap();
      return view;
   }

   private void showMap() {
      if (view != null) {
         CameraPosition camera = map != null ? map.getCameraPosition() : options.getCamera();
         view.setText(camera == null ? "Map" : String.format(Locale.US, "Map %.4f, %.4f zoom %.1f, %d markers",
            camera.target.latitude, camera.target.longitude, camera.zoom, map != null ? map.getMarkers().size() : 0));
      }
   }
}
