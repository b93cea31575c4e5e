package app.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

public final class ScrollAction implements Runnable {

    public final int mode;
    public final View root;

    public ScrollAction(View view, int i) {
        mode = i;
        root = view;
    }

    public final void run() {
        // 17 is View.FOCUS_LEFT, so fullScroll moves the chosen view to the start of its content.
        // Mode 0 and mode 1 each pick their own view id, and any other mode picks the third.
        switch(mode) {
        case 0: 
            ((HorizontalScrollView)root.findViewById(0x7f080131)).fullScroll(17);
            break;

        case 1: 
            ((HorizontalScrollView)root.findViewById(0x7f08012d)).fullScroll(17);
            break;

        default: 
            ((HorizontalScrollView)root.findViewById(0x7f08056d)).fullScroll(17);
            break;
        }
    }
}
