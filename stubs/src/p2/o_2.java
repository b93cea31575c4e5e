// Stand-in for p2.o_2, play-services-tasks' Task implementation: it carries the served Task; k adds
// a completion or success listener to it, c a failure listener run on the executor.
package p2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public final class o_2 {
    public final Task task;

    public o_2(Task task) {
        this.task = task;
    }

    public o_2 k(OnCompleteListener listener) {
        task.addOnCompleteListener(listener);
        return this;
    }

    public o_2 k(OnSuccessListener listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    public o_2 c(Executor executor, OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }
}
