/*
 * Binder callback told when a station's data changes, which also reports an integer id.
 */
package com.garnevel.radiation;

import android.os.IInterface;
import android.os.RemoteException;

public interface DatabaseListener extends IInterface {
   void onDataUpdated(int stationId, long timestampUtc) throws RemoteException;
   int getId() throws RemoteException;
}
