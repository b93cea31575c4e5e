// Stand-in for play-services-tasks' success-continuation listener: once its task is done it runs the
// continuation on the result, on the executor, and completes source with what it returns.
package tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.SuccessContinuation;

import executors.TaskExecutor;

public final class ContinuationListener {
    public final TaskExecutor executor;
    public final SuccessContinuation continuation;
    public final TaskImpl source;

    public ContinuationListener(TaskExecutor executor, SuccessContinuation continuation, TaskImpl source) {
        this.executor = executor;
        this.continuation = continuation;
        this.source = source;
    }

    public void onComplete(TaskImpl task) {
        executor.execute(() -> {
            try {
                source.result = continuation.then(task.result);
            } catch (Exception e) {
                // This throws on the executor, whereas the library instead fails the dependent
                // task with the exception.
                throw new RuntimeExecutionException(e);
            }
            source.complete = true;
            source.flushListeners();
        });
    }
}
