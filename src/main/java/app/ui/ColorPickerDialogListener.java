/*
 * Handles the two buttons of the color dialog. Kind 0 stores the picker's color in the adapter's
 * list at the activity's selected index, sets the adapter on the grid again so its cells redraw,
 * and closes the dialog; any other kind only closes it.
 */
package app.ui;

import android.view.View;

import com.selsara.cai.ColorPickerActivity;

import colorpicker.ColorPickerDialog;

public final class ColorPickerDialogListener implements View.OnClickListener {
   public final int kind;
   public final ColorPickerActivity activity;
   public final ColorPickerDialog dialog;

   public ColorPickerDialogListener(ColorPickerActivity activity, ColorPickerDialog dialog, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View v) {
      switch (this.kind) {
         case 0:
            ColorPickerActivity activity = this.activity;
            ColorPickerAdapter adapter = activity.colorAdapter;
            adapter.colors.set(activity.selectedIndex, dialog.picker.getColor());
            this.activity.gridView.setAdapter(activity.colorAdapter);
            this.dialog.dismiss();
            break;
         default:
            this.dialog.dismiss();
      }
   }
}
