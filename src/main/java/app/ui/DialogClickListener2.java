/*
 * Dialog button listener that acts on the choice fixed at construction.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.selsara.cai.ForecastActivity;
import com.selsara.cai.MainActivity;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {

	public final int choice;
	public final LocationPermissionActivity owner;

	public DialogClickListener2(LocationPermissionActivity owner, int choice) {
		super();

		this.choice = choice;
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (choice) {
			case 0 -> {
				// Choice 0 opens ForecastActivity and needs the owner to be a MainActivity, or the
				// cast throws; every other choice does nothing.
				MainActivity activity = (MainActivity) owner;
				Intent intent = new Intent(activity, ForecastActivity.class);
				activity.startActivity(intent);
			}
			default -> {
			}
		}
	}
}
