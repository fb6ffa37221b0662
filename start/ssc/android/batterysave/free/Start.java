/*
 * The start: plays the host's part that Robolectric lacks (the device's battery as a sticky
 * battery intent, and the APN table stand-in with one APN), launches the activity that the
 * manifest names as launcher, as the launcher does, and prints what the main screen shows.
 * Run it with: mvn -q test -Dtest=Start
 */
package ssc.android.batterysave.free;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.widget.TextView;

import com.android.providers.telephony.TelephonyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
		Robolectric.setupContentProvider(TelephonyProvider.class, "telephony");
		ContentValues apn = new ContentValues();
		apn.put("apn", "internet");
		apn.put("type", "default");
		app.getContentResolver().insert(Uri.parse("content://telephony/carriers"), apn);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(main, launch).setup().get();

		System.out.println("Main screen of " + app.getString(R.string.app_name));
		int[][] rows = {{R.id.b_profile1, R.id.tv_profile1Status}, {R.id.b_profile2, R.id.tv_profile2Status},
				{R.id.b_profile3, R.id.tv_profile3Status}};
		for (int[] row : rows)
			System.out.println("  " + text(screen, row[0]) + ": " + text(screen, row[1]));
		System.out.println("  " + text(screen, R.id.wifiToggle) + " | " + text(screen, R.id.apnToggle)
				+ " | " + text(screen, R.id.btnDefault));
	}

	private static CharSequence text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText();
	}
}
