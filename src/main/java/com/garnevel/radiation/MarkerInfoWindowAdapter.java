/*
 * Builds the text shown inside a map marker's info window from the marker's title, the station's
 * description or subtitle, and every reading in MainActivity whose station id matches. Each line
 * is a plain TextView stacked in a vertical LinearLayout. A value that is an error code is shown
 * as N/A.
 */
package com.garnevel.radiation;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.Locale;

/**
 * The contents of a marker's info window: the station and its latest reading, as a row of
 * StationListAdapter shows them.
 */
class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
   private final MainActivity activity;
   private final LocationsManager locations;

   MarkerInfoWindowAdapter(MainActivity activity, LocationsManager locations) {
      this.activity = activity;
      this.locations = locations;
   }

   @Override
   public View getInfoWindow(Marker marker) {
      // Null keeps the map's own window frame around getInfoContents.
      return null;
   }

   @Override
   public View getInfoContents(Marker marker) {
      // The snippet must hold the station id as decimal digits; any other text throws
      // NumberFormatException.
      int stationId = Integer.parseInt(marker.getSnippet());
      Resources resources = activity.getResources();
      Locale locale = resources.getConfiguration().locale;
      LinearLayout layout = new LinearLayout(activity);
      layout.setOrientation(LinearLayout.VERTICAL);
      addLine(layout, marker.getTitle(), 18);
      // Only the locale with language ja and country JP gets the description; every other locale,
      // including Japanese without a country, gets the subtitle.
      addLine(layout, locale.equals(Locale.JAPAN) ? locations.getDescription(stationId)
         : locations.getSubtitle(stationId), 14);
      // Each matching reading adds three lines, so a station without a reading shows only its two
      // name lines.
      for (Measurement reading : activity.getReadings()) {
         if (reading.getStationId() == stationId) {
            addLine(layout, RadiationMapHelper.formatLocalTimestamp(reading.getTimestamp(), locale), 14);
            addLine(layout, formatValue(resources.getString(R.string.dose), reading.getDose(), "nGy/h"), 14);
            addLine(layout, formatValue(resources.getString(R.string.precipitation),
               reading.getPrecipitation(), "mm"), 14);
         }
      }
      return layout;
   }

   private void addLine(LinearLayout layout, String text, int size) {
      TextView line = new TextView(activity);
      line.setText(text);
      line.setTextSize(size);
      layout.addView(line);
   }

   private static String formatValue(String label, int value, String unit) {
      if (RadiationMapHelper.isErrorCode(value)) {
         // For example, a dose that is an error code becomes "Dose: N/A", while a dose of 61
         // becomes "Dose: 61 nGy/h".
         return String.format("%s: N/A", label);
      }
      return String.format("%s: %d %s", label, value, unit);
   }
}
