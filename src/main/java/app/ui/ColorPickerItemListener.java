/*
 * Handles a tap on a color grid cell by recording its position as the current selection. The
 * position goes both on the activity, where the color dialog and its save handler read
 * selectedIndex, and on the adapter.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.selsara.cai.ColorPickerActivity;

public final class ColorPickerItemListener implements AdapterView.OnItemClickListener {
   public final ColorPickerActivity activity;
   public final Button first;
   public final Button second;

   public ColorPickerItemListener(ColorPickerActivity activity, int tabFlag, Button first, Button second) {
      this.activity = activity;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      int color = (this.activity.colorAdapter).colors.get(position);
      int defaultValue = ColorPickerActivity.RESERVED;
      ColorPickerActivity pickerActivity = this.activity;
      pickerActivity.selectedIndex = position;
      pickerActivity.colorAdapter.selectedPosition = position;
      // Setting the same adapter again makes the grid rebuild its cells so the new selection
      // shows. The two buttons passed in become enabled once any cell has been chosen.
      this.activity.gridView.setAdapter(this.activity.colorAdapter);
      this.first.setEnabled(true);
      this.second.setEnabled(true);
   }
}
