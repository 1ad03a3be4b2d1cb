/*
 * Holds one station's ids, its several names, its descriptive texts and its coordinates, all fixed
 * at construction. Its toString gives the display name. The station list's ArrayAdapter uses that
 * text both for the row and for matching the search text.
 */
package com.garnevel.radiation;

import java.io.Serializable;

/**
 * A monitoring station, as one line of assets/locations.csv describes it.
 */
public class RadiationStation implements Serializable {
   /**
    * Stations travel inside LocationsManager, which is serialized when it is passed as the
    * locations extra of an intent. The fixed serialVersionUID keeps that form stable from one
    * build to the next.
    */
   private static final long serialVersionUID = 1L;

   private final int id;
   private final int prefectureId;
   private final String displayName;
   private final String name;
   private final String localName;
   private final String romajiName;
   private final String city;
   private final String siteName;
   private final String description;
   private final String subtitle;
   /**
    * Latitude and longitude are decimal degrees, and they become the map's target when the station
    * is picked.
    */
   private final double latitude;
   private final double longitude;

   public RadiationStation(int id, int prefectureId, String displayName, String name,
                           String localName, String romajiName, String city, String siteName,
                           String description, String subtitle, double latitude,
                           double longitude) {
      this.id = id;
      this.prefectureId = prefectureId;
      this.displayName = displayName;
      this.name = name;
      this.localName = localName;
      this.romajiName = romajiName;
      this.city = city;
      this.siteName = siteName;
      this.description = description;
      this.subtitle = subtitle;
      this.latitude = latitude;
      this.longitude = longitude;
   }

   public int getId() {
      return id;
   }

   public String getDisplayName() {
      return displayName;
   }

   public String getName() {
      return name;
   }

   public String getLocalName() {
      return localName;
   }

   public String getRomajiName() {
      return romajiName;
   }

   public String getCity() {
      return city;
   }

   public String getSiteName() {
      return siteName;
   }

   public String getDescription() {
      return description;
   }

   public String getSubtitle() {
      return subtitle;
   }

   public double getLatitude() {
      return latitude;
   }

   public double getLongitude() {
      return longitude;
   }

   /**
    * The text of the station's row in the station list, which the list's filter matches.
    */
   @Override
   public String toString() {
      // ArrayAdapter's filter matches a row when this text, lower-cased, starts with the search
      // text, or when one of its space-separated words does.
      return displayName;
   }
}
