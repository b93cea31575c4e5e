package app.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Scrolls a forecast strip of the page to its right end once it is laid out: kind 0 the hourly
 * strip, 1 the five-day strip, 2 the hourly weather list.
 */
public final class ScrollToEndTask implements Runnable {
    public final View view;
    public final int kind;

    public ScrollToEndTask(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 0 or 1 falls to the hourly weather list.
        int id = 0 == kind ? 2131231025 : 1 == kind ? 2131231021 : 2131232109;
        View strip = view.findViewById(id);
        // A missing view, or one that is not a HorizontalScrollView, is left unscrolled.
        if (strip instanceof HorizontalScrollView) {
            ((HorizontalScrollView) strip).fullScroll(View.FOCUS_RIGHT);
        }
    }
}
