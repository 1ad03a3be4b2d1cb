/*
 * Binds MainActivity to the database service. When the binder arrives, it is wrapped as a
 * DatabaseRegistrar and stored in the activity's service field. The activity's callback is then
 * registered, so new-data notices start reaching the activity.
 */
package com.garnevel.radiation;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * MainActivity's counterpart of DataServiceConnection.
 */
class DatabaseServiceConnection implements ServiceConnection {
	final MainActivity activity;
	DatabaseServiceConnection(final MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.service = DatabaseServiceStub.asInterface(service);
		try {
			activity.service.register(activity.callback);
		} catch (RemoteException e) {
			// The service is dead.
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
