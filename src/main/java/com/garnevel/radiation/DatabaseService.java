/*
 * Bound service whose single binder is created with the service itself; it also keeps listeners in
 * a map keyed by integer id.
 */
package com.garnevel.radiation;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class DatabaseService extends Service {
	private static final String TAG = DatabaseService.class.getCanonicalName();
	@SuppressLint("UseSparseArrays")
	Map<Integer, DatabaseListener> listeners = new HashMap<Integer, DatabaseListener>();
	private DatabaseServiceStub binder = new DatabaseServiceBinder(this);
	@Override
	public IBinder onBind(Intent intent) {
		DatabaseServiceStub result = null;
		// Only intents whose action is this class name receive the binder; any other action gets
		// null.
		if (DatabaseService.class.getName().equals(intent.getAction())) {
			Log.d(TAG, "Bound by intent " + intent);
			result = binder;
		}
		return result;
	}
}
