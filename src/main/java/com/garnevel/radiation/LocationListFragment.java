/*
 * Shows MainActivity's stations as a filterable list and points the map at the station that is
 * picked. showStations rebuilds the adapter and reapplies the search text; it runs on creation and
 * again from LoadReadingsTask once loading ends. On a small screen, a pick saves the coordinates,
 * removes the search screen and this list, and switches to the map layout before the map is
 * focused.
 */
package com.garnevel.radiation;

import android.app.FragmentManager;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.MapFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of stations. Picking one centres the map on it: on small screens the map replaces the
 * search screen, on large screens it is the map in the right pane.
 */
public class LocationListFragment extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// FilterTextWatcher finds the list by id 4.
		getListView().setId(4);
		showStations();
	}

	/**
	 * Fills the list with MainActivity's stations, filtered by the search text that is showing.
	 */
	void showStations() {
		MainActivity activity = (MainActivity) getActivity();
		List<RadiationStation> stations = new ArrayList<RadiationStation>();
		// Before loading finishes the activity has no locations, so the list starts empty and
		// LoadReadingsTask refills it later.
		if (activity.getLocations() != null) {
			stations.addAll(activity.getLocations().getStations());
		}
		ArrayAdapter<RadiationStation> adapter = new ArrayAdapter<RadiationStation>(activity,
			android.R.layout.simple_list_item_1, stations);
		setListAdapter(adapter);
		EditText searchText = activity.findViewById(5);
		if (searchText != null) {
			// ArrayAdapter filters on a worker thread, so the rows appear filtered a little later.
			// Without a search box, every station stays shown.
			adapter.getFilter().filter(searchText.getText());
		}
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		MainActivity activity = (MainActivity) getActivity();
		RadiationStation station = (RadiationStation) list.getItemAtPosition(position);
		FragmentManager fm = getFragmentManager();
		MapFragment mapFragment;
		// On a large screen the map already sits beside the list, so it only needs to be
		// refocused.
		if (activity.isLargeScreen()) {
			mapFragment = (MapFragment) fm.findFragmentByTag(AppConstants.MAP_FRAGMENT_TAG);
		} else {
			// MainActivity.onCreate reads lat and lng back when it restores the map.
			activity.preferences.edit()
				.putString("lat", String.valueOf(station.getLatitude()))
				.putString("lng", String.valueOf(station.getLongitude()))
				.commit();
			fm.beginTransaction()
				.remove(fm.findFragmentByTag(AppConstants.MAIN_FRAGMENT_TAG))
				.remove(this)
				.commit();
			// The map layout must be set before the map fragment can be found by its id.
			activity.setContentView(R.layout.map);
			mapFragment = (MapFragment) fm.findFragmentById(R.id.map);
		}
		RadiationMapHelper.focusMap(activity, mapFragment, activity.getLocations(),
			station.getLatitude(), station.getLongitude());
	}
}
