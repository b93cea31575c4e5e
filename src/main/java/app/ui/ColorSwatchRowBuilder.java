/*
 * Builds a color legend as a Runnable. For each range label it inflates a row with a grade-colored
 * dot, the grade name and, unless two columns are requested, the value range, then adds that row
 * to the container. The color set depends on whether the station is active; the text color comes
 * from the constructor.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsara.cai.R;

public final class ColorSwatchRowBuilder implements Runnable {
   public final AlertFragment fragment;
   public final LayoutInflater inflater;
   public final View container;
   public final int color;
   public final int columnCount;
   public final UpdateState state;

   public ColorSwatchRowBuilder(AlertFragment f, UpdateState data, LayoutInflater inflater, int color, int columns, View container) {
      this.fragment = f;
      this.state = data;
      this.inflater = inflater;
      this.color = color;
      this.columnCount = columns;
      this.container = container;
   }

   @Override
   public final void run() {
      AlertFragment f = this.fragment;
      boolean reverseTheme = this.state.station.isActive();
      Integer[] colors = f.settings.getGradeColors(reverseTheme);
      String[] labels = f.settings.getCurrentCaiLabels();
      String[] rangeLabels = f.settings.getRangeLabelsTilde(f.viewMode);
      LayoutInflater inflater = this.inflater;
      // rangeLabels sets the row count, so the color and label arrays must be at least as long or
      // indexing fails.
      int length = rangeLabels.length;

      for (int i = 0; i < length; i++) {
         View row = inflater.inflate(R.layout.include4, null);
         View colorDot = row.findViewById(R.id.icon);
         colorDot.setBackgroundColor(colors[i]);

         TextView gradeText = row.findViewById(R.id.gradeText);
         gradeText.setText(labels[i]);
         gradeText.setTextColor(this.color);

         TextView rangeTextView = row.findViewById(R.id.rangeText);
         // With columnCount 2 the range text is hidden, leaving only the dot and the name; any
         // other value shows it.
         if (2 == this.columnCount) {
            rangeTextView.setVisibility(View.GONE);
         } else {
            rangeTextView.setVisibility(View.VISIBLE);
            rangeTextView.setText(rangeLabels[i]);
            rangeTextView.setTextColor(this.color);
         }

         // Zero width with weight 1 and wrap-content height lets the rows share a horizontal
         // LinearLayout's width equally. The container must be a ViewGroup for the cast.
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
         ((ViewGroup) this.container).addView(row, params);
      }
   }
}
