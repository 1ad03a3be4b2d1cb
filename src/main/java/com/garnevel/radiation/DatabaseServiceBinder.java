/*
 * Keys each listener by its getId value in the service's shared listeners map, locking that map
 * for every change. A second listener with the same id replaces the first, and unregister removes
 * whatever entry holds that id.
 */
package com.garnevel.radiation;

import android.os.RemoteException;

class DatabaseServiceBinder extends DatabaseServiceStub {
   final DatabaseService service;

   DatabaseServiceBinder(DatabaseService dbs) {
      service = dbs;
   }

   @Override
   public void register(DatabaseListener listener)
      throws RemoteException {
      synchronized (service.listeners) {
         service.listeners.put(listener.getId(), listener);
      }
   }

   @Override
   public void unregister(DatabaseListener listener)
      throws RemoteException {
      synchronized (service.listeners) {
         service.listeners.remove(Integer.valueOf(listener.getId()));
      }
   }
}
