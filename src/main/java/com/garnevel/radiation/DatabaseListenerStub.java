/*
 * Server side of the DatabaseListener binder, extended by classes that supply onDataUpdated and
 * getId. asInterface returns the local object when the binder lives in this process and wraps it
 * in a DatabaseListenerProxy otherwise. onTransact reads each call's arguments in the order the
 * proxy wrote them.
 */
package com.garnevel.radiation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class DatabaseListenerStub extends Binder implements DatabaseListener {
   public DatabaseListenerStub() {
      // Registers this object under the descriptor so queryLocalInterface finds it in the same
      // process.
      this.attachInterface(this, "com.garnevel.radiation.DatabaseListener");
   }

   public static DatabaseListener asInterface(IBinder obj) {
      if (obj == null) {
         return null;
      }
      IInterface iin = obj.queryLocalInterface("com.garnevel.radiation.DatabaseListener");
      if (iin != null && iin instanceof DatabaseListener) {
         return (DatabaseListener)iin;
      }
      return new DatabaseListenerProxy(obj);
   }

   @Override
   public IBinder asBinder() {
      return this;
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {

      switch (code) {
         case IBinder.INTERFACE_TRANSACTION:
            reply.writeString("com.garnevel.radiation.DatabaseListener");
            return true;

         case TRANSACTION_onDataUpdated:
            // Fails the call if the parcel's interface token differs from this descriptor.
            data.enforceInterface("com.garnevel.radiation.DatabaseListener");
            int stationId = data.readInt();
            long timestampUtc = data.readLong();
            this.onDataUpdated(stationId, timestampUtc);
            reply.writeNoException();
            return true;

         case TRANSACTION_getId:
            data.enforceInterface("com.garnevel.radiation.DatabaseListener");
            int result = this.getId();
            reply.writeNoException();
            reply.writeInt(result);
            return true;
      }

      // Unknown codes fall back to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
   }

   /**
    * Codes start at FIRST_CALL_TRANSACTION and must stay in step with the proxy, which uses these
    * same constants.
    */
   static final int TRANSACTION_onDataUpdated = (IBinder.FIRST_CALL_TRANSACTION + 0);
   static final int TRANSACTION_getId = (IBinder.FIRST_CALL_TRANSACTION + 1);
}
