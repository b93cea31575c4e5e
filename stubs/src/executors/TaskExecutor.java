// Stand-in for play-services-tasks' executor type that task listeners run on.
package executors;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
