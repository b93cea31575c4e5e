package runnables;

import com.selsara.cai.CustomScrollView;

import app.ui.AlertFragment;

/**
 * Posted after a page was bound (kind 29): brings the page's scroll view back to its top.
 */
public final class ActivityRef implements Runnable {
    public final AlertFragment fragment;
    public final CustomScrollView scrollView;
    public final int kind;

    public ActivityRef(AlertFragment fragment, CustomScrollView scrollView, int kind) {
        this.fragment = fragment;
        this.scrollView = scrollView;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Runs as a posted task, so the reset follows the page's binding; both axes go back to 0.
        scrollView.scrollTo(0, 0);
    }
}
