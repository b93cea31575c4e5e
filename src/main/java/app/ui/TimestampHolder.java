/*
 * Wraps a single mutable long timestamp, which starts at zero.
 */
package app.ui;

public final class TimestampHolder {
   public long timestamp;
}
