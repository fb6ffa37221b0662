/*
 * Robolectric tests of the background path. MainMenu.setAlarm schedules a repeating check, and its
 * firing starts BatteryService. That service either stops at once, or schedules a two-minute wait
 * and then applies a profile through BatterySaver.changePreferences. Each test builds its state
 * with Host's helpers, fires alarms by hand, and reads results from Settings.System, the shadow
 * alarm manager and the service controller. The tests expect the wait only when the screen was off
 * at start or a screen-off broadcast arrives, so screenOff must come before periodicCheck where a
 * test needs the wait.
 */
package ssc.android.batterysave.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowTrafficStats;

import ssc.android.batterysave.free.gui.MainMenu;

public class BackgroundJobsTest extends Host {

	/**
	 * The screen-off timeout is the setting these tests watch to see whether a profile was
	 * applied.
	 */
	private static final String TIMEOUT = Settings.System.SCREEN_OFF_TIMEOUT;

	/**
	 * Returns -1 when the setting was never written, which the tests read as untouched.
	 */
	private int setting(String name) {
		return Settings.System.getInt(app.getContentResolver(), name, -1);
	}

	/**
	 * Makes PowerManager report a non-interactive screen, so a service started after this takes
	 * the idle-wait path.
	 */
	private void screenOff() {
		shadowOf((PowerManager) app.getSystemService(PowerManager.class)).setIsInteractive(false);
	}

	/**
	 * With a profile enabled at 50 % and the battery at 40 %, the repeating check fires; the service
	 * that its receiver starts is run as Android runs it.
	 */
	private ServiceController<BatteryService> periodicCheck(int batteryStatus) {
		saveProfile(0, true, 50);
		battery(40, batteryStatus);
		// With one enabled profile saved, this schedules the repeating check; it is taken below as
		// the first scheduled alarm.
		MainMenu.setAlarm(app);
		alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
		// Runs the main looper so the alarm's broadcast reaches its receiver, which asks for
		// BatteryService to start.
		idle();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(BatteryService.class.getName(), start.getComponent().getClassName());
		// Robolectric records a started service but does not run it. The service is therefore
		// built from that same intent and driven through onCreate and onStartCommand with startId
		// 1.
		return Robolectric.buildService(BatteryService.class, start).create().startCommand(0, 1);
	}

	/**
	 * Finds the wait that the service scheduled by its intent action. Returns null when the
	 * service scheduled none, as while charging or with the screen on.
	 */
	private ScheduledAlarm idleAlarm() {
		for (ScheduledAlarm alarm : alarms().getScheduledAlarms())
			if ("ALARM_INTENT".equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
				return alarm;
		return null;
	}

	@Test
	public void periodicCheckAppliesTheProfileTwoMinutesAfterTheScreenGoesOff() {
		screenOff();
		ServiceController<BatteryService> service = periodicCheck(BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertTrue(BatteryService.isRunning);
		ScheduledAlarm wait = idleAlarm();
		// The wait is due about 120000 ms from now, with 1000 ms allowed for time spent between
		// scheduling and this read.
		assertEquals(120000, wait.getTriggerAtMs() - System.currentTimeMillis(), 1000);
		// Nothing is applied before the wait ends.
		assertEquals(-1, setting(TIMEOUT));

		alarms().fireAlarm(wait);
		idle();
		// The profile saved by periodicCheck sets no timeout, so 60000 comes from its starting
		// value; the value is in seconds times 1000, compare 15 giving 15000 below.
		assertEquals(60000, setting(TIMEOUT));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void downloadInTheIdleWindowLeavesTheSettingsUntouched() {
		screenOff();
		// This is the received-byte count at the start of the wait; the count at its end is
		// compared with it.
		ShadowTrafficStats.setTotalRxBytes(1000);
		ServiceController<BatteryService> service = periodicCheck(BatteryManager.BATTERY_STATUS_DISCHARGING);
		// Wi-Fi is on: more than 30 KB a second for two minutes counts as a download
		ShadowTrafficStats.setTotalRxBytes(1000 + 30 * 1024 * 120);

		// The wait ends with 3686400 more bytes received, and the test expects the service to stop
		// without writing any setting.
		alarms().fireAlarm(idleAlarm());
		idle();
		assertEquals(-1, setting(TIMEOUT));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void withWifiOffAndNoKnownNetworkAQuietIdleWindowStillAppliesTheProfile() {
		screenOff();
		((WifiManager) app.getSystemService(WifiManager.class)).setWifiEnabled(false);
		// The same byte count at start and end means the wait sees no traffic. With Wi-Fi off, the
		// profile is still applied.
		ShadowTrafficStats.setTotalRxBytes(1000);
		periodicCheck(BatteryManager.BATTERY_STATUS_DISCHARGING);

		alarms().fireAlarm(idleAlarm());
		idle();
		assertEquals(60000, setting(TIMEOUT));
	}

	@Test
	public void whileChargingNoProfileIsChosen() {
		screenOff();
		// A charging status makes the service stop itself at start, without scheduling the wait.
		ServiceController<BatteryService> service = periodicCheck(BatteryManager.BATTERY_STATUS_CHARGING);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		assertNull(idleAlarm());
	}

	@Test
	public void unlockingStopsTheServiceAndCancelsItsAlarm() {
		// Without screenOff the screen counts as on, so the service keeps running but schedules no
		// wait.
		ServiceController<BatteryService> service = periodicCheck(BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertNull(idleAlarm());
		// A screen-off broadcast reaching the running service schedules the wait, so the service
		// must be listening for it.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertNotNull(idleAlarm());

		// The unlock broadcast makes the service stop itself.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		// Robolectric only records stopSelf; destroy runs onDestroy, and the last two assertions
		// follow that step.
		service.destroy();
		assertNull(idleAlarm());
		assertFalse(BatteryService.isRunning);
	}

	@Test
	public void applyingAProfileWritesItsSettingsAndSwitchesOffWhatItSays() {
		ContentResolver resolver = app.getContentResolver();
		WifiManager wifi = (WifiManager) app.getSystemService(WifiManager.class);
		// Haptic feedback starts on, so the later 0 shows that the second profile switched it off.
		Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
		Profile p = new Profile(0);
		p.lightsensorEnabled = false;
		p.displayBrightness = 30;
		// Written as 15000 ms in the setting.
		p.displayTimeout = 15;
		p.disableFeedback = false;
		p.disableWifi = true;
		// With disableApn false the APN table is left as it is.
		p.disableApn = false;
		BatterySaver.changePreferences(p, app);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(30, setting(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(15000, setting(TIMEOUT));
		assertEquals(0, setting(Settings.System.SOUND_EFFECTS_ENABLED));
		assertEquals(1, setting(Settings.System.HAPTIC_FEEDBACK_ENABLED));
		assertFalse(wifi.isWifiEnabled());
		assertEquals("internet/default", apns());

		wifi.setWifiEnabled(true);
		Settings.System.putInt(resolver, Settings.System.SOUND_EFFECTS_ENABLED, 1);
		// This fresh Profile changes only disableSound, so the rest comes from its starting
		// values. Brightness mode goes automatic, and the brightness of 30 is left as written
		// before. Haptic feedback and the APNs go off, while Wi-Fi stays on.
		p = new Profile(0);
		p.disableSound = false;
		BatterySaver.changePreferences(p, app);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(30, setting(Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(1, setting(Settings.System.SOUND_EFFECTS_ENABLED));
		assertEquals(0, setting(Settings.System.HAPTIC_FEEDBACK_ENABLED));
		assertTrue(wifi.isWifiEnabled());
		assertEquals("internet-disabled/default-disabled", apns());
	}

	@Test
	public void pluggingInStopsTheServiceAndRestoresTheSnapshotThenUserDefaults() {
		ContentResolver resolver = app.getContentResolver();
		Settings.System.putInt(resolver, TIMEOUT, 60000);
		// Snapshot of the timeout at 60000, taken before the profile's 15000 is in place.
		DefaultManager.saveChargingDefaults(app);
		Settings.System.putInt(resolver, TIMEOUT, 15000);
		periodicCheck(BatteryManager.BATTERY_STATUS_DISCHARGING);

		// Plugging in stops BatteryService and writes the snapshot back.
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		idle();
		assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(60000, setting(TIMEOUT));

		Settings.System.putInt(resolver, TIMEOUT, 30000);
		// Once user defaults are saved, plugging in restores them, here 30000, instead of the
		// snapshot.
		DefaultManager.saveUserDefaults(app);
		Settings.System.putInt(resolver, TIMEOUT, 15000);
		app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
		idle();
		assertEquals(30000, setting(TIMEOUT));
	}

	@Test
	public void bootShowsTheNotificationOnlyWhereSetAndReschedulesTheCheck() {
		NotificationManager notifications = (NotificationManager) app.getSystemService(NotificationManager.class);
		saveProfile(0, true, 50);
		// A boot with the status-bar preference unset shows no notification, but it schedules the
		// check again because an enabled profile exists.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNull(shadowOf(notifications).getNotification(NotificationHelper.NOTIFICATION_ID));
		assertEquals(1, alarms().getScheduledAlarms().size());

		// A second boot with the preference set shows the notification, and its icon must resolve
		// to a drawable.
		prefs().edit().putBoolean(app.getString(R.string.PREF_KEY_STATUSBAR), true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Notification shown = shadowOf(notifications).getNotification(NotificationHelper.NOTIFICATION_ID);
		assertNotNull(app.getResources().getDrawable(shown.icon));
	}
}
