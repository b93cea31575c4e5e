// Stand-in for a Google Mobile Ads internal that billing.BillingSetupTask reads; nothing here fills it.
package share;

public class RecordStore {
}
