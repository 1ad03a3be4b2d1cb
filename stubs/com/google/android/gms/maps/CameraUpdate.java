// Stand-in for Google's maps library, which hands every call to the Google Play services app: nothing here serves that app or its map renderer.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
   final CameraPosition position;

   CameraUpdate(CameraPosition position) {
      this.position = position;
   }
}
