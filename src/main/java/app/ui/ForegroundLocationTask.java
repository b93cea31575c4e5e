package app.ui;

import android.content.Intent;
import android.os.Handler;

import com.selsara.cai.ApplicationController;
import com.selsara.cai.ForegroundLocationService;
import com.selsara.cai.R;

/**
 * Task responsible for sending the final update to the widget.
 */
public final class ForegroundLocationTask
implements
        Runnable
{
    /** Service. */
    public final ForegroundLocationService service;

    /** Original widget request. */
    public final WidgetConfig request;

    /** First ID array passed on with the final update. */
    public final int[] taskIds;
    /** Second ID array passed on with the final update. */
    public final int[] notifyIds;

    /** When false, a timeout error is sent with the final update. */
    public final boolean failed;

    /** Delay passed to the service shutdown, in milliseconds. */
    public final long delayMillis;

    /**
     * Constructor.
     *
     * @param service  the service which started the task.
     * @param request  widget request.
     * @param taskIds  first ID array.
     * @param notifyIds  second ID array.
     * @param failed  when false, a timeout error is sent.
     * @param delay  delay in milliseconds.
     */
    public ForegroundLocationTask(
        final ForegroundLocationService service,
        final WidgetConfig request,
        final int[] taskIds,
        final int[] notifyIds,
        final boolean failed,
        final long delay)
    {
        this.service = service;
        this.request = request;
        this.taskIds = taskIds;
        this.notifyIds = notifyIds;
        this.failed = failed;
        this.delayMillis = delay;
    }

    @Override
    public void run()
    {
        // The cast requires the service's application context to be an ApplicationController.
        final ApplicationController controller = (ApplicationController)this.service.getApplicationContext();

        // Cancel the pending task registered on the application's handler.
        final Handler handler = controller.handler;
        // The pending task and its handler are cleared together, so another run finds nothing to
        // cancel and removes nothing twice.
        if (handler != null) {
            final ForegroundLocationTask pending = controller.widgetLocationTimeout;
            if (pending != null) {
                handler.removeCallbacks(pending);
                controller.widgetLocationTimeout = null;
                controller.handler = null;
            }
        }

        Intent errorIntent = null;

        // The flag is inverted: a timeout error is attached only when failed is false; otherwise
        // errorIntent stays null.
        if (!this.failed){
            // Report a timeout error with the final update.
            errorIntent = new Intent();
            errorIntent.putExtra( "intent_type", 1 );
            String message = this.service.getString(R.string.error_timed_out);
            errorIntent.putExtra( "intent_error_message", message );
        }
        // The batch update is sent before shutdown so the widget receives its last state and error
        // while the service is still running.
        AppWidgetUpdater.handleWidgetBatch(this.service, this.request.widgetType, this.request.appWidgetId, this.taskIds, this.notifyIds, errorIntent);

        // And we're done.
        this.service.shutdown(this.request, this.delayMillis);
    }
}
