/*
 * Routes clicks on the settings screen, with each listener instance fixed to one action code that
 * picks the branch. Most codes either write a preference field on the settings activity and call
 * applyGroupChoice with that field's group, or set stationDirValue and refresh the station
 * direction radios from stationValueInsteadCheck. Others try a token subscription or open system
 * settings screens. Code 18 dispatches again on the clicked view's id to count pickers, popup
 * menus, time pickers and color pickers.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.internal.measurement.T1_2;
import com.selsara.cai.ColorPickerActivity;
import com.selsara.cai.R;
import com.selsara.cai.SettingsActivity;
import com.selsara.cai.gcm.GcmRegistrationWorker;

import androidx.appcompat.widget.PopupMenu;
import app.state.ButtonState;
import util.DateUtils;

public final class SettingsClickListener implements View.OnClickListener {

    /**
     * Chosen at construction and never changed; codes 0 to 23 each have a case, and every other
     * value acts as floating button type 1.
     */
    public final int action;
    public final SettingsActivity settings;

    public SettingsClickListener(SettingsActivity settings, int action) {
        this.action = action;
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.settings;
        // Starts false on every click; only the two time-picker cases may set it, and each click
        // uses it at most once.
        boolean z = false;
        switch (this.action) {
            // Preference cases pair each field with a group number for applyGroupChoice:
            // mainGraphType 3, graphDisplayType 4, timeType 5, dataTimeType 6, floatingButtonType
            // 7, windSpeedUnit 8, stationMode 9. For example, code 4 sets graphDisplayType to 1
            // and applies group 4.
            case 0:
                settingsActivity.mainGraphType = 0;
                settingsActivity.applyGroupChoice(3);
                return;
            case 1:
                settingsActivity.mainGraphType = 1;
                settingsActivity.applyGroupChoice(3);
                return;
            case 2:
                settingsActivity.mainGraphType = 2;
                settingsActivity.applyGroupChoice(3);
                return;
            case 3:
                settingsActivity.graphDisplayType = 0;
                settingsActivity.applyGroupChoice(4);
                return;
            case 4:
                settingsActivity.graphDisplayType = 1;
                settingsActivity.applyGroupChoice(4);
                return;
            case 5:
                settingsActivity.graphDisplayType = 2;
                settingsActivity.applyGroupChoice(4);
                return;
            case 6:
                settingsActivity.windSpeedUnit = 0;
                settingsActivity.applyGroupChoice(8);
                return;
            case 7:
                settingsActivity.windSpeedUnit = 1;
                settingsActivity.applyGroupChoice(8);
                return;
            case 8:
                // timeType is stored here as 0, 1 or 2; the time pickers below read it through
                // settings.resolveTimeType rather than directly.
                settingsActivity.timeType = 0;
                settingsActivity.applyGroupChoice(5);
                return;
            case 9:
                settingsActivity.timeType = 1;
                settingsActivity.applyGroupChoice(5);
                return;
            case 10:
                settingsActivity.timeType = 2;
                settingsActivity.applyGroupChoice(5);
                return;
            case 11:
                settingsActivity.dataTimeType = 0;
                settingsActivity.applyGroupChoice(6);
                return;
            case 12:
                settingsActivity.dataTimeType = 1;
                settingsActivity.applyGroupChoice(6);
                return;
            case 13: {
                int messageId;
                // Without a network connection no subscription is attempted, and the error dialog
                // gets the first message id.
                if (!NetworkStatus.isNetworkConnected(settingsActivity)) {
                    messageId = 2131755264;
                } else {
                    // A result of 0 shows a progress message and returns, leaving progress
                    // visible; any other result falls through to the error dialog with the second
                    // message id.
                    if (GcmRegistrationWorker.subscribeToken(settingsActivity, true) == 0) {
                        settingsActivity.showProgress(DateUtils.getString(settingsActivity, 2131755785));
                        return;
                    }
                    messageId = 2131755788;
                }
                settingsActivity.showErrorDialog(-1, messageId);
                // Both failure paths end with progress hidden after the dialog is requested.
                settingsActivity.setProgressVisible(false);
                return;
            }
            case 14: {
                Intent intent = new Intent();
                // Opens the system's notification settings screen for this app, which is named by
                // the package extra.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", settingsActivity.getPackageName());
                settingsActivity.startActivity(intent);
                return;
            }
            case 15:
                settingsActivity.stationDirValue = 0;
                // stationDirValue is set first so updateStationDirRadios acts on the selected entry with
                // the switch's current state.
                SettingsActivity.updateStationDirRadios(settingsActivity, settingsActivity.stationValueInsteadCheck.isChecked());
                return;
            case 16: {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The data URI reads package:<this app's package name>, naming the app whose
                // details screen opens.
                intent.setData(Uri.fromParts("package", settingsActivity.getPackageName(), null));
                settingsActivity.startActivity(intent);
                return;
            }
            case 17:
                // Same order as case 15, with direction value 1.
                settingsActivity.stationDirValue = 1;
                SettingsActivity.updateStationDirRadios(settingsActivity, settingsActivity.stationValueInsteadCheck.isChecked());
                return;
            case 18: {
                // Code 18 is shared by many views, so the view id picks the action; every path
                // below returns, so control never reaches case 19.
                int id = view.getId();
                switch (id) {
                    case 2131231451:
                        // The three ids differ only in the index, 1 to 3, passed along with the
                        // clicked button.
                        SettingsActivity.showCountPicker(settingsActivity, (Button) view, 1);
                        return;
                    case 2131231452:
                        SettingsActivity.showCountPicker(settingsActivity, (Button) view, 2);
                        return;
                    case 2131231453:
                        SettingsActivity.showCountPicker(settingsActivity, (Button) view, 3);
                        return;
                    default:
                        // Ids unmatched above fall into this switch, and its default falls into a
                        // third switch that ends with a plain return.
                        switch (id) {
                            case 2131231464:
                            case 2131231470:
                            case 2131231473:
                            case 2131231477:
                            case 2131231479: {
                                Button button = (Button) view;
                                int mode = SettingsActivity.DEFAULT_MODE;
                                try {
                                    // gradePresetButton must carry an Integer tag; a missing tag throws
                                    // here, and only NoClassDefFoundError is caught.
                                    int intValue = ((Integer) settingsActivity.gradePresetButton.getTag()).intValue();
                                    // Tag 3 or -3 selects 2131558417, 2 or -2 selects 2131558416,
                                    // and any other value selects 2131558415; a tag of 0, for
                                    // example, gets 2131558415.
                                    int menuRes = 3 == intValue || -3 == intValue ? 2131558417
                                            : 2 != intValue && -2 != intValue ? 2131558415 : 2131558416;
                                    // The popup anchors to the clicked button and is filled from
                                    // the chosen menu before show().
                                    PopupMenu overflowMenu = new PopupMenu(settingsActivity, button);
                                    settingsActivity.getMenuInflater().inflate(menuRes, overflowMenu.getMenu());
                                    // ButtonState carries the activity, the clicked button and the
                                    // tag value to the item-click handler, since it is itself the
                                    // listener.
                                    ButtonState buttonState = new ButtonState();
                                    buttonState.context = settingsActivity;
                                    buttonState.button = button;
                                    buttonState.value = intValue;
                                    overflowMenu.setOnMenuItemClickListener(buttonState);
                                    overflowMenu.show();
                                } catch (NoClassDefFoundError e) {
                                    // popup menu not available: the click is ignored
                                }
                                // Returns whether or not the popup was shown.
                                return;
                            }
                            case 2131231655: {
                                Button button = (Button) view;
                                int mode = SettingsActivity.DEFAULT_MODE;
                                // No menu is built while the activity is finishing or before its
                                // settings object exists; the next three menus use the same guard
                                // and the same catch.
                                if (settingsActivity.isFinishing() || settingsActivity.settings == null) {
                                    return;
                                }
                                try {
                                    PopupMenu overflowMenu = new PopupMenu(settingsActivity, button);
                                    settingsActivity.getMenuInflater().inflate(2131558422, overflowMenu.getMenu());
                                    // The three SettingsListener menus differ only in menu
                                    // resource and listener code: 11 here, then 9 and 10 in the
                                    // next two cases.
                                    overflowMenu.setOnMenuItemClickListener(new SettingsListener(settingsActivity, 11));
                                    overflowMenu.show();
                                } catch (NoClassDefFoundError | NullPointerException e) {
                                    // popup menu not available: the click is ignored
                                }
                                return;
                            }
                            case 2131231712: {
                                Button button = (Button) view;
                                int mode = SettingsActivity.DEFAULT_MODE;
                                if (settingsActivity.isFinishing() || settingsActivity.settings == null) {
                                    return;
                                }
                                try {
                                    PopupMenu overflowMenu = new PopupMenu(settingsActivity, button);
                                    settingsActivity.getMenuInflater().inflate(2131558410, overflowMenu.getMenu());
                                    overflowMenu.setOnMenuItemClickListener(new SettingsListener(settingsActivity, 9));
                                    overflowMenu.show();
                                } catch (NoClassDefFoundError | NullPointerException e) {
                                    // popup menu not available: the click is ignored
                                }
                                return;
                            }
                            case 2131231748: {
                                Button button = (Button) view;
                                int mode = SettingsActivity.DEFAULT_MODE;
                                if (settingsActivity.isFinishing() || settingsActivity.settings == null) {
                                    return;
                                }
                                try {
                                    PopupMenu overflowMenu = new PopupMenu(settingsActivity, button);
                                    settingsActivity.getMenuInflater().inflate(2131558411, overflowMenu.getMenu());
                                    overflowMenu.setOnMenuItemClickListener(new SettingsListener(settingsActivity, 10));
                                    overflowMenu.show();
                                } catch (NoClassDefFoundError | NullPointerException e) {
                                    // popup menu not available: the click is ignored
                                }
                                return;
                            }
                            case 2131231770: {
                                Button button = (Button) view;
                                int mode = SettingsActivity.DEFAULT_MODE;
                                if (settingsActivity.isFinishing() || settingsActivity.settings == null) {
                                    return;
                                }
                                try {
                                    PopupMenu overflowMenu = new PopupMenu(settingsActivity, button);
                                    settingsActivity.getMenuInflater().inflate(2131558421, overflowMenu.getMenu());
                                    // Here the item handler is a StationCountMenuListener that
                                    // also receives the clicked button.
                                    overflowMenu.setOnMenuItemClickListener(new StationCountMenuListener(settingsActivity, button));
                                    overflowMenu.show();
                                } catch (NoClassDefFoundError | NullPointerException e) {
                                    // popup menu not available: the click is ignored
                                }
                                return;
                            }
                            default:
                                switch (id) {
                                    case 2131231484:
                                        // The last picker argument is true only when
                                        // resolveTimeType maps timeType to 2; a result of 1, for
                                        // example, leaves it false. settingsActivity.settings must
                                        // be non-null here.
                                        if (2 == settingsActivity.settings.resolveTimeType(settingsActivity.timeType)) {
                                            z = true;
                                        }
                                        // First argument 1002 goes with the notifyEnd hour and
                                        // minute; the next case uses 1001 with the notifyStart
                                        // fields.
                                        settingsActivity.showTimePicker(1002, settingsActivity.notifyEndHour, settingsActivity.notifyEndMin, z);
                                        return;
                                    case 2131231485:
                                        if (2 == settingsActivity.settings.resolveTimeType(settingsActivity.timeType)) {
                                            z = true;
                                        }
                                        settingsActivity.showTimePicker(1001, settingsActivity.notifyStartHour, settingsActivity.notifyStartMin, z);
                                        return;
                                    // The color cases cover eight view ids, one per color slot,
                                    // from index 0 for this id to index 7 for 2131231703. Each
                                    // starts ColorPickerActivity with the clicked view's id under
                                    // resId and, when a palette applies, the slot's current color
                                    // under color. gradePresetButton's tag is unboxed with no
                                    // catch in these cases, so it must be a non-null Integer.
                                    case 2131231696:
                                        Intent intent = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent.putExtra("resId", view.getId());
                                        // Level 2 or -2 uses level2Palette, 3 or -3
                                        // level3Palette, anything else defaultPalette, all at
                                        // this slot's index.
                                        intent.putExtra("color",
                                                2 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                && -2 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                ? 3 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                && -3 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                ? settingsActivity.defaultPalette[0] : settingsActivity.level3Palette[0] : settingsActivity.level2Palette[0]);
                                        // Slot results return through separate launchers,
                                        // resultLauncher1 to resultLauncher8 in slot order.
                                        settingsActivity.resultLauncher1.launch(intent);
                                        return;
                                    case 2131231697:
                                        Intent intent2 = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent2.putExtra("resId", view.getId());
                                        // Same palette choice as the first slot, read at index 1;
                                        // the next two slots repeat it at indices 2 and 3.
                                        intent2.putExtra("color",
                                                2 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                && -2 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                ? 3 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                && -3 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                ? settingsActivity.defaultPalette[1] : settingsActivity.level3Palette[1] : settingsActivity.level2Palette[1]);
                                        settingsActivity.resultLauncher2.launch(intent2);
                                        return;
                                    case 2131231698:
                                        Intent intent3 = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent3.putExtra("resId", view.getId());
                                        intent3.putExtra("color",
                                                2 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                && -2 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                ? 3 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                && -3 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                ? settingsActivity.defaultPalette[2] : settingsActivity.level3Palette[2] : settingsActivity.level2Palette[2]);
                                        settingsActivity.resultLauncher3.launch(intent3);
                                        return;
                                    case 2131231699:
                                        Intent intent4 = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent4.putExtra("resId", view.getId());
                                        intent4.putExtra("color",
                                                2 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                && -2 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                ? 3 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                && -3 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                ? settingsActivity.defaultPalette[3] : settingsActivity.level3Palette[3] : settingsActivity.level2Palette[3]);
                                        settingsActivity.resultLauncher4.launch(intent4);
                                        return;
                                    case 2131231700:
                                        Intent intent5 = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent5.putExtra("resId", view.getId());
                                        // Slots 4 and 5 have no defaultPalette entry: a tag of -2
                                        // gives level2Palette[4] and 3 gives level3Palette[4], but
                                        // a tag of 1 adds no color extra, so the picker gets only
                                        // resId.
                                        if (2 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                && -2 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()) {
                                            if (3 == ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                    || -3 == ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()) {
                                                intent5.putExtra("color", settingsActivity.level3Palette[4]);
                                            }
                                        } else {
                                            intent5.putExtra("color", settingsActivity.level2Palette[4]);
                                        }
                                        // The intent is launched whether or not a color was added.
                                        settingsActivity.resultLauncher5.launch(intent5);
                                        return;
                                    case 2131231701:
                                        Intent intent6 = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent6.putExtra("resId", view.getId());
                                        if (2 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                && -2 != ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()) {
                                            if (3 == ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                    || -3 == ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()) {
                                                intent6.putExtra("color", settingsActivity.level3Palette[5]);
                                            }
                                        } else {
                                            intent6.putExtra("color", settingsActivity.level2Palette[5]);
                                        }
                                        settingsActivity.resultLauncher6.launch(intent6);
                                        return;
                                    case 2131231702:
                                        Intent intent7 = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent7.putExtra("resId", view.getId());
                                        // Slots 6 and 7 take a color only from level3Palette: a
                                        // tag of -3 gives level3Palette[6], while 2 or 0 leaves
                                        // the intent with resId alone.
                                        if (3 == ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                || -3 == ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()) {
                                            intent7.putExtra("color", settingsActivity.level3Palette[6]);
                                        }
                                        settingsActivity.resultLauncher7.launch(intent7);
                                        return;
                                    case 2131231703:
                                        Intent intent8 = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent8.putExtra("resId", view.getId());
                                        if (3 == ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()
                                                || -3 == ((Integer) settingsActivity.gradePresetButton.getTag()).intValue()) {
                                            intent8.putExtra("color", settingsActivity.level3Palette[7]);
                                        }
                                        settingsActivity.resultLauncher8.launch(intent8);
                                        return;
                                    // Any other id under code 18 does nothing.
                                    default:
                                        return;
                                }
                        }
                }
            }
            case 19:
                // Directions 2 and 3 follow the same order as case 15.
                settingsActivity.stationDirValue = 2;
                SettingsActivity.updateStationDirRadios(settingsActivity, settingsActivity.stationValueInsteadCheck.isChecked());
                return;
            case 20:
                settingsActivity.stationDirValue = 3;
                SettingsActivity.updateStationDirRadios(settingsActivity, settingsActivity.stationValueInsteadCheck.isChecked());
                return;
            case 21:
                // stationMode is set to 1 or 2; no action code here writes 0.
                settingsActivity.stationMode = 1;
                settingsActivity.applyGroupChoice(9);
                return;
            case 22:
                settingsActivity.stationMode = 2;
                settingsActivity.applyGroupChoice(9);
                return;
            case 23:
                settingsActivity.floatingButtonType = 0;
                settingsActivity.applyGroupChoice(7);
                return;
            // Catches every code above 23 and any negative code, all selecting floating button
            // type 1.
            default:
                settingsActivity.floatingButtonType = 1;
                settingsActivity.applyGroupChoice(7);
                return;
        }
    }
}
