/*
 * Runs one of five background jobs, chosen by type, and returns its result; data must hold the
 * matching object or the cast fails. Type 0 probes the billing service for supported API levels,
 * records them and the connection state on the shared BillingClientCore, logs the outcome and
 * delivers a result to the BannerHolder. Other types convert a Uri, build an analytics or ad
 * client object, or fetch view signals. Any type outside 0 to 4 takes the analytics branch.
 */
package billing;

import analytics.AnalyticsState;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import client.LocationClient;

import com.google.android.gms.internal.ads.b5_2;
import com.google.android.gms.internal.ads.c5_2;
import com.google.android.gms.internal.measurement.J2_2;
import com.google.android.gms.internal.play_billing.k1_2;
import com.google.android.gms.internal.play_billing.q_2;

import java.util.concurrent.Callable;

import share.RecordStore;
import share.ShareUtil;

import signals.ViewSignalsProvider;

import webview.AdClientParams;
import app.webview.DependencyContainer;

public final class BillingSetupTask implements Callable {
    /**
     * Payload whose class depends on type: BannerHolder, AnalyticsState, Uri, AdClientParams or
     * ViewSignalsProvider.
     */
    public final Object data;
    /**
     * Selects the branch in call(); any value other than 0, 2, 3 and 4 runs the AnalyticsState
     * branch.
     */
    public final int type;

    public BillingSetupTask(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        switch (this.type) {
            case 0:
                BannerHolder bannerHolder = (BannerHolder) this.data;
                Object lock = bannerHolder.lock;
                // Cancellation is checked under the holder's lock; a cancelled setup returns null
                // without delivering any result or touching the client.
                synchronized (lock) {
                    if (bannerHolder.cancelled) {
                        return null;
                    }
                }
                Bundle bundle = null;
                if (!TextUtils.isEmpty(null)) {
                    bundle = new Bundle();
                    bundle.putString("accountName", null);
                }
                // This value stands if an exception occurs before any probe answers, which sends
                // the final step down the failure path.
                int responseCode = 3;
                int failureReason;
                try {
                    String packageName = bannerHolder.client.context.getPackageName();
                    int subsLevel = 22;
                    int inAppLevel = 22;
                    // Probe downwards for the highest API level that supports subscriptions.
                    while (true) {
                        // Each non-zero answer drops the level by one and asks again; the first 0
                        // ends the loop. Example: if 22 down to 10 refuse and 9 accepts, subsLevel
                        // ends at 9; if every level down to 3 refuses, it becomes 0.
                        if (subsLevel >= 3) {
                            if (bundle == null) {
                                k1_2 service = (k1_2) bannerHolder.client.service;
                                Parcel request = service.e0();
                                request.writeInt(subsLevel);
                                request.writeString(packageName);
                                request.writeString("subs");
                                Parcel reply = service.y0(request, 1);
                                responseCode = reply.readInt();
                                reply.recycle();
                            } else {
                                responseCode = ((k1_2) bannerHolder.client.service).c0(subsLevel, packageName, "subs", bundle);
                            }
                            if (responseCode != 0) {
                                subsLevel--;
                                continue;
                            }
                            q_2.d("BillingClient", "highestLevelSupportedForSubs: " + subsLevel);
                        } else {
                            subsLevel = 0;
                        }
                        break;
                    }
                    bannerHolder.client.subscriptionsSupported = subsLevel >= 3;
                    // Reason 9 or 1 is only used if setup ends in failure, and may still be
                    // replaced by 36 below.
                    if (subsLevel < 3) {
                        q_2.d("BillingClient", "In-app billing API does not support subscription on this device.");
                        failureReason = 9;
                    } else {
                        failureReason = 1;
                    }
                    // Probe downwards for the highest API level that supports in-app purchases.
                    for (; inAppLevel >= 3; inAppLevel--) {
                        if (bundle == null) {
                            k1_2 service = (k1_2) bannerHolder.client.service;
                            Parcel request = service.e0();
                            request.writeInt(inAppLevel);
                            request.writeString(packageName);
                            request.writeString("inapp");
                            Parcel reply = service.y0(request, 1);
                            responseCode = reply.readInt();
                            reply.recycle();
                        } else {
                            responseCode = ((k1_2) bannerHolder.client.service).c0(inAppLevel, packageName, "inapp", bundle);
                        }
                        // inAppApiLevel is written only on a 0 answer; if every level from 22 to 3
                        // refuses, the client keeps its earlier value and responseCode keeps the
                        // refusal from level 3.
                        if (responseCode == 0) {
                            bannerHolder.client.inAppApiLevel = inAppLevel;
                            q_2.d("BillingClient", "mHighestLevelSupportedForInApp: " + inAppLevel);
                            break;
                        }
                    }
                    BillingClientCore client = bannerHolder.client;
                    // The in-app level, not the subscription level, drives these flags. Example:
                    // level 17 sets supportsApi17, 16, 15, 14, 9 and 6 to true and 19, 20 and 21
                    // to false.
                    int apiLevel = client.inAppApiLevel;
                    client.supportsApi21 = apiLevel >= 21;
                    client.supportsApi20 = apiLevel >= 20;
                    client.supportsApi19 = apiLevel >= 19;
                    client.supportsApi17 = apiLevel >= 17;
                    client.supportsApi16 = apiLevel >= 16;
                    client.supportsApi15 = apiLevel >= 15;
                    client.supportsApi14 = apiLevel >= 14;
                    client.supportsApi9 = apiLevel >= 9;
                    client.supportsApi6 = apiLevel >= 6;
                    if (apiLevel < 3) {
                        int ignored = q_2.a;
                        Log.isLoggable("BillingClient", 5);
                        failureReason = 36;
                    }
                    // responseCode holds the last in-app answer here, so connection success
                    // depends on the in-app probe alone; state 2 marks connected, while on failure
                    // state 0 and a null service drop the binding.
                    if (responseCode == 0) {
                        bannerHolder.client.connectionState = 2;
                        if (bannerHolder.client.setupListener != null) {
                            bannerHolder.client.setupListener.onConnected(bannerHolder.client.supportsApi21);
                        }
                    } else {
                        bannerHolder.client.connectionState = 0;
                        bannerHolder.client.service = null;
                    }
                } catch (Exception e) {
                    int ignored = q_2.a;
                    Log.isLoggable("BillingClient", 5);
                    // DeadObjectException is a subclass of RemoteException, so it must be tested
                    // first to get 101 rather than 100; any other exception becomes 42.
                    failureReason = e instanceof DeadObjectException ? 101
                            : e instanceof RemoteException ? 100 : e instanceof SecurityException ? 102 : 42;
                    bannerHolder.client.connectionState = 0;
                    bannerHolder.client.service = null;
                }
                BillingClientCore setupClient = bannerHolder.client;
                // Success logs a status for operation 6 and delivers OK; failure logs
                // failureReason with operation 6 and SETUP_FAILED, then delivers SETUP_FAILED to
                // the holder.
                if (responseCode == 0) {
                    ((LocationClient) setupClient.logger).logStatus(BillingProtoFactory.buildStatus(6));
                    bannerHolder.deliverResult(BillingResults.OK);
                } else {
                    BroadcastActions broadcastActions = setupClient.logger;
                    ResultInfo failure = BillingResults.SETUP_FAILED;
                    ((LocationClient) broadcastActions).logResponse(BillingProtoFactory.createFailure(failureReason, 6, failure));
                    bannerHolder.deliverResult(failure);
                }
                return null;
            case 1:
            default:
                AnalyticsState analyticsState = (AnalyticsState) this.data;
                // Type 1 and any unmatched type return a new J2_2 built from the state's config.
                return new J2_2(analyticsState.config);
            case 2:
                RecordStore store = ShareUtil.recordStore;
                ShareUtil shareUtil = DependencyContainer.INSTANCE.shareUtil;
                // Delegates to the static ShareUtil.fromUri with data cast to Uri.
                return ShareUtil.fromUri((Uri) this.data);
            case 3:
                AdClientParams params = (AdClientParams) this.data;
                String id = params.settings.id;
                Context context = params.context;
                // The static b5_2.t call runs with the context before the b5_2 for the settings id
                // is built; the new instance is returned wrapped in c5_2.
                b5_2.t(context, false);
                b5_2 adClient = new b5_2(context, id, false);
                return new c5_2(adClient);
            case 4:
                return ((ViewSignalsProvider) this.data).getViewSignals();
        }
    }
}
