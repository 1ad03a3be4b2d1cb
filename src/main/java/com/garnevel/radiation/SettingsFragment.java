/*
 * Shows the preference screen defined in the settings XML resource, which is added in onCreate
 * after the superclass has set up the preference manager.
 */
package com.garnevel.radiation;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * The settings that RadiationMapHelper reads from the default preferences.
 */
public class SettingsFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
