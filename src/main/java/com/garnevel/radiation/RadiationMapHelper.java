package com.garnevel.radiation;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import au.com.bytecode.opencsv.CSVReader;

import org.joda.time.DateTimeZone;

import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers for MainActivity: they build its views and fragments, load station data and
 * format times. The class cannot be instantiated.
 */
public final class RadiationMapHelper {

   /**
    * Private constructor
    */
   private RadiationMapHelper() {
   }

   /**
    * The interval for how often data will be downloaded, in milliseconds.
    *
    * @return The number of milliseconds
    */
   static int downloadIntervalMillis(SharedPreferences prefs) {
      if (prefs == null) {
         throw new IllegalArgumentException("prefs is null");
      }
      // The preference holds minutes as a string. An empty string falls back to the same 10-minute
      // default as a missing key, so "10" gives 10 * 60 * 1000 = 600000 ms. A non-numeric value
      // makes parseInt throw NumberFormatException.
      String value = prefs.getString("download_interval", "10");
      if (value.length() == 0) {
         value = "10";
      }
      return (Integer.parseInt(value) * 60) * 1000;
   }

   /**
    * Callers pass UTC values here: formatNewDataMessage only when isUtc is set, and
    * formatLocalTimestamp always.
    */
   static long convertTimestamp(long utcTimestamp) {
      return DateTimeZone.getDefault().convertUTCToLocal(utcTimestamp);
   }

   /**
    * Creates the content view and associated fragments for the MainActivity.
    *
    * @param activity  The MainActivity
    * @param savedInstanceState The instance state
    * @return The content view
    */
   static View createContentView(MainActivity activity, Bundle savedInstanceState) {
      if (activity == null) {
         throw new IllegalArgumentException("activity is null");
      }

      FragmentManager fm = activity.getFragmentManager();

      // These container ids are fixed literals. Other classes put fragments into container 3 by
      // number, so changing these ids breaks those transactions.
      LinearLayout layout = new LinearLayout(activity);
      layout.setId(1);

      FrameLayout listPane = new FrameLayout(activity);
      listPane.setId(2);
      // Zero width plus weight splits the row by weight. This pane gets 1 unit and the right pane
      // gets 2 or 2.5.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
      params.weight = 1f;
      listPane.setLayoutParams(params);

      SearchFragment searchFragment = new SearchFragment();
      fm.beginTransaction().replace(listPane.getId(), searchFragment,
         AppConstants.MAIN_FRAGMENT_TAG).commit();

      layout.addView(listPane);

      LinearLayout rightPane = new LinearLayout(activity);
      rightPane.setOrientation(LinearLayout.VERTICAL);
      Configuration conf = activity.getResources().getConfiguration();

      // The relative width of the right pane depends on the orientation
      float weight = conf.orientation == Configuration.ORIENTATION_PORTRAIT ? 2f : 2.5f;
      // In portrait the right pane gets 2 of 3 units, about 67% of the width.
      // Otherwise it gets 2.5 of 3.5, about 71%.
      rightPane.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, weight));
      LinearLayout searchBar = RadiationMapHelper.createSearchBar(activity, savedInstanceState);
      searchBar.findViewById(6).setVisibility(View.VISIBLE);
      rightPane.addView(searchBar);

      boolean showList = false;
      boolean showSettings = false;
      // When the list or settings fragment was showing, its restored back stack entry is popped.
      // The transactions below re-add it on top of the new map, so it ends up with exactly one
      // entry.
      if (savedInstanceState != null) {
         // Check to see which fragment was visible before and show it
         String visibleFragment = savedInstanceState.getString("visibleFragment");
         showList = AppConstants.LIST_FRAGMENT_TAG.equals(visibleFragment);
         if (!showList) {
            showSettings = AppConstants.SETTINGS_FRAGMENT_TAG.equals(visibleFragment);
            if (showSettings) {
               fm.popBackStack();
            }
         } else {
            // Another fragment is replacing it
            fm.popBackStack();
         }
      }

      FrameLayout mapContainer = new FrameLayout(activity);
      mapContainer.setId(3);
      LinearLayout.LayoutParams mapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
         LinearLayout.LayoutParams.WRAP_CONTENT);
      mapContainer.setLayoutParams(mapParams);

      // Add Fragment below search box
      GoogleMapOptions mapOptions = new GoogleMapOptions();
      // The first camera is centred on AppConstants.DEFAULT_LOCATION at zoom 4.9.
      // CameraMoveCallback later zooms to 14.
      CameraPosition position = new CameraPosition.Builder()
            .target(AppConstants.DEFAULT_LOCATION).zoom(4.9f).build();
      mapOptions.camera(position);
      MapFragment mapFragment = MapFragment.newInstance(mapOptions);
      fm.beginTransaction().replace(mapContainer.getId(), mapFragment, AppConstants.MAP_FRAGMENT_TAG).commit();

      // These go into the map's container 3 with a back stack entry, so Back returns to the map.
      // They must be committed after the map transaction to end up on top.
      if (showList) {
         StationListFragment stationListFragment = new StationListFragment();
         Bundle args = new Bundle();
         args.putSerializable("locations", activity.getLocations());
         stationListFragment.setArguments(args);
         fm.beginTransaction().replace(3, stationListFragment,
            AppConstants.LIST_FRAGMENT_TAG).addToBackStack(null).commit();
      } else if (showSettings) {
         fm.beginTransaction().replace(3, new SettingsFragment(),
            AppConstants.SETTINGS_FRAGMENT_TAG).addToBackStack(null).commit();
      }

      rightPane.addView(mapContainer);
      layout.addView(rightPane);

      return layout;
   }

   /**
    * Creates the layout params for the search text box.
    *
    * @param rule The text rule add, either ALIGN_PARENT_LEFT or ALIGN_PARENT_RIGHT
    * @return The layout params
    */
   static RelativeLayout.LayoutParams createMarginParams(int rule) {
      RelativeLayout.LayoutParams defaultParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
         LinearLayout.LayoutParams.WRAP_CONTENT);
      defaultParams.addRule(rule, RelativeLayout.TRUE);
      // Any rule other than ALIGN_PARENT_LEFT gets a right margin. The 20 is raw pixels, not dp.
      if (rule == RelativeLayout.ALIGN_PARENT_LEFT) {
         defaultParams.leftMargin = 20;
      } else {
         defaultParams.rightMargin = 20;
      }
      return defaultParams;
   }

   /**
    * Creates the root layout for the search text box and maybe settings button.
    *
    * @param activity The activity
    * @return The root layout
    */
   static RelativeLayout createRootLayout(Activity activity) {
      if (activity == null) {
         throw new IllegalArgumentException("activity is null");
      }

      RelativeLayout rootLayout = new RelativeLayout(activity);
      rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
         LinearLayout.LayoutParams.WRAP_CONTENT));
      return rootLayout;
   }

   /**
    * Formats the timestamp into a human readable string.
    *
    * @param timestamp The timestamp
    * @param locale the locale
    * @return The formatted timestamp
    */
   static String formatTimestamp(long timestamp, Locale locale) {
      if (locale == null) {
         throw new IllegalArgumentException("locale is null");
      }

      // The result is the short date, the short time and then the zone's short name, separated by
      // spaces and all in the given locale.
      DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale);
      DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
      // The timestamp already holds local time (convertTimestamp), so no zone may shift it again.
      dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      String zoneName = DateTimeZone.getDefault().getShortName(timestamp, locale);
      return String.format("%s %s %s", dateFormat.format(timestamp), timeFormat.format(timestamp), zoneName);
   }

   /**
    * Formats the "New data" message.
    *
    * @param resources The resources
    * @param timestamp The timestamp
    * @param locale the locale
    * @param isUtc Flag telling if the timestamp is UTC vs local
    * @return The "New data" message
    */
   static String formatNewDataMessage(Resources resources,
                                      long timestamp, Locale locale, boolean isUtc) {
      if (locale == null) {
         throw new IllegalArgumentException("locale is null");
      }

      // Only timestamps flagged as UTC are converted before formatting. Local ones are formatted
      // as they are.
      long adjustTimestamp = isUtc ? convertTimestamp(timestamp) : timestamp;
      return String.format("%s: %s", RadiationMapHelper.formatTimestamp(adjustTimestamp, locale),
         resources.getString(R.string.new_data));
   }

   /**
    * Loads the radiation stations.
    *
    * @param activity The activity
    * @return The radiation stations
    */
   static List<RadiationStation> loadStations(Context activity) {
      if (activity == null) {
         throw new IllegalArgumentException("activity is null");
      }

      CSVReader reader = null;
      List<RadiationStation> locations = new ArrayList<RadiationStation>();
      try {
         reader = new CSVReader(new InputStreamReader(activity.getAssets().open("locations.csv")));

         // An empty file makes the loop below end at once, giving an empty list.
         reader.readNext(); // Skip header

         String[] nextLine;

         while ((nextLine = reader.readNext()) != null) {
            // Get the station information
            locations.add(new RadiationStation(Integer.parseInt(nextLine[0]), Integer.parseInt(nextLine[1]),
               nextLine[2], nextLine[2], nextLine[5], nextLine[6],
               nextLine[7], nextLine[9].replace("\uff53", "s"), nextLine[8],
               nextLine[10], Double.parseDouble(nextLine[11]), Double.parseDouble(nextLine[12])));
         }
         reader.close();
      } catch (IOException ioe) {
         // Read failures are logged and rethrown unchecked, so callers never receive a partial
         // list.
         Log.e(RadiationMapHelper.class.getCanonicalName(), ioe.getMessage(), ioe);
         throw new RuntimeException(ioe);
      } finally {
         if (reader != null) {
            try {
               reader.close();
            } catch (IOException ioe) {
               Log.e(RadiationMapHelper.class.getCanonicalName(), ioe.getMessage(), ioe);
               throw new RuntimeException(ioe);
            }
         }
      }

      // Sort the list by city, then by site name
      Collections.sort(locations, new LocationComparator());

      return locations;
   }

   /**
    * Creates the marker options for the map markers.
    *
    * @param locations The locations
    * @param locale The locale
    * @return The map marker options
    */
   static List<MarkerOptions> createMarkerOptions(List<RadiationStation> locations, Locale locale) {
      if (locations == null) {
         throw new IllegalArgumentException("locations is null");
      }
      if (locale == null) {
         throw new IllegalArgumentException("locale is null");
      }

      List<MarkerOptions> options = new ArrayList<MarkerOptions>();
      // One icon descriptor is shared by every marker.
      BitmapDescriptor yellowTower = BitmapDescriptorFactory.fromResource(R.drawable.tower);
      for (RadiationStation station : locations) {
         LatLng position = new LatLng(station.getLatitude(), station.getLongitude());
         String title;
         // Only an exact ja_JP locale shows local and romaji names. Plain "ja" without a country
         // gets the display name.
         if (locale.equals(Locale.JAPAN)) {
            title = String.format("%s (%s)", station.getLocalName(), station.getRomajiName());
         } else {
            title = station.getDisplayName();
         }
         // The snippet carries the station id as bare text. StationInfoWindowClickListener parses
         // it back with Integer.parseInt, so it must stay a plain integer.
         String snippet = String.valueOf(station.getId());
         MarkerOptions mo = new MarkerOptions().icon(yellowTower).position(position)
            .title(title).snippet(snippet);
         options.add(mo);
      }

      return options;
   }

   /**
    * Sets up the map with markers.
    *
    * @param activity The main activity
    * @param mapFragment The map fragment
    */
   static void setupMap(MainActivity activity, MapFragment mapFragment) {
      if (activity == null) {
         throw new IllegalArgumentException("activity is null");
      }
      if (mapFragment == null) {
         throw new IllegalArgumentException("fragment is null");
      }

      // Markers are added later, once the map is ready, not during this call.
      mapFragment.getMapAsync(new MarkersMapReadyCallback(activity));
   }

   /**
    * Focuses the map on the location
    *
    * @param activity The main activity
    * @param mapFragment The map fragment
    * @param locationsManager The locations manager
    * @param latitude The latitude
    * @param longitude The longitude
    */
   static void focusMap(MainActivity activity, MapFragment mapFragment,
                        LocationsManager locationsManager, double latitude,
                        double longitude) {
      if (activity == null) {
         throw new IllegalArgumentException("activity is null");
      }
      if (mapFragment == null) {
         throw new IllegalArgumentException("fragment is null");
      }
      if (locationsManager == null) {
         throw new IllegalArgumentException("locationsManager is null");
      }

      // Map readiness is asynchronous. The callback first moves the camera and then calls
      // setupMap. locationsManager is only checked for null and is not used.
      mapFragment.getMapAsync(new CameraMoveCallback(latitude, longitude, activity, mapFragment));
   }

   static int dataOlderThanMillis(SharedPreferences prefs) {
      if (prefs == null) {
         throw new IllegalArgumentException("prefs is null");
      }
      // Unlike downloadIntervalMillis, this value is in hours: "6" gives 6 * 60 * 60 * 1000 =
      // 21600000 ms. An empty string is not defaulted here, so parseInt throws.
      return (Integer.parseInt(prefs.getString("data_older_than", "6")) * 60) * (60 * 1000);
   }

   /**
    * Gets the app's shared preferences.
    *
    * @param context The context
    * @return The app's preferences
    */
   static SharedPreferences getAppPreferences(Context context) {
      // This is a private file named AppPreferences. It is separate from the default preferences
      // that the listeners write "stationId" and "filter" to.
      return context.getSharedPreferences("AppPreferences", Context.MODE_PRIVATE);
   }

   /**
    * Creates the layout for the search text box and maybe settings button.
    *
    * @param activity The main activity
    * @param savedInstanceState The saved instance state
    * @return The search bar layout
    */
   static LinearLayout createSearchBar(MainActivity activity, Bundle savedInstanceState) {
      if (activity == null) {
         throw new IllegalArgumentException("activity is null");
      }

      final FragmentManager fm = activity.getFragmentManager();
      Resources resources = activity.getResources();
      LinearLayout searchBar = new LinearLayout(activity);
      searchBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
         LinearLayout.LayoutParams.WRAP_CONTENT));
      FilterTextWatcher filterTextWatcher = new FilterTextWatcher(fm, activity);
      EditText searchText = new EditText(activity);
      // Ids 5 and 6 are fixed literals like the container ids.
      searchText.setId(5);
      searchText.setHint(resources.getString(R.string.hint));
      searchText.addTextChangedListener(filterTextWatcher);
      searchText.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
      searchBar.addView(searchText);

      // Settings / done toggle button
      final Button button = new Button(activity);
      // Whoever places the search bar shows the button.
      button.setVisibility(View.GONE); // Hidden by default
      button.setId(6);
      button.setOnClickListener(new SettingsButtonClickListener(activity, button, resources, fm));
      // The label doubles as state. SettingsButtonClickListener compares it with R.string.done to
      // decide whether to close or open settings, so it must match the restored fragment.
      if (savedInstanceState == null) {
         // this is the first time it is being loaded
         button.setText(resources.getString(R.string.settings));
      } else {
         String visibleFragment = savedInstanceState.getString("visibleFragment");
         if (AppConstants.SETTINGS_FRAGMENT_TAG.equals(visibleFragment)) {
            button.setText(resources.getString(R.string.done));
         } else {
            button.setText(resources.getString(R.string.settings));
         }
      }

      button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
         LinearLayout.LayoutParams.WRAP_CONTENT));
      searchBar.addView(button);
      return searchBar;
   }

   static String formatLocalTimestamp(long timestamp, Locale locale) {
      return formatTimestamp(convertTimestamp(timestamp), locale);
   }

   /**
    * Readings equal to -888 or -999 count as error codes, not measurements.
    */
   static boolean isErrorCode(int value) {
      return value == -888 || value == -999;
   }
}
