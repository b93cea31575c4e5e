// Stand-in for play-services-tasks' Task implementation: its result once complete, and the queue of
// listeners that flushListeners hands the finished task to.
package tasks;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class TaskImpl {
    public final Queue<ContinuationListener> listenerQueue = new ConcurrentLinkedQueue<>();
    public volatile boolean complete;
    public volatile Object result;

    public TaskImpl() {
    }

    public TaskImpl(Object result) {
        this.result = result;
        complete = true;
    }

    public void flushListeners() {
        if (!complete) return;
        for (ContinuationListener listener; (listener = listenerQueue.poll()) != null; ) {
            listener.onComplete(this);
        }
    }
}
