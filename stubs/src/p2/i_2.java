// Stand-in for p2.i_2, play-services-tasks' TaskCompletionSource: the served one, with a its task.
package p2;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class i_2 extends TaskCompletionSource {
    public final o_2 a = new o_2(getTask());
}
