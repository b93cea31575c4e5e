package app.ui;

/**
 * One row of the forecast station table and its distance in metres from the place being
 * looked up (SortComparator kind 1 orders by it).
 */
public final class ForecastStation {
    public int id;
    public String name;
    public String address;
    public String mangName;
    public String item;
    public double latitude;
    public double longitude;
    /**
     * In metres. It holds only for the place the list was built for.
     */
    public float distance;
}
