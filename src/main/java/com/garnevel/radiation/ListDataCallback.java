/*
 * Service callback for the list activity: every instance reports the same id, a hash of that
 * activity's class name, and refreshes the list only when lastUpdate is positive.
 */
package com.garnevel.radiation;

class ListDataCallback extends DatabaseListenerStub {
	final RadiationDataListActivity activity;

	ListDataCallback(final RadiationDataListActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getId() {
		return RadiationDataListActivity.class.getCanonicalName().hashCode();
	}

	@Override
	public void onDataUpdated(int stationId, long lastUpdate) {
		if (lastUpdate > 0) {
			activity.listFragment.refresh();
		}
	}
}
