// Stand-in for M1.j_2, Play Core's failure of an API call: a served ApiException with its Status.
package M1;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class j_2 extends ApiException {
    public j_2(Status status) {
        super(status);
    }
}
