// Stand-in for p2.o_2, play-services-tasks' Task implementation: it carries the served Task; k adds
// a completion listener to it.
package p2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class o_2 {
    public final Task task;

    public o_2(Task task) {
        this.task = task;
    }

    public o_2 k(OnCompleteListener listener) {
        task.addOnCompleteListener(listener);
        return this;
    }
}
