/*
 * Launches the widget settings screen's picker activities from a popup menu and handles their
 * results. As a result callback, kind selects the parser. Kinds 0, 1 and 2 read a saved location,
 * an address or a station and copy its name and coordinates into the widget config; kind 3 sets
 * the background color and other kinds set the text color. Only results with code -1 (RESULT_OK)
 * change anything, and each change ends with refreshViews. As a menu listener, three item ids
 * launch the save location, address and station pickers through the activity's launchers.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;
import android.view.MenuItem;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import androidx.appcompat.widget.PopupMenu;

import app.chart.IntentExtras;

import com.selsara.cai.AddrActivity;
import com.selsara.cai.R;
import com.selsara.cai.SaveLocationActivity2;
import com.selsara.cai.StationActivity;
import com.selsara.cai.WidgetSettingsActivity;

public final class WidgetResultHandler implements ActivityResultCallback, PopupMenu.OnMenuItemClickListener {
   /**
    * Selects which result branch runs; values other than 0 to 3 are handled as text color results.
    */
   public final int kind;
   public final WidgetSettingsActivity activity;

   public WidgetResultHandler(WidgetSettingsActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   public final void handleResult(ActivityResult result) {
      Intent data;
      if (this.kind != 2) {
         switch (this.kind) {
            case 0 -> {
               SaveLocation info;
               if (result.getResultCode() == -1) {
                  // Above API level 33 the location is read through IntentExtras; otherwise it is
                  // read with getParcelableExtra.
                  if (Build.VERSION.SDK_INT > 33) { // Build.VERSION_CODES.TIRAMISU
                     data = result.getData();
                     info = (SaveLocation) IntentExtras.getSaveLocationInfo(data);
                  } else {
                     data = result.getData();
                     info = data.getParcelableExtra("savelocationinfo");
                  }
                  int requestCode = WidgetSettingsActivity.REQUEST_CODE;
                  String addr = info.name;
                  this.activity.locationButton.setText(addr);
                  // The config's textSize and textLeading fields receive the latitude and
                  // longitude here, and all three location branches set layoutId to 1.
                  this.activity.widgetConfig.layoutId = 1;
                  this.activity.widgetConfig.name = addr;
                  this.activity.widgetConfig.textSize = info.lat;
                  this.activity.widgetConfig.textLeading = info.lng;
                  this.activity.refreshViews();
               }
            }
            case 1 -> {
               AddressItem addrInfo;
               if (result.getResultCode() == -1) {
                  if (Build.VERSION.SDK_INT > 33) { // Build.VERSION_CODES.TIRAMISU
                     data = result.getData();
                     addrInfo = (AddressItem) IntentExtras.getAddressInfo(data);
                  } else {
                     data = result.getData();
                     addrInfo = (AddressItem) data.<AddressItem>getParcelableExtra("extra_addrinfo");
                  }
                  // A missing address shows the error_transfer dialog and leaves the config
                  // unchanged.
                  if (addrInfo != null) {
                     int requestCode = WidgetSettingsActivity.REQUEST_CODE;

                     addrInfo.getFullAddress();
                     this.activity.locationButton.setText(addrInfo.getFullAddress());
                     this.activity.widgetConfig.layoutId = 1;
                     this.activity.widgetConfig.name = addrInfo.getFullAddress();
                     this.activity.widgetConfig.textSize = (float) addrInfo.latitude;
                     this.activity.widgetConfig.textLeading = (float) addrInfo.longitude;
                     this.activity.refreshViews();
                  } else {
                     this.activity.showErrorDialog(-1, R.string.error_transfer);
                  }
               }
            }
            case 3 -> {
               if (result.getResultCode() == -1) {
                  data = result.getData();
                  int mode = data.getIntExtra("resId", -1);
                  int color = data.getIntExtra("color", 0);
                  // A color result needs a resId extra. Without it the default -1 causes the
                  // result to be ignored even when a color is present.
                  if (-1 != mode) {
                     int requestCode = WidgetSettingsActivity.REQUEST_CODE;

                     Integer.toHexString(color);
                     this.activity.widgetConfig.bgColor = color;
                     this.activity.refreshViews();
                  }
               }
            }
            // Reached for kind 4 and any other unmatched value. The checks are the same as for
            // kind 3, but the color goes to textColor.
            default -> {
               if (result.getResultCode() == -1) {
                  data = result.getData();
                  int mode = data.getIntExtra("resId", -1);
                  int color = data.getIntExtra("color", 0);
                  if (-1 != mode) {
                     int requestCode = WidgetSettingsActivity.REQUEST_CODE;

                     Integer.toHexString(color);
                     this.activity.widgetConfig.textColor = color;
                     this.activity.refreshViews();
                  }
               }
            }
         }
      } else if (result.getResultCode() == -1) {
         // Kind 2 reaches this point only with a result code of -1. The station's address becomes
         // the name, and its coordinates are stored like the other location results.
         StationInfo info;
         if (Build.VERSION.SDK_INT > 33) { // Build.VERSION_CODES.TIRAMISU
            data = result.getData();
            info = (StationInfo) IntentExtras.getStationInfo(data);
         } else {
            data = result.getData();
            info = (StationInfo) data.<StationInfo>getParcelableExtra("extra_stationinfo");
         }

         if (info != null) {
            int requestCode = WidgetSettingsActivity.REQUEST_CODE;

            String stationName = info.address;
            this.activity.locationButton.setText(stationName);
            this.activity.widgetConfig.layoutId = 1;
            this.activity.widgetConfig.name = stationName;
            this.activity.widgetConfig.textSize = (float) info.latitude;
            this.activity.widgetConfig.textLeading = (float) info.longitude;
            this.activity.refreshViews();
         } else {
            // A missing station shows an error dialog and leaves the config unchanged.
            this.activity.showErrorDialog(-1, 2131755641);
         }
      }
   }

   @Override
   public final void onActivityResult(Object result) {
      this.handleResult((ActivityResult) result);
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      int itemId = item.getItemId();
      if (itemId == 2131232029) {
         Intent intent = new Intent(this.activity, SaveLocationActivity2.class);
         intent.putExtra("modesel", true);
         this.activity.saveLocationLauncher.launch(intent);
      } else if (itemId == 2131232030) {
         Intent intent = new Intent(this.activity, AddrActivity.class);
         intent.putExtra("extra_callclass", 3);
         this.activity.addressLauncher.launch(intent);
      } else if (itemId == 2131232031) {
         Intent intent = new Intent(this.activity, StationActivity.class);
         intent.putExtra("extra_callclass", 3);
         this.activity.stationLauncher.launch(intent);
      } else {
         return false;
      }
      return false;
   }
}
