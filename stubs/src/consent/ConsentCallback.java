// Stand-in for the consent SDK's (User Messaging Platform) form-load callback (error half).
package consent;

import com.google.android.ump.FormError;

public interface ConsentCallback {
    void onError(FormError error);
}
