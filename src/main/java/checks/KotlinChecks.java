package checks;

import android.content.Context;

import com.selsara.cai.R;

import app.ui.AirQualitySettings;

/**
 * Grade advice texts for the page's grade message.
 */
public final class KotlinChecks {

    private static final int[] MESSAGES = {R.string.grade_message_0, R.string.grade_message_1, R.string.grade_message_2, R.string.grade_message_3};

    /**
     * The advice for a grade of the current preset; 6 and 8 level presets are folded onto the four
     * advice texts. A grade below 0 gives "".
     */
    public static String gradeMessage(Context context, AirQualitySettings settings, int grade) {
        if (grade < 0) {
            return "";
        }
        int levels = settings.getCaiThresholds().length;
        // Folds the grade onto the four texts as grade * 4 / levels, capped at 3. With 6 levels,
        // grades 0 to 5 give 0,0,1,2,2,3; with 8 levels they give 0,0,1,1,2,2,3,3. Math.max keeps
        // an empty threshold list from dividing by zero.
        int index = Math.min(MESSAGES.length - 1, grade * MESSAGES.length / Math.max(levels, 1));
        return context.getString(MESSAGES[index]);
    }

    /** The current local time as "HH:mm:ss" (sent as "currtime" and shown by the widgets). */
    public static String currentTimeString() {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. Locale.US keeps
        // the digits ASCII whatever the device language.
        return new java.text.SimpleDateFormat("HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }
}
