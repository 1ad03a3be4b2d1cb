/*
 * Client side of the DatabaseListener binder. Each call writes the interface token and its
 * arguments into a Parcel, sends it to the remote binder under the stub's transaction code, and
 * rethrows any exception written in the reply. Argument order must match
 * DatabaseListenerStub.onTransact.
 */
package com.garnevel.radiation;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class DatabaseListenerProxy implements DatabaseListener {
   private IBinder remote;

   DatabaseListenerProxy(IBinder remote) {
      this.remote = remote;
   }

   @Override public IBinder asBinder() {
      return remote;
   }

   @Override
   public void onDataUpdated(int stationId, long utcTimestamp) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.garnevel.radiation.DatabaseListener");
         data.writeInt(stationId);
         data.writeLong(utcTimestamp);
         remote.transact(DatabaseListenerStub.TRANSACTION_onDataUpdated, data, reply, 0);
         reply.readException();
      } finally {
         // Both parcels go back to the pool whether or not the transaction throws.
         reply.recycle();
         data.recycle();
      }
   }

   @Override
   public int getId() throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.garnevel.radiation.DatabaseListener");
         remote.transact(DatabaseListenerStub.TRANSACTION_getId, data, reply, 0);
         reply.readException();
         // The id follows the no-exception marker, matching the stub's writeNoException and then
         // writeInt.
         return reply.readInt();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }
}
