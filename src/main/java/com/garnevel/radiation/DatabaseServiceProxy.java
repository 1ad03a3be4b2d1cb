/*
 * Sends register and unregister calls to a DatabaseRegistrar in another process. Each call packs
 * the interface token and the listener's binder into a Parcel and transacts with the remote
 * binder. DatabaseServiceStub.asInterface creates this proxy when the binder has no local
 * interface, and the stub's onTransact reads the Parcel back in the same order.
 */
package com.garnevel.radiation;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Caller side of DatabaseRegistrar: each call becomes a binder transaction that carries the
 * listener's binder.
 */
class DatabaseServiceProxy implements DatabaseRegistrar {
   private IBinder remote;

   DatabaseServiceProxy(IBinder remote) {
      this.remote = remote;
   }

   @Override public IBinder asBinder() {
      return remote;
   }

   @Override
   public void register(DatabaseListener listener) throws RemoteException {
      call(DatabaseServiceStub.TRANSACTION_register, listener);
   }

   @Override
   public void unregister(DatabaseListener listener) throws RemoteException {
      call(DatabaseServiceStub.TRANSACTION_unregister, listener);
   }

   private void call(int code, DatabaseListener listener) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
         data.writeInterfaceToken("com.garnevel.radiation.DatabaseRegistrar");
         data.writeStrongBinder(listener != null ? listener.asBinder() : null);
         remote.transact(code, data, reply, 0);
         // Any exception that the receiving side wrote into the reply is thrown again here, in the
         // caller's thread.
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }
}
