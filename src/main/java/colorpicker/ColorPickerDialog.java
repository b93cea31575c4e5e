package colorpicker;

import android.app.Dialog;
import android.content.Context;

import com.selsara.cai.R;

/**
 * Dialog around a ColorPickerView (field picker) started on the given colour; its layout holds the
 * OK button (button3) and the cancel button (button_cancel), wired by the caller.
 */
public class ColorPickerDialog extends Dialog {
    public final ColorPickerView picker;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        setContentView(R.layout.dialog_color_picker);
        // Looked up only after setContentView, and the layout's view must be a ColorPickerView or
        // the cast fails.
        picker = (ColorPickerView) findViewById(R.id.color_picker_view);
        // The picker starts on this colour.
        picker.setColor(initialColor);
    }
}
