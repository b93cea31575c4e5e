// Stand-in for T1.a_2, play-services-tasks' main-thread executor type.
package T1;

import java.util.concurrent.Executor;

public interface a_2 extends Executor {
}
