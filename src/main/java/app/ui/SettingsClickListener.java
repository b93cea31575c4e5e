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

import app.menu.MenuBuilder;
import app.popup.OverflowMenu;
import app.state.ButtonState;
import app.util.DateUtils;

/**
 * One click handler type for many settings controls; action selects the behaviour, and any value
 * past 23 acts like the last group choice.
 */
public final class SettingsClickListener implements View.OnClickListener {

    public final int action;
    public final SettingsActivity settings;

    public SettingsClickListener(SettingsActivity settings, int action) {
        this.action = action;
        this.settings = settings;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity settingsActivity = this.settings;
        boolean z = false;
        switch (this.action) {
            case 0:
                // Each case stores the new choice before applyGroupChoice, which is given the
                // group number the choice belongs to.
                settingsActivity.groupThreeChoice = 0;
                settingsActivity.applyGroupChoice(3);
                return;
            case 1:
                settingsActivity.groupThreeChoice = 1;
                settingsActivity.applyGroupChoice(3);
                return;
            case 2:
                settingsActivity.groupThreeChoice = 2;
                settingsActivity.applyGroupChoice(3);
                return;
            case 3:
                settingsActivity.groupFourChoice = 0;
                settingsActivity.applyGroupChoice(4);
                return;
            case 4:
                settingsActivity.groupFourChoice = 1;
                settingsActivity.applyGroupChoice(4);
                return;
            case 5:
                settingsActivity.groupFourChoice = 2;
                settingsActivity.applyGroupChoice(4);
                return;
            case 6:
                settingsActivity.groupEightChoice = 0;
                settingsActivity.applyGroupChoice(8);
                return;
            case 7:
                settingsActivity.groupEightChoice = 1;
                settingsActivity.applyGroupChoice(8);
                return;
            case 8:
                settingsActivity.timeFormat = 0;
                settingsActivity.applyGroupChoice(5);
                return;
            case 9:
                settingsActivity.timeFormat = 1;
                settingsActivity.applyGroupChoice(5);
                return;
            case 10:
                settingsActivity.timeFormat = 2;
                settingsActivity.applyGroupChoice(5);
                return;
            case 11:
                settingsActivity.groupSixChoice = 0;
                settingsActivity.applyGroupChoice(6);
                return;
            case 12:
                settingsActivity.groupSixChoice = 1;
                settingsActivity.applyGroupChoice(6);
                return;
            case 13: {
                int messageId;
                // When registration cannot run, an alert is shown without attempting it; a nonzero
                // result from register also ends in an alert.
                if (!RegistrationCheck.canRegister(settingsActivity)) {
                    messageId = 2131755264;
                } else {
                    // A result of 0 counts as success and returns before the progress indicator is
                    // hidden.
                    if (GcmRegistrationWorker.register(settingsActivity, true) == 0) {
                        settingsActivity.showMessage(DateUtils.getString(settingsActivity, 2131755785));
                        return;
                    }
                    messageId = 2131755788;
                }
                settingsActivity.showAlert(-1, messageId);
                settingsActivity.setProgressVisible(false);
                return;
            }
            case 14: {
                Intent intent = new Intent();
                // Opens the system notification settings page for this app's package.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", settingsActivity.getPackageName());
                settingsActivity.startActivity(intent);
                return;
            }
            case 15:
                settingsActivity.switchChoice = 0;
                // switchChoice is set first so applySwitchChoice acts on the selected entry with
                // the switch's current state.
                SettingsActivity.applySwitchChoice(settingsActivity, settingsActivity.choiceSwitch.isChecked());
                return;
            case 16: {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // Opens the system app details screen for this package, addressed by a package:
                // uri.
                intent.setData(Uri.fromParts("package", settingsActivity.getPackageName(), null));
                settingsActivity.startActivity(intent);
                return;
            }
            case 17:
                settingsActivity.switchChoice = 1;
                SettingsActivity.applySwitchChoice(settingsActivity, settingsActivity.choiceSwitch.isChecked());
                return;
            case 18: {
                // Action 18 is shared by many buttons and is resolved by the clicked view's id.
                int id = view.getId();
                switch (id) {
                    case R.id.count_warn_1_button /*2131231451*/:
                        SettingsActivity.showCountPicker(settingsActivity, (Button) view, 1);
                        return;
                    case R.id.count_warn_2_button /*2131231452*/:
                        SettingsActivity.showCountPicker(settingsActivity, (Button) view, 2);
                        return;
                    case R.id.count_warn_3_button /*2131231453*/:
                        SettingsActivity.showCountPicker(settingsActivity, (Button) view, 3);
                        return;
                    default:
                        switch (id) {
                            case R.id.active_sub_battery_save /*2131231464*/:
                            case 2131231470:
                            case R.id.active_sub_pollen_alerts /*2131231473*/:
                            case 2131231477:
                            case 2131231479: {
                                // These ids all open the same menu whose layout depends on the
                                // level tag: 3 or -3, 2 or -2, or anything else.
                                Button button = (Button) view;
                                int mode = SettingsActivity.DEFAULT_MODE;
                                try {
                                    // levelView must carry an Integer tag; a missing tag throws
                                    // here, and only NoClassDefFoundError is caught.
                                    int intValue = ((Integer) settingsActivity.levelView.getTag()).intValue();
                                    int menuRes = 3 == intValue || -3 == intValue ? 2131558417
                                            : 2 != intValue && -2 != intValue ? 2131558415 : 2131558416;
                                    OverflowMenu overflowMenu = new OverflowMenu(settingsActivity, button);
                                    settingsActivity.getMenuInflater().inflate(menuRes, (MenuBuilder) overflowMenu.menu);
                                    ButtonState buttonState = new ButtonState();
                                    buttonState.context = settingsActivity;
                                    buttonState.button = button;
                                    // The menu listener gets the level value read here, not one
                                    // read later.
                                    buttonState.value = intValue;
                                    overflowMenu.listener = buttonState;
                                    overflowMenu.show();
                                } catch (NoClassDefFoundError e) {
                                    // popup menu not available: the click is ignored
                                }
                                return;
                            }
                            case 2131231655: {
                                Button button = (Button) view;
                                int mode = SettingsActivity.DEFAULT_MODE;
                                // Skipped when the activity is finishing or preferences are not
                                // ready, so no popup is anchored to a dying window.
                                if (settingsActivity.isFinishing() || settingsActivity.preferences == null) {
                                    return;
                                }
                                try {
                                    OverflowMenu overflowMenu = new OverflowMenu(settingsActivity, button);
                                    settingsActivity.getMenuInflater().inflate(2131558422, (MenuBuilder) overflowMenu.menu);
                                    overflowMenu.listener = new SettingsMenuListener(settingsActivity, 11);
                                    overflowMenu.show();
                                } catch (NoClassDefFoundError | NullPointerException e) {
                                    // popup menu not available: the click is ignored
                                }
                                return;
                            }
                            case 2131231712: {
                                Button button = (Button) view;
                                int mode = SettingsActivity.DEFAULT_MODE;
                                if (settingsActivity.isFinishing() || settingsActivity.preferences == null) {
                                    return;
                                }
                                try {
                                    OverflowMenu overflowMenu = new OverflowMenu(settingsActivity, button);
                                    settingsActivity.getMenuInflater().inflate(2131558410, (MenuBuilder) overflowMenu.menu);
                                    overflowMenu.listener = new SettingsMenuListener(settingsActivity, 9);
                                    overflowMenu.show();
                                } catch (NoClassDefFoundError | NullPointerException e) {
                                    // popup menu not available: the click is ignored
                                }
                                return;
                            }
                            case 2131231748: {
                                Button button = (Button) view;
                                int mode = SettingsActivity.DEFAULT_MODE;
                                if (settingsActivity.isFinishing() || settingsActivity.preferences == null) {
                                    return;
                                }
                                try {
                                    OverflowMenu overflowMenu = new OverflowMenu(settingsActivity, button);
                                    settingsActivity.getMenuInflater().inflate(2131558411, (MenuBuilder) overflowMenu.menu);
                                    overflowMenu.listener = new SettingsMenuListener(settingsActivity, 10);
                                    overflowMenu.show();
                                } catch (NoClassDefFoundError | NullPointerException e) {
                                    // popup menu not available: the click is ignored
                                }
                                return;
                            }
                            case 2131231770: {
                                Button button = (Button) view;
                                int mode = SettingsActivity.DEFAULT_MODE;
                                if (settingsActivity.isFinishing() || settingsActivity.preferences == null) {
                                    return;
                                }
                                try {
                                    OverflowMenu overflowMenu = new OverflowMenu(settingsActivity, button);
                                    settingsActivity.getMenuInflater().inflate(2131558421, (MenuBuilder) overflowMenu.menu);
                                    overflowMenu.listener = new T1_2(settingsActivity, button, 0);
                                    overflowMenu.show();
                                } catch (NoClassDefFoundError | NullPointerException e) {
                                    // popup menu not available: the click is ignored
                                }
                                return;
                            }
                            default:
                                switch (id) {
                                    case R.id.battery_save_subscription_left_button /*2131231484*/:
                                        // A resolved time format of 2 makes the picker use 24-hour
                                        // mode; z starts false for every other value.
                                        if (2 == settingsActivity.preferences.resolve(settingsActivity.timeFormat)) {
                                            z = true;
                                        }
                                        // The left button edits the end time under request code
                                        // 1002, the right one the start time under 1001.
                                        settingsActivity.showTimePicker(1002, settingsActivity.endHour, settingsActivity.endMinute, z);
                                        return;
                                    case R.id.battery_save_subscription_right_button /*2131231485*/:
                                        if (2 == settingsActivity.preferences.resolve(settingsActivity.timeFormat)) {
                                            z = true;
                                        }
                                        settingsActivity.showTimePicker(1001, settingsActivity.startHour, settingsActivity.startMinute, z);
                                        return;
                                    case R.id.manual_subscription_left_button /*2131231696*/:
                                        // The picked colour returns through a launcher per slot,
                                        // so each slot is launched with its own launcher.
                                        Intent intent = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent.putExtra("resId", view.getId());
                                        // Level 2 or -2 uses levelTwoColors, 3 or -3
                                        // levelThreeColors, anything else defaultColors, all at
                                        // this slot's index.
                                        intent.putExtra("color",
                                                2 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                && -2 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                ? 3 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                && -3 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                ? settingsActivity.defaultColors[0] : settingsActivity.levelThreeColors[0] : settingsActivity.levelTwoColors[0]);
                                        settingsActivity.firstColorLauncher.launch(intent);
                                        return;
                                    case R.id.manual_subscription_middle_button /*2131231697*/:
                                        Intent intent2 = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent2.putExtra("resId", view.getId());
                                        intent2.putExtra("color",
                                                2 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                && -2 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                ? 3 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                && -3 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                ? settingsActivity.defaultColors[1] : settingsActivity.levelThreeColors[1] : settingsActivity.levelTwoColors[1]);
                                        settingsActivity.secondColorLauncher.launch(intent2);
                                        return;
                                    case R.id.manual_subscription_right_button /*2131231698*/:
                                        Intent intent3 = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent3.putExtra("resId", view.getId());
                                        intent3.putExtra("color",
                                                2 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                && -2 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                ? 3 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                && -3 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                ? settingsActivity.defaultColors[2] : settingsActivity.levelThreeColors[2] : settingsActivity.levelTwoColors[2]);
                                        settingsActivity.thirdColorLauncher.launch(intent3);
                                        return;
                                    case R.id.manual_subscription_space_text /*2131231699*/:
                                        Intent intent4 = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent4.putExtra("resId", view.getId());
                                        intent4.putExtra("color",
                                                2 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                && -2 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                ? 3 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                && -3 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                ? settingsActivity.defaultColors[3] : settingsActivity.levelThreeColors[3] : settingsActivity.levelTwoColors[3]);
                                        settingsActivity.fourthColorLauncher.launch(intent4);
                                        return;
                                    case R.id.new_subscription_middle_button /*2131231700*/:
                                        Intent intent5 = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent5.putExtra("resId", view.getId());
                                        // Slots 4 and up have no default colour; for other levels
                                        // no "color" extra is sent and the picker gets none.
                                        if (2 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                && -2 != ((Integer) settingsActivity.levelView.getTag()).intValue()) {
                                            if (3 == ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                    || -3 == ((Integer) settingsActivity.levelView.getTag()).intValue()) {
                                                intent5.putExtra("color", settingsActivity.levelThreeColors[4]);
                                            }
                                        } else {
                                            intent5.putExtra("color", settingsActivity.levelTwoColors[4]);
                                        }
                                        settingsActivity.fifthColorLauncher.launch(intent5);
                                        return;
                                    case R.id.new_subscription_right_button /*2131231701*/:
                                        Intent intent6 = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent6.putExtra("resId", view.getId());
                                        if (2 != ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                && -2 != ((Integer) settingsActivity.levelView.getTag()).intValue()) {
                                            if (3 == ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                    || -3 == ((Integer) settingsActivity.levelView.getTag()).intValue()) {
                                                intent6.putExtra("color", settingsActivity.levelThreeColors[5]);
                                            }
                                        } else {
                                            intent6.putExtra("color", settingsActivity.levelTwoColors[5]);
                                        }
                                        settingsActivity.sixthColorLauncher.launch(intent6);
                                        return;
                                    case R.id.new_subscription_space_text /*2131231702*/:
                                        Intent intent7 = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent7.putExtra("resId", view.getId());
                                        // Slots 6 and 7 carry a colour only at level 3 or -3;
                                        // level 2 also sends none.
                                        if (3 == ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                || -3 == ((Integer) settingsActivity.levelView.getTag()).intValue()) {
                                            intent7.putExtra("color", settingsActivity.levelThreeColors[6]);
                                        }
                                        settingsActivity.seventhColorLauncher.launch(intent7);
                                        return;
                                    case R.id.new_subscription_text /*2131231703*/:
                                        Intent intent8 = new Intent(settingsActivity.getApplicationContext(), ColorPickerActivity.class);
                                        intent8.putExtra("resId", view.getId());
                                        if (3 == ((Integer) settingsActivity.levelView.getTag()).intValue()
                                                || -3 == ((Integer) settingsActivity.levelView.getTag()).intValue()) {
                                            intent8.putExtra("color", settingsActivity.levelThreeColors[7]);
                                        }
                                        settingsActivity.eighthColorLauncher.launch(intent8);
                                        return;
                                    default:
                                        return;
                                }
                        }
                }
            }
            case 19:
                settingsActivity.switchChoice = 2;
                SettingsActivity.applySwitchChoice(settingsActivity, settingsActivity.choiceSwitch.isChecked());
                return;
            case 20:
                settingsActivity.switchChoice = 3;
                SettingsActivity.applySwitchChoice(settingsActivity, settingsActivity.choiceSwitch.isChecked());
                return;
            case 21:
                settingsActivity.groupNineChoice = 1;
                settingsActivity.applyGroupChoice(9);
                return;
            case 22:
                settingsActivity.groupNineChoice = 2;
                settingsActivity.applyGroupChoice(9);
                return;
            case 23:
                settingsActivity.groupSevenChoice = 0;
                settingsActivity.applyGroupChoice(7);
                return;
            default:
                settingsActivity.groupSevenChoice = 1;
                settingsActivity.applyGroupChoice(7);
                return;
        }
    }
}
