/*
 * Thin static wrappers, each making one platform call: building a notification action, starting a
 * keystore key spec under a fixed alias and setting its size to 256 bits, fetching the
 * notification service, enabling StrictMode's resource-mismatch detection, and reading the
 * cleartext-traffic policy.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.os.StrictMode;
import android.security.NetworkSecurityPolicy;
import android.security.keystore.KeyGenParameterSpec;

public abstract class AndroidCompat {
   public static Notification.Action.Builder createAction(Icon icon, CharSequence title, PendingIntent intent) {
      return new Notification.Action.Builder(icon, title, intent);
   }

   // Purpose 3 = encrypt | decrypt.
   public static KeyGenParameterSpec.Builder newMasterKeySpec() {
      return new KeyGenParameterSpec.Builder("_androidx_security_master_key_", 3);
   }

   public static KeyGenParameterSpec.Builder withKeySize256(KeyGenParameterSpec.Builder builder) {
      return builder.setKeySize(256);
   }

   /**
    * The service is looked up by class but returned as Object, so callers must cast it back to
    * NotificationManager.
    */
   public static Object getNotificationManager(Context context) {
      return context.getSystemService(NotificationManager.class);
   }

   public static void enableResourceMismatchCheck(StrictMode.ThreadPolicy.Builder builder) {
      builder.detectResourceMismatches();
   }

   public static void checkCleartextPolicy(NetworkSecurityPolicy policy) {
      policy.isCleartextTrafficPermitted();
   }
}
