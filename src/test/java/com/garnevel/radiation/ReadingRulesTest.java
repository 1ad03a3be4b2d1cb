/*
 * Checks the rules the screens depend on: Measurement's Parcel order, the conversion of UTC times
 * to the default zone, the fallback and units of two settings, and that an existing database is
 * reused rather than copied over again.
 */
package com.garnevel.radiation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.os.Parcel;
import android.preference.PreferenceManager;

import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.TimeZone;

/** The rules that the screens rest on: readings across a Parcel, local times, settings and the database copy. */
@RunWith(RobolectricTestRunner.class)
public class ReadingRulesTest {

   @Test
   public void aMeasurementCrossesAParcelInTheOrderReadingCreatorReads() {
      Parcel parcel = Parcel.obtain();
      new Measurement(1004, 1797213600000L, -999, 7).writeToParcel(parcel, 0);
      // Writing left the position at the end, so it must be rewound before reading.
      parcel.setDataPosition(0);
      Measurement read = Measurement.CREATOR.createFromParcel(parcel);
      parcel.recycle();
      assertEquals(1004, read.getStationId());
      assertEquals(1797213600000L, read.getTimestamp());
      // A negative dose comes back unchanged, since writeInt keeps the sign.
      assertEquals(-999, read.getDose());
      assertEquals(7, read.getPrecipitation());
   }

   @Test
   public void aUtcReadingIsShownAtTheLocalTimeOfTheZone() {
      // Both the JDK and the Joda-Time defaults are saved and restored, because the formatter may
      // read either one and other tests share the JVM.
      TimeZone zone = TimeZone.getDefault();
      DateTimeZone dateTimeZone = DateTimeZone.getDefault();
      try {
         TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
         DateTimeZone.setDefault(DateTimeZone.forID("Asia/Tokyo"));
         // 2026-12-14 00:00 UTC is 09:00 in Tokyo.
         String shown = RadiationMapHelper.formatLocalTimestamp(1797206400000L, Locale.US);
         // Locale.US gives a month/day/year date and a time without a leading zero, hence "9:00".
         assertTrue(shown, shown.startsWith("12/14/26 9:00"));
      } finally {
         TimeZone.setDefault(zone);
         DateTimeZone.setDefault(dateTimeZone);
      }
   }

   @Test
   public void anEmptyIntervalFallsBackToTenMinutesAndTheAgeIsInHours() {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
      prefs.edit().putString("download_interval", "").putString("data_older_than", "2").commit();
      // An empty interval falls back to ten minutes, 600000 ms, while the age setting is read in
      // hours, so "2" gives 7200000 ms.
      assertEquals(10 * 60 * 1000, RadiationMapHelper.downloadIntervalMillis(prefs));
      assertEquals(2 * 60 * 60 * 1000, RadiationMapHelper.dataOlderThanMillis(prefs));
   }

   @Test
   public void aDatabaseThatOpensIsKeptAndNotCopiedOver() throws Exception {
      DatabaseHelper database = new DatabaseHelper(RuntimeEnvironment.getApplication());
      database.ensureDatabase();
      // Deleting one station's rows marks this copy; if ensureDatabase copied the database over
      // again, those rows would come back.
      database.getWritableDatabase().execSQL("DELETE FROM data WHERE stationId = 1004");
      database.close();
      database.ensureDatabase();
      assertEquals(0, database.queryReadings(1004, null).size());
      // Other stations keep their three readings, so only the deletion changed the data.
      assertEquals(3, database.queryReadings(1001, null).size());
      database.close();
   }
}
