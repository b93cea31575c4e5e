/*
 * Turns a result returned to SaveLocationActivity2 into a new saved place. The mode fixed at
 * construction decides what the returned intent carries: 0 reads an AddressItem under
 * "extra_addrinfo", and any other value reads a StationInfo under "extra_stationinfo".
 * onActivityResult casts the raw result and passes it to handleResult. handleResult adds the place
 * through addPlace only when the result code is OK.
 */
package app.ui;

import android.content.Intent;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.selsara.cai.SaveLocationActivity2;

public final class ActivityResultHandler implements ActivityResultCallback {
   /**
    * 0 selects the address branch; every other value selects the station branch.
    */
   public final int mode;
   public final SaveLocationActivity2 activity;

   public ActivityResultHandler(SaveLocationActivity2 activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   public final void handleResult(ActivityResult activityResult) {
      switch (mode) {
         case 0: {
            AddressItem addressInfo;
            float latitude;
            float longitude;
            String fullAddress;
            int resultCode = activityResult.getResultCode();
            // -1 is the platform's RESULT_OK, so a cancelled or failed result adds nothing.
            if (resultCode == -1) {
               int sdkInt = (Build.VERSION.SDK_INT);
               Intent intent = activityResult.getData();
               // Above API 33 the class-typed getParcelableExtra overload is used; older versions
               // use the untyped call and a cast.
               if (sdkInt > 33) {
                  // Neither the intent nor the extra is null-checked, so an OK result must carry
                  // an AddressItem.
                  addressInfo = intent.getParcelableExtra("extra_addrinfo", AddressItem.class);
               } else {
                  addressInfo = (AddressItem) intent.getParcelableExtra("extra_addrinfo");
               }
               int index = SaveLocationActivity2.INITIAL_INDEX;
               addressInfo.getFullAddress();
               latitude = (float) addressInfo.latitude;
               longitude = (float) addressInfo.longitude;
               fullAddress = addressInfo.getFullAddress();
               // Coordinates are narrowed from double to float, the full address is the text, and
               // the name argument is left empty.
               activity.addPlace(latitude, longitude, fullAddress, "", false);
            }
            return;
         }
         default: {
            StationInfo station;
            String address;
            int resultCode = activityResult.getResultCode();
            if (resultCode == -1) {
               int sdkInt = (Build.VERSION.SDK_INT);
               Intent intent = activityResult.getData();
               if (sdkInt > 33) {
                  station = intent.getParcelableExtra("extra_stationinfo", StationInfo.class);
               } else {
                  station = (StationInfo) intent.getParcelableExtra("extra_stationinfo");
               }
               int index = SaveLocationActivity2.INITIAL_INDEX;
               address = station.address;
               BaseLocationActivity baseActivity = this.activity;
               float latitude = (float) station.latitude;
               float longitude = (float) station.longitude;
               String stationAddress = station.address;
               String stationName = station.name;
               // Unlike the address branch, the station's own name fills the name argument, and
               // its address is the text.
               baseActivity.addPlace(latitude, longitude, stationAddress, stationName, false);
            }
            return;
         }
      }
   }

   @Override
   public final void onActivityResult(Object obj) {
      switch (mode) {
         case 0:
            handleResult((ActivityResult) obj);
            return;
         default:
            handleResult((ActivityResult) obj);
            return;
      }
   }
}
