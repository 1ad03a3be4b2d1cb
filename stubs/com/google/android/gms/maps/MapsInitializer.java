// Stand-in for Google's maps library, which hands every call to the Google Play services app: nothing here serves that app or its map renderer.
// As with the real library, the factories refuse to work until initialize has been called.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
   private static boolean initialized;

   private MapsInitializer() {
   }

   public static synchronized void initialize(Context context) {
      // A null context clears the flag here; the real initialize throws.
      initialized = context != null;
   }

   public static synchronized void checkInitialized() {
      if (!initialized) {
         throw new IllegalStateException("The maps library is not initialized");
      }
   }
}
