/*
 * Base class for every test here, run before each test in a fixed order. It first resets the app's
 * statics, then posts a sticky battery broadcast at 80 % discharging. It then registers
 * TelephonyProvider and inserts one APN, internet/default. Subclasses use the helpers to change
 * the battery, APNs, profiles and preferences, to reach the shadow alarm manager, and to run the
 * main looper.
 */
package ssc.android.batterysave.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.providers.telephony.TelephonyProvider;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import ssc.android.batterysave.free.gui.MainMenu;

/**
 * The host's part for the tests: the device's battery and APN table, and static state that one
 * Robolectric sandbox keeps from one test to the next.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

	/**
	 * This is the same URI ApnManager queries, so rows added here are the ones it marks.
	 */
	static final Uri APNS = Uri.parse("content://telephony/carriers");
	protected Application app;

	@Before
	public void host() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Must come first, because the sandbox keeps statics from the previous test.
		restartProcess();
		battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
		// Registers the provider under the authority that APNS resolves to; addApn needs it in
		// place.
		Robolectric.setupContentProvider(TelephonyProvider.class, "telephony");
		addApn("internet", "default");
	}

	/** Clears the static state, as a new process of the app starts without it. */
	protected static void restartProcess() throws Exception {
		// Fields are reached by name through reflection, so renaming them in ProfileManager or
		// MainMenu makes every test fail with NoSuchFieldException.
		setStatic(ProfileManager.class, "sharedPref", null);
		setStatic(ProfileManager.class, "editor", null);
		((List<?>) getStatic(ProfileManager.class, "profiles")).clear();
		// Reset to false, the value a new process starts with.
		setStatic(MainMenu.class, "alarmRegistered", false);
		BatteryService.isRunning = false;
	}

	protected void battery(int percent, int status) {
		// Sticky, so a later registerReceiver with a null receiver for ACTION_BATTERY_CHANGED
		// returns this intent. A level of 40 on scale 100 reads as 40 %.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, percent)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
	}

	protected void addApn(String apn, String type) {
		ContentValues values = new ContentValues();
		values.put("apn", apn);
		values.put("type", type);
		app.getContentResolver().insert(APNS, values);
	}

	/** "apn/type" of every row, in order. */
	protected String apns() {
		StringBuilder rows = new StringBuilder();
		// Sorted by _id, so rows come in insertion order, for example "internet/default mms/mms".
		try (Cursor c = app.getContentResolver().query(APNS, new String[] {"apn", "type"}, null, null, "_id")) {
			while (c.moveToNext())
				rows.append(c.getString(0)).append('/').append(c.getString(1)).append(' ');
		}
		// trim drops the space that follows the last row.
		return rows.toString().trim();
	}

	protected Profile saveProfile(int id, boolean enabled, int activateAt) {
		Profile p = new Profile(id);
		p.enabled = enabled;
		p.activateAt = activateAt;
		ProfileManager.addProfile(app, p);
		return p;
	}

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app);
	}

	protected ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE));
	}

	/**
	 * Runs everything posted to the main looper, such as broadcasts and dialog clicks, so results
	 * can be checked afterwards.
	 */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static Object getStatic(Class<?> c, String name) throws Exception {
		return field(c, name).get(null);
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		field(c, name).set(null, value);
	}
}
