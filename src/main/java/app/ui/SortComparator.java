/*
 * Comparator whose kind, fixed at construction, picks the element class to cast to, then compares
 * one float in ascending order. Kind 0 uses AddressItem.distance, 1 ForecastStation.distance, 2
 * and 3 StationInfo.distance through compareHeight, and any other kind ScoreEntry.sortValue.
 * Elements of the wrong class for the kind cause ClassCastException.
 */
package app.ui;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;
    public final Object data;

    public SortComparator(int kind, Object obj) {
        this.kind = kind;
        this.data = obj;
    }

    /**
     * Both branches compare distance the same way, so the result does not depend on kind; e.g. 2.5
     * against 1.0 gives 1.
     */
    public final int compareHeight(StationInfo stationInfo, StationInfo stationInfo2) {
        switch (this.kind) {
            default: {
                float first = stationInfo.distance;
                float second = stationInfo2.distance;
                // If either value is NaN, both == and > are false, so -1 is returned.
                if (first == second) {
                    return 0;
                }
                if (first > second) {
                    return 1;
                }
                return -1;
            }
            case 3: {
                float first = stationInfo.distance;
                float second = stationInfo2.distance;
                if (first == second) {
                    return 0;
                }
                if (first > second) {
                    return 1;
                }
                return -1;
            }
        }
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Cases are matched by value, so the default listed first still catches only kinds outside
        // 0 to 3.
        switch (this.kind) {
            default: {
                ScoreEntry scoreEntry = (ScoreEntry)o1;
                ScoreEntry scoreEntry2 = (ScoreEntry)o2;
                float first = scoreEntry.sortValue;
                float second = scoreEntry2.sortValue;
                if (first == second) {
                    return 0;
                }
                if (first > second) {
                    return 1;
                }
                return -1;
            }
            // Kinds 3 and 2 both route to compareHeight, which gives the same order for either.
            case 3: {
                return this.compareHeight((StationInfo)o1, (StationInfo)o2);
            }
            case 2: {
                return this.compareHeight((StationInfo)o1, (StationInfo)o2);
            }
            case 1: {
                ForecastStation forecastStation = (ForecastStation)o1;
                ForecastStation forecastStation2 = (ForecastStation)o2;
                float first = forecastStation.distance;
                float second = forecastStation2.distance;
                if (first == second) {
                    return 0;
                }
                if (first > second) {
                    return 1;
                }
                return -1;
            }
            // kind 0 leaves the switch and compares address items below
            case 0: 
        }
        // Ascending by distance: 3.0 against 5.0 returns -1, so nearer items sort first.
        AddressItem addressItem = (AddressItem)o1;
        AddressItem addressItem2 = (AddressItem)o2;
        float first = addressItem.distance;
        float second = addressItem2.distance;
        if (first == second) {
            return 0;
        }
        if (first > second) {
            return 1;
        }
        return -1;
    }
}
