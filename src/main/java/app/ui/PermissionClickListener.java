/*
 * Turns three buttons of the alert fragment into actions. Kind 0 opens the app's notification
 * settings, kind 1 refreshes the fragment, and any other kind opens the settings for revoking
 * permissions of unused apps. Both settings launches set a flag on the fragment first and go
 * through its activity-result launchers. Both also require the fragment's activityRef to hold a
 * MainActivity.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.selsara.cai.MainActivity;

public final class PermissionClickListener implements View.OnClickListener {
   public final int kind;
   public final AlertFragment fragment;

   public PermissionClickListener(AlertFragment f, int kind) {
      this.kind = kind;
      this.fragment = f;
   }

   @Override
   public final void onClick(View v) {
      AlertFragment overlay = this.fragment;
      switch (this.kind) {
         case 0:
            Context ctx = (MainActivity) overlay.activityRef.get();
            Intent settingsIntent = new Intent();
            settingsIntent.setFlags(67108864);
            int sdkInt = Build.VERSION.SDK_INT;
            settingsIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // Above API level 25 the settings screen receives the package under the standard
            // extra; lower levels are given the app_package and app_uid extras instead.
            if (sdkInt > 25) {
               settingsIntent.putExtra("android.provider.extra.APP_PACKAGE", ctx.getPackageName());
            } else {
               settingsIntent.putExtra("app_package", ctx.getPackageName());
               settingsIntent.putExtra("app_uid", ctx.getApplicationInfo().uid);
            }

            overlay.reserved = true;
            overlay.activityLauncher.launch(settingsIntent);
            break;
         case 1:
            overlay.handleRefresh();
            break;
         default:
            Context ctx2 = (MainActivity) overlay.activityRef.get();
            Intent settingsIntent2 = new Intent();
            settingsIntent2.setFlags(67108864);
            settingsIntent2.setAction("android.intent.action.AUTO_REVOKE_PERMISSIONS");
            settingsIntent2.setData(Uri.parse("package:" + ctx2.getPackageName()));
            overlay.reserved2 = true;
            overlay.settingsLauncher.launch(settingsIntent2);
      }
   }
}
