/*
 * Keeps its own copy of the station list in the order given, plus an id index over the same
 * station objects, so each lookup by id is a single map access.
 */
package com.garnevel.radiation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the stations in their sorted order and looks their names up by station id.
 */
class LocationsManager implements Serializable {
   private static final long serialVersionUID = 1L;

   private final List<RadiationStation> stations;
   /**
    * If two stations share an id, the later one replaces the earlier one in the index, but both
    * stay in the list.
    */
   private final Map<Integer, RadiationStation> stationsById = new HashMap<Integer, RadiationStation>();

   LocationsManager(List<RadiationStation> stations) {
      this.stations = new ArrayList<RadiationStation>(stations);
      for (RadiationStation station : stations) {
         stationsById.put(station.getId(), station);
      }
   }

   List<RadiationStation> getStations() {
      return stations;
   }

   String getDisplayName(int stationId) {
      // An id that is not in the index makes get return null, and the call then throws
      // NullPointerException; the three lookups below behave the same way.
      return stationsById.get(stationId).getDisplayName();
   }

   String getDescription(int stationId) {
      return stationsById.get(stationId).getDescription();
   }

   String getName(int stationId) {
      return stationsById.get(stationId).getName();
   }

   String getSubtitle(int stationId) {
      return stationsById.get(stationId).getSubtitle();
   }
}
