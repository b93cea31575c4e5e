/*
 * Dismisses one road alert item. The station's type is appended to a comma-separated list stored
 * under cai_roadalert_alertdisabled; then the item is hidden and the fragment's count and badge
 * are updated.
 */
package app.ui;

import android.view.View;

import com.selsara.cai.R;

public final class RoadAlertDismissListener implements View.OnClickListener {
   public final StationInfo info;
   public final AlertFragment fragment;
   public final View root;

   public RoadAlertDismissListener(AlertFragment f, StationInfo info, View root) {
      this.fragment = f;
      this.info = info;
      this.root = root;
   }

   @Override
   public final void onClick(View v) {
      AlertFragment f = this.fragment;
      AirQualitySettings s = this.fragment.settings;
      int type = this.info.type;

      try {
         // Example: a stored "3,5" with type 7 becomes "3,5,7". Any exception while reading or
         // writing is swallowed, so the item is still hidden.
         String disabled = s.preferences.prefs.getString("cai_roadalert_alertdisabled", "");
         String[] disabledTokens = disabled.split(",");
         StringBuilder sb = new StringBuilder();
         int idx;
         int _len = disabledTokens.length;
         for (idx = 0; idx < _len; idx++) {
            if (idx > 0) {
               sb.append(",");
            }
            sb.append(disabledTokens[idx]);
         }
         if (disabledTokens.length > 0) {
            sb.append(",");
         }
         sb.append(type);
         s.preferences.putString("cai_roadalert_alertdisabled", sb.toString());
      } catch (Exception ignored) {
      }

      View rootView = this.root;
      rootView.findViewById(R.id.alertItem).setVisibility(View.GONE);
      f.alertCount--;
      f.updateAlertBadge(rootView);
   }
}
