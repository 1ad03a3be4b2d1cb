/*
 * Keeps a prebuilt SQLite file named data.db at the app's database path and reads station readings
 * from it. ensureDatabase is meant to run first: if the file cannot be opened read-write,
 * SQLiteOpenHelper creates an empty database, which is then overwritten with the bundled asset.
 * queryReadings turns the rows for one station into Measurement objects. onCreate and onUpgrade do
 * nothing, so the schema comes only from the copied file.
 */
package com.garnevel.radiation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

   private final String databasePath;
   private final Context context;
   /**
    * Last connection opened by queryReadings or openDatabase; close() shuts it before the helper's
    * own connection.
    */
   private SQLiteDatabase database;

   public DatabaseHelper(Context ctx) {
      super(ctx, "data.db", null, 1);
      context = ctx;
      databasePath = context.getDatabasePath("data.db").getPath();
   }

   /**
    * Probes the file by opening it read-write and closing it at once; any SQLiteException, such as
    * from a missing or corrupt file, yields false.
    */
   private boolean isDatabaseOpenable() {
      boolean isOpenable = true;
      try {
         SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
         db.close();
      } catch(SQLiteException sqle) {
         isOpenable = false;
      }
      return isOpenable;
   }

   List<Measurement> queryReadings(int stationId, Integer limit) {
      String sql;
      String stationIdStr = String.valueOf(stationId);
      // With no limit all rows come oldest first; with a limit the newest rows come, so a limit of
      // 5 gives the five latest readings in descending time order.
      if (limit == null) {
         sql = "SELECT * FROM data WHERE stationId = ? ORDER BY timestamp ASC".
            replace("?", stationIdStr);
      } else {
         sql = "SELECT * FROM data WHERE stationId = ? ORDER BY timestamp DESC LIMIT XXX".
            replace("?", stationIdStr).replace("XXX", String.valueOf(limit));
      }

      database = this.getReadableDatabase();
      Cursor cursor = database.rawQuery(sql, null);
      List<Measurement> readingList;
      // An empty result gives an empty list, never null.
      if (cursor.moveToFirst()) {
         readingList = new ArrayList<Measurement>();
         while (!cursor.isAfterLast()) {
            // Columns are read by position: 1 is the dose, 2 the precipitation and 3 the timestamp.
            // Column 0 is skipped, so the table's column order must not change.
            int dose = cursor.getInt(1);
            int precipitation = cursor.getInt(2);
            long timestamp = cursor.getLong(3);
            readingList.add(new Measurement(stationId, timestamp, dose, precipitation));
            cursor.moveToNext();
         }
         cursor.close();
      } else {
         cursor.close();
         readingList = new ArrayList<Measurement>();
      }
      return readingList;
   }

   /**
    * Copies the bundled database into place if the existing one cannot be opened.
    */
   void ensureDatabase() throws IOException {
      boolean databaseExists = isDatabaseOpenable();
      if (databaseExists) {
         this.close();
      } else {
         // Opening creates the file, so its path exists before copyDatabase writes over it.
         this.getReadableDatabase(); // Creates the database
         copyDatabase(null);
         this.close();
      }
   }

   void copyDatabase(String dbFileName) throws IOException {
      InputStream inputStream;
      // A null or empty name copies the asset bundled with the app; any other name is read from
      // AppConstants.DATA_DIRECTORY.
      if (dbFileName == null || dbFileName.length() == 0) {
         inputStream = context.getAssets().open("data.db");
      } else {
         inputStream = new FileInputStream(new File(AppConstants.DATA_DIRECTORY, dbFileName));
      }

      // Try-with-resources closes both streams even if a read or write throws.
      try (InputStream input = inputStream; OutputStream outputStream = new FileOutputStream(databasePath)) {
         byte[] buffer = new byte[1024];
         int length;
         while ((length = input.read(buffer)) > 0) {
            outputStream.write(buffer, 0, length);
         }

         outputStream.flush();
      }
   }

   void openDatabase() {
      database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);
   }

   @Override
   public synchronized void close() {
      if (database != null) {
         database.close();
      }
      super.close();
   }

   @Override
   public void onCreate(SQLiteDatabase db) {

   }

   @Override
   public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

   }
}
