package app.ui;

import java.util.ArrayList;
import java.util.Calendar;

import widget.DailyForecast;

/**
 * Cached update data; lastFetchMillis of 0 means nothing has been fetched yet.
 * A place's parsed get104.php reply: station = the reading (ForecastSettings), forecastList = AirInfo hours,
 * measureList = MeasureData hourly forecast days, cache = 5-day forecast, alarmList = app.ui.WeatherData hourly
 * weather rows, lastUpdate = weather list title (wekaddr).
 */
public final class UpdateState {
    public final ArrayList alarmList = new ArrayList();
    public final ForecastSettings station = new ForecastSettings();
    public final ArrayList forecastList = new ArrayList<>();
    public final ArrayList measureList = new ArrayList<>();
    public final DailyForecast cache = new DailyForecast();
    public String lastUpdate = "";
    public long lastFetchMillis = 0L;
    public boolean busy = false;
    public boolean isTemporaryLocation = false;

    /**
     * Returns true when there is no summary, the station is inactive or nothing has been fetched.
     * From minute 10 onward, a stamp at least one hour old triggers an update; before minute 10 it
     * must be over one hour old. An incomplete station also retries between minutes 10 and 40.
     */
    public final boolean shouldUpdate(AirQualitySettings settings) {
        ForecastSettings station = this.station;
        String summary = station.summary;
        if (summary != null && 0 != summary.length() && station.isActive() && 0L != this.lastFetchMillis && station.isActive()) {
            long hours = AirQualitySettings.hoursSince23(station.summary);
            int minute = Calendar.getInstance().get(Calendar.MINUTE);
            if (minute >= 10) {
                if (0L != hours) {
                    return true;
                }
            } else if (hours > 1L) {
                return true;
            }
            return minute >= 10 && 40 >= minute && !station.isComplete();
        }

        return true;
    }
}
