/*
 * Drives the main screen: it starts and binds the database service, opens a local database, and
 * picks a view built in code for large screens or layout resources for small ones, judged by
 * physical screen size. On small screens it swaps the search, settings and map fragments by hand,
 * and both the back handling and the saved state decide what to do by which fragment tag or id is
 * present. Readings and locations survive recreation through the saved Bundle, and loadStations
 * runs at resume only while readings is empty.
 */
package com.garnevel.radiation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Button;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.MapsInitializer;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	DatabaseHelper database;
	DatabaseRegistrar service;
	DatabaseListenerStub callback = new ServiceCallbackImpl(this);

	LocationsManager locations;
	List<Measurement> readings;

	private ServiceConnection serviceConnection = new DatabaseServiceConnection(this);
	SharedPreferences preferences;
	Resources resources;
	FragmentManager fragmentManager;
	private boolean largeScreen;
	private boolean locationsLoaded;

	/**
	 * Reads the "visibleFragment" key written by onSaveInstanceState; a missing key gives false,
	 * while a null bundle or an empty tag throws.
	 */
	private static boolean isVisibleFragment(final Bundle state, final String fragmentTag) {
		if (state == null) {
			throw new IllegalArgumentException("state is null");
		}
		if (fragmentTag == null || fragmentTag.length() == 0) {
			throw new IllegalArgumentException("tag is null or empty");
		}
		return fragmentTag.equals(state.getString("visibleFragment"));
	}

	private boolean hasFragmentWithId(final int id) {
		return fragmentManager.findFragmentById(id) != null;
	}

	private boolean hasFragmentWithTag(final String tag) {
		if (tag == null || tag.length() == 0) {
			throw new IllegalArgumentException("tag is null or empty");
		}
		return fragmentManager.findFragmentByTag(tag) != null;
	}

	/**
	 * Converts each axis to inches with the physical dpi and rounds the diagonal before comparing:
	 * 1200x1920 px at 200 dpi gives 6 and 9.6 in, a diagonal of about 11.3 that rounds to 11 and
	 * passes a size of 7, and a 6.5 in diagonal rounds up to 7 and also passes.
	 */
	private boolean isDiagonalAtLeast(final int size) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		float widthDpi = metrics.xdpi;
		float heightDpi = metrics.ydpi;
		float widthInches = width / widthDpi;
		float heightInches = height / heightDpi;
		double diagonalInches = Math.sqrt(widthInches * widthInches + heightInches * heightInches);
		return Math.round(diagonalInches) >= size;
	}

	final void loadStations() {
		new LoadReadingsTask(this).execute();
	}

	void setLocations(final LocationsManager value) {
		if (value == null) {
			throw new IllegalArgumentException("locationsManager is null");
		}
		locations = value;
	}

	boolean isScreenAtLeast(final int diagonalSize) {
		return isDiagonalAtLeast(diagonalSize);
	}

	void setLocationsLoaded(final boolean value) {
		locationsLoaded = value;
	}

	public DatabaseHelper getDatabase() {
		return database;
	}

	LocationsManager getLocations() {
		return locations;
	}

	boolean isLocationsLoaded() {
		return locationsLoaded;
	}

	boolean isLargeScreen() {
		return largeScreen;
	}

	/**
	 * Returns a copy, so callers may change it without touching the activity's own list.
	 */
	List<Measurement> getReadings() {
		return new ArrayList<Measurement>(readings);
	}

    @Override
    public void onBackPressed() {
	    if (largeScreen) {
	    	boolean settings = hasFragmentWithTag(AppConstants.SETTINGS_FRAGMENT_TAG);
	        if (hasFragmentWithTag(AppConstants.LIST_FRAGMENT_TAG) || settings) {
		        if (settings) {
			    	Button button = findViewById(6);
			    	button.setText(resources.getString(R.string.settings));
		        }

		        fragmentManager.popBackStack();
	        } else {
		    	super.onBackPressed();
	        }
    	}
	    else {
	        if (hasFragmentWithTag(AppConstants.MAIN_FRAGMENT_TAG)) {
	        	// commit() writes synchronously, so the preference is gone before the activity
	        	// finishes.
	        	preferences.edit().remove("filter").commit();
	        	super.onBackPressed();
	        } else if (hasFragmentWithTag(AppConstants.SETTINGS_FRAGMENT_TAG)) {
				fragmentManager.beginTransaction()
					.replace(R.id.fragment_container, new SearchFragment(), AppConstants.MAIN_FRAGMENT_TAG)
					.commit();
	        } else if (hasFragmentWithId(R.id.map)) {
	    	Fragment map = fragmentManager.findFragmentById(R.id.map);
	        fragmentManager.beginTransaction().remove(map).commit();

            // Refresh search fragment for small screens.
            setContentView(R.layout.main_activity);
			fragmentManager.beginTransaction()
				.add(R.id.fragment_container, new SearchFragment(), AppConstants.MAIN_FRAGMENT_TAG)
				.commit();
    		}
	    }
    }

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(DatabaseService.class.getName());
		intent.setClass(this, DatabaseService.class);
		// Starting the service first matters because the bind below passes flags 0, without
		// BIND_AUTO_CREATE, so binding alone would not create it.
		startService(intent);
		bindService(intent, serviceConnection, 0);

		// A fresh start begins with an empty list, which makes onResume trigger the first load; a
		// restored start reuses the saved readings and locations, which the map branch below
		// needs.
		if (savedInstanceState == null) {
			readings = new ArrayList<Measurement>();
		}
		else {
			@SuppressWarnings("unchecked")
			List<Measurement> values = (List<Measurement>) savedInstanceState.getSerializable("data");
			readings = values;
			locations = (LocationsManager) savedInstanceState.getSerializable("locations");
		}

		database = new DatabaseHelper(this);
		try {
			database.ensureDatabase();
		} catch (IOException e) {
			final String TAG = MainActivity.class.getCanonicalName();
			Log.e(TAG, "Unable to create database: " + e.getLocalizedMessage());
		}

		MapsInitializer.initialize(getApplicationContext());

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		fragmentManager = getFragmentManager();
		largeScreen = isDiagonalAtLeast(7);

		resources = getResources();

		if (largeScreen) {
			setContentView(RadiationMapHelper.createContentView(this, savedInstanceState));
		}
		else if (savedInstanceState != null && isVisibleFragment(savedInstanceState, AppConstants.MAP_FRAGMENT_TAG)) {
			// A small screen that was showing the map recentres on the saved lat/lng, with the
			// locations restored above. Each coordinate is 0.0 when it was never stored.
			setContentView(R.layout.map);

			// Both coordinates are stored as strings, so a stored value that is not numeric throws
			// NumberFormatException here.
			double latitude = Double.parseDouble(preferences.getString("lat", "0.0"));
			double longitude = Double.parseDouble(preferences.getString("lng", "0.0"));

			MapFragment fragment = (MapFragment) fragmentManager.findFragmentById(R.id.map);

			RadiationMapHelper.focusMap(this, fragment, locations, latitude, longitude);
		}
		else {
			setContentView(R.layout.main_activity);
		}

		// Only a fresh small-screen start adds the search fragment here, because after recreation
		// the fragment manager restores its fragments itself.
		if (savedInstanceState == null && !largeScreen) {
			fragmentManager.beginTransaction()
				.add(R.id.fragment_container, new SearchFragment(), AppConstants.MAIN_FRAGMENT_TAG)
				.commit();
		}
	}

	@Override
	public void onDestroy() {
        // The callback is unregistered before unbinding, if the service has connected. Any
        // failure is only logged, so super.onDestroy still runs.
        try {
        	if (service != null) {
        		service.unregister(callback);
        	}
            unbindService(serviceConnection);
        }
        catch (Throwable t) {
            Log.w(MainActivity.class.getCanonicalName(), "Failed to unbind from the service", t);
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
		// Readings restored from saved state are not empty, so a rotation does not load them
		// again.
		if (readings.isEmpty()) {
			loadStations();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Tags are checked in this order and only the first match is saved; the search tag is
		// saved only on small screens, and onCreate acts on the map tag alone.
		if (!largeScreen && hasFragmentWithTag(AppConstants.MAIN_FRAGMENT_TAG)) {
			outState.putString("visibleFragment", AppConstants.MAIN_FRAGMENT_TAG);
		}
		else if (hasFragmentWithTag(AppConstants.LIST_FRAGMENT_TAG)) {
			outState.putString("visibleFragment", AppConstants.LIST_FRAGMENT_TAG);
		}
		else if (hasFragmentWithTag(AppConstants.SETTINGS_FRAGMENT_TAG)) {
			outState.putString("visibleFragment", AppConstants.SETTINGS_FRAGMENT_TAG);
		}
		else if (hasFragmentWithId(R.id.map)) {
			outState.putString("visibleFragment", AppConstants.MAP_FRAGMENT_TAG);
		}

		// Locations and readings are saved so that onCreate can restore them without reloading.
		outState.putSerializable("locations", locations);
		// The cast relies on the list being Serializable, as the ArrayList created in onCreate is.
		outState.putSerializable("data", (Serializable) readings);
	}
}
