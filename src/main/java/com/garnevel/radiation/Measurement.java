/*
 * Carries one immutable reading between processes as a Parcelable and can also be stored with Java
 * serialization. writeToParcel writes the station id, timestamp, dose and precipitation in a fixed
 * order. CREATOR must read them back in that same order, because a Parcel holds no field names.
 */
package com.garnevel.radiation;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One reading of a station: its UTC time in milliseconds, the dose in nGy/h and the precipitation
 * in mm. Either value may be an error code (see RadiationMapHelper.isErrorCode).
 */
public class Measurement implements Parcelable, Serializable {
   private static final long serialVersionUID = 1L;

   /**
    * Android finds this public static field by name when it rebuilds readings from a Parcel.
    */
   public static final Parcelable.Creator<Measurement> CREATOR = new ReadingCreator();

   private final int stationId;
   private final long timestamp;
   private final int dose;
   private final int precipitation;

   public Measurement(int stationId, long timestamp, int dose, int precipitation) {
      this.stationId = stationId;
      this.timestamp = timestamp;
      this.dose = dose;
      this.precipitation = precipitation;
   }

   public int getStationId() {
      return stationId;
   }

   public long getTimestamp() {
      return timestamp;
   }

   public int getDose() {
      return dose;
   }

   public int getPrecipitation() {
      return precipitation;
   }

   @Override
   public int describeContents() {
      // No file descriptors are written, so no content flags are set.
      return 0;
   }

   /**
    * Writes in the order ReadingCreator.create reads.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(stationId);
      dest.writeLong(timestamp);
      dest.writeInt(dose);
      dest.writeInt(precipitation);
   }
}
