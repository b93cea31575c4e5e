/*
 * Routes click events from several screens through one listener. The constructor's kind picks a
 * branch, and target is cast to the object that branch needs, so a mismatched pair fails with a
 * ClassCastException at click time. Branches open the color editing dialog, dismiss single notices
 * while keeping a notice count and its container in step, and return a parsed address from the
 * station screen. Others save the setup wizard's choices into preferences and move between wizard
 * screens. Any kind that no case matches runs the last branch.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.selsara.cai.ColorPickerActivity;
import com.selsara.cai.ForecastActivity;
import com.selsara.cai.ForecastModelActivity;
import com.selsara.cai.LinkHtmlActivity;
import com.selsara.cai.MainActivity;
import com.selsara.cai.MeasureMapActivity;
import com.selsara.cai.R;
import com.selsara.cai.StationActivity;
import com.selsara.cai.WizardFinishActivity;
import com.selsara.cai.WizardIntroActivity;
import com.selsara.cai.WizardModeActivity;
import com.selsara.cai.WizardNotifyForecastActivity;
import com.selsara.cai.WizardNotifyTimeActivity;

import colorpicker.ColorPickerDialog;

public final class ClickDispatcher implements View.OnClickListener {
   /**
    * Object handed to the branch that kind selects; its runtime type must match that branch's
    * cast.
    */
   public final Object target;
   /**
    * Values 0 to 8 select specific branches; any other value falls to the default branch.
    */
   public final int kind;

   public ClickDispatcher(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }


   @Override
   public final void onClick(View v) {
      AlertFragment f;
      switch (this.kind) {
         // Opens the color dialog seeded with the color at the current selection index, which
         // ColorPickerItemListener sets when a grid cell is tapped. The alpha slider is hidden so
         // transparency cannot be adjusted.
         case 0 -> {
            ColorPickerActivity c = (ColorPickerActivity) this.target;
            int position = c.selectedIndex;
            int color = (c.colorAdapter).colors.get(position);
            ColorPickerDialog dialog = new ColorPickerDialog(c, color);
            dialog.picker.setAlphaSliderVisible(false);
            dialog.show();
            // The buttons are looked up only after show(), and each lookup is null-checked, so a
            // missing button is left without a listener. ColorPickerDialogListener kind 0 saves
            // the picked color; kind 1 only closes the dialog.
            Button okButton = dialog.findViewById(R.id.button3);
            if (okButton != null) {
               okButton.setOnClickListener(new ColorPickerDialogListener(c, dialog, 0));
            }
            Button cancelButton = dialog.findViewById(R.id.button_cancel);
            if (cancelButton != null) {
               cancelButton.setOnClickListener(new ColorPickerDialogListener(c, dialog, 1));
            }
         }
         // Writes false under the notice's preference key, hides that notice and lowers _alert.
         // The container stays visible while any notice remains. Example: with _alert at 2 it
         // becomes 1 and the container stays shown; from 1 it drops to 0 and the container is
         // hidden.
         case 1 -> {
            ForecastActivity a = (ForecastActivity) this.target;
            a._LC.prefs.putBoolean("forcast_dayaftertommrrow_alert", false);
            a.findViewById(R.id.forecast_alert_daterange_message).setVisibility(View.GONE);
            a._alert--;
            if (a._alert > 0) {
               a.findViewById(R.id.forecast_alerts).setVisibility(View.VISIBLE);
            } else {
               a.findViewById(R.id.forecast_alerts).setVisibility(View.GONE);
            }
         }
         // Same pattern as the previous branch for the model screen: the key is cleared, the
         // notice hidden, and _alert decides whether the container stays visible.
         case 2 -> {
            ForecastModelActivity mAct = (ForecastModelActivity) this.target;
            mAct._LC.prefs.putBoolean("forcast_graderangepreset_alert", false);
            mAct.findViewById(2131231068).setVisibility(View.GONE);
            mAct._alert--;
            if (mAct._alert > 0) {
               mAct.findViewById(2131231124).setVisibility(View.VISIBLE);
            } else {
               mAct.findViewById(2131231124).setVisibility(View.GONE);
            }
         }
         // Same dismiss-and-count pattern for the link notice, driven by noticeCount;
         // setVisibility(8) is View.GONE.
         case 3 -> {
            LinkHtmlActivity la = (LinkHtmlActivity) this.target;
            la.findViewById(R.id.noticeOverlay).setVisibility(8);
            la.settingsHelper.prefs.putBoolean("link_notice_alert", false);
            la.noticeCount--;
            if (la.noticeCount > 0) {
               la.findViewById(2131231210).setVisibility(View.VISIBLE);
            } else {
               la.findViewById(2131231210).setVisibility(View.GONE);
            }
         }
         // The target carries both the fragment and the root view that holds the overlay. The
         // count is lowered before updateAlertBadge is called with that root.
         case 4 -> {
            PageAlertTask viewPair = (PageAlertTask) this.target;
            f = viewPair.fragment;
            f.settings.preferences.putBoolean("cai_roadalert_alert", false);
            View root = viewPair.root;
            root.findViewById(R.id.alertOverlay).setVisibility(View.GONE);
            AlertFragment.decrementAlertCount(f);
            f.updateAlertBadge(root);
         }
         // Same dismiss-and-count pattern for the map's data usage notice, driven by noticeCount.
         case 5 -> {
            MeasureMapActivity mapActivity = (MeasureMapActivity) this.target;
            mapActivity.findViewById(R.id.imageView5).setVisibility(View.GONE);
            mapActivity.prefs.preferences.putBoolean("measuremap_notice_datausage", false);
            mapActivity.noticeCount--;
            if (mapActivity.noticeCount > 0) {
               mapActivity.findViewById(R.id.imageView4).setVisibility(View.VISIBLE);
            } else {
               mapActivity.findViewById(R.id.imageView4).setVisibility(View.GONE);
            }
         }
         // Without a network connection only an error dialog is shown. cityFirst makes the branch
         // run once: after the first click it is true, so repeated taps before the activity closes
         // do nothing.
         case 6 -> {
            StationActivity a = (StationActivity) this.target;
            if (NetworkStatus.isNetworkConnected(a)) {
               if (!a.cityFirst) {
                  a.cityFirst = true;
                  Intent resultIntent = new Intent();
                  resultIntent.putExtra("extra_addrinit", a.bModifyWidgetLocation);
                  // All three lines are cleared first, so lines the address does not fill end up
                  // empty instead of keeping earlier values.
                  a.addrInfo.line3 = "";
                  a.addrInfo.line2 = "";
                  a.addrInfo.line1 = "";
                  String[] addrTokens = a.address.split(" ");
                  if (addrTokens.length >= 4) {
                     a.addrInfo.line1 = addrTokens[0];
                     a.addrInfo.line3 = addrTokens[addrTokens.length - 1];
                     StringBuilder sb = new StringBuilder();
                     int start = 1;
                     int end = addrTokens.length - 1;
                     // everything between the first and the last token forms the middle line
                     for (int i = start; i < end; i++) {
                        sb.append(" ").append(addrTokens[i]);
                     }
                     a.addrInfo.line2 = sb.toString().trim();
                  } else {
                     for (int i = 0; i < addrTokens.length; i++) {
                        if (i == 0) a.addrInfo.line1 = addrTokens[0];
                        if (1 == i) a.addrInfo.line2 = addrTokens[1];
                        if (2 == i) a.addrInfo.line3 = addrTokens[2];
                     }
                  }
                  // The address object and the flag go back to the caller as extras; -1 is
                  // Activity.RESULT_OK.
                  resultIntent.putExtra("extra_addrinfo", a.addrInfo);
                  a.setResult(-1, resultIntent);
                  a.finish();
               }
            } else {
               a.showErrorDialog(-1, R.string.error_network_busy4);
            }
         }
         case 7 -> {
            // finish() only requests that the activity close. The rest of the branch still runs
            // and uses the activity as context for the final launch.
            WizardFinishActivity a = (WizardFinishActivity) this.target;
            a.finish();
            int defaultValue = WizardFinishActivity.DEFAULT_VALUE;
            // Choices gathered on the wizard pages are copied from a.settings into a fresh
            // AirQualitySettings. This wrapper's putInt takes the value before the key.
            AirQualitySettings s = new AirQualitySettings(a);
            int mode = a.settings.getMode();
            s.preferences.putInt(mode, "wizard_mode");
            // Mode 0 and every other mode get one of two fixed display presets. They differ in
            // graph type, the cai display flag, station distance and data time type.
            if (mode == 0) {
               s.preferences.putInt(2, "etc_maingraphtype2");
               s.preferences.putBoolean("etc_measuredispsel_cai", false);
               s.preferences.putBoolean("etc_measuredispsel_co", false);
               s.preferences.putBoolean("etc_measuredispsel_so2", false);
               s.preferences.putBoolean("value_station_distance", false);
               s.preferences.putInt(1, "etc_datatimetype");
               s.preferences.putBoolean("cai_value_instead1", false);
               s.preferences.putBoolean("notify_display", true);
            } else {
               s.preferences.putInt(1, "etc_maingraphtype2");
               s.preferences.putBoolean("etc_measuredispsel_cai", true);
               s.preferences.putBoolean("etc_measuredispsel_co", false);
               s.preferences.putBoolean("etc_measuredispsel_so2", false);
               s.preferences.putBoolean("value_station_distance", true);
               s.preferences.putInt(0, "etc_datatimetype");
               s.preferences.putBoolean("cai_value_instead1", false);
               s.preferences.putBoolean("notify_display", true);
            }
            s.preferences.putBoolean("etc_forecast_hour", true);
            s.preferences.putBoolean("etc_forecast_days", true);
            // The wizard's range preset maps to a stored range: 0 gives 3, 1 gives 2, and anything
            // else gives 0.
            int rangePreset = a.settings.getRangePreset();
            int range;
            if (rangePreset == 0) {
               range = 3;
            } else if (1 == rangePreset) {
               range = 2;
            } else {
               range = 0;
            }
            s.preferences.putInt(range, "grade_range_preset2");
            int grade = a.settings.getGradeIndex();
            // A grade index of 10 turns every pollutant notification off. Any other index is
            // remapped by range preset and applied to PM10, PM2.5, O3 and NO2, while the khai
            // notification stays off.
            if (10 == grade) {
               s.preferences.putBoolean("notify_pm10", false);
               s.preferences.putBoolean("notify_pm25", false);
               s.preferences.putBoolean("notify_o3", false);
               s.preferences.putBoolean("notify_no2", false);
               s.preferences.putBoolean("notify_khai", false);
            } else {
               // Example: preset 1 with grade index 1 becomes range 2 and grade 4. Preset 0 maps
               // grade 1 to 5 and any other grade to 6; preset 2 maps 1 to 3 and others to 4; any
               // other preset gives grade 0.
               if (rangePreset == 0) {
                  if (1 == grade) {
                     grade = 5;
                  } else {
                     grade = 6;
                  }
               } else if (1 == rangePreset) {
                  if (grade == 0) {
                     grade = 3;
                  } else if (1 == grade) {
                     grade = 4;
                  } else {
                     grade = 5;
                  }
               } else {
                  if (2 == rangePreset) {
                     if (1 == grade) {
                        grade = 3;
                     } else {
                        grade = 4;
                     }
                  } else {
                     grade = 0;
                  }
               }
               s.preferences.putBoolean("notify_pm10", true);
               s.setPm10GradeNotify(range, grade);
               s.preferences.putBoolean("notify_pm25", true);
               s.setPm25GradeNotify(range, grade);
               s.preferences.putBoolean("notify_o3", true);
               s.setO3GradeNotify(range, grade);
               s.preferences.putBoolean("notify_no2", true);
               s.setNo2GradeNotify(range, grade);
               s.preferences.putBoolean("notify_khai", false);
            }
            // The forecast notification choices and the notification start and end times are
            // copied over unchanged.
            s.preferences.putBoolean("notify_forecast5", a.settings.isNotifyForecast5());
            s.preferences.putBoolean("notify_forecast11", a.settings.isNotifyForecast11());
            s.preferences.putBoolean("notify_forecast17", a.settings.isNotifyForecast17());
            s.preferences.putBoolean("notify_forecast23", a.settings.isNotifyForecast23());
            s.preferences.putBoolean("notify_forecast_today_bad", a.settings.isNotifyForecastTodayBad());
            s.preferences.putBoolean("notify_forecast_tomorrow_bad", a.settings.isNotifyForecastTomorrowBad());
            s.preferences.putInt(a.settings.getNotifyStartHour(), "notify_time_st_hour");
            s.preferences.putInt(a.settings.getNotifyStartMinute(), "notify_time_st_min");
            s.preferences.putInt(a.settings.getNotifyEndHour(), "notify_time_ed_hour");
            s.preferences.putInt(a.settings.getNotifyEndMinute(), "notify_time_ed_min");
            Intent intent = new Intent(a, MainActivity.class);
            intent.setFlags(603979776);
            intent.putExtra("call_type", 136);
            a.startActivity(intent);
         }
         case 8 -> {
            Intent intent = new Intent((WizardIntroActivity) this.target, WizardModeActivity.class);
            intent.putExtra("call_type", 257);
            ((WizardIntroActivity) this.target).startActivity(intent);
         }
         default -> {
            // Reached for kind 9 and any other unmatched value. The forecast page passes its own
            // callType on to the time page unchanged.
            WizardNotifyForecastActivity a = (WizardNotifyForecastActivity) this.target;
            Intent intent = new Intent(a, WizardNotifyTimeActivity.class);
            intent.putExtra("call_type", a.callType);
            a.startActivity(intent);
         }
      }
   }
}
