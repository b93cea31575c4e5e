// Stand-in for the consent SDK's (User Messaging Platform) form web-view host: the form holder and the page-finished flag.
package consent;

import adclient.ConsentFormHolder;

public class ConsentWebHost {
    public ConsentFormHolder holder;
    public boolean pageFinished;
}
