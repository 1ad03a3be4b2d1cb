// Stand-in for Google's maps library, which hands every call to the Google Play services app: nothing here serves that app or its map renderer.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.MapsInitializer;

public final class BitmapDescriptorFactory {
   private BitmapDescriptorFactory() {
   }

   public static BitmapDescriptor fromResource(int resourceId) {
      MapsInitializer.checkInitialized();
      return new BitmapDescriptor(resourceId);
   }
}
