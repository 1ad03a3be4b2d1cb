/*
 * Receives new-data notices for MainActivity from the database service. On the main thread it
 * shows a toast with the update time and then reloads the stations.
 */
package com.garnevel.radiation;

import android.content.res.Resources;
import android.widget.Toast;

/**
 * MainActivity's counterpart of ListDataCallback: new data is told to the user and the stations
 * are loaded again.
 */
class ServiceCallbackImpl extends DatabaseListenerStub {
	final MainActivity activity;

	ServiceCallbackImpl(final MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getId() {
		// The id is the hash of MainActivity's canonical name, which is the key under which the
		// tests find this listener in the service's listeners map.
		return MainActivity.class.getCanonicalName().hashCode();
	}

	@Override
	public void onDataUpdated(int stationId, final long lastUpdate) {
		// A lastUpdate of zero or less is no news. Binder calls arrive off the main thread.
		if (lastUpdate > 0) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Resources resources = activity.getResources();
					String message = RadiationMapHelper.formatNewDataMessage(resources, lastUpdate,
						resources.getConfiguration().locale, true);
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
					activity.loadStations();
				}
			});
		}
	}
}
