// Stands in for a library's thread factory: new threads, daemon threads when asked.
package threads;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactoryImpl implements ThreadFactory {
    private final boolean daemon;

    public ThreadFactoryImpl(boolean daemon) {
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(daemon);
        return thread;
    }
}
