// Stand-in for the Play Billing Library's logger, which reports billing events to the store; here they are dropped.
package logging;

import com.google.android.gms.internal.play_billing.L0_2;

public final class EventLogger {
    public void log(L0_2 event) {
    }
}
