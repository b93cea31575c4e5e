package app.ui;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.selsara.cai.AboutActivity;
import com.selsara.cai.AddrActivity;
import com.selsara.cai.ForecastActivity;
import com.selsara.cai.ForecastModelActivity;
import com.selsara.cai.OpinionActivity;
import com.selsara.cai.R;
import com.selsara.cai.WizardNotifyTimeActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.billing.ResultListener;
import chart.LabelFormatter;
import util.RequestCallback;

/**
 * One callback for several screens; kind picks the job:
 * 1 billing listener of AboutActivity, 2 battery-settings result of LocationPermissionActivity,
 * 3 picker result of AddrActivity, 4 and 5 the replies of get104_forecast.php and
 * get104_forecastmodel.php, 6 the reply of opinion_write2.php, 8 hour labels of the notify-time chart.
 */
public final class CallbackDispatcher implements RequestCallback, ResultListener, ActivityResultCallback, LabelFormatter {
    /**
     * kind decides how target is cast. A kind paired with the wrong screen fails on its first
     * cast.
     */
    public final int kind;
    public final Object target;

    public CallbackDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 4, 5 and 6. A reply is parsed on
     * a new thread, which then posts the screen update (UiTask 2, 3, or 7 through ApiResponseTask).
     */
    @Override
    public final void onRequestResult(int code, String body) {
        final Activity activity = (Activity) target;
        // A closing screen gets no update, whether the request failed or not.
        if (activity.isFinishing()) {
            return;
        }
        // A failed request is shown like a reply that could not be read (the "refresh" message).
        if (code != 0) {
            // Only answers that arrive while the screen's loading or sending flag is still set are
            // used. Later ones are dropped here and below.
            if (4 == kind && ((ForecastActivity) target)._loading) {
                ((ForecastActivity) target)._refresh = true;
                // On failure the UiTask runs at once on this thread instead of being posted.
                new UiTask(2, this).run();
            } else if (5 == kind && ((ForecastModelActivity) target)._loading) {
                ((ForecastModelActivity) target)._refresh = true;
                new UiTask(3, this).run();
            } else if (6 == kind && ((OpinionActivity) target).isSending) {
                ((OpinionActivity) target).isDirty = true;
                // The body is passed on even for a failed request.
                new UiTask(7, new ApiResponseTask(target, 1, body)).run();
            }
            return;
        }
        if (4 == kind && ((ForecastActivity) target)._loading) {
            // Parsing runs on a new thread. ReplyParser posts its result back with runOnUiThread.
            new Thread(new ReplyParser(this, body)).start();
        } else if (5 == kind && ((ForecastModelActivity) target)._loading) {
            new Thread(new ReplyParser(this, body)).start();
        } else if (6 == kind && ((OpinionActivity) target).isSending) {
            new Thread(new ApiResponseTask(target, 1, body)).start();
        }
    }

    /** Parses a forecast or forecast-model reply into the screen's fields, then posts UiTask 2 or 3. */
    static final class ReplyParser implements Runnable {
        final CallbackDispatcher callback;
        final String body;

        ReplyParser(CallbackDispatcher callback, String body) {
            this.callback = callback;
            this.body = body;
        }

        @Override
        public void run() {
            if (4 == callback.kind) {
                ForecastActivity act = (ForecastActivity) callback.target;
                try {
                    JSONObject root = new JSONObject(body);
                    // A non-numeric code throws NumberFormatException, which the second catch
                    // turns into _refresh.
                    act.state = Integer.parseInt(root.getString("code"));
                    // Days are read only for code 0. For any other code the lists are left
                    // unchanged and the screen decides from state.
                    if (0 == act.state) {
                        act._last = root.optString("datatime", "");
                        JSONArray days = root.getJSONArray("days");
                        // Days are appended one by one, so a parse error midway keeps the days
                        // already read.
                        for (int i = 0; i < days.length(); i++) {
                            JSONObject day = days.getJSONObject(i);
                            String date = day.getString("date");
                            // "date" is required (getString throws without it). Missing pollutant
                            // values become "".
                            act._pending.add(new ParcelableConfig(date, day.optString("pm10", ""), day.optString("pm25", ""), day.optString("o3", "")));
                            AttachmentInfo info = new AttachmentInfo();
                            info.date = date;
                            info.kind = day.optString("errtext", "");
                            info.category = day.optString("errdetail", "");
                            info.extraOne = day.optString("tagtext", "");
                            info.extraTwo = day.optString("tagdetail", "");
                            act._days.add(info);
                        }
                    }
                } catch (JSONException e) {
                    // JSONException must be caught before Exception, which also covers it.
                    // Malformed JSON sets _paused; any other error sets _refresh.
                    act._paused = true;
                } catch (Exception e) {
                    act._refresh = true;
                }
                // Posted in every outcome, so the screen always leaves its loading state.
                act.runOnUiThread(new UiTask(2, callback));
            } else {
                ForecastModelActivity act = (ForecastModelActivity) callback.target;
                try {
                    JSONObject root = new JSONObject(body);
                    act.state = Integer.parseInt(root.getString("code"));
                    if (0 == act.state) {
                        act._last = root.optString("datatime", "");
                        JSONArray days = root.getJSONArray("days");
                        for (int i = 0; i < days.length(); i++) {
                            JSONObject day = days.getJSONObject(i);
                            String date = day.getString("date");
                            // Model days carry no pollutant values, only the date.
                            act._pending.add(new ParcelableConfig(date, "", "", ""));
                            AttachmentInfo info = new AttachmentInfo();
                            info.date = date;
                            info.issuedAt = day.optString("issued", "");
                            // 12 model images: modes 0 and 6 in the attach fields, mode 1 (this and the
                            // next issue) in extraThree..extraEight, three hours each
                            JSONArray images = day.optJSONArray("images");
                            // A missing or short images array gives "" for each absent URL.
                            info.attachOne = url(images, 0);
                            info.attachTwo = url(images, 1);
                            info.attachThree = url(images, 2);
                            info.attachFour = url(images, 3);
                            info.attachFive = url(images, 4);
                            info.attachSix = url(images, 5);
                            info.extraThree = url(images, 6);
                            info.extraFour = url(images, 7);
                            info.extraFive = url(images, 8);
                            info.extraSix = url(images, 9);
                            info.extraSeven = url(images, 10);
                            info.extraEight = url(images, 11);
                            act._days.add(info);
                        }
                    }
                } catch (JSONException e) {
                    act._paused = true;
                } catch (Exception e) {
                    act._refresh = true;
                }
                act.runOnUiThread(new UiTask(3, callback));
            }
        }

        static String url(JSONArray urls, int i) {
            return (urls == null) ? "" : urls.optString(i, "");
        }
    }

    /** Kind 1: stores the purchase state the store reported and redraws the About screen. */
    @Override
    public final void onPremiumChanged(boolean completion, boolean isPremium) {
        AboutActivity activity = (AboutActivity) target;
        if (activity.isFinishing()) return;
        // Written only when the check completed and the value differs. A failed check never clears
        // premium, and an unchanged value skips the redraw.
        if (completion && activity.settings.isVersionPremium() != isPremium) {
            activity.settings.preferences.putBoolean("version_premium", isPremium);
            activity.bindViews();
        }
    }

    /**
     * Connection changes need no action on the About screen.
     */
    @Override
    public final void onConnected() {
    }

    @Override
    public final void onDisconnected() {
    }

    /**
     * Kind 2: back from the battery settings, the permission check moves on to its next stage.
     * Kind 3: a deeper address level or the station list returned; an OK result is handed on to
     * this screen's caller.
     */
    @Override
    public final void onActivityResult(Object result) {
        if (2 == kind) {
            ((LocationPermissionActivity) target).advanceStep();
        } else if (3 == kind) {
            AddrActivity activity = (AddrActivity) target;
            // Cleared on every result, including a cancel.
            activity.pendingRefresh = false;
            ActivityResult activityResult = (ActivityResult) result;
            // A cancelled or failed pick keeps this screen open.
            if (Activity.RESULT_OK == activityResult.getResultCode()) {
                activity.setResult(Activity.RESULT_OK, activityResult.getData());
                activity.finish();
            }
        }
    }

    /** Kind 8: the 144 ten-minute slots get a label every hour (6 slots), in the chosen time format. */
    @Override
    public final String formatHourLabel(String value, int index) {
        // Only every sixth slot gets a label. For example, index 78 is hour 13, while index 3
        // gives "".
        if (index % 6 != 0) {
            return "";
        }
        int hour = index / 6;
        WizardNotifyTimeActivity activity = (WizardNotifyTimeActivity) target;
        // Result 1 selects the 12-hour clock: hour 0 shows as 12, 13..23 as 1..11, and there is no
        // AM/PM mark. For example, index 78 shows "1".
        if (1 == activity.prefs.resolveTimeType(activity.timeType)) {
            return Integer.toString(hour == 0 ? 12 : (hour > 12 ? hour - 12 : hour));
        }
        return Integer.toString(hour);
    }
}
