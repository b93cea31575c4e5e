package util;

import android.content.Context;
import android.util.Base64;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Small text and date helpers shared by the screens: resource strings and "yyyy-MM-dd HH:mm:ss"
 * dates.
 */
public final class DateUtils {

    public static String getString(final Context context, final int resId) {
        return context.getString(resId);
    }

    /** A resource text with its styling kept (Context.getText), for the widget's notices. */
    public static CharSequence getText(final Context context, final int resId) {
        return context.getText(resId);
    }

    /** Message of a subscription request's error code: 1 = no network, any other = request failed. */
    public static String getErrorMessage(final Context context, final int code) {
        // Code 1 maps to the no-network text, and every other code, including 0, to the
        // request-failed text.
        return context.getString(1 == code ? 2131755264 : 2131755788);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss"; null when the text does not parse. */
    public static Date parseDate(final String value) {
        try {
            // A new format is made on each call because SimpleDateFormat is not thread-safe;
            // Locale.US keeps ASCII digits, and lenient parsing rolls out-of-range fields over.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(value);
        } catch (ParseException | NullPointerException e) {
            // A null value also reaches this point, since parse throws NullPointerException for
            // it.
            return null;
        }
    }

    /** Whole hours from past to later, negative when past is after later. */
    public static long diffHours(final Date later, final Date past) {
        // Integer division truncates toward zero: 90 minutes gives 1, and -90 minutes gives -1.
        return (later.getTime() - past.getTime()) / 3600000L;
    }

    /**
     * The request field "enc": plain text encrypted with AES (ECB, PKCS5 padding) under the
     * SHA-256 of the api key, as Base64 without line breaks.
     */
    public static String encrypt(final String plain, final String key) throws Exception {
        // SHA-256 yields 32 bytes, so the cipher key is AES-256.
        byte[] keyBytes = java.security.MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        // ECB takes no IV, so init needs only the key.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        // NO_WRAP keeps the Base64 on one line, with no breaks every 76 characters.
        return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /** Parses a "yyyy-MM-dd" date whose parts are joined by separator; null when it does not parse. */
    public static Date parseDate(final String value, final String separator) {
        try {
            // The separator goes into the pattern unquoted, so any letters in it are read as
            // pattern letters.
            return new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd", Locale.US).parse(value);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Today as "yyyy-MM-dd" with the given separator. */
    public static String todayPrefix(final String separator) {
        // The default time zone decides which day counts as today.
        return new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd", Locale.US).format(new Date());
    }

    /** Calendar days from from's day to to's day, negative when to lies before from. */
    public static long daysBetween(final Date from, final Date to) {
        java.util.Calendar a = java.util.Calendar.getInstance();
        a.setTime(from);
        java.util.Calendar b = java.util.Calendar.getInstance();
        b.setTime(to);
        // Both days are moved to local midnight, so the time of day does not count.
        for (java.util.Calendar c : new java.util.Calendar[] {a, b}) {
            c.set(java.util.Calendar.HOUR_OF_DAY, 0);
            c.set(java.util.Calendar.MINUTE, 0);
            c.set(java.util.Calendar.SECOND, 0);
            c.set(java.util.Calendar.MILLISECOND, 0);
        }
        // Rounding absorbs daylight-saving days of 23 or 25 hours; for example, 23 h / 24 h =
        // 0.958, which rounds to 1.
        return Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
    }

    /** Today as "yyyy" + sep + "MM" + sep + "dd". */
    public static String today(final String sep) {
        return new SimpleDateFormat("yyyy" + sep + "MM" + sep + "dd", Locale.US).format(new Date());
    }

    /** True when the calendar's day is the "yyyy-MM-dd" date. */
    public static boolean isSameDay(final java.util.Calendar calendar, final String date) {
        // Calendar.MONTH counts from 0, hence the +1, and the date must be zero-padded to match.
        return String.format(Locale.US, "%04d-%02d-%02d", calendar.get(java.util.Calendar.YEAR),
                calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DAY_OF_MONTH)).equals(date);
    }

    /** Milliseconds from past to later, negative when past is after later. */
    public static long difference(final Date later, final Date past) {
        return later.getTime() - past.getTime();
    }
}
