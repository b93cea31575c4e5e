/*
 * Tracks the subscribe phase of a topic batch through three lists shared by paired listeners, and
 * the answer that completes the count decides the outcome. A batch with any failed topic stores
 * false in the result map without calling the worker. When every topic subscribed, finishSubscribe
 * runs. A zero return then sets the request status to 70, reports success with the subscribe flag
 * true and stores true.
 */
package callback;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.selsara.cai.gcm.GcmRegistrationWorker;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Result of one topic subscription of GcmRegistrationWorker.processSubscribe. The worker hangs
 * two on each task: the success one gets (subscribed, failed, all) lists, the failure one
 * (failed, all, subscribed). Each adds its topic to its first list; when every topic has
 * answered, the subscribe phase is finished and its result put in the worker's result map.
 */
public final class TopicCallback implements OnSuccessListener<Void>, OnFailureListener {
    final GcmRegistrationWorker worker;
    final Context context;
    final Long key;
    final String strName;
    final int nCount;
    final String prefix;
    final String suffix;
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
    final boolean isBackground;
    final String strTag;
    final boolean isBroadcast;
    final ConcurrentHashMap resultMap;

    public TopicCallback(GcmRegistrationWorker worker, Context context, Long key, String strName, int nCount, String prefix, String suffix,
                         ArrayList<String> first, ArrayList<String> second, ArrayList<String> third, int nType, String strStations, String strWeatherStations,
                         ArrayList<String> arrDuplicate, int[] arrWidgetMode, int[] arrWidgetCurrMode, int[] arrWidgetType, int[] arrWidgetId,
                         boolean isBackground, String strTag, boolean isBroadcast, ConcurrentHashMap resultMap) {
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
        this.isBackground = isBackground;
        this.strTag = strTag;
        this.isBroadcast = isBroadcast;
        this.resultMap = resultMap;
    }

    /** first = subscribed, second = failed, third = all topics. */
    @Override
    public void onSuccess(Void unused) {
        first.add(prefix + suffix);
        // Example: with four topics, after two successes and one failure, a third success sees 3 +
        // 1 == 4. It calls finish with allSubscribed false, because second is not empty.
        if (first.size() + second.size() == third.size()) {
            finish(second.isEmpty(), first, second);
        }
    }

    /** first = failed, second = all topics, third = subscribed. */
    @Override
    public void onFailure(Exception e) {
        first.add(prefix + suffix);
        // Because all topics already sit in second, the test matches when failures plus
        // subscriptions reach the total. finish then gets false and stores it without touching the
        // worker.
        if (first.size() + third.size() == second.size()) {
            finish(false, third, first);
        }
    }

    /**
     * arrSubPending receives the subscribed list and arrUnsubPending the failed list, which is
     * empty whenever allSubscribed is true.
     */
    void finish(boolean allSubscribed, ArrayList<String> arrSubPending, ArrayList<String> arrUnsubPending) {
        if (!allSubscribed) {
            resultMap.put(key, Boolean.FALSE);
            return;
        }
        // Unlike syncTopics on the unsubscribe side, finishSubscribe also receives key and the
        // weather station string. A non-zero return is stored as false and skips the notification.
        int ret = worker.finishSubscribe(context, key, nType, strName, strStations, strWeatherStations, arrDuplicate, arrSubPending, arrUnsubPending,
                arrWidgetMode, arrWidgetCurrMode, arrWidgetType, arrWidgetId, isBackground);
        if (ret == 0) {
            // The subscribe path writes status 70 for this key, while PendingTopicCallback writes
            // 30 on its own success.
            GcmRegistrationWorker.setRequestStatus(context, key, 70);
            worker.notifySuccess(nType, strName, true, isBroadcast, isBackground);
            resultMap.put(key, Boolean.TRUE);
        } else {
            resultMap.put(key, Boolean.FALSE);
        }
    }
}
