/*
 * Shows a grid of colors for the caller to choose from. The caller must pass resId, which both
 * button listeners receive, and may pass the current color to preselect. The confirm and cancel
 * buttons start disabled unless a preselection was found, and both are handed to the grid's item
 * listener.
 */
package com.selsara.cai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import app.ui.ColorPickerConfirmListener;

import app.ui.ClickDispatcher;
import app.ui.ColorPickerAdapter;
import app.ui.ColorPickerItemListener;

public final class ColorPickerActivity extends Activity {

    public static final int RESERVED = 0;

    public GridView gridView;
    public ColorPickerAdapter colorAdapter;
    public int selectedIndex = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.colorpicker_activity);

        // Intent for a caller.
        Intent intent = getIntent();

        // Without resId there is nothing to return a choice for, so the picker closes at once.
        final int resId = intent.getIntExtra("resId", -1);
        if (-1 == resId) {
            finish();
            return;
        }

        // -1 means no current color was passed; the search below runs only otherwise.
        int selectedColor = intent.getIntExtra("color", -1);

        colorAdapter = new ColorPickerAdapter(this);

        if (-1 != selectedColor) {

            colorAdapter.selectedPosition = -1;

            int i = 0;
            // Scans exactly the first 20 adapter colors, and the first exact match wins. For
            // example, a color equal to entry 5 sets the position to 5, and a color not in the
            // list leaves -1.
            while (i < 20) {
                int color = ((Integer) colorAdapter.colors.get(i)).intValue();
                if (selectedColor == color) {
                    colorAdapter.selectedPosition = i;
                    break;
                }

                ++i;
            }

            selectedIndex = colorAdapter.selectedPosition;
        }

        gridView = (GridView) findViewById(R.id.colorpicker_grid);
        gridView.setAdapter(colorAdapter);

        Button btnConfirm = (Button) findViewById(R.id.colorpicker_btn_ok);

        // With no preselection both buttons start disabled.
        if (-1 == selectedIndex) {
            btnConfirm.setEnabled(false);
        }

        btnConfirm.setOnClickListener(new ColorPickerConfirmListener(this, resId));

        Button btnCancel = (Button) findViewById(R.id.colorpicker_btn_cancel);

        if (-1 == selectedIndex) {
            btnCancel.setEnabled(false);
        }

        btnCancel.setOnClickListener(new ClickDispatcher(0, this));

        gridView.setOnItemClickListener(new ColorPickerItemListener(this, resId, btnConfirm, btnCancel));
    }
}
