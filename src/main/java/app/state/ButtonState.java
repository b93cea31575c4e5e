package app.state;

import android.content.Context;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.PopupMenu;

import core.GradeUtils;

/**
 * Notify-grade popup of one pollutant button: the picked item's order is the grade; the button
 * keeps it as its tag and shows the grade's label on the scale of preset value.
 */
public final class ButtonState implements PopupMenu.OnMenuItemClickListener {
    public Context context;
    public Button button;
    /**
     * The scale preset handed to GradeUtils, not the picked grade.
     */
    public int value;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int grade = item.getOrder();
        // The tag is a boxed Integer; readers must cast it to Integer.
        button.setTag(Integer.valueOf(grade));
        button.setText(GradeUtils.getGradeLabel(context, value, grade));
        return true;
    }
}
