// Stand-in for Google's maps library, which hands every call to the Google Play services app: nothing here serves that app or its map renderer.
// This GoogleMap keeps its camera, its markers, its info window adapter and its click listener.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
   public interface InfoWindowAdapter {
      View getInfoWindow(Marker marker);

      View getInfoContents(Marker marker);
   }

   public interface OnInfoWindowClickListener {
      void onInfoWindowClick(Marker marker);
   }

   private final List<Marker> markers = new ArrayList<Marker>();
   private final Runnable changed;
   private CameraPosition camera;
   private InfoWindowAdapter infoWindowAdapter;
   private OnInfoWindowClickListener infoWindowClickListener;

   GoogleMap(CameraPosition camera, Runnable changed) {
      this.camera = camera;
      this.changed = changed;
   }

   public void moveCamera(CameraUpdate update) {
      camera = update.position;
      changed.run();
   }

   public CameraPosition getCameraPosition() {
      return camera;
   }

   public Marker addMarker(MarkerOptions options) {
      Marker marker = new Marker(options);
      markers.add(marker);
      changed.run();
      return marker;
   }

   public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
      infoWindowAdapter = adapter;
   }

   public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
      infoWindowClickListener = listener;
   }

   /** Stand-in only: the markers that the renderer would draw. */
   public List<Marker> getMarkers() {
      return markers;
   }

   /** Stand-in only: the user taps a marker, and its info window opens. */
   public View showInfoWindow(Marker marker) {
      // With no adapter set this throws NullPointerException; the real map then shows its default
      // title-and-snippet window.
      View window = infoWindowAdapter.getInfoWindow(marker);
      return window != null ? window : infoWindowAdapter.getInfoContents(marker);
   }

   /** Stand-in only: the user taps a marker's open info window. */
   public void clickInfoWindow(Marker marker) {
      // With no listener this throws; the real map ignores the tap.
      infoWindowClickListener.onInfoWindowClick(marker);
   }
}
