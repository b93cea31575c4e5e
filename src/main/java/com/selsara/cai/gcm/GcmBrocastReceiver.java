/*
 * Handles two broadcast actions, checked independently of each other. The dogcm action forwards
 * the title and message extras to GcmListener.dispatchPayload. The gcmtimeout action treats the
 * request identified by lKey as timed out. It consumes the cached error code, cancels the matching
 * work if it is still pending or succeeded without code 100, and calls
 * SequenceBuilder.handleTimeout. It then prunes finished work and reports by type: a topic
 * broadcast for type 1, or a widget update for types 3 and 7.
 */
package com.selsara.cai.gcm;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import billing.SequenceBuilder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selsara.cai.ApplicationController;

import java.util.Arrays;

import app.ui.AppWidgetUpdater;

public class GcmBrocastReceiver extends BroadcastReceiver {
	@Override
    public final void onReceive(Context ctx, Intent intent)
    {

        String action = intent.getAction();

        if(action != null && action.equals("com.selsara.cai.gcm.gcmbroadcastreceiver.dogcm"))
        {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");

            GcmListener.dispatchPayload(ctx, title, message);
        }


        if(action != null && action.equals("com.selsara.cai.gcm.gcmbroadcastreceiver.gcmtimeout"))
        {
            int type = intent.getIntExtra("type", 0);
            intent.getStringExtra("tag");
            String name = intent.getStringExtra("name");

            // A missing extra gives 0, which is then used as the key for both the work lookup and
            // the cache.
            long lKey = intent.getLongExtra("lKey", 0);

            int[] arrWidgetType = intent.getIntArrayExtra("arrWidgetType");
            int[] arrWidgetId = intent.getIntArrayExtra("arrWidgetId");

            intent.getBooleanExtra("isUnsubscribe", false);
            boolean isSubscribe = intent.getBooleanExtra("isSubscribe", false);
            boolean background = intent.getBooleanExtra("background", false);
            boolean broadcast = intent.getBooleanExtra("broadcast", false);
            long starttime = intent.getLongExtra("starttime", 0);

            GcmRegistrationWorker.checkType(type);
            Arrays.toString(arrWidgetType);
            Arrays.toString(arrWidgetId);

            WorkManager store;
            // Any exception in the steps below, including the ApplicationController cast, is
            // caught and ends the handling, so later steps such as the type-specific reporting are
            // skipped.
            try{

                store = WorkManager.getInstance(ctx.getApplicationContext());

                WorkInfo workInfo = GcmRegistrationWorker.findWorkInfo(ctx, lKey);

                // Removing the cached code for lKey makes sure it is read only once; -1 stands
                // in when no code was stored. A request that ended (100) reports no timeout, even
                // when its work record is already pruned.
                Integer errorCode = (Integer) ((ApplicationController) ctx.getApplicationContext()).cache.remove(lKey);
                if(errorCode == null)
                    errorCode = -1;
                if(workInfo == null && errorCode == 100)
                    return;

                // Without a work record there is no cancel and no handleTimeout, but the
                // type-specific reporting below still runs.
                if(workInfo!=null) {

                    WorkInfo.State status = workInfo.getState();


                    // Cancelled or failed work is not cancelled, and the timeout handling below
                    // still runs for it.
                    if(WorkInfo.State.CANCELLED != status && WorkInfo.State.FAILED != status)
                    {
                        // Work that succeeded but whose cached code is not 100 is still cancelled
                        // and timed out.
                        if(WorkInfo.State.SUCCEEDED == status)
                        {
                            //If the job has completed successfully then do not cancel
                            if(errorCode == 100)
                                return;
                        }


                        store.cancelWorkById(workInfo.getId());
                    }

                    // Runs for every work record that was found, whatever its state; pruneWork
                    // then asks WorkManager to drop records of finished work.
                    SequenceBuilder.handleTimeout(ctx, lKey, starttime);
                    store.pruneWork();

                }


                // Nothing is broadcast for type 1 unless the broadcast extra is true.
                if(1 == type)
                {
                    if(broadcast) {

                        // The two calls differ only in the boolean argument, which always equals
                        // isSubscribe.
                        if (isSubscribe)
                            GcmRegistrationWorker.sendTopicBroadcast(type, 2, ctx, "topicSubscribeError", name,
                                    true, background);
                        else
                            GcmRegistrationWorker.sendTopicBroadcast(type, 2, ctx, "topicSubscribeError", name,
                                    false, background);
                    }
                }

                else if(7 == type || 3 == type)
                {
                    // Either widget array may be null if its extra was absent; both are passed on
                    // as is, with null as the last argument.
                    AppWidgetUpdater.handleWidgetPairs(ctx, arrWidgetType, arrWidgetId, null);
                }
            }
            catch (Exception e)
            {
                e.toString();
                ctx.getApplicationContext();
                e.toString();
            }

        }
    }
}
