package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on a worker thread and hands its result to onPostExecute on the main thread.
 */
public abstract class BackgroundTask {

    public abstract Object doInBackground(Object param);

    public abstract void onPostExecute(Object result);

    /**
     * Each call starts its own thread; onPostExecute runs whatever state the caller is in by then.
     */
    public final void start(final Object param) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so it must not touch views.
                final Object result = doInBackground(param);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }).start();
    }
}
