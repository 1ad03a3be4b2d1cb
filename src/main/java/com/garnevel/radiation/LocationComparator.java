/*
 * Orders stations by city and, within one city, by site name, using String.compareTo, which is
 * case-sensitive.
 */
package com.garnevel.radiation;

import java.util.Comparator;

class LocationComparator implements Comparator<RadiationStation> {
   @Override
   public int compare(RadiationStation l1, RadiationStation l2) {
      int cityCompare = l1.getCity().compareTo(l2.getCity());
      return cityCompare == 0 ? l1.getSiteName().compareTo(l2.getSiteName()) : cityCompare;
   }
}
