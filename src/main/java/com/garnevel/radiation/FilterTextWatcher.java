/*
 * Filters the station list as the search text changes. On each change it finds the fragment tagged
 * DETAIL_FRAGMENT_TAG, takes the ListView with id 4 from its view and passes the text to that
 * adapter's filter. On screens that are not large, the text is also saved under the default
 * preference key filter.
 */
package com.garnevel.radiation;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListView;

class FilterTextWatcher implements TextWatcher {

   private final FragmentManager fragmentManager;
   private final MainActivity activity;

   FilterTextWatcher(FragmentManager fm, MainActivity act) {
      fragmentManager = fm;
      activity = act;
   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

   }

   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      Fragment listFragment = fragmentManager.findFragmentByTag(AppConstants.DETAIL_FRAGMENT_TAG);
      // Does nothing while that fragment is absent or has no view yet.
      if (listFragment != null) {
         View view = listFragment.getView();
         if (view != null) {
            // Perform filtering
            ListView listView = view.findViewById(4);
            // The adapter must implement Filterable, or this cast throws.
            Filterable adapter = (Filterable) listView.getAdapter();
            adapter.getFilter().filter(sequence);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            if (!activity.isLargeScreen()) {
               prefs.edit().putString("filter", sequence.toString()).apply();
            }
         }
      }
   }

   @Override
   public void afterTextChanged(Editable editable) {

   }
}
