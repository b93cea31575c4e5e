// Stand-in for the consent SDK's (User Messaging Platform) consent form: its state and the consent:// message handler.
package adclient;

import consent.ConsentStateHolder;

public class ConsentFormHolder {
    public final ConsentStateHolder stateHolder = new ConsentStateHolder();

    /** No consent form is shown in this build, so a consent:// message has nothing to act on. */
    public void handleConsent(String url) {
    }
}
