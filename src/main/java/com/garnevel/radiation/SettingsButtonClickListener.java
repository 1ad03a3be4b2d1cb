/*
 * Toggles the settings screen from the search bar button. On a large screen the button's text
 * decides: if it reads done, it turns back to settings and the back stack is popped; otherwise it
 * becomes done and SettingsFragment replaces view 3 as a back-stack entry. On other screens the
 * detail fragment is removed and SettingsFragment fills the fragment container with no back-stack
 * entry.
 */
package com.garnevel.radiation;

import android.app.FragmentManager;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

class SettingsButtonClickListener implements View.OnClickListener {

   private final MainActivity activity;
   private final Button button;
   private final Resources resources;
   private final FragmentManager fragmentManager;

   SettingsButtonClickListener(MainActivity act, Button btn, Resources res,
                               FragmentManager fm) {
      activity = act;
      button = btn;
      resources = res;
      fragmentManager = fm;
   }

   @Override
   public void onClick(View view) {
      if (activity.isLargeScreen()) {
         if (button.getText().toString().equals(resources.getString(R.string.done))) {
            button.setText(resources.getString(R.string.settings));
            fragmentManager.popBackStack();
         } else {
            button.setText(resources.getString(R.string.done));
            fragmentManager.beginTransaction().replace(3, new SettingsFragment(),
               AppConstants.SETTINGS_FRAGMENT_TAG).addToBackStack(null).commit();
         }
      } else {
         // Remove the radiation details fragment
         fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag(
            AppConstants.DETAIL_FRAGMENT_TAG)).commit();
         fragmentManager.beginTransaction().replace(R.id.fragment_container, new SettingsFragment(),
            AppConstants.SETTINGS_FRAGMENT_TAG).commit();
      }
   }
}
