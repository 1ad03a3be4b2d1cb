// Stand-in for Google's maps library, which hands every call to the Google Play services app: nothing here serves that app or its map renderer.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
   private BitmapDescriptor icon;
   private LatLng position;
   private String title;
   private String snippet;

   public MarkerOptions icon(BitmapDescriptor icon) {
      this.icon = icon;
      return this;
   }

   public MarkerOptions position(LatLng position) {
      this.position = position;
      return this;
   }

   public MarkerOptions title(String title) {
      this.title = title;
      return this;
   }

   public MarkerOptions snippet(String snippet) {
      this.snippet = snippet;
      return this;
   }

   public LatLng getPosition() {
      return position;
   }

   public String getTitle() {
      return title;
   }

   public String getSnippet() {
      return snippet;
   }
}
