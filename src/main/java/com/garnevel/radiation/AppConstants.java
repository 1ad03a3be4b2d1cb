/*
 * Holds app-wide constants, all fixed when the class is first loaded: fragment tags made from each
 * fragment's canonical class name, two display colours, a default map position, a timestamp format
 * and a storage directory path.
 */
package com.garnevel.radiation;

import android.graphics.Color;
import android.os.Environment;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class AppConstants {
	public static final String MAIN_FRAGMENT_TAG = SearchFragment.class.getCanonicalName();
	public static final String DETAIL_FRAGMENT_TAG = LocationListFragment.class.getCanonicalName();
	public static final String MAP_FRAGMENT_TAG = MapFragment.class.getCanonicalName();
	public static final String SETTINGS_FRAGMENT_TAG = SettingsFragment.class.getCanonicalName();
	public static final String LIST_FRAGMENT_TAG = StationListFragment.class.getCanonicalName();
	static final int GRAY_COLOR = Color.parseColor("#808080");
	static final int WHITE_COLOR = Color.parseColor("#FFFFFF");

	static final LatLng DEFAULT_LOCATION = new LatLng(35, 137);
	/**
	 * Locale.ENGLISH keeps the pattern's digits and separators the same whatever the device locale
	 * is.
	 */
	static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	/**
	 * Resolved once at class load, so a later change to the external storage path is not picked
	 * up.
	 */
	static final String DATA_DIRECTORY = String.format("%s%s", Environment.getExternalStorageDirectory().getAbsolutePath(), "/RadiationMapJapan");
}
