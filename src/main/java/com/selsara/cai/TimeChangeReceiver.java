/*
 * Receives a broadcast and reads its action, taking no further step with it.
 */
package com.selsara.cai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeChangeReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();

    }
}
