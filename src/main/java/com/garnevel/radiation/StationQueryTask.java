package com.garnevel.radiation;

import android.database.SQLException;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Queries the adapter's station off the main thread and applies the result in onPostExecute on the
 * main thread.
 */
class StationQueryTask extends AsyncTask<Void, Void, List<Measurement>> {
	final StationListAdapter adapter;

	StationQueryTask(final StationListAdapter adapter) {
		this.adapter = adapter;
	}

	protected List<Measurement> queryStations(Void... params) {
		List<Measurement> stations;
		try {
			stations = adapter.dataSource.queryReadings(adapter.stationId, null);
		} catch (SQLException e) {
			final String TAG = StationListAdapter.class.getCanonicalName();
			Log.e(TAG, e.getMessage(), e);
			stations = new ArrayList<Measurement>();
		}

		return stations;
	}

	protected void applyStations(List<Measurement> stations) {
		// The result is copied before being handed over, and the adapter is notified only after
		// the list is replaced.
		adapter.stations = new ArrayList<Measurement>(stations);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected List<Measurement> doInBackground(Void... params) {
		return queryStations(params);
	}

	@Override
	protected void onPostExecute(List<Measurement> result) {
		applyStations(result);
	}
}
