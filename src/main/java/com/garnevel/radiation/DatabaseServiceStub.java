/*
 * Turns incoming binder transactions into register and unregister calls on a concrete subclass,
 * and gives callers a DatabaseRegistrar for any binder. asInterface returns the object itself when
 * the binder lives in this process; otherwise it wraps the binder in DatabaseServiceProxy.
 * onTransact reads that proxy's Parcels in the order they are written: the interface token first,
 * then the listener binder.
 */
package com.garnevel.radiation;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of DatabaseRegistrar, written as DatabaseListenerStub is for DatabaseListener. The
 * listener comes in as a binder and is called back through DatabaseListenerStub.asInterface.
 */
public abstract class DatabaseServiceStub extends Binder implements DatabaseRegistrar {
   public DatabaseServiceStub() {
      // Attaching the descriptor is what lets queryLocalInterface in asInterface find this object
      // within the same process, so no Parcel is used there.
      this.attachInterface(this, "com.garnevel.radiation.DatabaseRegistrar");
   }

   public static DatabaseRegistrar asInterface(IBinder obj) {
      if (obj == null) {
         return null;
      }
      IInterface iin = obj.queryLocalInterface("com.garnevel.radiation.DatabaseRegistrar");
      if (iin != null && iin instanceof DatabaseRegistrar) {
         return (DatabaseRegistrar)iin;
      }
      return new DatabaseServiceProxy(obj);
   }

   @Override
   public IBinder asBinder() {
      return this;
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {

      switch (code) {
         // The descriptor query from the binder framework is answered with the same name that the
         // proxy writes as its token.
         case IBinder.INTERFACE_TRANSACTION:
            reply.writeString("com.garnevel.radiation.DatabaseRegistrar");
            return true;

         case TRANSACTION_register:
            data.enforceInterface("com.garnevel.radiation.DatabaseRegistrar");
            this.register(DatabaseListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;

         case TRANSACTION_unregister:
            data.enforceInterface("com.garnevel.radiation.DatabaseRegistrar");
            this.unregister(DatabaseListenerStub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
      }

      // Codes not handled above go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
   }

   /**
    * These codes must equal the ones DatabaseServiceProxy.call sends: register is the first call
    * code and unregister the one after it.
    */
   static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 0);
   static final int TRANSACTION_unregister = (IBinder.FIRST_CALL_TRANSACTION + 1);
}
