/*
 * List fragment that makes a new adapter from its arguments each time its view is created, and
 * whose refresh runs that adapter's query again.
 */
package com.garnevel.radiation;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class StationListFragment extends ListFragment {
	private StationListAdapter adapter;

	/**
	 * Needs onCreateView to have run first, because adapter is null before then.
	 */
	public void refresh() {
		adapter.reload();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getListView().setId(9);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		adapter = new StationListAdapter(getActivity(), getArguments());
		setListAdapter(adapter);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
