/*
 * Builds the search screen's view and, once the activity exists, puts a fresh LocationListFragment
 * into the list container. On small screens it also adds the search bar from RadiationMapHelper,
 * shows the bar's view 6 and restores the saved filter text. The list then filters itself by that
 * text when it is created.
 */
package com.garnevel.radiation;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The search screen: on small screens the search bar over the station list, on large screens the
 * station list alone, since the search bar stands over the map there.
 */
public class SearchFragment extends Fragment {

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		MainActivity activity = (MainActivity) getActivity();
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (!activity.isLargeScreen()) {
			LinearLayout searchBar = RadiationMapHelper.createSearchBar(activity, savedInstanceState);
			searchBar.findViewById(6).setVisibility(View.VISIBLE);
			// The text that FilterTextWatcher kept comes back with the search screen.
			EditText searchText = searchBar.findViewById(5);
			// The text is set before the list is created, so showStations filters by it; when no
			// filter was saved, the box starts empty.
			searchText.setText(activity.preferences.getString("filter", ""));
			layout.addView(searchBar);
		}
		// Container 10 holds the station list, which sits in the activity's fragment manager.
		FrameLayout listContainer = new FrameLayout(activity);
		// This id must match the container that onActivityCreated replaces into.
		listContainer.setId(10);
		layout.addView(listContainer);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Replacing also drops a list restored into an earlier search fragment's container.
		getFragmentManager().beginTransaction()
			.replace(10, new LocationListFragment(), AppConstants.DETAIL_FRAGMENT_TAG)
			.commit();
	}
}
