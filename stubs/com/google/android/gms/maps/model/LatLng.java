// Stand-in for Google's maps library, which hands every call to the Google Play services app: nothing here serves that app or its map renderer.
package com.google.android.gms.maps.model;

public final class LatLng {
   public final double latitude;
   public final double longitude;

   public LatLng(double latitude, double longitude) {
      // Stored as given here; the real LatLng clamps latitude to ±90 and wraps longitude into
      // [-180, 180).
      this.latitude = latitude;
      this.longitude = longitude;
   }
}
