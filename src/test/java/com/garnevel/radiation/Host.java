/*
 * Gives the Robolectric tests one place to start the app. bindService creates a real
 * DatabaseService and makes every bindService return its binder, startMain also runs AsyncTasks at
 * once, and idle drains the main looper. The other helpers read results back: the station list by
 * id 4, the map of a MapFragment, and the texts of a view tree or of every list row.
 */
package com.garnevel.radiation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for the tests and the launcher: Android's binding of DatabaseService and
 * its running of tasks and queued messages.
 */
final class Host {
   static final String TABLET = "w1280dp-h800dp-xlarge-mdpi";
   /**
    * Static so that tests can reach the listeners of the service that startMain created; each call
    * to bindService replaces it.
    */
   static DatabaseService service;

   private Host() {
   }

   /** Creates the service and hands its binder to every bindService, as Android would. */
   static void bindService() {
      Application app = RuntimeEnvironment.getApplication();
      Intent intent = new Intent(DatabaseService.class.getName()).setClass(app, DatabaseService.class);
      service = Robolectric.buildService(DatabaseService.class, intent).create().get();
      shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), service.onBind(intent));
   }

   /** Starts MainActivity and runs its loading to the end. */
   static ActivityController<MainActivity> startMain() {
      // LoadReadingsTask's background work runs inline, so after idle its onPostExecute has run as
      // well.
      ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
      bindService();
      ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
      idle();
      return controller;
   }

   static void idle() {
      shadowOf(Looper.getMainLooper()).idle();
   }

   /** Runs queued messages until the condition holds, for work such as filtering that runs on a thread of its own. */
   static void waitFor(BooleanSupplier condition) throws InterruptedException {
      // At most 200 rounds of 10 ms, about two seconds. After that it returns quietly and the
      // caller's assertion reports the failure.
      for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
         Thread.sleep(10);
         idle();
      }
   }

   static ListView stationList(Activity activity) {
      return activity.findViewById(4);
   }

   static GoogleMap map(MapFragment fragment) {
      GoogleMap[] map = new GoogleMap[1];
      // The callback fires once idle drains the looper; until then the array holds null.
      fragment.getMapAsync(googleMap -> map[0] = googleMap);
      idle();
      return map[0];
   }

   /** The texts of a view and its children, in order. */
   static List<String> texts(View view) {
      List<String> texts = new ArrayList<String>();
      if (view instanceof TextView) {
         texts.add(((TextView) view).getText().toString());
      }
      if (view instanceof ViewGroup) {
         for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
         }
      }
      return texts;
   }

   /** The texts of every row of a list, shown or not. */
   static List<String> rows(ListView list) {
      List<String> rows = new ArrayList<String>();
      ListAdapter adapter = list.getAdapter();
      for (int i = 0; i < adapter.getCount(); i++) {
         // getView without a recycled view builds each row fresh, so rows scrolled out of sight
         // are read as well.
         rows.add(String.join(" | ", texts(adapter.getView(i, null, list))));
      }
      return rows;
   }
}
