/*
 * When the database service connects, stores its registrar interface on the list activity and
 * registers that activity's callback with it, so the activity's onDestroy can later unregister it.
 */
package com.garnevel.radiation;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class DataServiceConnection implements ServiceConnection {
	final RadiationDataListActivity activity;
	DataServiceConnection(final RadiationDataListActivity activity) {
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
