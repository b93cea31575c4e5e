/*
 * Collects the answer of one FCM topic unsubscription into three lists that the paired listeners
 * share. When the last topic of the batch answers, it either records failure in the shared result
 * map or syncs the local topic store through the worker. Two instances hold the same lists in
 * rotated roles, so both see the same counts whichever callback fires. On a clean finish the
 * request status is set to 30, and the worker reports success with its subscribe flag false.
 */
package callback;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.selsara.cai.gcm.GcmRegistrationWorker;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Result of one topic unsubscription of GcmRegistrationWorker.scheduleUpdate; the counterpart of
 * TopicCallback (success one: unsubscribed, failed, all; failure one: failed, all, unsubscribed).
 * When every topic has answered, the topic store is synced and the result put in the result map.
 */
public final class PendingTopicCallback implements OnSuccessListener<Void>, OnFailureListener {
    final GcmRegistrationWorker worker;
    final Context context;
    final Long key;
    final String strName;
    final int nCount;
    final String prefix;
    final String suffix;
    /**
     * first, second and third are the batch lists shared by both listeners. What each one holds
     * depends on the role this instance plays, as the class comment gives.
     */
    final ArrayList<String> first;
    final ArrayList<String> second;
    final ArrayList<String> third;
    final int nType;
    final String strStations;
    final String strWeatherStations;
    final ArrayList<String> arrDuplicate;
    final int[] arrWidgetMode;
    final int[] arrWidgetCurrMode;
    final int[] arrWidgetType;
    final int[] arrWidgetId;
    final boolean isSubscribe;
    final String strTag;
    final boolean isBroadcast;
    final boolean isBackground;
    final ConcurrentHashMap resultMap;

    public PendingTopicCallback(GcmRegistrationWorker worker, Context context, Long key, String strName, int nCount, String prefix, String suffix,
                                ArrayList<String> first, ArrayList<String> second, ArrayList<String> third, int nType, String strStations, String strWeatherStations,
                                ArrayList<String> arrDuplicate, int[] arrWidgetMode, int[] arrWidgetCurrMode, int[] arrWidgetType, int[] arrWidgetId,
                                boolean isSubscribe, String strTag, boolean isBroadcast, boolean isBackground, ConcurrentHashMap resultMap) {
        this.worker = worker;
        this.context = context;
        this.key = key;
        this.strName = strName;
        this.nCount = nCount;
        this.prefix = prefix;
        this.suffix = suffix;
        this.first = first;
        this.second = second;
        this.third = third;
        this.nType = nType;
        this.strStations = strStations;
        this.strWeatherStations = strWeatherStations;
        this.arrDuplicate = arrDuplicate;
        this.arrWidgetMode = arrWidgetMode;
        this.arrWidgetCurrMode = arrWidgetCurrMode;
        this.arrWidgetType = arrWidgetType;
        this.arrWidgetId = arrWidgetId;
        this.isSubscribe = isSubscribe;
        this.strTag = strTag;
        this.isBroadcast = isBroadcast;
        this.isBackground = isBackground;
        this.resultMap = resultMap;
    }

    @Override
    public void onSuccess(Void unused) {
        first.add(prefix + suffix);
        // Example: with three topics, two successes and one failure give 2 + 1 == 3. Whichever
        // answer came last runs finish, and earlier answers see a smaller sum and return.
        if (first.size() + second.size() == third.size()) {
            finish(second.isEmpty(), first, second);
        }
    }

    @Override
    public void onFailure(Exception e) {
        first.add(prefix + suffix);
        // In this role second holds all topics and third the unsubscribed ones. Failed plus
        // unsubscribed reaching the total means the batch is complete, and any failure ends it as
        // false.
        if (first.size() + third.size() == second.size()) {
            finish(false, third, first);
        }
    }

    void finish(boolean allDone, ArrayList<String> arrSubPending, ArrayList<String> arrUnsubPending) {
        if (!allDone) {
            resultMap.put(key, Boolean.FALSE);
            return;
        }
        // This is reached only from onSuccess with no failures, so arrUnsubPending is empty here.
        // A non-zero return from syncTopics is stored as false.
        int ret = worker.syncTopics(context, nType, strName, strStations, arrDuplicate, arrSubPending, arrUnsubPending,
                arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId, isSubscribe);
        if (ret == 0) {
            GcmRegistrationWorker.setRequestStatus(context, key, 30);
            worker.notifySuccess(nType, strName, false, isBroadcast, isBackground);
            resultMap.put(key, Boolean.TRUE);
        } else {
            resultMap.put(key, Boolean.FALSE);
        }
    }
}
