// Stand-in for Google's maps library, which hands every call to the Google Play services app: nothing here serves that app or its map renderer.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
   private CameraUpdateFactory() {
   }

   public static CameraUpdate newCameraPosition(CameraPosition position) {
      MapsInitializer.checkInitialized();
      return new CameraUpdate(position);
   }
}
