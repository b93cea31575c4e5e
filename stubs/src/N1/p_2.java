// Stand-in for N1.p_2, Play Core's completion listener that drops a finished task source from its
// service connection.
package N1;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class p_2 implements OnCompleteListener {
    public final U2.j_2 connection;
    public final p2.i_2 source;

    public p_2(U2.j_2 connection, p2.i_2 source, int kind) {
        this.connection = connection;
        this.source = source;
    }

    @Override
    public void onComplete(Task task) {
        synchronized (connection.f) {
            connection.e.remove(source);
        }
    }
}
