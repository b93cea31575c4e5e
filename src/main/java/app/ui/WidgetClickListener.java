/*
 * Handles the clicks on a widget settings screen, and the action given at construction selects the
 * behaviour. Most actions write one setting on the owning activity or its widgetConfig, then call
 * refreshViews so the screen shows the new value. Action 5 is shared by several controls and
 * branches again on the clicked view's id. It either opens a color picker through one of the
 * owner's result launchers or shows a popup menu. Other actions save the layout before a request
 * call, or open a dialog for editing the custom name.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.PopupMenu;

import app.common.ButtonMenuListener;

import com.selsara.cai.ColorPickerActivity;
import com.selsara.cai.R;
import com.selsara.cai.WidgetSettingsActivity;

public final class WidgetClickListener implements View.OnClickListener {
    public final WidgetSettingsActivity owner;
    public final int action;

    public WidgetClickListener(final WidgetSettingsActivity activity, final int id) {
        this.action = id;
        this.owner = activity;
    }

    @Override
    public final void onClick(final View sender) {
        switch(this.action) {
            case 0:
                // Actions 0, 1 and 11 set buttonDisplay to 2, 3 and 0; any action above 11 sets it
                // to 1.
                owner.buttonDisplay = 2;
                owner.refreshViews();
                break;
            case 1:
                owner.buttonDisplay = 3;
                owner.refreshViews();
                break;
            case 2:
                // Actions 2 to 4 set edgeType to 0, 1 and 2.
                owner.widgetConfig.edgeType = 0;
                owner.refreshViews();
                break;
            case 3:
                owner.widgetConfig.edgeType = 1;
                owner.refreshViews();
                break;
            case 4:
                owner.widgetConfig.edgeType = 2;
                owner.refreshViews();
                break;
            case 5:
                Button tv;
                Intent intent;
                // Only the view ids listed below do anything; any other id under action 5 ends the
                // click with no effect.
                switch (sender.getId()) {
                case R.id.text_color_button:
                case R.id.text_color_swatch:
                    // A button and its swatch share this path. The clicked id goes in as resId and
                    // the current text color as color, and textColorLauncher receives the picker's
                    // result.
                    intent = new Intent(owner.getApplicationContext(), ColorPickerActivity.class);
                    intent.putExtra("resId", sender.getId());
                    intent.putExtra("color", owner.widgetConfig.textColor);
                    owner.textColorLauncher.launch(intent);
                    break;
                case R.id.bg_color_button:
                case R.id.bg_color_swatch:
                    // Same as the text color path, but with bgColor and bgColorLauncher.
                    intent = new Intent(owner.getApplicationContext(), ColorPickerActivity.class);
                    intent.putExtra("resId", sender.getId());
                    intent.putExtra("color", owner.widgetConfig.bgColor);
                    owner.bgColorLauncher.launch(intent);
                    break;
                case R.id.text_color_alpha_value:
                case R.id.bg_color_alpha_value:
                    // The clicked id is passed on, so one helper serves both alpha controls.
                    WidgetSettingsActivity.showPopupMenu(owner, (Button)sender, sender.getId());
                    break;
                case R.id.zero_grade_button:
                case R.id.one_grade_button:
                case R.id.two_grade_button:
                case R.id.three_grade_button:
                case R.id.four_grade_button:
                    tv = (Button)sender;
                    try {
                        // The menu resource depends only on whether widgetType is 11, and all five
                        // grade buttons share that choice.
                        final int menuId = 11 == owner.widgetConfig.widgetType ? 2131558420 : 2131558419;
                        final PopupMenu popup = new PopupMenu(owner, tv);
                        owner.getMenuInflater().inflate(menuId, popup.getMenu());
                        // Each popup gets its own listener that holds the button that opened it.
                        popup.setOnMenuItemClickListener(new ButtonMenuListener(owner, 21, tv));
                        popup.show();
                    }
                    catch(final NoClassDefFoundError e){
                        // The menu is not shown when the popup classes are missing.
                    }
                    break;
                case R.id.location_addlocation_button:
                    try {
                        final PopupMenu popup = new PopupMenu(owner, sender);
                        owner.getMenuInflater().inflate(2131558413, popup.getMenu());
                        // Choices from the add-location menu go to WidgetResultHandler with mode
                        // 5.
                        popup.setOnMenuItemClickListener(new WidgetResultHandler(owner, 5));
                        popup.show();
                    }
                    catch(final NoClassDefFoundError e){
                        // The menu is not shown when the popup classes are missing.
                    }
                    break;
                }
                break;
            case 6:
                // Saves the current layout before request so the earlier choice can be restored.
                owner.savedMode = owner.widgetConfig.layoutId;
                // Actions 6 and 7 both save layoutId, uncheck one mode radio button and call
                // request; they differ only in the radio button and the request arguments.
                owner.modeRadioZero.setChecked(false);
                owner.request(7, 1, 3, true);
                break;
            case 7:
                owner.savedMode = owner.widgetConfig.layoutId;
                owner.modeRadioOne.setChecked(false);
                owner.request(8, 2, 3, false);
                break;
            case 8:
                // Actions 8 and 9 set locationInterval to 0 and 1.
                owner.locationInterval = 0;
                owner.refreshViews();
                break;
            case 9:
                owner.locationInterval = 1;
                owner.refreshViews();
                break;
            case 10:
                final AlertDialog.Builder builder = new AlertDialog.Builder(owner);
                builder.setTitle(owner.getString(R.string.title_custom_name));
                final LayoutInflater inflater = (LayoutInflater) owner.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                // No parent is given because the dialog supplies the container for its custom
                // view.
                final View view = inflater.inflate(R.layout.dialog_custom_name, null);
                final EditText editView = (EditText)view.findViewById(R.id.editview_custom_name);
                // The field starts with owner.memo. The same EditText goes to both button
                // listeners, which get mode 0 for cancel and 1 for confirm.
                editView.setText(owner.memo);
                builder.setView(view);
                builder.setNegativeButton(
                        owner.getString(R.string.btn_name_cancel),
                        new NameDialogListener(owner, editView, 0));
                builder.setPositiveButton(
                        owner.getString(R.string.btn_name_confirm),
                        new NameDialogListener(owner, editView, 1));
                final AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case 11:
                    owner.buttonDisplay = 0;
                    owner.refreshViews();
                    break;
            default:
                // Negative actions also land here.
                owner.buttonDisplay = 1;
                owner.refreshViews();
                break;
        }
    }
}
