/*
 * Stores this app's display, color, threshold and notification settings in a PreferenceEditor
 * opened on "cai_preferences", and turns those values into grade colors, grade threshold arrays,
 * range labels and formatted hour strings. The grade range preset read by getGradeRangePreset is
 * the main shared state: ±2 selects six grades, ±3 selects eight, and any other value selects
 * four. That preset sets array lengths, preference-key suffixes, the built-in WidgetUpdater tables
 * that get used, and label sets. The time type from getTimeType picks 12-hour output with a marker
 * string, or plain 24-hour digits, in every formatter. Most formatters catch their own exceptions
 * and return an empty string, so bad input shows as a blank label rather than a crash.
 */
package app.ui;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.gms.internal.ads.Og;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import app.prefs.PreferenceEditor;
import util.DateUtils;

public final class AirQualitySettings {

    /**
     * Public static table of twenty packed color ints; final fixes only the array reference, not
     * its entries.
     */
    public static final int[] paletteColors = {4684031, 2074111, 56797, 2276130, 16768316, 16744448, 16725558, 16741375, 0, 8355711,
            16777215, -14148068, 8912917, 15539236, 16744231, 16773632, 2273612, 41704, 4147404, 10701220};
    /**
     * Public static table of eleven packed color ints, kept apart from the per-preset grade tables
     * in WidgetUpdater that the color methods below read.
     */
    public static final int[] gradeColors = {-16777216, -1, -12093185, -14703105, -16720419, -14501086, -8900, -32768, -51658,
            -35841, -14148068};

    public final Context context;
    /**
     * Every getter and setter goes through this one editor. Note its argument order: putInt takes
     * the value first and the key second, while putString, putBoolean, putLong and putFloat take
     * the key first.
     */
    public final PreferenceEditor preferences;

    public AirQualitySettings(final Context context) {
        this.context = context;
        // Each instance opens the same named store, so two instances built on the same context
        // read and write the same keys.
        this.preferences = new PreferenceEditor(context, "cai_preferences");
    }

    /* 유틸리티 */

    public static boolean hasCurrentLocation(final Context context) {
        // Returns true only when the database opens, a "_current_" entry exists, and that entry
        // reports itself fixed. A failed open, a missing entry or an unfixed entry all give false.
        final LocationDatabase locationDatabase = new LocationDatabase(context);
        if (locationDatabase.open()) {
            final SaveLocation location = locationDatabase.getLocation("_current_");
            // The database is closed before the entry is checked, so the entry is only used after
            // the connection is released.
            locationDatabase.close();
            if (location != null && location.isFixed())
                return true;
        }
        return false;
    }

    /**
     * Builds one color per grade for the current range preset. With activeGradeColor false, every
     * slot gets the theme's default text color. Otherwise color preset 0 copies the built-in
     * WidgetUpdater table, and any other color preset reads the stored per-grade color, falling
     * back to the same table. Example: range preset -3 gives 8 entries, and with color preset 0
     * they are colorsEight[0..7].
     */
    public final Integer[] getGradeColors(
            final boolean activeGradeColor) {

        final int preset = this.getGradeRangePreset();
        // Sizes the array by preset family: ±2 gives 6, ±3 gives 8, every other preset gives 4.
        // The table chosen in the loop must be at least that long, or indexing throws.
        final Integer[] gradeColors = new Integer[2 != preset && -2 != preset ? 3 != preset && -3 != preset ? 4 : 8 : 6];

        final int colorPreset = this.getColorPreset();
        for (int i=0; i<gradeColors.length; ++i) {
            if (activeGradeColor) {
                // Color preset 0 means built-in colors. getColorPreset folds stored values 1, 2
                // and 3 into 0, so those values take this branch as well.
                if (0 == colorPreset) {
                    if (2 == preset || -2 == preset)
                        gradeColors[i] = WidgetUpdater.colorsSix[i];
                    else if (3 == preset || -3 == preset)
                        gradeColors[i] = WidgetUpdater.colorsEight[i];
                    else
                        gradeColors[i] = WidgetUpdater.colorsFour[i];
                } else
                    gradeColors[i] = this.getGradeColor(preset, i);
            } else
                gradeColors[i] = this.getDefaultTextColor();
        }
        return gradeColors;
    }

    /**
     * Formats an hour span such as a start hour "~" end hour, followed by the suffix string. The
     * text is led by `prefix` when a start hour is given, or by `all` when st is -1. Example with
     * time type 2, st 9 and ed 14: prefix + " 9~14" + suffix. With time type 1 the same input
     * becomes prefix, a space, the below-12 marker, " 9~", the 12-and-up marker, a space, "2",
     * then the suffix.
     */
    public final String formatTimeRange(
            final String prefix,
            final int st,
            final int ed,
            final String all) {

        // An end hour of -1 means there is no range at all, so nothing is shown even when a start
        // hour is given.
        if (-1 == ed)
            return "";

        try {
            final StringBuilder sb = new StringBuilder();
            final String ampm;

            final int timeType = this.getTimeType();
            // A start of -1 swaps the prefix for the `all` text and skips the start hour and its
            // "~" entirely, leaving only the end hour.
            if (-1 != st) {
                sb.append(prefix);
            } else {
                sb.append(all);
            }
            sb.append(" ");
            if (-1 != st) {
                if (1 == timeType) {
                    // Hours 12 and above take one marker string and hours below 12 take the other.
                    // Hour 12 stays "12" because only hours from 13 up are reduced by 12, and hour
                    // 0 is written as "12".
                    ampm = st >= 12 ? DateUtils.getString(this.context, 2131755998) : DateUtils.getString(this.context, 2131755996);
                    sb.append(ampm).append(" ");

                    if (st == 0)
                        sb.append("12");
                    else
                        sb.append(st >= 13 ? st-12 : st);

                } else {
                    sb.append(st);
                    ampm = "";
                }
                sb.append("~");
            } else {
                ampm = "";
            }
            final String ampm2;
            if (1 == timeType) {
                ampm2 = ed >= 12 ? DateUtils.getString(this.context, 2131755998) : DateUtils.getString(this.context, 2131755996);
                // When start and end fall on the same side of noon, the end marker is left out.
                // Example: 9 and 11 render as marker + " 9~11" with a single marker. When there is
                // no start, ampm is empty and the end marker is always written.
                if (ampm.length() <= 0 || !ampm.equals(ampm2))
                    sb.append(ampm2).append(" ");
                if (ed == 0)
                    sb.append("12");
                else
                    sb.append(ed >= 13 ? ed-12 : ed);
            } else {
                sb.append(ed);
            }
            // The suffix string is appended in both 12-hour and 24-hour modes.
            sb.append(DateUtils.getString(this.context, 2131755997));
            return sb.toString();
        } catch (final Exception e) {
            /* nothing to do */
        }
        // Any exception while building the text, such as a failure inside DateUtils.getString,
        // collapses the whole result to an empty string.
        return "";
    }

    /**
     * Like formatHour, but with no space between the marker and the digits, and with the suffix
     * string appended. It has no try/catch, so a failure propagates to the caller. Example with
     * time type 1 and value 0: the below-12 marker, then "12", then the suffix.
     */
    public final String formatHourOfDay(final int value) {

        final StringBuilder sb = new StringBuilder();
        final int timeType = this.getTimeType();
        if (1 == timeType) {
            // Appending "" adds nothing, so the marker and the hour digits are joined directly.
            sb.append(DateUtils.getString(this.context, value >= 12 ? 2131755998 : 2131755996)).append("");
            if (value == 0) {
                sb.append("12");
            } else {
                sb.append(value >= 13 ? value - 12 : value);
            }
        } else {
            sb.append(value);
        }
        sb.append(DateUtils.getString(this.context, 2131755997));
        return sb.toString();
    }

    /**
     * Formats one hour of the day without the suffix. Time type 1 gives a marker, a space and an
     * hour from 1 to 12, so 15 becomes marker + " 3". Any other time type gives the raw number.
     */
    public final String formatHour(final int value) {

        try {
            final StringBuilder sb = new StringBuilder();
            final int timeType = this.getTimeType();
            if (1 == timeType) {
                sb.append(value >= 12 ? DateUtils.getString(this.context, 2131755998) : DateUtils.getString(this.context, 2131755996)).append(" ");
                if (value == 0) {
                    sb.append("12");
                } else {
                    sb.append(value >= 13 ? value-12 : value);
                }
            } else {
                sb.append(value);
            }
            return sb.toString();
        } catch (final Exception e) {
        }
        // Reached only when building the text throws; the caller still gets the bare hour digits
        // instead of an empty string.
        return Integer.toString(value);
    }

    /**
     * Takes a minute-precision "yyyy-MM-dd HH:mm" string and adds ":00" seconds, so hoursSince
     * receives the full form it parses.
     */
    public static long hoursSince23(
            final String value) {

        return hoursSince(value + ":00");
    }     // 2001-05-31 21:00

    /**
     * Whole hours from the parsed time to now. If parsing returns null, the result is 0, which
     * cannot be told apart from a time less than an hour ago.
     */
    public static long hoursSince(
            final String value) {      // value must be 2001-05-31 21:00:00

        final Date past = DateUtils.parseDate(value);
        long hours = 0L;
        if (null != past) {
            final Date now = new Date();

            // Integer division truncates toward zero: 90 minutes ago gives 1, and a time 30
            // minutes in the future gives 0 rather than -1.
            hours =  (now.getTime() - past.getTime()) / 3600000;       // 1시간 = 60분 = 3600초 = 3600000밀리초
        }
        return hours;
    }                 // how many hours

    /**
     * Joins `ampm`, a space, and `day` formatted as a two-digit field followed by ":00:00".
     * Example: ampm "2001-05-31" and day 20 produce "2001-05-31 20:00:00", which is passed to
     * hoursSince.
     */
    public static long hoursSinceDayHour(
            final int day,
            final String ampm) {

        return hoursSince(new StringBuilder().append(ampm).append(" ").append(String.format("%02d:00:00", day)).toString());     // 2001-05-31 20:00:00
    }

    /**
     * Reformats a 16-character "yyyy-MM-dd HH:mm" string as an hour label in the user's time type.
     * Minutes are dropped and only the hour survives. bDate puts the date in front; full picks
     * "yyyy-MM-dd" over "MM-dd". A length above 0 cuts the result to that many characters from the
     * start. Example: "2001-05-31 21:00" with time type 2, bDate true and full false gives "05-31
     * 21" followed by the suffix.
     */
    public final String formatDateTime(
            final String value,
            final boolean bDate,
            final boolean full,
            final int length) {

        // A null value or any length other than 16 gives an empty string before any substring call
        // can throw.
        if (null == value || value.length() != 16)
            return "";

        String result = "";
        try {
            // Characters 0 to 9 are the full date and characters 5 to 9 are month and day.
            // Characters 11 to 15 hold "HH:mm", and only its first two digits are parsed.
            final String date = full ? value.substring(0, 10) : value.substring(5, 10);
            final String time = value.substring(11, 16);

            final int timeType = this.getTimeType();
            final int hour = Integer.parseInt(time.substring(0, 2));
            final StringBuilder sb = new StringBuilder();
            if (1 == timeType) {
                sb.append(hour >= 12 ? DateUtils.getString(this.context, 2131755998) : DateUtils.getString(this.context, 2131755996)).append(" ");
                if (hour == 0) {
                    sb.append("12");
                } else {
                    sb.append(hour >= 13 ? hour-12 : hour);
                }
            } else {
                sb.append(hour);
            }
            sb.append(DateUtils.getString(this.context, 2131755997));
            result = sb.toString();
            if (bDate)
                result = date + " " + result;
            // Truncation counts the date prefix too and can cut into the hour or the suffix. A
            // length of 0 means no limit.
            if (0 != length && result.length() > length)
                result = result.substring(0, length);
        } catch (final Exception e) {
            /* nothing to do */
        }
        return result;
    }

    /**
     * When the stored data time type is 0, builds the hour label itself and can add a minute part
     * tied to the current Seoul clock; any other stored value delegates to formatDateTime. Unlike
     * formatDateTime there is no length check, so a short or null value throws inside the try and
     * yields an empty string.
     */
    public final String formatMeasureTime(
            final int length,
            final String value,
            final boolean bDate,
            final boolean full,
            final boolean bFixMinute) {

        // Default 0, so the Seoul-clock path below is the default behavior.
        final int timeClass = this.preferences.prefs.getInt("etc_datatimetype", 0);
        if (0 == timeClass) {
            try {

                // The current time is read in the Asia/Seoul zone, whatever the device zone is, so
                // it lines up with `value`, which is expected to be a Seoul wall-clock string.
                final Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
                final int minute = cal.get(Calendar.MINUTE);
                long hours = -1;
                final String time = value + ":00";
                // The current Seoul time is rounded down to the whole hour (minutes and seconds
                // set to 00), so the hour difference counts whole-hour steps between the two
                // stamps.
                final String now = String.format("%04d-%02d-%02d %02d:00:00", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY));
                final Date dateTime = DateUtils.parseDate(time);
                final Date dateNow = DateUtils.parseDate(now);
                if (null != dateTime && null != dateNow) {
                    // hours stays -1 if either stamp fails to parse, and the minute part then
                    // falls through to "00".
                    hours = DateUtils.diffHours(dateNow, dateTime);
                }

                // Same substring layout as formatDateTime: date from characters 0 or 5 to 9, and
                // "HH:mm" from characters 11 to 15.
                final String date = full ? value.substring(0, 10) : value.substring(5, 10);
                final String clock = value.substring(11, 16);
                final int timeType = this.getTimeType();
                final int hh = Integer.parseInt(clock.substring(0, 2));

                final StringBuilder sb = new StringBuilder();
                if (1 == timeType) {
                    sb.append(hh >= 12 ? DateUtils.getString(this.context, 2131755998) : DateUtils.getString(this.context, 2131755996)).append(" ");
                    if (hh == 0) {
                        sb.append("12");
                    } else {
                        sb.append(hh >= 13 ? hh -12 : hh);
                    }
                } else {
                    sb.append(hh);
                }

                // Minute rule: when DateUtils.diffHours returns 0, the current Seoul minute is
                // rounded down to a multiple of 5, so minute 37 shows ":35". A positive difference
                // shows ":55" and zero-or-negative shows ":00"; which sign means past depends on
                // diffHours.
                if (bFixMinute) {
                    sb.append(":");
                    if (0 == hours)
                        sb.append(String.format("%02d", (minute / 5) * 5));
                    else
                        sb.append(hours > 0 ? "55" : "00");
                }

                String result = sb.toString();
                if (bDate)
                    result = date + " " + result;
                if (0 != length && result.length() > length)
                    result = result.substring(0, length);
                return result;
            } catch (final Exception e) {
                /* nothing to do */
            }
            // Reached only after an exception on the Seoul path; that path has no formatDateTime
            // fallback.
            return "";
        } else
            return this.formatDateTime(value, bDate, full, length);
    }

    /**
     * Accepts only a 19-character "yyyy-MM-dd HH:mm:ss" stamp. It drops the seconds and formats
     * with the full date and no truncation; any other length gives an empty string.
     */
    public final String formatTimestamp(
            final String timestamp) {

        if (timestamp != null && timestamp.length() == 19) {
            return this.formatDateTime(timestamp.substring(0, 16), true, true, 0);
        }
        return "";
    }

    /**
     * Resolves the theme's colorAccent attribute, following references because the last argument
     * is true. outValue.data holds the packed color when the attribute resolves to a color value.
     */
    public static int themeColor(final Context context) {

        final TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorAccent, outValue, true);
        return outValue.data;
    }

    /**
     * Grade index for a numeric string: the last index whose threshold is at or below the value.
     * Example: levels {0, 31, 81, 151} with "90" gives 2; "-5" gives 0 because index starts at 0.
     * A non-numeric or null string gives -1 through the caught exception.
     */
    public static int indexForValueString(final double[] levels, final String value) {

        int gradeIndex = -1;
        try {
            final double valueD = Double.parseDouble(value);
            // -1 is the no-data marker, and it maps to index -1 rather than to a grade.
            if (-1 != valueD) {
                int index = 0;
                // The loop never breaks, so the last matching threshold wins. With ascending
                // levels this is the highest grade reached; an empty levels array leaves the index
                // at 0.
                for (int i = 0; i < levels.length; ++i) {
                    if (valueD >= levels[i])
                        index = i;
                }
                gradeIndex = index;
            }
        } catch (final Exception e) {
            /* nothing to do */
        }
        return gradeIndex;
    }

    /**
     * Same scan as indexForValueString, for a number that is already parsed. Only a null levels
     * array can throw here, and the catch turns that into -1.
     */
    public static int indexForValue (final double[] levels, final double value) {

        int gradeIndex = -1;
        if (-1 != value) {
            try {
                int colorIndex = 0;
                for (int i = 0; i < levels.length; ++i) {
                    if (value >= levels[i]) {
                        colorIndex = i;
                    }
                }
                gradeIndex = colorIndex;
            } catch (final Exception e) {
                /* nothing to do */
            }
        }
        return gradeIndex;
    }

    /**
     * Maps a measured value to its grade color with the same last-threshold scan. -1 means no data
     * and returns the default text color instead of a grade color. Example: levels {0, 31, 81,
     * 151} and value 200 give gradeColor(3).
     */
    public final int colorForValue(final double[] levels, final double value) {

        if (-1 == value)
            return this.getDefaultTextColor();


        int colorIndex = 0;
        for (int i=0; i<levels.length; ++i) {
            if (value >= levels[i])
                colorIndex = i;
        }
        return this.gradeColor(colorIndex);
    }

    /**
     * Colors text by data age: elapsed 4 or more uses the color of four-grade index 3, 2 or 3 uses
     * index 2, and anything lower, negatives included, uses the default text color.
     * adjustedGradeColor maps those indexes to the matching grade in six- and eight-grade presets.
     */
    public final void applyAgeColor(final long elapsed, final TextView view) {
        final int value = (int) elapsed;
        view.setTextColor(value >= 4 ? this.adjustedGradeColor(3) : value >= 2 ? this.adjustedGradeColor(2) : this.getDefaultTextColor());
    }

    /* preferences */

    public final int getThemeType() {
        // Theme type defaults to 0. Only 10, 11, 12 and 20 are singled out by the color methods
        // below; 20 also changes the default text color.
        return this.preferences.prefs.getInt("etc_themetype", 0);
    }

    public final void setEtcThemeType(final int value) {
        // putInt takes the value before the key, the reverse of the boolean and string setters.
        this.preferences.putInt(value, "etc_themetype");
    }

    public final int getThemeColorPrimary() {
        final int resId;
        final int themeType = this.getThemeType();
        // Theme types 10, 11, 12 and 20 each pick their own color resource. Every other type,
        // including the default 0, shares the last one.
        resId = 10 == themeType ? 2131034113 : 11 == themeType ? 2131034133 : 12 == themeType ? 2131034128 : 20 == themeType ? 2131034123 : 2131034118;
        return ContextCompat.getColor(this.context, resId);
    }

    public final int getThemeColorSecondary() {
        final int resId;
        final int themeType = this.getThemeType();
        resId = 10 == themeType ? 2131034114 : 11 == themeType ? 2131034134 : 12 == themeType ? 2131034129 : 20 == themeType ? 2131034124 : 2131034119;
        return ContextCompat.getColor(this.context, resId);
    }

    /**
     * Returns one fixed color for theme type 20 and -1 (all bits set) for every other theme type.
     */
    public final int getDefaultTextColor() {
        final int color = -1;
        final int themeType = this.getThemeType();
        return 20 == themeType ? -16777216 : color;
    }

    public final int getFadedTextColor() {
        // & binds tighter than ^, so the alpha byte is cleared and then set to 0x66 while RGB is
        // kept. Example: -1, which is 0xFFFFFFFF, becomes 0x66FFFFFF.
        return this.getDefaultTextColor() & 0x00ffffff ^ 0x66000000;
    }

    public final String getServerUrl() {
        return this.preferences.prefs.getString("request_url", "http://server.example/cai");
    }

    public final int getMeasureCompleteMinute() {
        // Defaults to minute 21 when nothing has been stored.
        return this.preferences.prefs.getInt("measurecompleteminute", 21);
    }

    public final int getStationNum2() {
        // Stored values above 6 are capped at 6, and the default is 5. There is no lower bound, so
        // 0 or negative values pass through.
        final int num = this.preferences.prefs.getInt("station_num2", 5);
        return num > 6 ? 6 : num;
    }

    public final void setStationNum2(final int value) {
        this.preferences.putInt(value, "station_num2");
    }

    public final int getSaveLocationAddrNum() {
        return this.preferences.prefs.getInt("etc_savelocationaddrnum", 1);
    }

    public final void setEtcSaveLocationAddrNum(final int value) {
        this.preferences.putInt(value, "etc_savelocationaddrnum");
    }

    public final void saveCurrentLocationInfo(final int position, final String name) {
        // The name and the position are written in two separate puts under two keys; readers
        // should treat them as a pair.
        this.preferences.putString("current_savelocationinfo_name", name);
        this.preferences.putInt(position, "current_savelocationinfo_position");
    }

    /* maxgradeaction */

    public final void setEtcMaxGradeAction(final boolean value) {
        this.preferences.putBoolean("etc_maxgradeaction", value);
    }

    /* widget_text_sym_hangul */

    public final boolean isWidgetTextSymHangul() {
        // Defaults to true. getGradeShortLabel uses this flag to pick the first resource of each
        // pair.
        return this.preferences.prefs.getBoolean("widget_text_sym_hangul", true);
    }                    // 한글로 표시한다

    public final void setEtcLinkTypeHtml(final boolean value) {
        this.preferences.putBoolean("etc_linktype_html", value);
    }

    public final void setEtcLinkTypeEachSite(final boolean value) {
        this.preferences.putBoolean("etc_linktype_eachsite", value);
    }

    public final void setEtcTimeType(int value) {

        // 0 defers to the system clock setting through resolveTimeType when it is read back.
        this.preferences.putInt(value, "etc_timetype");
    }         // 0 : 기본형식, 1 : 오전오후, 2 : 24시간

    public final int getTimeType() {

        // Returns 1 or 2 for the default stored 0; other stored values are returned unchanged. The
        // formatters test only for 1, so any other value gets 24-hour digits.
        final int timeType = this.preferences.prefs.getInt("etc_timetype", 0);
        return this.resolveTimeType(timeType);
    }

    /**
     * Stores the message, its lifetime in minutes and the current epoch time in milliseconds.
     * getTickerMessage uses all three to decide expiry.
     */
    public final void setTickerMessage(String message, long tickerMinute) {

        final Calendar cal = Calendar.getInstance();
        long timeInMillis = cal.getTimeInMillis();

        this.preferences.putString("ticker_message", message);
        this.preferences.putLong("ticker_message_min", tickerMinute);
        this.preferences.putLong("ticker_message_tm", timeInMillis);
    }

    public final String getTickerMessage() {

        // A stored time of 0 means no message has been set, or one was cleared after expiring.
        final long tickerMinute = this.preferences.prefs.getLong("ticker_message_min", 0L);
        final long tickerTime = this.preferences.prefs.getLong("ticker_message_tm", 0L);
        if (0L == tickerTime)
            return "";

        final Calendar cal = Calendar.getInstance();
        long timeInMillis = cal.getTimeInMillis();

        // Whole minutes since the message was set, truncated and narrowed to int. If the clock
        // moves backward the value is negative and the message stays visible.
        final int interval = (int)((timeInMillis - tickerTime) /  1000 / 60);
        // Expires once the elapsed minutes reach the lifetime. Example: set with 30 minutes, it
        // shows at minute 29 and is cleared at minute 30. A lifetime of 0 expires on the first
        // read.
        if (interval >= tickerMinute) {
            // expired: clear the stored message
            this.preferences.putString("ticker_message", "");
            this.preferences.putLong("ticker_message_min", 0L);
            this.preferences.putLong("ticker_message_tm", 0L);
            return "";
        }
        return this.preferences.prefs.getString("ticker_message", "");
    }

    public final void setTickerFixMessage(String message) {

        this.preferences.putString("tickerfix_message", message);
    }

    /**
     * Maps stored time type 0 to 2 when the system uses a 24-hour clock, otherwise to 1. Every
     * other value is returned as given, with no range check.
     */
    public final int resolveTimeType(
            final int value) {

        int type = value;
        if (0 == value) {
            type = DateFormat.is24HourFormat(this.context) ? 2 : 1;                         // 0 : 기본형식, 1 : 12시간, 2 : 24시간
        }
        return type;
    }

    public final void setEtcWindSpeedUnit(final int value) {
        this.preferences.putInt(value, "etc_windspeedunit");
    }

    public final int getMainGraphType() {

        // Defaults to 1 under the key "etc_maingraphtype2".
        return this.preferences.prefs.getInt("etc_maingraphtype2", 1);
    }
    public final void setEtcMainGraphAnimation(final boolean value) {
        this.preferences.putBoolean("etc_maingraphanimation", value);
    }
    public final boolean isEtcMainGraphAnimation() {

        return this.preferences.prefs.getBoolean("etc_maingraphanimation",true);
    }           // 애니메이션 사용 유무

    public final void setEtcRegendBarrangeDisplay(final boolean value) {
        this.preferences.putBoolean("etc_regendbarrangedisplay", value);
    }
    public final boolean isEtcRegendBarrangeDisplay() {
        return this.preferences.prefs.getBoolean("etc_regendbarrangedisplay",true);
    }

    public final void setEtcForecastDispSelPm10(final boolean value) {
        this.preferences.putBoolean("etc_forecastdispsel_pm10", value);
    }                       // 예보항목선택 PM10
    public final void setEtcForecastDispSelPm25(final boolean value) {
        this.preferences.putBoolean("etc_forecastdispsel_pm25", value);
    }                       // 예보항목선택 PM25
    public final void setEtcForecastDispSelO3(final boolean value) {
        this.preferences.putBoolean("etc_forecastdispsel_o3", value);
    }                         // 예보항목선택 O3


    public final boolean isCaiEnabled() {
        return this.preferences.prefs.getBoolean("etc_measuredispsel_cai",true);
    }                        // 측정항목선택 통합지수
    public final boolean isEtcMeasureDispSelSo2() {
        return this.preferences.prefs.getBoolean("etc_measuredispsel_so2",false);
    }                       // 측정항목선택 SO2
    public final boolean isEtcMeasureDispSelCo() {
        return this.preferences.prefs.getBoolean("etc_measuredispsel_co",false);
    }                        // 측정항목선택 CO

    /* barchart24 */

    public final void setEtcBarchart24(final boolean value) {
        this.preferences.putBoolean("etc_barchart24", value);
    }
    public final boolean isBc24Enabled() {
        // Defaults to true when the key is absent.
        return this.preferences.prefs.getBoolean("etc_barchart24", true);
    }

    public final void setEtcChartYMinZero(final boolean value) {
        this.preferences.putBoolean("etc_chart_yminzero", value);
    }

    /** A change made elsewhere that the main screen must apply (reload its places) when it resumes. */
    public final boolean hasPendingChange() {
        return this.preferences.prefs.getBoolean("main_pending_change", false);
    }

    /* cai_value_instead1 */

    public final boolean isCaiValueInstead1() {
        return this.preferences.prefs.getBoolean("cai_value_instead1", true);
    }
    /* ozwatch */

    public final void setNotifyOzwatch(final boolean value) {
        this.preferences.putBoolean("notify_ozwatch", value);
    }

    /* pm1025watch */

    public final void setNotifyPm1025watch(final boolean value) {
        this.preferences.putBoolean("notify_pm1025watch", value);
    }

    /* yellowdustwatch */

    public final void setNotifyYellowdustwatch(final boolean value) {
        this.preferences.putBoolean("notify_yellowdustwatch", value);
    }

    /* ventout */

    public final void setNotifyVentout(final boolean value) {
        this.preferences.putBoolean("notify_ventout", value);
    }

    /* notice */

    public final void setNotifyNotice(final boolean value) {
        this.preferences.putBoolean("notify_notice", value);
    }

    /* notify sound */

    public final void setNotifySound(final boolean value) {
        this.preferences.putBoolean("notify_sound", value);
    }

    /* notify vibe */

    public final void setNotifyVibe(final boolean value) {
        this.preferences.putBoolean("notify_vibe", value);
    }

    /* display */

    public final boolean isNotifyDisplay() {
        return this.preferences.prefs.getBoolean("notify_display", true);
    }

    /* led */

    public final void setNotifyLed(final boolean value) {
        this.preferences.putBoolean("notify_led", value);
    }

    /* notify when grade change */

    public final void setNotifyWhenGradeChange(final boolean value) {
        this.preferences.putBoolean("notify_when_gradechange", value);
    }
    public final boolean isNotifyWhenGradeChange() {
        return this.preferences.prefs.getBoolean("notify_when_gradechange", true);
    }
    /* notify when grade change minimization */

    public final void setNotifyWhenGradeChangeMinimization(final boolean value) {
        this.preferences.putBoolean("notify_when_gradechange_minimization", value);
    }

    /* next day notification */

    public final void setNotifyHaze(final boolean value) {
        this.preferences.putBoolean("notify_haze", value);
    }

    /* widget_bg_color_maxgrade */

    public final boolean isWidgetBgColorMaxgrade() {
        return this.preferences.prefs.getBoolean("widget_bg_color_maxgrade", false);
    }                   // 등급에 따라서 배경생이 바뀐다

    /**
     * Reads the grade range preset and uses -99 as a "never stored" marker. On the first read, 3
     * (the eight-grade built-in set) is written and returned, so this getter can write to
     * preferences. The methods in this class handle -3 to 3.
     */
    public final int getGradeRangePreset() {

        int preset = this.preferences.prefs.getInt("grade_range_preset2", -99);
        if (-99 == preset) {
            // Persisting the default means later reads, and code reading the raw key, see 3 rather
            // than -99.
            this.preferences.putInt(preset = 3, "grade_range_preset2");
        }
        return preset;
    }

    /**
     * Maps presets -3 to 3 to their label strings. Any other value gets the same fallback string
     * that getStationDirLabel uses for unknown directions.
     */
    public final String getGradeRangePresetLabel(final int preset) {
        final int resId;
        switch (preset) {
            case -3:
                resId = 2131755824;
                break;
            case -2:
                resId = 2131755823;
                break;
            case -1:
                resId = 2131755822;
                break;
            case 0:
                resId = 2131755819;
                break;
            case 1:
                resId = 2131755825;
                break;
            case 2:
                resId = 2131755820;
                break;
            case 3:
                resId = 2131755821;
                break;
            default:
                resId = 2131755151;
                break;
        }
        return DateUtils.getString(this.context, resId);
    }

    /**
     * The notify-grade setters and getters keep a separate key per preset family for each
     * pollutant: ±2 uses the "6" key, ±3 the "8" key, and any other preset the plain key. This
     * keeps a grade chosen on one scale from being read on another.
     */
    public final void setPm10GradeNotify(final int value, int notifyGrade) {
        this.preferences.putInt(notifyGrade, 2 == value || -2 == value ? "notify_pm10_greade6" : 3 == value || -3 == value ? "notify_pm10_greade8" : "notify_pm10_greade");
    }
    public final int getPm10NotifyGrade(final int value) {
        // The defaults differ by scale: 4 for the six-grade key, 5 for the eight-grade key, and 3
        // for the plain key. The same pattern holds for PM2.5, NO2, O3 and the khai keys below.
        return 2 == value || -2 == value ? this.preferences.prefs.getInt("notify_pm10_greade6", 4) : 3 == value || -3 == value ? this.preferences.prefs.getInt("notify_pm10_greade8", 5) : this.preferences.prefs.getInt("notify_pm10_greade", 3);
    }

    public final void setPm25GradeNotify(final int value, int notifyGrade) {
        this.preferences.putInt(notifyGrade, 2 == value || -2 == value ? "notify_pm25_greade6" : 3 == value || -3 == value ? "notify_pm25_greade8" : "notify_pm25_greade");
    }
    public final int getPm25NotifyGrade(final int value) {
        return 2 == value || -2 == value ? this.preferences.prefs.getInt("notify_pm25_greade6", 4) : 3 == value || -3 == value ? this.preferences.prefs.getInt("notify_pm25_greade8", 5) : this.preferences.prefs.getInt("notify_pm25_greade", 3);
    }
    public final void setNo2GradeNotify(final int value, int notifyGrade) {
        this.preferences.putInt(notifyGrade, 2 == value || -2 == value ? "notify_no2_greade6" : 3 == value || -3 == value ? "notify_no2_greade8" : "notify_no2_greade");
    }
    public final int getNo2NotifyGrade(final int value) {
        return 2 == value || -2 == value ? this.preferences.prefs.getInt("notify_no2_greade6", 4) : 3 == value || -3 == value ? this.preferences.prefs.getInt("notify_no2_greade8", 5) : this.preferences.prefs.getInt("notify_no2_greade", 3);
    }
    public final void setO3GradeNotify(final int value, int notifyGrade) {
        this.preferences.putInt(notifyGrade, 2 == value || -2 == value ? "notify_o3_greade6" : 3 == value || -3 == value ? "notify_o3_greade8" : "notify_o3_greade");
    }
    public final int getO3NotifyGrade(final int value) {
        return 2 == value || -2 == value ? this.preferences.prefs.getInt("notify_o3_greade6", 4) : 3 == value || -3 == value ? this.preferences.prefs.getInt("notify_o3_greade8", 5) : this.preferences.prefs.getInt("notify_o3_greade", 3);
    }
    public final void setKhaiNotifyGrade(final int value, int notifyGrade) {
        this.preferences.putInt(notifyGrade, 2 == value || -2 == value ? "notify_khai_greade6" : 3 == value || -3 == value ? "notify_khai_greade8" : "notify_khai_greade");
    }
    public final int getKhaiNotifyGrade(final int value) {
        return 2 == value || -2 == value ? this.preferences.prefs.getInt("notify_khai_greade6", 4) : 3 == value || -3 == value ? this.preferences.prefs.getInt("notify_khai_greade8", 5) : this.preferences.prefs.getInt("notify_khai_greade", 3);
    }

    /* notify_when_good */

    public final void setNotifyGood(final boolean value) {
        this.preferences.putBoolean("notify_good", value);
    }

    /* notify_grade_change */

    public final void setNotifyGradeChange(final boolean value) {
        this.preferences.putBoolean("notify_grade_change", value);
    }

    /* notify_grade_change RSV */

    public final void setNotifyGradeChangeRsv(final boolean value) {
        this.preferences.putBoolean("notify_grade_change_rsv", value);

    }

    public final int getWidgetButtonDisp() {
        return this.preferences.prefs.getInt("widget_buttondisp", 2);
    }
    public final boolean isEtcFloatingButton() {
        return this.preferences.prefs.getBoolean("etc_floatingbutton",true);
    }
    public final void setEtcFloatingButton(final boolean value) {
        this.preferences.putBoolean("etc_floatingbutton", value);
    }
    public final void setEtcFloatingButtonType(final int value) {
        this.preferences.putInt(value, "etc_floatingbuttontype");
    }
    public final void setEtcFloatingButtonEachForecast(final boolean value) {
        this.preferences.putBoolean("etc_floatingbuttoneach_forecast", value);
    }
    public final void setEtcFloatingButtonEachForecastModel(final boolean value) {
        this.preferences.putBoolean("etc_floatingbuttoneach_forecastmodel", value);
    }
    public final void setEtcFloatingButtonEachMeasureMap(final boolean value) {
        this.preferences.putBoolean("etc_floatingbuttoneach_measuremap", value);
    }
    public final void setEtcFloatingButtonEachSidoMeasure(final boolean value) {
        this.preferences.putBoolean("etc_floatingbuttoneach_sidomeasure", value);
    }

    public final void setGradeColor(final int preset, final int index, final int colorValue) {

        // Must build the same key as getGradeColor and gradeColor, or a saved color would never
        // be read back. A six-grade index 3 writes "grade_color_63".
        final String key = "grade_color" + (2 == preset || -2 == preset ? "_6" : 3 == preset || -3 == preset ? "_8" : "") + index;
        this.preferences.putInt(colorValue, key);
    }

    /**
     * Returns the stored color for grade `index` under the given range preset, or the built-in
     * WidgetUpdater color for that slot. The index must be inside the chosen table; the default
     * lookup runs before the preference read and can throw ArrayIndexOutOfBoundsException, which
     * is not caught here.
     */
    public final int getGradeColor(
            final int preset,
            final int index) {

        // The built-in table is chosen by the same ±2 / ±3 / other rule that builds the key on the
        // next line, so the default and the key always refer to the same scale.
        final int color = 2 == preset || -2 == preset ? WidgetUpdater.colorsSix[index] : 3 == preset || -3 == preset ? WidgetUpdater.colorsEight[index] : WidgetUpdater.colorsFour[index];
        final String key = "grade_color" + (2 == preset || -2 == preset ? "_6" : 3 == preset || -3 == preset ? "_8" : "") + index;

        return this.preferences.prefs.getInt(key, color);
    }

    /**
     * Grade color for the current range preset. Color preset 0 returns the built-in table color,
     * and any other color preset returns the stored value under the same key that setGradeColor
     * writes.
     */
    public final int gradeColor(
            final int index) {

        final int preset = getColorPreset();
        int color = 0;

        // An index outside the built-in table is caught and leaves color at 0. That 0 is then
        // either returned or used as the default for the stored key.
        try {
            if (2 == getGradeRangePreset() || -2 == getGradeRangePreset())
                color = WidgetUpdater.colorsSix[index];
            else if (3 == getGradeRangePreset() || -3 == getGradeRangePreset())
                color = WidgetUpdater.colorsEight[index];
            else
                color = WidgetUpdater.colorsFour[index];
        } catch (final Exception e) {
            /* nothing to do */
        }
        // Stored color preset 0 (also 1, 2 and 3, which getColorPreset folds to 0) skips the
        // stored colors entirely.
        if (0 == preset)
            return color;

        final String key = "grade_color"+ (2 == getGradeRangePreset() || -2 == getGradeRangePreset() ? "_6" : 3 == getGradeRangePreset() || -3 == getGradeRangePreset() ? "_8" : "") + index;

        return this.preferences.prefs.getInt(key, color);
    }

    /**
     * Takes an index on the four-grade scale and moves it to the comparable grade on the current
     * scale before looking up the color. Four-grade presets pass the index through unchanged.
     */
    public final int adjustedGradeColor(
            final int index) {

        int grade = index;
        if (2 == getGradeRangePreset() || -2 == getGradeRangePreset()) {
            // Six-grade mapping: 2 becomes 3 and 3 becomes 4, while 0 and 1 stay the same.
            grade = grade == 2 ? 3 : grade == 3 ? 4 : grade;
        } else if (3 == getGradeRangePreset() || -3 == getGradeRangePreset()) {
            // Eight-grade mapping: 0 to 1, 1 to 3, 2 to 4 and 3 to 5. Example: applyAgeColor's
            // index 3 on an eight-grade preset colors with grade 5.
            grade = grade == 0 ? 1 : grade == 1 ? 3 : grade == 2 ? 4 : grade == 3 ? 5 : grade;
        }
        return this.gradeColor(grade);
    }

    /**
     * Color preset defaults to 0. The stored values 1, 2 and 3 also come back as 0, so only 0 and
     * values outside 1 to 3 reach the stored-color branches.
     */
    public final int getColorPreset() {

        final int preset = this.preferences.prefs.getInt("grade_color_preset", 0);
        return 1 == preset || 2 == preset || 3 == preset ? 0 : preset;
    }

    public final void setGradeColorPreset(final int value) {
        this.preferences.putInt(value, "grade_color_preset");
    }

    public final void setNotifyColorBackground(final boolean value) {
        this.preferences.putBoolean("notify_colorbackground", value);
    }

    public final void setNotifyWithValue(final boolean value) {
        this.preferences.putBoolean("notify_with_value", value);
    }

    /**
     * Start hour of the notification window, defaulting to 7. It is read under the "st" key and
     * feeds the `evening` variables in isInNotifyTimeWindow.
     */
    public final int getNotifyTimeStartHour() {
        return this.preferences.prefs.getInt("notify_time_st_hour", 7);
    }

    /**
     * Checks whether the hour and minute of `to` fall inside the stored notification window,
     * ignoring the date of `to`. Start comes from the "st" keys (default 7:00) and end from the
     * "ed" keys (default 21:00). All three Calendars are pinned to today with seconds and
     * milliseconds zeroed, so only time of day is compared, with both ends inclusive.
     */
    public final boolean isInNotifyTimeWindow(
            final Calendar to) {

        final int st_h = to.get(Calendar.HOUR_OF_DAY);
        final int st_m = to.get(Calendar.MINUTE);

        final int evening_hour = this.getNotifyTimeStartHour();
        final int evening_minute = this.preferences.prefs.getInt("notify_time_st_min", 0);

        // The end of the window comes from the "ed" keys, despite the `morning` variable names.
        final int morning_hour = this.preferences.prefs.getInt("notify_time_ed_hour", 21);
        final int morning_minute = this.preferences.prefs.getInt("notify_time_ed_min", 0);

        final Calendar now = Calendar.getInstance();
        // Only the hour and minute of `to` are copied onto today's date. Seconds and milliseconds
        // are zeroed on the next lines so that 21:00:30 still matches an end time of 21:00.
        now.set(Calendar.HOUR_OF_DAY,st_h);
        now.set(Calendar.MINUTE,st_m);
        now.set(Calendar.SECOND,0);
        now.set(Calendar.MILLISECOND,0);

        final Calendar time_evening = Calendar.getInstance();
        time_evening.set(Calendar.HOUR_OF_DAY,evening_hour);
        time_evening.set(Calendar.MINUTE,evening_minute);
        time_evening.set(Calendar.SECOND,0);
        time_evening.set(Calendar.MILLISECOND,0);

        final Calendar time_morning = Calendar.getInstance();
        time_morning.set(Calendar.HOUR_OF_DAY,morning_hour);
        time_morning.set(Calendar.MINUTE,morning_minute);
        time_morning.set(Calendar.SECOND,0);
        time_morning.set(Calendar.MILLISECOND,0);

        // direct compare without seconds and milliseconds
        if (time_evening.compareTo(time_morning) == 0) {
            // When start and end are equal, the window covers the whole day and every time is
            // inside it.
            return true;
        }

        // window wraps past midnight into the next day
        if (time_evening.compareTo(time_morning) > 0) {
            // Wrapping window example: start 22:00 and end 06:00. A time of 03:00 is before the
            // start, so it moves to tomorrow 03:00, which lies between today 22:00 and tomorrow
            // 06:00, giving true. A time of 12:00 also moves to tomorrow and lands after tomorrow
            // 06:00, giving false.
            if (now.compareTo(time_evening) < 0) {
                now.add(Calendar.DATE,1);
            }
            // The end always moves to the next day in the wrapping case, so start comes before end
            // for the shared inclusive comparison.
            time_morning.add(Calendar.DATE,1);
        } else {
            // Same-day window, for example 07:00 to 21:00: true from 07:00 through 21:00
            // inclusive.
            return (now.compareTo(time_evening) >= 0 && now.compareTo(time_morning) <= 0);
        }
        return (now.compareTo(time_evening) >= 0 && now.compareTo(time_morning) <= 0);
    }

    /* thresholds */

    public final String getKhaiThreshold(final int index) {
        // The khai threshold goes through the CAI table set for the current range preset, returned
        // as a decimal string.
        return this.getCaiThresholdForType(index, this.getGradeRangePreset());
    }

    public final String getPm10Threshold(final int index) {
        return this.getPm10ThresholdForType(index, this.getGradeRangePreset());
    }

    public final String getPm25Threshold(final int index) {
        return this.getPm25ThresholdForType(index, this.getGradeRangePreset());
    }

    /**
     * Threshold for one grade as a string. Types 0 to 3 read fixed WidgetUpdater tables, -1, -2
     * and -3 read stored values with the matching table as default, and any other type gives "0".
     * The index must be within the selected table or an ArrayIndexOutOfBoundsException is thrown.
     */
    public final String getCaiThresholdForType(
            final int index,
            final int type) {

        // The custom presets' defaults use the four-, six- and eight-grade tables, so an unset
        // custom grade matches the built-in preset 1, 2 or 3 value.
        final int value =
                0 == type ? WidgetUpdater.caiLevels0[index] :
                        1 == type ? WidgetUpdater.caiLevels1[index] :
                                2 == type ? WidgetUpdater.caiLevels6[index] :
                                        3 == type ? WidgetUpdater.caiLevels8[index] :
                                                -1 == type ? this.preferences.prefs.getInt("grades_cai_" + index, WidgetUpdater.caiLevels1[index]) :
                                                        -2 == type ? this.preferences.prefs.getInt("grades6_cai_" + index, WidgetUpdater.caiLevels6[index]) :
                                                                -3 == type ? this.preferences.prefs.getInt("grades8_cai_" + index, WidgetUpdater.caiLevels8[index]) :
                                                                        0;

        return Integer.toString(value);
    }

    // only the custom presets (-1, -2, -3) get a key prefix
    public final void setKhaiThreshold(
            final int preset,
            final int index,
            final String value) {

        // The prefix matches the key read by getCaiThresholdForType and getCaiThresholds, so a
        // value written for preset -2, index 3 is read back from "grades6_cai_3". For any other
        // preset the key is just the index digits.
        final StringBuilder sb = new StringBuilder();
        if (-1 == preset)
            sb.append("grades_cai_");
        if (-2 == preset)
            sb.append("grades6_cai_");
        if (-3 == preset)
            sb.append("grades8_cai_");
        final String key = sb.append(index).toString();
        // The value must be a decimal integer string. Integer.parseInt throws
        // NumberFormatException for anything else, and that exception is not caught here.
        this.preferences.putInt(Integer.parseInt(value), key);
    }

    /**
     * Same type-to-table rule as getCaiThresholdForType, applied to the PM10 tables and the
     * "grades*_pm10_" keys.
     */
    public final String getPm10ThresholdForType(
            final int index,
            final int type) {

        final int value =
                0 == type ? WidgetUpdater.pm10Levels0[index] :
                        1 == type ? WidgetUpdater.pm10Levels1[index] :
                                2 == type ? WidgetUpdater.pm10Levels6[index] :
                                        3 == type ? WidgetUpdater.pm10Levels8[index] :
                                                -1 == type ? this.preferences.prefs.getInt("grades_pm10_" + index, WidgetUpdater.pm10Levels1[index]) :
                                                        -2 == type ? this.preferences.prefs.getInt("grades6_pm10_" + index, WidgetUpdater.pm10Levels6[index]) :
                                                                -3 == type ? this.preferences.prefs.getInt("grades8_pm10_" + index, WidgetUpdater.pm10Levels8[index]) :
                                                                        0;
        return Integer.toString(value);
    }

    /**
     * Writes the key that getPm10ThresholdForType and getPm10Thresholds read. The value needs the
     * same integer-string format as setKhaiThreshold.
     */
    public final void setPm10Threshold(
            final int preset,
            final int index,
            final String value) {

        final StringBuilder sb = new StringBuilder();
        if (-1 == preset)
            sb.append("grades_pm10_");
        if (-2 == preset)
            sb.append("grades6_pm10_");
        if (-3 == preset)
            sb.append("grades8_pm10_");
        final String key = sb.append(index).toString();
        this.preferences.putInt(Integer.parseInt(value), key);
    }

    /**
     * Same type-to-table rule as getCaiThresholdForType, applied to the PM2.5 tables and the
     * "grades*_pm25_" keys.
     */
    public final String getPm25ThresholdForType(
            final int index,
            final int type) {

        final int value =
                0 == type ? WidgetUpdater.pm25Levels0[index] :
                        1 == type ? WidgetUpdater.pm25Levels1[index] :
                                2 == type ? WidgetUpdater.pm25Levels6[index] :
                                        3 == type ? WidgetUpdater.pm25Levels8[index] :
                                                -1 == type ? this.preferences.prefs.getInt("grades_pm25_" + index, WidgetUpdater.pm25Levels1[index]) :
                                                        -2 == type ? this.preferences.prefs.getInt("grades6_pm25_" + index, WidgetUpdater.pm25Levels6[index]) :
                                                                -3 == type ? this.preferences.prefs.getInt("grades8_pm25_" + index, WidgetUpdater.pm25Levels8[index]) :
                                                                        0;
        return Integer.toString(value);
    }

    /**
     * Writes the key that getPm25ThresholdForType and getPm25Thresholds read. The value needs the
     * same integer-string format as setKhaiThreshold.
     */
    public final void setPm25Threshold(
            final int preset,
            final int index,
            final String value) {

        final StringBuilder sb = new StringBuilder();
        if (-1 == preset)
            sb.append("grades_pm25_");
        if (-2 == preset)
            sb.append("grades6_pm25_");
        if (-3 == preset)
            sb.append("grades8_pm25_");
        final String key = sb.append(index).toString();
        this.preferences.putInt(Integer.parseInt(value), key);
    }

    /**
     * Builds the CAI grade lower bounds for the current range preset, as doubles ready for
     * indexForValue and colorForValue. Built-in presets copy a WidgetUpdater table, and custom
     * presets read each stored bound with the table value as default.
     */
    public final double[] getCaiThresholds() {

        final int preset = this.getGradeRangePreset();
        // Same 4/6/8 sizing as getGradeColors and the label methods, so the indexes line up with
        // colors and labels.
        final double[] thresholds = new double[2 == preset || -2 == preset ? 6 : 3 == preset || -3 == preset ? 8 : 4];

        // A preset outside -3 to 3 matches no branch and returns four zeros. Every value then
        // scans to the last grade.
        if (0 == preset) {
            thresholds[0] = WidgetUpdater.caiLevels0[0];
            thresholds[1] = WidgetUpdater.caiLevels0[1];
            thresholds[2] = WidgetUpdater.caiLevels0[2];
            thresholds[3] = WidgetUpdater.caiLevels0[3];
        } else if (1 == preset) {
            thresholds[0] = WidgetUpdater.caiLevels1[0];
            thresholds[1] = WidgetUpdater.caiLevels1[1];
            thresholds[2] = WidgetUpdater.caiLevels1[2];
            thresholds[3] = WidgetUpdater.caiLevels1[3];
        } else if (-1 == preset) {
            // For custom presets the first bound is always a built-in value and is never read from
            // preferences, so grade 0 always starts at the table's lowest level.
            thresholds[0] = WidgetUpdater.caiLevels1[0];
            thresholds[1] = this.preferences.prefs.getInt("grades_cai_1", WidgetUpdater.caiLevels1[1]);
            thresholds[2] = this.preferences.prefs.getInt("grades_cai_2", WidgetUpdater.caiLevels1[2]);
            thresholds[3] = this.preferences.prefs.getInt("grades_cai_3", WidgetUpdater.caiLevels1[3]);
        } else if (2 == preset) {
            thresholds[0] = WidgetUpdater.caiLevels6[0];
            thresholds[1] = WidgetUpdater.caiLevels6[1];
            thresholds[2] = WidgetUpdater.caiLevels6[2];
            thresholds[3] = WidgetUpdater.caiLevels6[3];
            thresholds[4] = WidgetUpdater.caiLevels6[4];
            thresholds[5] = WidgetUpdater.caiLevels6[5];
        } else if (-2 == preset) {
            thresholds[0] = WidgetUpdater.caiLevels6[0];
            thresholds[1] = this.preferences.prefs.getInt("grades6_cai_1", WidgetUpdater.caiLevels6[1]);
            thresholds[2] = this.preferences.prefs.getInt("grades6_cai_2", WidgetUpdater.caiLevels6[2]);
            thresholds[3] = this.preferences.prefs.getInt("grades6_cai_3", WidgetUpdater.caiLevels6[3]);
            thresholds[4] = this.preferences.prefs.getInt("grades6_cai_4", WidgetUpdater.caiLevels6[4]);
            thresholds[5] = this.preferences.prefs.getInt("grades6_cai_5", WidgetUpdater.caiLevels6[5]);
        } else if (3 == preset) {
            thresholds[0] = WidgetUpdater.caiLevels8[0];
            thresholds[1] = WidgetUpdater.caiLevels8[1];
            thresholds[2] = WidgetUpdater.caiLevels8[2];
            thresholds[3] = WidgetUpdater.caiLevels8[3];
            thresholds[4] = WidgetUpdater.caiLevels8[4];
            thresholds[5] = WidgetUpdater.caiLevels8[5];
            thresholds[6] = WidgetUpdater.caiLevels8[6];
            thresholds[7] = WidgetUpdater.caiLevels8[7];
        } else if (-3 == preset) {
            thresholds[0] = WidgetUpdater.caiLevels6[0];
            thresholds[1] = this.preferences.prefs.getInt("grades8_cai_1", WidgetUpdater.caiLevels8[1]);
            thresholds[2] = this.preferences.prefs.getInt("grades8_cai_2", WidgetUpdater.caiLevels8[2]);
            thresholds[3] = this.preferences.prefs.getInt("grades8_cai_3", WidgetUpdater.caiLevels8[3]);
            thresholds[4] = this.preferences.prefs.getInt("grades8_cai_4", WidgetUpdater.caiLevels8[4]);
            thresholds[5] = this.preferences.prefs.getInt("grades8_cai_5", WidgetUpdater.caiLevels8[5]);
            thresholds[6] = this.preferences.prefs.getInt("grades8_cai_6", WidgetUpdater.caiLevels8[6]);
            thresholds[7] = this.preferences.prefs.getInt("grades8_cai_7", WidgetUpdater.caiLevels8[7]);
        }

        return thresholds;
    }

    /**
     * Same structure as getCaiThresholds, for PM10: built-in tables for presets 0 to 3, stored
     * "grades*_pm10_n" values for the custom presets, and a built-in first bound.
     */
    public final double[] getPm10Thresholds() {

        final int preset = this.getGradeRangePreset();
        final double[] thresholds = new double[2 == preset || -2 == preset ? 6 : 3 == preset || -3 == preset ? 8 : 4];

        if (0 == preset) {
            thresholds[0] = WidgetUpdater.pm10Levels0[0];
            thresholds[1] = WidgetUpdater.pm10Levels0[1];
            thresholds[2] = WidgetUpdater.pm10Levels0[2];
            thresholds[3] = WidgetUpdater.pm10Levels0[3];
        } else if (1 == preset) {
            thresholds[0] = WidgetUpdater.pm10Levels1[0];
            thresholds[1] = WidgetUpdater.pm10Levels1[1];
            thresholds[2] = WidgetUpdater.pm10Levels1[2];
            thresholds[3] = WidgetUpdater.pm10Levels1[3];
        } else if (-1 == preset) {
            thresholds[0] = WidgetUpdater.pm10Levels1[0];
            thresholds[1] = this.preferences.prefs.getInt("grades_pm10_1", WidgetUpdater.pm10Levels1[1]);
            thresholds[2] = this.preferences.prefs.getInt("grades_pm10_2", WidgetUpdater.pm10Levels1[2]);
            thresholds[3] = this.preferences.prefs.getInt("grades_pm10_3", WidgetUpdater.pm10Levels1[3]);
        } else if (2 == preset) {
            thresholds[0] = WidgetUpdater.pm10Levels6[0];
            thresholds[1] = WidgetUpdater.pm10Levels6[1];
            thresholds[2] = WidgetUpdater.pm10Levels6[2];
            thresholds[3] = WidgetUpdater.pm10Levels6[3];
            thresholds[4] = WidgetUpdater.pm10Levels6[4];
            thresholds[5] = WidgetUpdater.pm10Levels6[5];
        } else if (-2 == preset) {
            thresholds[0] = WidgetUpdater.pm10Levels6[0];
            thresholds[1] = this.preferences.prefs.getInt("grades6_pm10_1", WidgetUpdater.pm10Levels6[1]);
            thresholds[2] = this.preferences.prefs.getInt("grades6_pm10_2", WidgetUpdater.pm10Levels6[2]);
            thresholds[3] = this.preferences.prefs.getInt("grades6_pm10_3", WidgetUpdater.pm10Levels6[3]);
            thresholds[4] = this.preferences.prefs.getInt("grades6_pm10_4", WidgetUpdater.pm10Levels6[4]);
            thresholds[5] = this.preferences.prefs.getInt("grades6_pm10_5", WidgetUpdater.pm10Levels6[5]);
        } else if (3 == preset) {
            thresholds[0] = WidgetUpdater.pm10Levels8[0];
            thresholds[1] = WidgetUpdater.pm10Levels8[1];
            thresholds[2] = WidgetUpdater.pm10Levels8[2];
            thresholds[3] = WidgetUpdater.pm10Levels8[3];
            thresholds[4] = WidgetUpdater.pm10Levels8[4];
            thresholds[5] = WidgetUpdater.pm10Levels8[5];
            thresholds[6] = WidgetUpdater.pm10Levels8[6];
            thresholds[7] = WidgetUpdater.pm10Levels8[7];
        } else if (-3 == preset) {
            thresholds[0] = WidgetUpdater.pm10Levels6[0];
            thresholds[1] = this.preferences.prefs.getInt("grades8_pm10_1", WidgetUpdater.pm10Levels8[1]);
            thresholds[2] = this.preferences.prefs.getInt("grades8_pm10_2", WidgetUpdater.pm10Levels8[2]);
            thresholds[3] = this.preferences.prefs.getInt("grades8_pm10_3", WidgetUpdater.pm10Levels8[3]);
            thresholds[4] = this.preferences.prefs.getInt("grades8_pm10_4", WidgetUpdater.pm10Levels8[4]);
            thresholds[5] = this.preferences.prefs.getInt("grades8_pm10_5", WidgetUpdater.pm10Levels8[5]);
            thresholds[6] = this.preferences.prefs.getInt("grades8_pm10_6", WidgetUpdater.pm10Levels8[6]);
            thresholds[7] = this.preferences.prefs.getInt("grades8_pm10_7", WidgetUpdater.pm10Levels8[7]);
        }
        return thresholds;
    }

    /**
     * Same structure as getCaiThresholds, for PM2.5: built-in tables for presets 0 to 3, stored
     * "grades*_pm25_n" values for the custom presets, and a built-in first bound.
     */
    public final double[] getPm25Thresholds() {

        final int preset = this.getGradeRangePreset();
        final double[] thresholds = new double[2 == preset || -2 == preset ? 6 : 3 == preset || -3 == preset ? 8 : 4];

        if (0 == preset) {
            thresholds[0] = WidgetUpdater.pm25Levels0[0];
            thresholds[1] = WidgetUpdater.pm25Levels0[1];
            thresholds[2] = WidgetUpdater.pm25Levels0[2];
            thresholds[3] = WidgetUpdater.pm25Levels0[3];
        } else if (1 == preset) {
            thresholds[0] = WidgetUpdater.pm25Levels1[0];
            thresholds[1] = WidgetUpdater.pm25Levels1[1];
            thresholds[2] = WidgetUpdater.pm25Levels1[2];
            thresholds[3] = WidgetUpdater.pm25Levels1[3];
        } else if (-1 == preset) {
            thresholds[0] = WidgetUpdater.pm25Levels1[0];
            thresholds[1] = this.preferences.prefs.getInt("grades_pm25_1", WidgetUpdater.pm25Levels1[1]);
            thresholds[2] = this.preferences.prefs.getInt("grades_pm25_2", WidgetUpdater.pm25Levels1[2]);
            thresholds[3] = this.preferences.prefs.getInt("grades_pm25_3", WidgetUpdater.pm25Levels1[3]);
        } else if (2 == preset) {
            thresholds[0] = WidgetUpdater.pm25Levels6[0];
            thresholds[1] = WidgetUpdater.pm25Levels6[1];
            thresholds[2] = WidgetUpdater.pm25Levels6[2];
            thresholds[3] = WidgetUpdater.pm25Levels6[3];
            thresholds[4] = WidgetUpdater.pm25Levels6[4];
            thresholds[5] = WidgetUpdater.pm25Levels6[5];
        } else if (-2 == preset) {
            thresholds[0] = WidgetUpdater.pm25Levels6[0];
            thresholds[1] = this.preferences.prefs.getInt("grades6_pm25_1", WidgetUpdater.pm25Levels6[1]);
            thresholds[2] = this.preferences.prefs.getInt("grades6_pm25_2", WidgetUpdater.pm25Levels6[2]);
            thresholds[3] = this.preferences.prefs.getInt("grades6_pm25_3", WidgetUpdater.pm25Levels6[3]);
            thresholds[4] = this.preferences.prefs.getInt("grades6_pm25_4", WidgetUpdater.pm25Levels6[4]);
            thresholds[5] = this.preferences.prefs.getInt("grades6_pm25_5", WidgetUpdater.pm25Levels6[5]);
        } else if (3 == preset) {
            thresholds[0] = WidgetUpdater.pm25Levels8[0];
            thresholds[1] = WidgetUpdater.pm25Levels8[1];
            thresholds[2] = WidgetUpdater.pm25Levels8[2];
            thresholds[3] = WidgetUpdater.pm25Levels8[3];
            thresholds[4] = WidgetUpdater.pm25Levels8[4];
            thresholds[5] = WidgetUpdater.pm25Levels8[5];
            thresholds[6] = WidgetUpdater.pm25Levels8[6];
            thresholds[7] = WidgetUpdater.pm25Levels8[7];
        } else if (-3 == preset) {
            thresholds[0] = WidgetUpdater.pm25Levels6[0];
            thresholds[1] = this.preferences.prefs.getInt("grades8_pm25_1", WidgetUpdater.pm25Levels8[1]);
            thresholds[2] = this.preferences.prefs.getInt("grades8_pm25_2", WidgetUpdater.pm25Levels8[2]);
            thresholds[3] = this.preferences.prefs.getInt("grades8_pm25_3", WidgetUpdater.pm25Levels8[3]);
            thresholds[4] = this.preferences.prefs.getInt("grades8_pm25_4", WidgetUpdater.pm25Levels8[4]);
            thresholds[5] = this.preferences.prefs.getInt("grades8_pm25_5", WidgetUpdater.pm25Levels8[5]);
            thresholds[6] = this.preferences.prefs.getInt("grades8_pm25_6", WidgetUpdater.pm25Levels8[6]);
            thresholds[7] = this.preferences.prefs.getInt("grades8_pm25_7", WidgetUpdater.pm25Levels8[7]);
        }
        return thresholds;
    }

    /**
     * SO2 has no custom thresholds; only the preset family picks between the fixed four-, six- and
     * eight-grade arrays. The NO2, CO, O3 and PM10~25 getters below follow the same rule.
     */
    public final double[] getSo2Thresholds() {

        // getGradeRangePreset is read again for each comparison. After the first read has stored
        // the default, every call returns the same value.
        if (2 != this.getGradeRangePreset() && -2 != this.getGradeRangePreset()) {
            if (3 != this.getGradeRangePreset() && -3 != this.getGradeRangePreset())
                return WidgetUpdater.so2Levels4;
            return WidgetUpdater.so2Levels8;
        }
        return WidgetUpdater.so2Levels6;
    }

    public final double[] getNo2Thresholds() {

        if (2 != this.getGradeRangePreset() && -2 != this.getGradeRangePreset()) {
            if (3 != this.getGradeRangePreset() && -3 != this.getGradeRangePreset())
                return WidgetUpdater.no2Levels4;
            return WidgetUpdater.no2Levels8;
        }
        return WidgetUpdater.no2Levels6;
    }

    public final double[] getCoThresholds() {

        if (2 != this.getGradeRangePreset() && -2 != this.getGradeRangePreset()) {
            if (3 != this.getGradeRangePreset() && -3 != this.getGradeRangePreset())
                return WidgetUpdater.coLevels4;
            return WidgetUpdater.coLevels8;
        }
        return WidgetUpdater.coLevels6;
    }

    public final double[] getO3Thresholds() {

        if (2 != this.getGradeRangePreset() && -2 != this.getGradeRangePreset()) {
            if (3 != this.getGradeRangePreset() && -3 != this.getGradeRangePreset())
                return WidgetUpdater.o3Levels4;
            return WidgetUpdater.o3Levels8;
        }
        return WidgetUpdater.o3Levels6;
    }

    public final double[] getPm1025Thresholds() {

        if (2 != this.getGradeRangePreset() && -2 != this.getGradeRangePreset()) {
            if (3 != this.getGradeRangePreset() && -3 != this.getGradeRangePreset())
                return WidgetUpdater.pm1025Levels4;
            return WidgetUpdater.pm1025Levels8;
        }
        return WidgetUpdater.pm1025Levels6;
    }

    final public void setEtcMainGraphGrade(final int grade) {

        this.preferences.putInt(grade, "etc_maingraphgrade");
    }
    final public int getMainGraphGrade() {

        // Defaults to 2 when nothing has been stored.
        return this.preferences.prefs.getInt("etc_maingraphgrade", 2);
    }

    public final void setEtcMainGraphLegend(final boolean value) {
        this.preferences.putBoolean("etc_maingraphlegend", value);
    }

    public final void setEtcMainGraphGradeChange(final boolean value) {
        this.preferences.putBoolean("etc_maingraphgrade_change", value);
    }
    public final boolean isEtcMainGraphGradeChange() {
        return this.preferences.prefs.getBoolean("etc_maingraphgrade_change",true);
    }

    /**
     * Returns a stable install identifier. The first call generates a random UUID and stores it;
     * later calls return the stored text.
     */
    public final String getUuid() {

        String uuid = this.preferences.prefs.getString("app_uuid", "");
        // An empty string is the "not yet generated" marker, so a stored empty value also causes a
        // new UUID to be generated.
        if ("".equals(uuid)) {
            uuid = UUID.randomUUID().toString();
            this.preferences.putString("app_uuid", uuid);
        }
        return uuid;
    }

    public final boolean isVersionPremium() {
        return this.preferences.prefs.getBoolean("version_premium", false);
    }

    public final int getMaxStations() {
        // The station limit depends only on the premium flag, which defaults to false and so gives
        // 10.
        return isVersionPremium() ? 20 : 10;
    }

    public final String getGcmTokenRegister() {

        return this.preferences.prefs.getString("gcm_token_register_170619", "");
    }

    public final void setMeasureMapLocation(
            final double latitude,
            final double longitude,
            final int index) {

        // Latitude and longitude for slot `index` go under two keys with the index appended, for
        // example "meausermap_lat2". Readers must use these exact key strings.
        final String key = "meausermap_lat" + index;
        // Narrowing to float keeps about seven significant digits, so the stored coordinate can
        // differ slightly from the double that was passed in.
        this.preferences.putFloat(key, (float) latitude);
        this.preferences.putFloat("meausermap_lng" + index, (float) longitude);
    }

    public final void setLinkIndex(final int index) {

        this.preferences.putInt(index, "link_index");
    }
    /**
     * Reports whether a link index appears in the stored comma-separated list. Index 0 is never
     * disabled, and an empty or missing list disables nothing. Example: the list "2,5" with index
     * 5 gives true.
     */
    public final boolean isLinkDisabled(final int index) {

        final String disabled = this.preferences.prefs.getString("link_indexes_disabled", "");
        if (0 == index || null == disabled || disabled.isEmpty()) {
            return false;
        }
        final String[] parts = disabled.split(",");
        for (final String part : parts) {
            // Every entry must parse as an int. An empty entry, such as the one in "2,,5", makes
            // Integer.parseInt throw NumberFormatException, which is not caught here.
            if (Integer.parseInt(part) == index)
                return true;
        }
        return false;
    }
    public final void setLinkIndexesDisabled(final String values) {

        this.preferences.putString("link_indexes_disabled", values);
    }

    public final boolean isStationValueInstead() {
        return this.preferences.prefs.getBoolean("station_value_instead",true);
    }
    public final void setStationValueInstead(final boolean value) {
        this.preferences.putBoolean("station_value_instead", value);
    }

    public final void setValueStationDistanceDispAuto(final boolean value) {
        this.preferences.putBoolean("value_station_distance_dispauto", value);
    }

    public final boolean isStationMangCity() {
        return this.preferences.prefs.getBoolean("station_mang_city", true);
    }
    public final void setStationMangCity(final boolean value) {
        this.preferences.putBoolean("station_mang_city", value);
    }
    public final boolean isStationMangNation3() {
        return this.preferences.prefs.getBoolean("station_mang_nation3", true);
    }
    public final void setStationMangNation3(final boolean value) {
        this.preferences.putBoolean("station_mang_nation3", value);
    }
    public final boolean isStationMangPort3() {
        return this.preferences.prefs.getBoolean("station_mang_port3", true);
    }
    public final void setStationMangPort3(final boolean value) {
        this.preferences.putBoolean("station_mang_port3", value);
    }
    public final boolean isStationMangRoad3() {
        return this.preferences.prefs.getBoolean("station_mang_road3", true);
    }
    public final void setStationMangRoad3(final boolean value) {
        this.preferences.putBoolean("station_mang_road3", value);
    }
    public final boolean isStationMangSuburb() {
        return this.preferences.prefs.getBoolean("station_mang_suburb", true);
    }
    public final void setStationMangSuburb(final boolean value) {
        this.preferences.putBoolean("station_mang_suburb", value);
    }

    public final void setStationErrorDisp(final boolean value) {
        this.preferences.putBoolean("station_error_disp", value);
    }
    public final void setStationUpdateNotify(final boolean value) {
        this.preferences.putBoolean("station_update_notify", value);
    }

    public final boolean isStationDir() {
        return this.preferences.prefs.getBoolean("station_dir",false);
    }
    public final void setStationDir(final boolean value) {
        this.preferences.putBoolean("station_dir", value);
    }
    public final int getStationDirValue() {
        return this.preferences.prefs.getInt("station_dir_value", 1);
    }
    public final void setStationDirValue(final int value) {
        this.preferences.putInt(value, "station_dir_value");
    }
    /**
     * Label for the stored station direction, default 1. Values 0 to 3 each have their own string,
     * and anything else gets the shared fallback string.
     */
    public final String getStationDirLabel() {
        final int dir = this.preferences.prefs.getInt("station_dir_value", 1);
        String str = "";
        switch (dir) {
            case 0:
                str = DateUtils.getString(this.context, 2131755921);
                break;
            case 1:
                str = DateUtils.getString(this.context, 2131755924);
                break;
            case 2:
                str = DateUtils.getString(this.context, 2131755923);
                break;
            case 3:
                str = DateUtils.getString(this.context, 2131755922);
                break;
            default:
                str = DateUtils.getString(this.context, 2131755151);
                break;
        }
        return str;
    }

    /* values & labels */

    public final String[] getCurrentCaiLabels() {                          // 5 : 통합지수
        // Uses the stored range preset, so the number of labels matches getCaiThresholds and
        // getGradeColors.
        return getCaiLabels(getGradeRangePreset());
    }

    /**
     * Returns six, eight or four CAI grade labels for the preset family ±2, ±3 or other. A new
     * array is built on each call.
     */
    public final String[] getCaiLabels(final int preset) {                          // 5 : 통합지수
        return 2 == preset || -2 == preset ? new String[]{

                DateUtils.getString(this.context, 2131755228),
                DateUtils.getString(this.context, 2131755229),
                DateUtils.getString(this.context, 2131755230),
                DateUtils.getString(this.context, 2131755231),
                DateUtils.getString(this.context, 2131755232),
                DateUtils.getString(this.context, 2131755233)

        } : 3 == preset || -3 == preset ? new String[]{

                DateUtils.getString(this.context, 2131755234),
                DateUtils.getString(this.context, 2131755235),
                DateUtils.getString(this.context, 2131755236),
                DateUtils.getString(this.context, 2131755237),
                DateUtils.getString(this.context, 2131755238),
                DateUtils.getString(this.context, 2131755239),
                DateUtils.getString(this.context, 2131755240),
                DateUtils.getString(this.context, 2131755241)

        } : new String[]{

                DateUtils.getString(this.context, 2131755242),
                DateUtils.getString(this.context, 2131755243),
                DateUtils.getString(this.context, 2131755244),
                DateUtils.getString(this.context, 2131755245)

        };
    }

    // 0 : PM10, 1 : So2, 2 : NO2, 3 : CO, 4 : 03, 5 : 통합지수, 6 : PM25, 7 : PM10~25
    public final String[] getRangeLabels(final int type) {
        // Builds one text bound per grade for pollutant `type`. Every grade except the last shows
        // its upper bound, which is the next grade's lower bound minus one step; the last grade
        // shows its own lower bound. Example: integer thresholds {0, 31, 81, 151} give "30", "80",
        // "150", "151".
        final int preset = this.getGradeRangePreset();
        // The label count follows the preset, so the threshold array for the type must have at
        // least that many entries, or reading thresholds[i+1] throws.
        final String[] labels = new String[2 != preset && -2 != preset ? 3 != preset && -3 != preset ? 4 : 8 : 6];

        final double[] thresholds;
        final boolean bInteger;
        switch (type) {
            case 0:
                thresholds = this.getPm10Thresholds();
                bInteger = true;
                break;
            case 1:
                thresholds = this.getSo2Thresholds();
                bInteger = false;
                break;
            case 2:
                thresholds = this.getNo2Thresholds();
                bInteger = false;
                break;
            case 3:
                thresholds = this.getCoThresholds();
                bInteger = false;
                break;
            case 4:
                thresholds = this.getO3Thresholds();
                bInteger = false;
                break;
            case 5:
                thresholds = this.getCaiThresholds();
                bInteger = true;
                break;
            case 6:
                thresholds = this.getPm25Thresholds();
                bInteger = true;
                break;
            case 7:
                thresholds = this.getPm1025Thresholds();
                bInteger = true;
                break;
            default:
                thresholds = null;
                bInteger = false;
                break;
        }

        // An unknown type returns the correctly sized array with every slot null.
        if (null == thresholds)
            return labels;

        if (bInteger) {
            for (int i=0; i<labels.length; ++i) {
                // The cast to int truncates, so a stored bound of 31 gives the label "30" for the
                // grade below it.
                if (labels.length-1 == i)
                    labels[i] = (int)thresholds[i] + "";
                else
                    labels[i] = 2 != preset && -2 != preset && 3 != preset && -3 != preset ? "" + (int)(thresholds[i+1] - 1.0) : "" + (int)(thresholds[i+1] - 1.0);
            }
        } else {
            // CO (type 3) uses a step of 0.01 and the other decimal pollutants use 0.001. Example:
            // a next bound of 0.021 gives the label "0.02" after the float cast.
            final float epsilon = 3 == type ? 0.01f : 0.001f;
            for (int i=0; i<labels.length; ++i) {
                if (labels.length-1 == i)
                    labels[i] = "" + (float)thresholds[i];
                else
                    labels[i] = 2 != preset && -2 != preset && 3 != preset && -3 != preset ? "" + (float)(thresholds[i+1] - epsilon) : "" + (float)(thresholds[i+1] - epsilon);
            }
        }
        return labels;
    }

    // 0 : PM10, 1 : So2, 2 : NO2, 3 : CO, 4 : 03, 5 : 통합지수, 6 : PM25, 7 : PM10~25
    public final String[] getRangeLabelsTilde(final int type) {

        // Like getRangeLabels, but each label is a span. Four-grade presets show "low~high", six-
        // and eight-grade presets show only "~high", and the last grade shows "low~". Example:
        // integer thresholds {0, 31, 81, 151} give "0~30", "31~80", "81~150", "151~".
        final int preset = this.getGradeRangePreset();
        final String[] labels = new String[2 != preset && -2 != preset ? 3 != preset && -3 != preset ? 4 : 8 : 6];

        final double[] thresholds;
        final boolean bInteger;
        switch (type) {
            case 0:
                thresholds = this.getPm10Thresholds();
                bInteger = true;
                break;
            case 1:
                thresholds = this.getSo2Thresholds();
                bInteger = false;
                break;
            case 2:
                thresholds = this.getNo2Thresholds();
                bInteger = false;
                break;
            case 3:
                thresholds = this.getCoThresholds();
                bInteger = false;
                break;
            case 4:
                thresholds = this.getO3Thresholds();
                bInteger = false;
                break;
            case 5:
                thresholds = this.getCaiThresholds();
                bInteger = true;
                break;
            case 6:
                thresholds = this.getPm25Thresholds();
                bInteger = true;
                break;
            case 7:
                thresholds = this.getPm1025Thresholds();
                bInteger = true;
                break;
            default:
                thresholds = null;
                bInteger = false;
                break;
        }

        if (null == thresholds)
            return labels;

        if (bInteger) {
            for (int i=0; i<labels.length; ++i) {
                if (labels.length-1 == i)
                    labels[i] = (int)thresholds[i] + "~";
                else if (2 != preset && -2 != preset && 3 != preset && -3 != preset)
                    labels[i] = (int)thresholds[i] + "~" + (int)(thresholds[i+1] - 1.0);
                else
                    labels[i] = "~" + (int)(thresholds[i+1] - 1.0);
            }
        } else {
            // Same step rule as getRangeLabels: 0.01 for CO and 0.001 for the other decimal
            // pollutants.
            final float epsilon = 3 == type ? 0.01f : 0.001f;

            for (int i=0; i<labels.length; ++i) {
                if (labels.length-1 == i)
                    labels[i] = (float)thresholds[i] + "~";
                else if (2 != preset && -2 != preset && 3 != preset && -3 != preset)
                    labels[i] = (float)thresholds[i] + "~" + (float)(thresholds[i+1] - epsilon);
                else
                    labels[i] = "~" + (float)(thresholds[i+1] - epsilon);
            }
        }
        return labels;
    }

    public final void readGcmDebug(final int i) {
        final String key = "gcm_debug_" + i;
        this.preferences.prefs.getInt(key, 0);
    }

    /**
     * Short label for grades 0 to 6. Each grade has a pair of resources, and the first is used
     * when isWidgetTextSymHangul is true (its default). Any other grade gives an empty string
     * without a resource lookup.
     */
    public final String getGradeShortLabel(
            final int grade) {
        final int resId;
        if (5 == grade)
            resId = this.isWidgetTextSymHangul() ? 2131755357 : 2131755358;
        else if (0 == grade)
            resId = this.isWidgetTextSymHangul() ? 2131755388 : 2131755390;
        else if (6 == grade)
            resId = this.isWidgetTextSymHangul() ? 2131755392 : 2131755393;
        else if (1 == grade)
            resId = this.isWidgetTextSymHangul() ? 2131755386 : 2131755387;
        else if (4 == grade)
            resId = this.isWidgetTextSymHangul() ? 2131755409 : 2131755410;
        else if (3 == grade)
            resId = this.isWidgetTextSymHangul() ? 2131755361 : 2131755362;
        else if (2 == grade)
            resId = this.isWidgetTextSymHangul() ? 2131755383 : 2131755384;
        else
            return "";
        return DateUtils.getString(this.context, resId);
    }

    /**
     * Long label for grades 0 to 6, one resource each, with no dependence on the symbol setting.
     * Grades outside that range give an empty string.
     */
    public final String getGradeLongLabel(
            final int grade) {
        final int resId;
        if (5 == grade)
            resId = 2131755960;
        else if (0 == grade)
            resId = 2131755964;
        else if (6 == grade)
            resId = 2131755965;
        else if (1 == grade)
            resId = 2131755963;
        else if (4 == grade)
            resId = 2131755966;
        else if (3 == grade)
            resId = 2131755961;
        else if (2 == grade)
            resId = 2131755962;
        else
            return "";
        return DateUtils.getString(this.context, resId);
    }

    /**
     * Reports whether `value` appears in the stored comma-separated list, with every failure read
     * as "not disabled". Example: "3,7" with value 7 gives true.
     */
    public final boolean isRoadAlertDisabled(final int value) {

        try {
            final String roadAlertNotDisabled = this.preferences.prefs.getString("cai_roadalert_alertdisabled", "");
            final String [] notDisabled = roadAlertNotDisabled.split(",");
            // split on an empty string gives one empty element, never zero elements, so an empty
            // list reaches parseInt("") and the catch returns false.
            if (0 == notDisabled.length)
                return false;
            for (final String notDisable : notDisabled) {
                // Entries are parsed in order. A non-numeric entry ahead of a match throws first,
                // so the result is false even if a later entry matches.
                if (value == Integer.parseInt(notDisable))
                    return true;
            }
        } catch (final Exception e) {
            return false;
        }
        return false;
    }

    final public void clearRoadAlertDisabled() {
        // Storing an empty string makes isRoadAlertDisabled return false for every value.
        this.preferences.putString("cai_roadalert_alertdisabled", "");
    }

    /**
     * Each daily notification slot has its own int key, notify_daily_1 to notify_daily_3, written
     * without any range check.
     */
    final public void setDailyNotifyCode1(final int code) {
        this.preferences.putInt(code, "notify_daily_1");
    }
    final public void setDailyNotifyCode2(final int code) {
        this.preferences.putInt(code, "notify_daily_2");
    }
    final public void setDailyNotifyCode3(final int code) {
        this.preferences.putInt(code, "notify_daily_3");
    }
}
