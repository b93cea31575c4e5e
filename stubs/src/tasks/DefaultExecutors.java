// Stand-in for play-services-tasks' default listener executor: the served TaskExecutors.MAIN_THREAD.
package tasks;

import com.google.android.gms.tasks.TaskExecutors;

import executors.TaskExecutor;

public final class DefaultExecutors {
    public static final TaskExecutor defaultExecutor = TaskExecutors.MAIN_THREAD::execute;
}
