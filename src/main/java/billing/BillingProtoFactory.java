/*
 * Builds billing protocol messages for logging and maps broadcast action strings to T0_2 values.
 * getAction reads the shared table held in BroadcastActions. createFailure, buildStatus and
 * buildRequest each create a builder, call d() on it before every field setter, and finish with
 * b(). Any exception inside them makes them return null, so callers must accept a null message.
 */
package billing;

import android.util.Log;

import com.google.android.gms.internal.play_billing.L0_2;
import com.google.android.gms.internal.play_billing.N_2;
import com.google.android.gms.internal.play_billing.O0_2;
import com.google.android.gms.internal.play_billing.R0_2;
import com.google.android.gms.internal.play_billing.T0_2;
import com.google.android.gms.internal.play_billing.W0_2;
import com.google.android.gms.internal.play_billing.j_2;
import com.google.android.gms.internal.play_billing.o_2;
import com.google.android.gms.internal.play_billing.q_2;

public abstract class BillingProtoFactory {
    public static final int NONE;

    static {
        NONE = 0;
        // Reading actionMap makes the JVM initialize BroadcastActions, and so build its table,
        // when this class initializes.
        o_2 actionMap = BroadcastActions.actionMap;
    }

    public static T0_2 getAction(String action) {
        o_2 actionMap = BroadcastActions.actionMap;
        Object fallback = T0_2.BROADCAST_ACTION_UNSPECIFIED;
        // An action with no table entry gets BROADCAST_ACTION_UNSPECIFIED, so a missing key never
        // yields null; for example "com.android.vending.billing.ALTERNATIVE_BILLING" gives
        // ALTERNATIVE_BILLING_ACTION, while any unlisted string falls back.
        Object mapped = actionMap.get(action);
        return (T0_2) (mapped != null ? mapped : fallback);
    }

    public static L0_2 createFailure(int reason, int operation, StoreResult result) {
        try {
            N_2 responseBuilder = L0_2.q();
            N_2 resultBuilder = R0_2.q();
            // A null result throws here and is caught, giving null. The inner R0_2 takes the
            // store's response code, debug message and reason, and is then attached to the outer
            // L0_2 together with operation.
            int code = result.responseCode;
            resultBuilder.d();
            R0_2.n((R0_2) resultBuilder.b, code);
            String message = result.debugMessage;
            resultBuilder.d();
            R0_2.o((R0_2) resultBuilder.b, message);
            resultBuilder.d();
            R0_2.p((R0_2) resultBuilder.b, reason);
            responseBuilder.d();
            L0_2.o((L0_2) responseBuilder.b, (R0_2) resultBuilder.b());
            responseBuilder.d();
            L0_2.p((L0_2) responseBuilder.b, operation);
            return (L0_2) responseBuilder.b();
        } catch (Exception e) {
            int ignored = q_2.a;
            Log.isLoggable("BillingLogger", 5);
            return null;
        }
    }

    public static O0_2 buildStatus(int operation) {
        try {
            N_2 statusBuilder = O0_2.o();
            statusBuilder.d();
            O0_2.n((O0_2) statusBuilder.b, operation);
            return (O0_2) statusBuilder.b();
        } catch (Exception e) {
            int ignored = q_2.a;
            Log.isLoggable("BillingLogger", 5);
            return null;
        }
    }

    public static W0_2 buildRequest(j_2 details) {
        try {
            N_2 requestBuilder = W0_2.u();
            requestBuilder.d();
            // The first field is always set to 3; only details varies from call to call.
            W0_2.t((W0_2) requestBuilder.b, 3);
            requestBuilder.d();
            W0_2.s((W0_2) requestBuilder.b, details);
            return (W0_2) requestBuilder.b();
        } catch (Exception e) {
            int ignored = q_2.a;
            Log.isLoggable("BillingLogger", 5);
            return null;
        }
    }
}
