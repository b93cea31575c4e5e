// Stand-in for p2.j_2, play-services-tasks' TaskExecutors: a is the served main-thread executor.
package p2;

import com.google.android.gms.tasks.TaskExecutors;

public final class j_2 {
    public static final T1.a_2 a = TaskExecutors.MAIN_THREAD::execute;
}
