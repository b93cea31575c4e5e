// Stand-in for U2.j_2, Play Core's connection to a bound Play Store service: f its lock, e the
// pending task sources, k the connect count, b the logger, a() its handler. No service is bound in
// this build, so nothing makes one.
package U2;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class j_2 {
    public final Object f = new Object();
    public final Set e = new HashSet();
    public final AtomicInteger k = new AtomicInteger();
    public final F1.d_2 b = new F1.d_2("ReviewService");

    public Handler a() {
        return new Handler(Looper.getMainLooper());
    }
}
