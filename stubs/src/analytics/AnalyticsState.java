// Stand-in for a Google Analytics for Firebase (measurement) internal that billing.BillingSetupTask's analytics job reads.
package analytics;

public class AnalyticsState {
    public Object config;
}
