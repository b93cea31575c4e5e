/*
 * Orders LocationInfo objects by their accuracy field in ascending order. WeatherStationQuery
 * stores a distance in that field, so sorting puts the nearest first. Both mode branches run the
 * same comparison.
 */
package app.ui;

import java.util.Comparator;

public final class DistanceComparator implements Comparator {
   public final int mode;

   public DistanceComparator(int mode) {
      this.mode = mode;
   }

   /**
    * Example: 80 against 120 gives -1, 120 against 80 gives 1, and equal values give 0.
    */
   public final int compareDistance(LocationInfo lhs, LocationInfo rhs) {
      float lhsAccuracy = lhs.accuracy;
      float rhsAccuracy = rhs.accuracy;
      int compare;

      if (lhsAccuracy == rhsAccuracy) {
         compare = 0;
      } else if (lhsAccuracy <= rhsAccuracy) {
         compare = -1;
      } else {
         compare = 1;
      }

      return compare;
   }

   @Override
   public final int compare(Object obj1, Object obj2) {
      switch (mode) {
         case 0: {
            return compareDistance((LocationInfo) obj1, (LocationInfo) obj2);
         }

         default: {
            return compareDistance((LocationInfo) obj1, (LocationInfo) obj2);
         }
      }
   }
}
