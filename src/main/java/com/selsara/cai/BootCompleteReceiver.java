/*
 * Broadcast receiver whose onReceive ignores both its context and its intent.
 */
package com.selsara.cai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
	}
}
