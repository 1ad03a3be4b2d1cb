/*
 * Binder interface for adding and removing DatabaseListener callbacks.
 */
package com.garnevel.radiation;

import android.os.IInterface;
import android.os.RemoteException;

public interface DatabaseRegistrar extends IInterface {
   void register(DatabaseListener listener) throws RemoteException;
   void unregister(DatabaseListener listener) throws RemoteException;
}
