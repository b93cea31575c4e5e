// Stand-in for the consent SDK's (User Messaging Platform) internal error (code, message), handed out as a FormError.
package consent;

import com.google.android.ump.FormError;

public class ConsentResult {
    private final int code;
    private final String message;

    public ConsentResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public FormError toPayload() {
        return new FormError(code, message);
    }
}
