/*
 * Adds a switch to a widget settings row once that row has been laid out. The row id decides which
 * activity field keeps the switch and which SettingsClickListener3 index, 0 to 3, handles its
 * clicks. The switch then takes the given checked state.
 */
package app.ui;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.selsara.cai.WidgetSettingsActivity;

import androidx.appcompat.widget.SwitchCompat;

public final class WidgetLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   public final boolean checked;
   public final WidgetSettingsActivity activity;
   public final int resId;

   public WidgetLayoutListener(WidgetSettingsActivity activity, int resId, boolean checked) {
      this.activity = activity;
      this.resId = resId;
      this.checked = checked;
   }

   @Override
   public final void onGlobalLayout() {
      WidgetSettingsActivity wa = this.activity;
      int resId = this.resId;
      LinearLayout container = wa.findViewById(resId);
      SwitchCompat radio = new SwitchCompat(wa);
      container.addView(radio);

      if (2131232141 == resId) {
         wa.measureGradeColorCheck = radio;
         radio.setOnClickListener(new SettingsClickListener3(this, 0));
      }

      if (2131232140 == resId) {
         wa.gradeColorCheck = radio;
         radio.setOnClickListener(new SettingsClickListener3(this, 1));
      }

      if (2131232138 == resId) {
         wa.bgColorMaxGradeCheck = radio;
         radio.setOnClickListener(new SettingsClickListener3(this, 2));
      }

      if (2131232142 == resId) {
         wa.textSymHangulCheck = radio;
         radio.setOnClickListener(new SettingsClickListener3(this, 3));
      }

      radio.setChecked(this.checked);
      // Only the row whose switch is stored in bgColorMaxGradeCheck calls refreshViews right away.
      if (2131232138 == resId) {
         wa.refreshViews();
      }

      // Removing itself limits the listener to a single run; otherwise each later layout pass
      // would add another switch.
      container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
   }
}
