package com.garnevel.radiation;

import android.os.Parcel;
import android.os.Parcelable;

class ReadingCreator implements Parcelable.Creator<Measurement> {

   @Override
   public Measurement createFromParcel(Parcel source) {
      return create(source);
   }

   @Override
   public Measurement[] newArray(int size) {
      return createArray(size);
   }

   /**
    * Fields are read as int stationId, long timestamp, int dose, int precipitation. A writer in
    * any other order misassigns fields silently, with no error.
    */
   public Measurement create(Parcel parcel) {
      // NOTE: Values are written and read in same order
      int stationId = parcel.readInt();
      long timestamp = parcel.readLong();
      int dose = parcel.readInt();
      int precipitation = parcel.readInt();
      return new Measurement(stationId, timestamp, dose, precipitation);
   }

   public Measurement[] createArray(int size) {
      return new Measurement[size];
   }
}
