/*
 * Loads one station's readings off the UI thread, then on the UI thread hands a copy to the
 * adapter and tells the list to redraw.
 */
package com.garnevel.radiation;

import android.database.SQLException;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class StationQueryTask extends AsyncTask<Void, Void, List<Measurement>> {
	final StationListAdapter adapter;

	StationQueryTask(final StationListAdapter adapter) {
		this.adapter = adapter;
	}

	protected List<Measurement> queryReadings(Void... params) {
		List<Measurement> readings;
		try {
			readings = adapter.dataSource.queryReadings(adapter.stationId, null);
		} catch (SQLException e) {
			final String TAG = StationListAdapter.class.getCanonicalName();
			Log.e(TAG, e.getMessage(), e);
			readings = new ArrayList<Measurement>();
		}

		return readings;
	}

	protected void applyReadings(List<Measurement> readings) {
		// Copying gives the adapter its own list, apart from the query result.
		adapter.readings = new ArrayList<Measurement>(readings);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected List<Measurement> doInBackground(Void... params) {
		return queryReadings(params);
	}

	@Override
	protected void onPostExecute(List<Measurement> result) {
		applyReadings(result);
	}
}
