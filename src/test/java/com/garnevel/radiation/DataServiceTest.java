/*
 * Checks that MainActivity and RadiationDataListActivity register their callbacks with the
 * database service under ids from their class names, remove them on destroy and react to new-data
 * notices. The remote helper wraps a binder so that queryLocalInterface finds nothing, which
 * forces every call through a Parcel via the proxies and stubs. Host supplies the service binding
 * and runs queued work, so each assertion sees the finished effect.
 */
package com.garnevel.radiation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;

/** The screens register with DatabaseService and hear of new data, also across a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class DataServiceTest {
   /**
    * These are the keys that the service's listeners map is expected to use for each screen.
    */
   private static final int MAIN_ID = MainActivity.class.getCanonicalName().hashCode();
   private static final int READINGS_ID = RadiationDataListActivity.class.getCanonicalName().hashCode();

   /** A binder as another process would see it: no local interface, every call crosses a Parcel. */
   private static IBinder remote(final IBinder local) {
      // A new Binder has no attached interface, so asInterface on it builds a proxy instead of
      // returning the local object.
      return new Binder() {
         @Override
         protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            return local.transact(code, data, reply, flags);
         }
      };
   }

   static ActivityController<RadiationDataListActivity> startReadings(MainActivity main) {
      // Passes MainActivity's loaded stations to the readings screen as the locations extra.
      Intent intent = new Intent(main, RadiationDataListActivity.class).putExtra("locations", main.getLocations());
      ActivityController<RadiationDataListActivity> controller =
         Robolectric.buildActivity(RadiationDataListActivity.class, intent).setup();
      // Runs the messages the new screen queued, so its binding and loading have finished before
      // the caller checks.
      Host.idle();
      return controller;
   }

   @Test
   public void eachScreenIsRegisteredUnderItsIdUntilItIsDestroyed() {
      ActivityController<MainActivity> main = Host.startMain();
      ActivityController<RadiationDataListActivity> readings = startReadings(main.get());
      assertSame(main.get().callback, Host.service.listeners.get(MAIN_ID));
      assertSame(readings.get().callback, Host.service.listeners.get(READINGS_ID));
      readings.pause().stop().destroy();
      main.pause().stop().destroy();
      // Destroying both screens must unregister both callbacks and leave the map empty.
      assertTrue(Host.service.listeners.isEmpty());
   }

   @Test
   public void newDataReachesEachScreenAlsoAcrossAParcelAndATimeOfZeroDoesNothing() throws RemoteException {
      MainActivity main = Host.startMain().get();
      DatabaseRegistrar registrar = DatabaseServiceStub.asInterface(remote(main.service.asBinder()));
      registrar.register(DatabaseListenerStub.asInterface(remote(main.callback)));
      DatabaseListener listener = Host.service.listeners.get(MAIN_ID);
      // The service holds a proxy here, which shows that the registration crossed a Parcel both
      // ways.
      assertTrue(listener instanceof DatabaseListenerProxy);

      main.readings = new ArrayList<Measurement>();
      // A lastUpdate of zero must neither show a toast nor reload, so readings stay the empty list
      // set just before.
      listener.onDataUpdated(1004, 0);
      Host.idle();
      assertEquals(0, ShadowToast.shownToastCount());
      assertEquals(0, main.getReadings().size());
      listener.onDataUpdated(1004, 1797213600000L);
      Host.idle();
      assertEquals(RadiationMapHelper.formatNewDataMessage(main.getResources(), 1797213600000L, Locale.US, true),
         ShadowToast.getTextOfLatestToast());
      // The reload refills readings with as many entries as the sorted station list from
      // SearchTest has.
      assertEquals(SearchTest.SORTED.size(), main.getReadings().size());

      main.preferences.edit().putInt("stationId", 1004).commit();
      RadiationDataListActivity readings = startReadings(main).get();
      StationListAdapter rows = (StationListAdapter) readings.listFragment.getListAdapter();
      // The rows are cleared first, so any reload shows up as a nonzero count.
      rows.readings.clear();
      Host.service.listeners.get(READINGS_ID).onDataUpdated(1004, 0);
      Host.idle();
      assertEquals(0, rows.getCount());
      Host.service.listeners.get(READINGS_ID).onDataUpdated(1004, 1797213600000L);
      Host.idle();
      // The readings screen's reload brings back the three readings held for station 1004.
      assertEquals(3, rows.getCount());

      registrar.unregister(DatabaseListenerStub.asInterface(remote(main.callback)));
      // The entry is removed even though a new proxy is passed, so the service must match
      // listeners by id rather than by object.
      assertEquals(null, Host.service.listeners.get(MAIN_ID));
   }
}
