// Stand-in for the consent SDK's (User Messaging Platform) form state: the callback waiting for the form's answer.
package consent;

import java.util.concurrent.atomic.AtomicReference;

public class ConsentStateHolder {
    public final AtomicReference<ConsentCallback> pendingCallback = new AtomicReference<>();
}
