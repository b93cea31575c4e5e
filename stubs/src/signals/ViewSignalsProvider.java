// Stand-in for a Google Mobile Ads internal view-signal source that billing.BillingSetupTask asks; nothing implements it.
package signals;

public interface ViewSignalsProvider {
    Object getViewSignals();
}
