package app.runner;

import java.util.List;

import app.ui.BaseActivity;
import app.ui.GeocodeListener;

/**
 * Runnable that does one small piece of screen work, chosen by kind, on the owner it was given.
 * Kind 25: the themed layout has been laid out, so the loading dialog shown for it is closed.
 */
public final class ActivityRef implements Runnable {
    /**
     * The type of owner depends on kind. A kind paired with the wrong owner fails on the cast in
     * run().
     */
    public final Object owner;
    public final Object value;
    public final int kind;

    public ActivityRef(final Object owner, final Object value, final int kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 25:
                ((BaseActivity) owner).setProgressVisible(false);
                return;
            case 28: {
                // Kind 28: a reverse-geocode answer (value = the address list) reaches MainActivity.
                GeocodeListener listener = (GeocodeListener) owner;
                // value is cast to a raw List. The location and request time stored in the
                // listener are passed along with it.
                listener.activity.onAddressResolved(listener.location, listener.requestTime, (List) value);
                return;
            }
            // Unknown kinds do nothing.
            default:
                return;
        }
    }
}
