package tasks;

import app.ui.BaseLocationActivity;
import app.ui.UiTask;

/**
 * Posted by the location wait (UiTask kind 1) once a second (kind 8): shows the seconds left
 * in the activity's progress dialog.
 */
public final class ProgressRunnable implements Runnable {
    public final UiTask task;
    public final int seconds;
    public final int kind;

    public ProgressRunnable(UiTask task, int seconds, int kind) {
        this.task = task;
        this.seconds = seconds;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The task's target must be a BaseLocationActivity.
        BaseLocationActivity activity = (BaseLocationActivity) task.target;
        // A dialog closed in the meantime is left alone; the seconds are shown as a plain number.
        if (activity.isProgressShowing()) {
            activity.updateProgress(String.valueOf(seconds));
        }
    }
}
