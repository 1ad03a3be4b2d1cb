// Stand-in for Google's maps library, which hands every call to the Google Play services app: nothing here serves that app or its map renderer.
// A BitmapDescriptor names the drawable that the renderer would draw.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
   final int resourceId;

   BitmapDescriptor(int resourceId) {
      this.resourceId = resourceId;
   }
}
