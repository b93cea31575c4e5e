package listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selsara.cai.OpinionActivity;

/**
 * Click listener of a text button; kind 3 (About's inquiry button) opens the feedback screen.
 * text is the button's own text.
 */
public final class TextClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;
    public final String text;

    public TextClickListener(Activity activity, int kind, String text) {
        this.activity = activity;
        this.kind = kind;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        // Other kinds ignore the click.
        if (3 == kind) {
            activity.startActivity(new Intent(activity, OpinionActivity.class));
        }
    }
}
