/*
 * Hosts a single station list fragment in a frame built in code, and starts, binds and later
 * unbinds the database service so that the list can be refreshed when the service reports new
 * data. The database helper is closed on pause and reopened on resume.
 */
package com.garnevel.radiation;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

public class RadiationDataListActivity extends Activity {
	private DatabaseHelper database;
	DatabaseRegistrar service;
	StationListFragment listFragment;
	DatabaseListenerStub callback = new ListDataCallback(this);
	private ServiceConnection serviceConnection = new DataServiceConnection(this);

	public DatabaseHelper getDatabase() {
		return database;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(DatabaseService.class.getName());
		intent.setClass(this, DatabaseService.class);
		startService(intent);
		// Bound with flags 0, so the service exists only because startService ran first.
		bindService(intent, serviceConnection, 0);

		FrameLayout frame = new FrameLayout(this);
		// The frame's fixed id 200 is the container that the list fragment is added to below.
		frame.setId(200);
		frame.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(frame);

		database = new DatabaseHelper(this);
		if (savedInstanceState == null) {
			listFragment = new StationListFragment();
			// The fragment's arguments are the launching intent's extras; the list adapter throws
			// if they are null, so this activity must be started with extras.
			listFragment.setArguments(getIntent().getExtras());
			getFragmentManager().beginTransaction()
				.add(200, listFragment, AppConstants.LIST_FRAGMENT_TAG)
				.commit();
		} else {
			// After a rotation the fragment manager has brought the list fragment back itself.
			listFragment = (StationListFragment) getFragmentManager().findFragmentByTag(AppConstants.LIST_FRAGMENT_TAG);
		}
	}

	@Override
	public void onDestroy() {
        try {
        	if (service != null) {
        		service.unregister(callback);
        	}
            unbindService(serviceConnection);
        }
        catch (Throwable t) {
            Log.w(RadiationDataListActivity.class.getCanonicalName(), "Failed to unbind from the service", t);
        }

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		database.close();
	}

	@Override
	public void onResume() {
		super.onResume();
		database.openDatabase();
	}
}
