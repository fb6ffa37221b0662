/*
 * The start: Host plays the host's part that Robolectric lacks (the device's battery as a sticky
 * battery intent at 80 %, and the APN table stand-in with one APN); this launches the activity that
 * the manifest names as launcher, as the launcher does, and prints what the main screen shows.
 * Run it with: mvn -q test -Dtest=Start
 */
package ssc.android.batterysave.free;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Start extends Host {

	@Test
	public void start() throws Exception {
		// Robolectric fills the package manager from the manifest, so this intent names the
		// MAIN/LAUNCHER activity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class is loaded from the intent's component name, so whatever the manifest
		// declares is launched.
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs start-up through resume before any view is read.
		Activity screen = Robolectric.buildActivity(main, launch).setup().get();

		System.out.println("Main screen of " + app.getString(R.string.app_name));
		// Each row pairs a profile button with its status text.
		int[][] rows = {{R.id.b_profile1, R.id.tv_profile1Status}, {R.id.b_profile2, R.id.tv_profile2Status},
				{R.id.b_profile3, R.id.tv_profile3Status}};
		for (int[] row : rows)
			System.out.println("  " + text(screen, row[0]) + ": " + text(screen, row[1]));
		System.out.println("  " + text(screen, R.id.wifiToggle) + " | " + text(screen, R.id.apnToggle)
				+ " | " + text(screen, R.id.btnDefault));
	}

	/**
	 * Every id passed here must be a TextView or a subclass such as Button or ToggleButton; any
	 * other view type throws ClassCastException.
	 */
	private static CharSequence text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText();
	}
}
