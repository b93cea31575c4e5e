/*
 * Fills one of three forecast panels inside a host fragment's view, chosen by the index given at
 * construction: an hourly air-quality strip (index 0), a multi-day air-quality strip (index 1), or
 * a list of weather observation rows (any other index). Each panel reads display switches and
 * units from the host's settings preferences, clears its containers and inflates one row view per
 * time slot from the pending UpdateState. Pollutant values are graded against threshold arrays
 * into indexes that pick a label and a color. The air-quality panels add a legend row and post a
 * ScrollToEndTask only when at least one grade cell was drawn; the observation panel posts one
 * after adding its rows.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.internal.ads.Og;
import com.selsara.cai.MainActivity;
import widget.DailyForecast;
import colors.ColorUtils;
import views.ViewHelper;
import util.DateUtils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Runnable that changes views directly, so under Android's view rules it has to run on the main
 * thread, for example through a view or handler post.
 */
public final class ForecastViewUpdater implements Runnable {
    /**
     * Selects the panel that run() builds: 0 is hourly air quality, 1 is daily air quality, and
     * any other value is the observation list.
     */
    public final int mIndex;
    /**
     * Host fragment that supplies settings, string lookups, the activity reference and the
     * bitmapRef slot that the observation panel overwrites.
     */
    public final AlertFragment mHost;
    /**
     * Root view whose children are looked up by resource id; each panel clears and refills its own
     * containers in it.
     */
    public final View mContentView;
    /**
     * Data to draw; a null value makes every panel return without adding rows.
     */
    public final UpdateState mPendingData;
    /**
     * Color for ordinary text, for grade cells with no grade, and the tint applied behind
     * highlighted headers.
     */
    public final int mTextColor;
    /**
     * Text color used only on highlighted header cells, drawn over a background tinted with
     * mTextColor.
     */
    public final int mHighlightedTextColor;

    /**
     * Stores the arguments unchanged; note that textColor and accentColor arrive in the opposite
     * order to the fields declared above.
     */
    public ForecastViewUpdater(AlertFragment host, View rootView, UpdateState data, int textColor, int accentColor, int index) {
        this.mIndex = index;
        this.mHost = host;
        this.mContentView = rootView;
        this.mPendingData = data;
        this.mTextColor = textColor;
        this.mHighlightedTextColor = accentColor;
    }

    /**
     * Copies the fields into locals, then runs the panel for mIndex; each case clears its
     * containers before it adds rows, so running the same task twice does not duplicate them.
     */
    @Override // java.lang.Runnable
    public final void run() {
        int mIndex = this.mIndex;
        int i = this.mHighlightedTextColor;
        int i2 = this.mTextColor;
        View view = this.mContentView;
        UpdateState updateState = this.mPendingData;
        AlertFragment weatherDetailFragment = this.mHost;
        // Case 0 reads updateState.measureList, case 1 reads updateState.cache, and the default
        // case reads updateState.alarmList with updateState.station.
        switch (mIndex) {
            case 0: {
                // Each pollutant column defaults to shown when its preference key has never been
                // written.
                boolean z = weatherDetailFragment.settings.preferences.prefs.getBoolean("etc_forecastdispsel_pm10", true);
                boolean z2 = weatherDetailFragment.settings.preferences.prefs.getBoolean("etc_forecastdispsel_pm25", true);
                boolean z3 = weatherDetailFragment.settings.preferences.prefs.getBoolean("etc_forecastdispsel_o3", true);
                // The activity is used only as a context for the inflater and for one string
                // lookup.
                Context mainActivity = (MainActivity) weatherDetailFragment.activityRef.get();
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                ArrayList arrayList3 = new ArrayList();
                ArrayList arrayList4 = new ArrayList();
                ArrayList arrayList5 = new ArrayList();
                // These threshold arrays turn a raw reading into a grade index through
                // AirQualitySettings.indexForValue, where -1 means no grade.
                double[] pm10Thresholds = weatherDetailFragment.settings.getPm10Thresholds();
                double[] pm25Thresholds = weatherDetailFragment.settings.getPm25Thresholds();
                double[] o3Thresholds = weatherDetailFragment.settings.getO3Thresholds();
                // With data missing or every column switched off, the containers keep their old
                // children, because the clearing below happens only inside this branch.
                if (updateState != null && (z || z2 || z3)) {
                    ((ViewGroup) view.findViewById(2131231027)).removeAllViews();
                    ((ViewGroup) view.findViewById(2131231024)).removeAllViews();
                    // Calendar field 11 is HOUR_OF_DAY, giving the current hour from 0 to 23 in
                    // local time.
                    int i3 = Calendar.getInstance().get(11);
                    // i4 counts entries across all days, so the strip is capped at 24 in total; z4
                    // turns true once any O3 reading has a grade.
                    int i4 = 0;
                    boolean z4 = false;
                    // Collect at most 24 hourly entries, starting after the current hour
                    for (MeasureData measureData : (ArrayList<MeasureData>) updateState.measureList) {
                        if (i4 >= 24) {
                            break;
                        }
                        // Days that lie in the past give a negative count and are skipped without
                        // adding anything.
                        long daysBetween = DateUtils.daysBetween(new Date(), DateUtils.parseDate(measureData.name, "-"));
                        if (0L > daysBetween) {
                            continue;
                        }
                        int[] iArr = measureData.ids;
                        // For today, slots run from the hour after now to 23. At 22:00 today adds
                        // only hour 23 (i4 becomes 1), and the next day then adds hours 0 to 22
                        // before i4 reaches 24 and the loops stop.
                        if (0L == daysBetween) {
                            String string = DateUtils.getString(mainActivity.getApplicationContext(), 2131755156);
                            // i6 counts the slots emitted for today, so only the first one carries
                            // the day label and later ones get an empty string.
                            int i6 = 0;
                            for (int i7 = i3; i7 < 24; i7++) {
                                if (i7 != i3) {
                                    if (i6 == 0) {
                                        arrayList.add(string);
                                    } else {
                                        arrayList.add("");
                                    }
                                    arrayList2.add(weatherDetailFragment.settings.formatHour(i7));
                                    if (z) {
                                        // Per-day arrays are indexed by hour of day, so ids,
                                        // colors and opacities each need at least 24 entries.
                                        int d = iArr[i7];
                                        arrayList3.add(Integer.valueOf(AirQualitySettings.indexForValue(pm10Thresholds, d)));
                                    }
                                    if (z2) {
                                        int d2 = measureData.colors[i7];
                                        arrayList4.add(Integer.valueOf(AirQualitySettings.indexForValue(pm25Thresholds, d2)));
                                    }
                                    if (z3) {
                                        double d3 = measureData.opacities[i7];
                                        // An O3 slot without a grade is still added as -1, which
                                        // keeps all five lists the same length.
                                        int indexForValue = AirQualitySettings.indexForValue(o3Thresholds, d3);
                                        if (-1 != indexForValue) {
                                            z4 = true;
                                        }
                                        arrayList5.add(Integer.valueOf(indexForValue));
                                    }
                                    i4++;
                                    // This break leaves only the inner hour loop; the check at the
                                    // top of the outer loop then stops the day loop.
                                    if (i4 >= 24) {
                                        break;
                                    }
                                    i6++;
                                }
                            }
                        } else {
                            String str;
                            // Days one and two ahead get their own header strings, and later days
                            // get an empty label, which renders like an ordinary hour cell.
                            if (1L == daysBetween) {
                                str = weatherDetailFragment.getStringRes(2131755157);
                            } else if (2L == daysBetween) {
                                str = weatherDetailFragment.getStringRes(2131755155);
                            } else {
                                str = "";
                            }
                            // Days after today start at hour 0, so the first slot of each such day
                            // is the labelled one.
                            for (int i8 = 0; i8 < 24; i8++) {
                                if (i8 == 0) {
                                    arrayList.add(str);
                                } else {
                                    arrayList.add("");
                                }
                                arrayList2.add(weatherDetailFragment.settings.formatHour(i8));
                                if (z) {
                                    int d4 = iArr[i8];
                                    arrayList3.add(Integer.valueOf(AirQualitySettings.indexForValue(pm10Thresholds, d4)));
                                }
                                if (z2) {
                                    double d5 = measureData.colors[i8];
                                    arrayList4.add(Integer.valueOf(AirQualitySettings.indexForValue(pm25Thresholds, d5)));
                                }
                                if (z3) {
                                    double d6 = measureData.opacities[i8];
                                    int indexForValue2 = AirQualitySettings.indexForValue(o3Thresholds, d6);
                                    if (-1 != indexForValue2) {
                                        z4 = true;
                                    }
                                    arrayList5.add(Integer.valueOf(indexForValue2));
                                }
                                i4++;
                                if (i4 >= 24) {
                                    break;
                                }
                            }
                        }
                    }
                    LayoutInflater from = LayoutInflater.from(mainActivity);
                    // The argument true is passed to getGradeColors; the returned colors are
                    // indexed by the same grade index as the labels from getCurrentCaiLabels.
                    Integer[] gradeColors = weatherDetailFragment.settings.getGradeColors(true);
                    int i10 = 0;
                    int i11 = 0;
                    int i12 = 0;
                    // arrayList (day labels), arrayList2 (hours) and the three grade lists are
                    // parallel, but a grade list has entries only when its column is switched on,
                    // which matches the flag checks below.
                    for (int i13 = 0; i13 < arrayList2.size(); i13++) {
                        View inflate = from.inflate(2131427382, null);
                        inflate.findViewById(2131231034).setVisibility(0);
                        // A non-empty day label marks the first slot of a day: it is shown as
                        // label plus hour in bold, over a tinted background with alpha 250 of 255.
                        if (((String) arrayList.get(i13)).length() > 0) {
                            ((TextView) inflate.findViewById(2131231034)).setText(((String) arrayList.get(i13)) + ((String) arrayList2.get(i13)));
                            ((TextView) inflate.findViewById(2131231034)).setTypeface(null, 1);
                            inflate.findViewById(2131231034).getBackground().setColorFilter(ColorUtils.tint(i2));
                            inflate.findViewById(2131231034).getBackground().setAlpha(250);
                            ((TextView) inflate.findViewById(2131231034)).setTextColor(i);
                        } else {
                            ((TextView) inflate.findViewById(2131231034)).setTextColor(i2);
                            ((TextView) inflate.findViewById(2131231034)).setText((CharSequence) arrayList2.get(i13));
                            ((TextView) inflate.findViewById(2131231034)).setTypeface(null, 0);
                            // Alpha 0 makes the background invisible, so ordinary hour cells show
                            // text only.
                            inflate.findViewById(2131231034).getBackground().setAlpha(0);
                        }
                        // PM10 column: its label and color strip are made visible and colored by
                        // grade, and i10 counts drawn cells for the legend check.
                        if (z) {
                            int intValue = ((Integer) arrayList3.get(i13)).intValue();
                            String str;
                            int gradeColor;
                            // No grade falls back to the shared no-data string and the plain text
                            // color; any other index has to be within both the label and color
                            // arrays.
                            if (-1 == intValue) {
                                str = weatherDetailFragment.getStringRes(2131755151);
                                gradeColor = i2;
                            } else {
                                str = weatherDetailFragment.settings.getCurrentCaiLabels()[intValue];
                                gradeColor = gradeColors[intValue].intValue();
                            }
                            ((TextView) ViewHelper.setVisibilityAndFind(inflate, 2131231032, 0, 2131231032)).setText(str);
                            ((TextView) inflate.findViewById(2131231032)).setTextColor(gradeColor);
                            inflate.findViewById(2131231029).setVisibility(0);
                            inflate.findViewById(2131231029).setBackgroundColor(gradeColor);
                            i10++;
                        }
                        if (z2) {
                            int intValue2 = ((Integer) arrayList4.get(i13)).intValue();
                            String str;
                            int gradeColor;
                            if (-1 == intValue2) {
                                str = weatherDetailFragment.getStringRes(2131755151);
                                gradeColor = i2;
                            } else {
                                str = weatherDetailFragment.settings.getCurrentCaiLabels()[intValue2];
                                gradeColor = gradeColors[intValue2].intValue();
                            }
                            ((TextView) ViewHelper.setVisibilityAndFind(inflate, 2131231033, 0, 2131231033)).setText(str);
                            ((TextView) inflate.findViewById(2131231033)).setTextColor(gradeColor);
                            inflate.findViewById(2131231030).setVisibility(0);
                            inflate.findViewById(2131231030).setBackgroundColor(gradeColor);
                            i11++;
                        }
                        if (z3) {
                            int intValue3 = ((Integer) arrayList5.get(i13)).intValue();
                            String str;
                            int gradeColor;
                            if (-1 == intValue3) {
                                str = weatherDetailFragment.getStringRes(2131755151);
                                gradeColor = i2;
                            } else {
                                str = weatherDetailFragment.settings.getCurrentCaiLabels()[intValue3];
                                gradeColor = gradeColors[intValue3].intValue();
                            }
                            // When no O3 slot had a grade, the O3 cells are removed from the
                            // layout (GONE) instead of being filled with no-data entries.
                            if (z4) {
                                ((TextView) ViewHelper.setVisibilityAndFind(inflate, 2131231031, 0, 2131231031)).setText(str);
                                ((TextView) inflate.findViewById(2131231031)).setTextColor(gradeColor);
                                inflate.findViewById(2131231028).setVisibility(0);
                                inflate.findViewById(2131231028).setBackgroundColor(gradeColor);
                                i12++;
                            } else {
                                inflate.findViewById(2131231031).setVisibility(8);
                                inflate.findViewById(2131231028).setVisibility(8);
                            }
                        }
                        ((ViewGroup) view.findViewById(2131231024)).addView(inflate);
                    }
                    // With no cell drawn in any column, the legend, the section visibility and the
                    // scroll post are all skipped.
                    if (i10 == 0 && i11 == 0 && i12 == 0) {
                        return;
                    }
                    view.findViewById(2131231023).setVisibility(0);
                    // The legend row comes from a different layout and is added to its own
                    // container, apart from the hour rows.
                    View inflate2 = from.inflate(2131427383, null);
                    ((TextView) inflate2.findViewById(2131231041)).setTextColor(i2);
                    if (z && i10 > 0) {
                        ((TextView) inflate2.findViewById(2131231039)).setTextColor(i2);
                        inflate2.findViewById(2131231039).setVisibility(0);
                        // INVISIBLE (4) hides this view but keeps its space, so the legend columns
                        // stay aligned while the label next to it is shown.
                        inflate2.findViewById(2131231036).setVisibility(4);
                    }
                    if (z2 && i11 > 0) {
                        ((TextView) inflate2.findViewById(2131231040)).setTextColor(i2);
                        inflate2.findViewById(2131231040).setVisibility(0);
                        inflate2.findViewById(2131231037).setVisibility(4);
                    }
                    if (z3 && i12 > 0) {
                        if (z4) {
                            ((TextView) inflate2.findViewById(2131231038)).setTextColor(i2);
                            inflate2.findViewById(2131231038).setVisibility(0);
                            inflate2.findViewById(2131231035).setVisibility(4);
                        } else {
                            // Only reached if i12 > 0 with z4 false; the O3 legend views are then
                            // taken out of the layout.
                            inflate2.findViewById(2131231038).setVisibility(8);
                            inflate2.findViewById(2131231035).setVisibility(8);
                        }
                    }
                    ((ViewGroup) view.findViewById(2131231027)).addView(inflate2);
                    // Posting queues the ScrollToEndTask on the view's message queue, so it runs
                    // after this pass has added the rows.
                    view.findViewById(2131231025).post(new ScrollToEndTask(view, 0));
                    return;
                }
                return;
            }
            case 1: {
                // Case 1 builds one cell per day from the cached DailyForecast using the same
                // three column switches.
                boolean z6 = weatherDetailFragment.settings.preferences.prefs.getBoolean("etc_forecastdispsel_pm10", true);
                boolean z7 = weatherDetailFragment.settings.preferences.prefs.getBoolean("etc_forecastdispsel_pm25", true);
                boolean z8 = weatherDetailFragment.settings.preferences.prefs.getBoolean("etc_forecastdispsel_o3", true);
                MainActivity mainActivity2 = (MainActivity) weatherDetailFragment.activityRef.get();
                ((ViewGroup) ViewHelper.setVisibilityAndFind(view, 2131231019, 8, 2131231022)).removeAllViews();
                ((ViewGroup) view.findViewById(2131231020)).removeAllViews();
                if (updateState != null) {
                    DailyForecast dailyForecast = updateState.cache;
                    // An empty date string means no daily forecast is cached, and nothing is
                    // drawn.
                    if (dailyForecast.date.length() != 0 && (z6 || z7 || z8)) {
                        double[] pm10Thresholds2 = weatherDetailFragment.settings.getPm10Thresholds();
                        double[] pm25Thresholds2 = weatherDetailFragment.settings.getPm25Thresholds();
                        double[] o3Thresholds2 = weatherDetailFragment.settings.getO3Thresholds();
                        Integer[] gradeColors2 = weatherDetailFragment.settings.getGradeColors(true);
                        LayoutInflater from2 = LayoutInflater.from(mainActivity2);
                        Date parseDate = DateUtils.parseDate(dailyForecast.date, "-");
                        Calendar instance2 = Calendar.getInstance();
                        instance2.setTime(parseDate);
                        // -1.0f marks a missing O3 value; the O3 column appears only if at least
                        // one of the values is present.
                        float[] o3Values = dailyForecast.o3Values;
                        // O3 is shown only if at least one value is present
                        boolean z9 = false;
                        for (float f : o3Values) {
                            if (-1.0f != f) {
                                z9 = true;
                                break;
                            }
                        }
                        int i14 = 0;
                        int i15 = 0;
                        int i16 = 0;
                        boolean z10 = false;
                        // Five consecutive days are read starting at the cached date, so
                        // pm10Values, pm25Values and o3Values each need at least five entries.
                        for (int i17 = 0; i17 < 5; i17++) {
                            Date time = instance2.getTime();
                            long daysBetween2 = DateUtils.daysBetween(new Date(), time);
                            String format = new SimpleDateFormat("yyyy-MM-dd").format(instance2.getTime());
                            // Calendar field 5 is DATE; the calendar is moved to the next day
                            // before the row is built, so every later iteration sees the following
                            // date even when this day is skipped.
                            instance2.add(5, 1);
                            // Only days strictly after today get a cell; today and earlier dates
                            // are skipped but still use up one of the five slots.
                            if (0L < daysBetween2) {
                                View inflate3 = from2.inflate(2131427382, null);
                                String str4;
                                try {
                                    // The formatted date is parsed back to read DAY_OF_WEEK (field
                                    // 7); any parse failure leaves the weekday text empty.
                                    Date parse = new SimpleDateFormat("yyyy-MM-dd").parse(format);
                                    Calendar instance3 = Calendar.getInstance();
                                    instance3.setTime(parse);
                                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, mapped
                                    // here to one-character Korean weekday names.
                                    switch (instance3.get(7)) {
                                        case 1:
                                            str4 = "일";
                                            break;
                                        case 2:
                                            str4 = "월";
                                            break;
                                        case 3:
                                            str4 = "화";
                                            break;
                                        case 4:
                                            str4 = "수";
                                            break;
                                        case 5:
                                            str4 = "목";
                                            break;
                                        case 6:
                                            str4 = "금";
                                            break;
                                        case 7:
                                            str4 = "토";
                                            break;
                                        default:
                                            str4 = "";
                                            break;
                                    }
                                } catch (Exception e) {
                                    str4 = "";
                                }
                                // For a ten-character "yyyy-MM-dd" string, characters 8 to 10 are
                                // the day of month, and parseInt drops the leading zero, so "07"
                                // becomes "7".
                                if (10 == format.length()) {
                                    format = "" + Integer.parseInt(format.substring(8, 10));
                                    if (0L == daysBetween2) {
                                        format = weatherDetailFragment.getStringRes(2131755156);
                                        z10 = true;
                                    } else if (1L == daysBetween2) {
                                        format = weatherDetailFragment.getStringRes(2131755157);
                                    }
                                    // A separate if rather than else-if; since daysBetween2 cannot
                                    // be both 1 and 2, the outcome is the same.
                                    if (2L == daysBetween2) {
                                        format = weatherDetailFragment.getStringRes(2131755155);
                                    }
                                }
                                ((TextView) ViewHelper.setVisibilityAndFind(inflate3, 2131231034, 0, 2131231034)).setText(str4 + " " + format);
                                TextView dayView = (TextView) inflate3.findViewById(2131231034);
                                // z10 is reset after use so that the bold tinted style applies to
                                // one cell only.
                                if (z10) {
                                    dayView.setTypeface(null, 1);
                                    inflate3.findViewById(2131231034).getBackground().setColorFilter(ColorUtils.tint(i2));
                                    inflate3.findViewById(2131231034).getBackground().setAlpha(250);
                                    ((TextView) inflate3.findViewById(2131231034)).setTextColor(i);
                                    z10 = false;
                                } else {
                                    dayView.setTextColor(i2);
                                    ((TextView) inflate3.findViewById(2131231034)).setTypeface(null, 0);
                                    inflate3.findViewById(2131231034).getBackground().setAlpha(0);
                                }
                                if (z6) {
                                    // Values are indexed by i17, the offset from the cached start
                                    // date, not by the number of cells drawn.
                                    double d7 = dailyForecast.pm10Values[i17];
                                    int indexForValue3 = AirQualitySettings.indexForValue(pm10Thresholds2, d7);
                                    String str;
                                    int gradeColor;
                                    if (-1 == indexForValue3) {
                                        str = weatherDetailFragment.getStringRes(2131755151);
                                        gradeColor = i2;
                                    } else {
                                        str = weatherDetailFragment.settings.getCurrentCaiLabels()[indexForValue3];
                                        gradeColor = gradeColors2[indexForValue3].intValue();
                                    }
                                    ((TextView) ViewHelper.setVisibilityAndFind(inflate3, 2131231032, 0, 2131231032)).setText(str);
                                    ((TextView) inflate3.findViewById(2131231032)).setTextColor(gradeColor);
                                    inflate3.findViewById(2131231029).setVisibility(0);
                                    inflate3.findViewById(2131231029).setBackgroundColor(gradeColor);
                                    i14++;
                                }
                                if (z7) {
                                    int d8 = dailyForecast.pm25Values[i17];
                                    int indexForValue4 = AirQualitySettings.indexForValue(pm25Thresholds2, d8);
                                    String str;
                                    int gradeColor;
                                    if (-1 == indexForValue4) {
                                        str = weatherDetailFragment.getStringRes(2131755151);
                                        gradeColor = i2;
                                    } else {
                                        str = weatherDetailFragment.settings.getCurrentCaiLabels()[indexForValue4];
                                        gradeColor = gradeColors2[indexForValue4].intValue();
                                    }
                                    ((TextView) ViewHelper.setVisibilityAndFind(inflate3, 2131231033, 0, 2131231033)).setText(str);
                                    ((TextView) inflate3.findViewById(2131231033)).setTextColor(gradeColor);
                                    inflate3.findViewById(2131231030).setVisibility(0);
                                    inflate3.findViewById(2131231030).setBackgroundColor(gradeColor);
                                    i15++;
                                }
                                // O3 cells are filled only when the column is on and some O3 value
                                // exists; otherwise they are removed from the layout.
                                if (z8 && z9) {
                                    double d9 = o3Values[i17];
                                    int indexForValue5 = AirQualitySettings.indexForValue(o3Thresholds2, d9);
                                    String str;
                                    int gradeColor;
                                    if (-1 == indexForValue5) {
                                        str = weatherDetailFragment.getStringRes(2131755151);
                                        gradeColor = i2;
                                    } else {
                                        str = weatherDetailFragment.settings.getCurrentCaiLabels()[indexForValue5];
                                        gradeColor = gradeColors2[indexForValue5].intValue();
                                    }
                                    ((TextView) ViewHelper.setVisibilityAndFind(inflate3, 2131231031, 0, 2131231031)).setText(str);
                                    ((TextView) inflate3.findViewById(2131231031)).setTextColor(gradeColor);
                                    inflate3.findViewById(2131231028).setVisibility(0);
                                    inflate3.findViewById(2131231028).setBackgroundColor(gradeColor);
                                    i16++;
                                } else {
                                    inflate3.findViewById(2131231031).setVisibility(8);
                                    inflate3.findViewById(2131231028).setVisibility(8);
                                }
                                ((ViewGroup) view.findViewById(2131231020)).addView(inflate3);
                            }
                        }
                        // Without any drawn grade cell the legend stays off, the section is not
                        // made visible and no scroll is posted.
                        if (i14 == 0 && i15 == 0 && i16 == 0) {
                            return;
                        }
                        view.findViewById(2131231019).setVisibility(0);
                        View inflate4 = from2.inflate(2131427383, null);
                        ((TextView) inflate4.findViewById(2131231041)).setTextColor(i2);
                        if (z6 && i14 > 0) {
                            ((TextView) inflate4.findViewById(2131231039)).setTextColor(i2);
                            inflate4.findViewById(2131231039).setVisibility(0);
                            inflate4.findViewById(2131231036).setVisibility(4);
                        }
                        if (z7 && i15 > 0) {
                            ((TextView) inflate4.findViewById(2131231040)).setTextColor(i2);
                            inflate4.findViewById(2131231040).setVisibility(0);
                            inflate4.findViewById(2131231037).setVisibility(4);
                        }
                        if (z8 && i16 > 0) {
                            ((TextView) inflate4.findViewById(2131231038)).setTextColor(i2);
                            inflate4.findViewById(2131231038).setVisibility(0);
                            inflate4.findViewById(2131231035).setVisibility(4);
                        }
                        ((ViewGroup) view.findViewById(2131231022)).addView(inflate4);
                        // Queued so that it runs after the day cells have been added.
                        view.findViewById(2131231021).post(new ScrollToEndTask(view, 1));
                        return;
                    }
                }
                return;
            }
            default: {
                // The default case lists weather observations, one row per alarmList entry, and
                // shows the update time and sunset text from the station.
                MainActivity mainActivity3 = (MainActivity) weatherDetailFragment.activityRef.get();
                if (updateState != null) {
                    ArrayList alarmList = updateState.alarmList;
                    // An empty list leaves the previous rows and header text as they were.
                    if (alarmList.size() != 0) {
                        ((ViewGroup) view.findViewById(2131232108)).removeAllViews();
                        ((TextView) view.findViewById(2131232120)).setText(updateState.lastUpdate);
                        ((TextView) view.findViewById(2131232120)).setTextColor(i2);
                        TextView sunsetView = (TextView) view.findViewById(2131232121);
                        // The station record also supplies the first row's fallback icon key and
                        // the source text shown on the first row.
                        ForecastSettings station = updateState.station;
                        sunsetView.setText(station.sunset);
                        ((TextView) view.findViewById(2131232121)).setTextColor(i2);
                        LayoutInflater from3 = LayoutInflater.from(mainActivity3);
                        Calendar instance4 = Calendar.getInstance();
                        // Rows are added in list order; only the row at index 0 can be highlighted
                        // or show the source.
                        for (int i17 = 0; i17 < alarmList.size(); i17++) {
                            WeatherData weatherData = (WeatherData) alarmList.get(i17);
                            View inflate5 = from3.inflate(2131427385, null);
                            // Hour is taken from the "yyyy-MM-dd HH:mm:ss" timestamp
                            int parseInt;
                            try {
                                // Characters 11 to 13 of the timestamp are the hour; a string that
                                // is too short or not numeric gives -1, which shows the no-data
                                // text.
                                parseInt = Integer.parseInt(weatherData.city.substring(11, 13));
                            } catch (Exception e) {
                                parseInt = -1;
                            }
                            if (-1 == parseInt) {
                                ((TextView) inflate5.findViewById(2131232099)).setText(weatherDetailFragment.getStringRes(2131755151));
                                ((TextView) inflate5.findViewById(2131232099)).setTextColor(i2);
                                inflate5.findViewById(2131232099).getBackground().setAlpha(0);
                            } else {
                                ((TextView) inflate5.findViewById(2131232099)).setText(weatherDetailFragment.settings.formatHour(parseInt));
                                // The first row is highlighted only when its timestamp matches
                                // today at the current hour on the dot, for example hour 9
                                // rendered as "09:00:00" after today's prefix and a space.
                                if (i17 == 0) {
                                    String str8 = weatherData.city;
                                    Calendar instance5 = Calendar.getInstance();
                                    NumberFormat hourFormat = new DecimalFormat("00");
                                    if (str8.equals(DateUtils.todayPrefix("-") + " " + hourFormat.format(instance5.get(11)) + ":00:00")) {
                                        ((TextView) inflate5.findViewById(2131232099)).setTypeface(null, 1);
                                        inflate5.findViewById(2131232099).getBackground().setColorFilter(ColorUtils.tint(i2));
                                        inflate5.findViewById(2131232099).getBackground().setAlpha(250);
                                        ((TextView) inflate5.findViewById(2131232099)).setTextColor(i);
                                    } else {
                                        inflate5.findViewById(2131232099).getBackground().setAlpha(0);
                                        ((TextView) inflate5.findViewById(2131232099)).setTextColor(i2);
                                    }
                                } else {
                                    inflate5.findViewById(2131232099).getBackground().setAlpha(0);
                                    ((TextView) inflate5.findViewById(2131232099)).setTextColor(i2);
                                }
                            }
                            ImageView imageView = (ImageView) inflate5.findViewById(2131232113);
                            String str9 = weatherData.country;
                            int iconRes;
                            // The entry's own country value picks the icon; if it is empty, only
                            // the first row falls back to station.moonPhase, and any other row
                            // gets 0.
                            if (str9 != null && str9.length() > 0) {
                                iconRes = AlertFragment.getStationIconRes(instance4, weatherData.country, parseInt);
                            } else if (i17 != 0 || station.moonPhase.length() <= 0) {
                                iconRes = 0;
                            } else {
                                iconRes = AlertFragment.getStationIconRes(instance4, station.moonPhase, parseInt);
                            }
                            // With resource 0 the image view is not set or made visible, so it
                            // keeps whatever the inflated layout gives it.
                            if (iconRes != 0) {
                                imageView.setImageResource(iconRes);
                                imageView.setVisibility(0);
                            }
                            TextView temperatureView = (TextView) inflate5.findViewById(2131232114);
                            String stringRes = weatherDetailFragment.getStringRes(2131755151);
                            // Values outside the range accepted by WeatherData.isOutOfRange show
                            // the shared no-data string instead of a number.
                            if (!WeatherData.isOutOfRange(weatherData.temperature)) {
                                stringRes = WeatherData.formatOneDecimal(weatherData.temperature);
                            }
                            temperatureView.setText(stringRes);
                            ((TextView) inflate5.findViewById(2131232114)).setTextColor(i2);
                            ((TextView) inflate5.findViewById(2131232115)).setTextColor(i2);
                            // The source text and its two companion views are made visible only on
                            // the first row and only when the source is non-empty.
                            if (i17 == 0 && station.source.length() > 0) {
                                ((TextView) inflate5.findViewById(2131232110)).setText(station.source);
                                ((TextView) inflate5.findViewById(2131232110)).setTextColor(i2);
                                ((TextView) inflate5.findViewById(2131232111)).setTextColor(i2);
                                inflate5.findViewById(2131232110).setVisibility(0);
                                inflate5.findViewById(2131232111).setVisibility(0);
                                inflate5.findViewById(2131232112).setVisibility(0);
                            }
                            String stringRes2 = weatherDetailFragment.getStringRes(2131755151);
                            if (!WeatherData.isOutOfRange(weatherData.humidity)) {
                                stringRes2 = WeatherData.formatOneDecimal(weatherData.humidity);
                            }
                            ((TextView) inflate5.findViewById(2131232102)).setText(stringRes2);
                            // The percent unit is added only when a number is shown, found by
                            // comparing the text with the no-data string.
                            if (!stringRes2.equals(weatherDetailFragment.getStringRes(2131755151))) {
                                ((TextView) inflate5.findViewById(2131232101)).setText("%");
                            } else {
                                ((TextView) inflate5.findViewById(2131232101)).setText("");
                            }
                            ((TextView) inflate5.findViewById(2131232102)).setTextColor(i2);
                            ((TextView) inflate5.findViewById(2131232101)).setTextColor(i2);
                            float humidity = weatherData.humidity;
                            // The background is chosen from the raw humidity in 20-point bands
                            // with a 10-point band at the top: 85 picks the ≥80 drawable and 15
                            // picks the lowest one.
                            if (humidity >= 90.0f) {
                                inflate5.findViewById(2131232100).setBackgroundResource(2131165685);
                            } else if (humidity >= 80.0f) {
                                inflate5.findViewById(2131232100).setBackgroundResource(2131165684);
                            } else if (humidity >= 60.0f) {
                                inflate5.findViewById(2131232100).setBackgroundResource(2131165683);
                            } else if (humidity >= 40.0f) {
                                inflate5.findViewById(2131232100).setBackgroundResource(2131165682);
                            } else if (humidity >= 20.0f) {
                                inflate5.findViewById(2131232100).setBackgroundResource(2131165681);
                            } else {
                                inflate5.findViewById(2131232100).setBackgroundResource(2131165680);
                            }
                            String str10 = weatherData.icon;
                            ImageView imageView2 = (ImageView) inflate5.findViewById(2131232117);
                            // The text in weatherData.icon is the wind direction; -1 means it maps
                            // to no angle.
                            int windDirectionToDegrees = StationUpdater.windDirectionToDegrees(str10);
                            if (-1 == windDirectionToDegrees) {
                                // Calm wind has no direction and gets its own icon
                                if (str10.equals("정온")) {
                                    Bitmap rotateBitmap = AlertFragment.rotateBitmap(BitmapFactory.decodeResource(weatherDetailFragment.getResources(), 2131165688), windDirectionToDegrees);
                                    imageView2.setImageBitmap(rotateBitmap);
                                    // Each row replaces the fragment's weak reference, so after
                                    // the loop it points only at the bitmap made last.
                                    weatherDetailFragment.bitmapRef = new WeakReference(rotateBitmap);
                                    imageView2.setVisibility(0);
                                }
                            } else {
                                Bitmap rotateBitmap2 = AlertFragment.rotateBitmap(BitmapFactory.decodeResource(weatherDetailFragment.getResources(), 2131165687), windDirectionToDegrees);
                                imageView2.setImageBitmap(rotateBitmap2);
                                weatherDetailFragment.bitmapRef = new WeakReference(rotateBitmap2);
                                imageView2.setVisibility(0);
                            }
                            // The direction text is followed by a suffix string; with no direction
                            // the label is blanked.
                            if (weatherData.icon.length() > 0) {
                                ((TextView) inflate5.findViewById(2131232116)).setText(weatherData.icon + weatherDetailFragment.getStringRes(2131755141));
                            } else {
                                ((TextView) inflate5.findViewById(2131232116)).setText("");
                            }
                            ((TextView) inflate5.findViewById(2131232116)).setTextColor(i2);
                            // A stored value of 0, which is also the default, selects the
                            // converted unit; any other value shows weatherData.pressure as
                            // stored.
                            int i18 = weatherDetailFragment.settings.preferences.prefs.getInt("etc_windspeedunit", 0);
                            String stringRes3 = weatherDetailFragment.getStringRes(2131755151);
                            if (!WeatherData.isOutOfRange(weatherData.pressure)) {
                                double speed;
                                // For example, 2.5 becomes 2.5 × 3.6 × 10 = 90, which rounds to 90
                                // and divides back to 9.0.
                                if (i18 == 0) {
                                    // m/s to km/h, rounded to one decimal
                                    speed = Math.round(weatherData.pressure * 3.6 * 10.0) / 10.0;
                                } else {
                                    speed = weatherData.pressure;
                                }
                                stringRes3 = WeatherData.formatOneDecimal(speed);
                            }
                            ((TextView) inflate5.findViewById(2131232119)).setText(stringRes3);
                            // The unit label matches the chosen unit and is left empty when the
                            // value shows no data.
                            if (!stringRes3.equals(weatherDetailFragment.getStringRes(2131755151))) {
                                if (i18 == 0) {
                                    ((TextView) inflate5.findViewById(2131232118)).setText(weatherDetailFragment.getStringRes(2131755777));
                                } else {
                                    ((TextView) inflate5.findViewById(2131232118)).setText(weatherDetailFragment.getStringRes(2131755778));
                                }
                            } else {
                                ((TextView) inflate5.findViewById(2131232118)).setText("");
                            }
                            ((TextView) inflate5.findViewById(2131232119)).setTextColor(i2);
                            ((TextView) inflate5.findViewById(2131232118)).setTextColor(i2);
                            String str;
                            // A value out of range gives an empty string here, and the row then
                            // falls back to the condition text below.
                            if (WeatherData.isOutOfRange(weatherData.windSpeed)) {
                                str = "";
                            } else {
                                str = WeatherData.formatOneDecimal(weatherData.windSpeed);
                            }
                            boolean useConditionText;
                            boolean belowOne;
                            // A value of exactly 0 empties the text and hides the group; a value
                            // up to 1 whose condition contains "미만" adds a second qualifier string
                            // to the label.
                            if (str.length() > 0) {
                                float windSpeed = weatherData.windSpeed;
                                if (0.0f == windSpeed) {
                                    str = "";
                                    useConditionText = false;
                                    belowOne = false;
                                } else if (windSpeed <= 1.0d && weatherData.condition.contains("미만")) {
                                    useConditionText = false;
                                    belowOne = true;
                                } else {
                                    useConditionText = false;
                                    belowOne = false;
                                }
                            } else {
                                // The condition text is shown on its own, with the label beside it
                                // cleared.
                                str = weatherData.condition;
                                useConditionText = true;
                                belowOne = false;
                            }
                            // The group's three views are shown or hidden together, depending only
                            // on whether any text is left to show.
                            if (str.length() > 0) {
                                inflate5.findViewById(2131232105).setVisibility(0);
                                inflate5.findViewById(2131232107).setVisibility(0);
                                inflate5.findViewById(2131232106).setVisibility(0);
                                inflate5.findViewById(2131232107).setVisibility(0);
                                ((TextView) inflate5.findViewById(2131232107)).setText(str);
                                if (useConditionText) {
                                    ((TextView) inflate5.findViewById(2131232106)).setText("");
                                } else if (belowOne) {
                                    ((TextView) inflate5.findViewById(2131232106)).setText(weatherDetailFragment.getStringRes(2131755148) + " " + weatherDetailFragment.getStringRes(2131755150));
                                } else {
                                    ((TextView) inflate5.findViewById(2131232106)).setText(weatherDetailFragment.getStringRes(2131755148));
                                }
                                ((TextView) inflate5.findViewById(2131232107)).setTextColor(i2);
                                ((TextView) inflate5.findViewById(2131232106)).setTextColor(i2);
                            } else {
                                inflate5.findViewById(2131232105).setVisibility(8);
                                inflate5.findViewById(2131232107).setVisibility(8);
                                inflate5.findViewById(2131232106).setVisibility(8);
                                inflate5.findViewById(2131232107).setVisibility(8);
                            }
                            ((ViewGroup) view.findViewById(2131232108)).addView(inflate5);
                        }
                        // Queued after all observation rows have been added, with index 2 for this
                        // panel.
                        view.findViewById(2131232109).post(new ScrollToEndTask(view, 2));
                    }
                }
                return;
            }
        }
    }
}
