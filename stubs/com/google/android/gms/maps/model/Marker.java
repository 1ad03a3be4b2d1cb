// Stand-in for Google's maps library, which hands every call to the Google Play services app: nothing here serves that app or its map renderer.
package com.google.android.gms.maps.model;

public final class Marker {
   private final MarkerOptions options;

   public Marker(MarkerOptions options) {
      this.options = options;
   }

   public LatLng getPosition() {
      return options.getPosition();
   }

   public String getTitle() {
      return options.getTitle();
   }

   public String getSnippet() {
      return options.getSnippet();
   }
}
