// Stand-in for the Play Billing Library's ProxyBillingActivity, which starts the store's purchase screen from a
// BUY_INTENT. The store stand-in never hands out a BUY_INTENT, so it is never started.
package com.android.billingclient.api;

import android.app.Activity;

public class ProxyBillingActivity extends Activity {
}
