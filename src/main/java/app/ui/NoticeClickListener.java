/*
 * Dismisses one notice on SaveLocationActivity2. A click writes false to a preference key chosen
 * by mode: 0 edit, 1 sort, 2 delete, and any other value current location. It then hides the
 * stored view, lowers the activity's noticeCount by one and asks the activity to refresh notice
 * visibility.
 */
package app.ui;

import android.view.View;

import com.selsara.cai.SaveLocationActivity2;

public final class NoticeClickListener implements View.OnClickListener {
   public final int mode;
   public final SaveLocationActivity2 activity;
   /**
    * The notice to hide is fixed at construction; it need not be the view passed to onClick.
    */
   public final View view;

   public NoticeClickListener(SaveLocationActivity2 activity, View view, int mode) {
      this.mode = mode;
      this.activity = activity;
      this.view = view;
   }

   @Override
   public void onClick(View v) {
      switch (this.mode) {
         case 0: {
            // A new AirQualitySettings is built on each click, and the flag is written through its
            // preferences field.
            AirQualitySettings settings = new AirQualitySettings(this.activity);
            settings.preferences.putBoolean("savelocation_notice_edit", false);
            this.view.setVisibility(View.GONE);
            // The count is lowered before updateNoticeVisibility, so the refresh already sees this
            // notice as gone.
            this.activity.noticeCount -= 1;
            this.activity.updateNoticeVisibility();
            return;
         }
         case 1: {
            AirQualitySettings settings1 = new AirQualitySettings(this.activity);
            settings1.preferences.putBoolean("savelocation_notice_sort", false);
            this.view.setVisibility(View.GONE);
            this.activity.noticeCount -= 1;
            this.activity.updateNoticeVisibility();
            return;
         }
         case 2: {
            AirQualitySettings settings2 = new AirQualitySettings(this.activity);
            settings2.preferences.putBoolean("savelocation_notice_delete", false);
            this.view.setVisibility(View.GONE);
            this.activity.noticeCount -= 1;
            this.activity.updateNoticeVisibility();
            return;
         }
         default: {
            AirQualitySettings settings3 = new AirQualitySettings(this.activity);
            settings3.preferences.putBoolean("savelocation_notice_currentlocation", false);
            this.view.setVisibility(View.GONE);
            this.activity.noticeCount -= 1;
            this.activity.updateNoticeVisibility();
         }
      }
   }
}
