/*
 * Turns one station's readings into list rows: the constructor takes the database and locations
 * from whichever of the two activities hosts it, reads the station id from the default
 * preferences, and starts a query task that later fills readings and notifies the list. Every row
 * shows the same station name and subtitle, and only the timestamp, dose and precipitation come
 * from the reading at that position.
 */
package com.garnevel.radiation;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.apache.commons.lang3.text.WordUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class StationListAdapter extends BaseAdapter {
	private final Activity context;
	private final Resources resources;
	/**
	 * Read once at construction and 0 when the preference is absent, so a later preference change
	 * needs a new adapter.
	 */
	final int stationId;
	DatabaseHelper dataSource;
	private LocationsManager locations;
	/**
	 * Replaced as a whole by the query task on the UI thread and empty until that task finishes,
	 * so getCount starts at 0.
	 */
	List<Measurement> readings;

	public StationListAdapter(final Activity context, final Bundle arguments) {
		if (context == null) {
			throw new IllegalArgumentException("activity is null");
		}
		if (arguments == null) {
			throw new IllegalArgumentException("arguments is null");
		}

		this.context = context;
		resources = context.getResources();
		// Locations passed in the arguments win; for MainActivity the activity's own locations are
		// used only when the arguments carry none.
		locations = (LocationsManager) arguments.get("locations");
		if (context instanceof MainActivity) {
			MainActivity activity = (MainActivity) context;
			dataSource = activity.getDatabase();
			if (locations == null) {
				locations = activity.getLocations();
			}
		}
		// For any other host activity, dataSource stays null.
		if (context instanceof RadiationDataListActivity) {
			RadiationDataListActivity activity = (RadiationDataListActivity) context;
			dataSource = activity.getDatabase();
		}
		stationId = PreferenceManager.getDefaultSharedPreferences(context).getInt("stationId", 0);
		readings = new ArrayList<Measurement>();
		reload();
	}

	public void reload() {
		new StationQueryTask(this).execute();
	}

	@Override
	public int getCount() {
		return readings.size();
	}

	@Override
	public Object getItem(int position) {
		return readings.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so ids do not stay stable across reloads.
		return position;
	}

	/**
	 * Builds a fresh three-panel vertical layout on every call and ignores convertView, so no rows
	 * are recycled.
	 */
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
	    LinearLayout layout = new LinearLayout(context);
	    layout.setOrientation(LinearLayout.VERTICAL);

	    // LOCATION PANEL
	    RelativeLayout row = RadiationMapHelper.createRootLayout(context);

	    TextView label = new TextView(context);
	    label.setId(7);

        String name, subtitle;
        Locale locale = resources.getConfiguration().locale;
        // Locale.equals compares both language and country, so only ja_JP takes the display-name
        // branch; a device set to ja alone gets the capitalised name instead.
        if (locale.equals(Locale.JAPAN)) {
        	name = locations.getDisplayName(stationId);
        	subtitle = locations.getDescription(stationId);
        }
        else {
                name = WordUtils.capitalizeFully(locations.getName(stationId));
                subtitle = locations.getSubtitle(stationId);
        }

		label.setText(name);
	    label.setTextSize(18);
	    label.setLayoutParams(RadiationMapHelper.createMarginParams(RelativeLayout.ALIGN_PARENT_LEFT));
	    row.addView(label);

	    layout.addView(row);

	    // DATE PANEL
	    RelativeLayout datePanel = RadiationMapHelper.createRootLayout(context);

	    label = new TextView(context);
	    label.setId(8);
	    label.setText(subtitle);
	    label.setTextSize(18);
	    label.setLayoutParams(RadiationMapHelper.createMarginParams(RelativeLayout.ALIGN_PARENT_LEFT));
	    datePanel.addView(label);

	    label = new TextView(context);
	    label.setText(RadiationMapHelper.formatLocalTimestamp(readings.get(position).getTimestamp(), locale));
	    label.setTextSize(18);
	    label.setLayoutParams(RadiationMapHelper.createMarginParams(RelativeLayout.ALIGN_PARENT_RIGHT));
	    datePanel.addView(label);

	    layout.addView(datePanel);

	    // VALUE PANEL
	    RelativeLayout valuePanel = RadiationMapHelper.createRootLayout(context);

	    label = new TextView(context);
	    int dose = readings.get(position).getDose();
	    // Values flagged as error codes print N/A; any other integer is shown with its unit, so a
	    // dose of 45 with a label of Dose reads "Dose: 45 nGy/h".
	    if (RadiationMapHelper.isErrorCode(dose)) {
        	label.setText(String.format("%s: N/A", resources.getString(R.string.dose)));
	    } else {
        	label.setText(String.format("%s: %d %s", resources.getString(R.string.dose), dose, "nGy/h"));
	    }
	    label.setTextSize(14);
	    label.setTextColor(AppConstants.GRAY_COLOR);
	    label.setLayoutParams(RadiationMapHelper.createMarginParams(RelativeLayout.ALIGN_PARENT_LEFT));
	    valuePanel.addView(label);

	    label = new TextView(context);
	    int precipitation = readings.get(position).getPrecipitation();
	    if (RadiationMapHelper.isErrorCode(precipitation)) {
        	label.setText(String.format("%s: N/A", resources.getString(R.string.precipitation)));
	    } else {
        	label.setText(String.format("%s: %d %s", resources.getString(R.string.precipitation), precipitation, "mm"));
	    }
	    label.setTextSize(14);
	    label.setTextColor(AppConstants.GRAY_COLOR);
	    label.setLayoutParams(RadiationMapHelper.createMarginParams(RelativeLayout.ALIGN_PARENT_RIGHT));
	    valuePanel.addView(label);

	    layout.addView(valuePanel);

        return layout;
	}
}
