package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.common.ButtonMenuListener;

import com.selsara.cai.ColorPickerActivity;
import com.selsara.cai.R;
import com.selsara.cai.WidgetSettingsActivity;

/**
 * Click handler for the widget settings screen; action picks the behaviour and case 5 switches
 * again on the clicked view id.
 */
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
                // Actions 0, 1 and 11 set selectedMode to 2, 3 and 0; any action above 11 sets it
                // to 1.
                owner.selectedMode = 2;
                owner.updateUi();
                break;
            case 1:
                owner.selectedMode = 3;
                owner.updateUi();
                break;
            case 2:
                // Actions 2 to 4 set backgroundMode to 0, 1 and 2.
                owner.config.backgroundMode = 0;
                owner.updateUi();
                break;
            case 3:
                owner.config.backgroundMode = 1;
                owner.updateUi();
                break;
            case 4:
                owner.config.backgroundMode = 2;
                owner.updateUi();
                break;
            case 5:
                Button tv;
                Intent intent;
                switch (sender.getId()) {
                case R.id.buttonTextColorPicker:
                    intent = new Intent(owner.getApplicationContext(), ColorPickerActivity.class);
                    // The color picker gets the view id back so the result can be matched to the
                    // button that opened it.
                    intent.putExtra("resId", sender.getId());
                    intent.putExtra("color", owner.config.textColor);
                    owner.textColorLauncher.launch(intent);
                    break;
                case R.id.buttonBackgroundColorPicker:
                    intent = new Intent(owner.getApplicationContext(), ColorPickerActivity.class);
                    intent.putExtra("resId", sender.getId());
                    intent.putExtra("color", owner.config.backgroundColor);
                    owner.backgroundColorLauncher.launch(intent);
                    break;
                case R.id.buttonAlphaPicker:
                case R.id.buttonShadowAlphaPicker:
                    WidgetSettingsActivity.showPicker(owner, (Button)sender, sender.getId());
                    break;
                case R.id.buttonEditTextPadding:
                case R.id.buttonEditTextSpacing:
                case R.id.buttonEditTextLeading:
                case R.id.buttonEditTextAlpha:
                case R.id.buttonEditTextTabIndent:
                    tv = (Button)sender;
                    try {
                        // Widget type 11 gets a different menu resource from all other types.
                        final int menuId = 11 == owner.config.widgetType ? 2131558420 : 2131558419;
                        final k.v_2 popup = new k.v_2(owner, tv);
                        owner.getMenuInflater().inflate(menuId, (j.o_2) popup.b);
                        popup.e = new ButtonMenuListener(owner, 21, tv);
                        popup.l();
                    }
                    catch(final NoClassDefFoundError e){
                        // The menu is not shown when the popup classes are missing.
                    }
                    break;
                case R.id.buttonOption:
                    try {
                        final k.v_2 popup = new k.v_2(owner, sender);
                        owner.getMenuInflater().inflate(2131558413, (j.o_2) popup.b);
                        popup.e = new WidgetMenuListener(owner, 5);
                        popup.l();
                    }
                    catch(final NoClassDefFoundError e){
                        // The menu is not shown when the popup classes are missing.
                    }
                    break;
                }
                break;
            case 6:
                // Saves the current layout before runAction so the earlier choice can be restored.
                owner.savedLayoutId = owner.config.layoutId;
                owner.checkOne.setChecked(false);
                owner.runAction(7, 1, 3, true);
                break;
            case 7:
                owner.savedLayoutId = owner.config.layoutId;
                owner.checkTwo.setChecked(false);
                owner.runAction(8, 2, 3, false);
                break;
            case 8:
                owner.timeFormat = 0;
                owner.updateUi();
                break;
            case 9:
                owner.timeFormat = 1;
                owner.updateUi();
                break;
            case 10:
                final AlertDialog.Builder builder = new AlertDialog.Builder(owner);
                builder.setTitle(owner.getString(R.string.title_custom_name));
                final LayoutInflater inflater = (LayoutInflater) owner.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                final View view = inflater.inflate(R.layout.dialog_custom_name, null);
                final EditText editView = (EditText)view.findViewById(R.id.editview_custom_name);
                // Pre-fills the dialog with the current custom name; the listeners read the edited
                // text when a button is pressed.
                editView.setText(owner.customName);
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
                    owner.selectedMode = 0;
                    owner.updateUi();
                    break;
            default:
                owner.selectedMode = 1;
                owner.updateUi();
                break;
        }
    }
}
