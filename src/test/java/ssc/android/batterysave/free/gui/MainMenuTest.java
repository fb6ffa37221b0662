/*
 * Drives MainMenu through Robolectric's ActivityController and checks what its views show and what
 * it writes. That covers profile status texts and colours, the repeating-check alarm, the Wi-Fi
 * and APN toggles with their toasts, the default-settings button and the options menu. Each launch
 * sees Host's 80 % battery and single APN, with no profiles unless the test saves one first.
 * Toasts are checked by the latest text only, so each check must directly follow the click that
 * should raise it.
 */
package ssc.android.batterysave.free.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.Window;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ssc.android.batterysave.free.DefaultManager;
import ssc.android.batterysave.free.Host;
import ssc.android.batterysave.free.R;
import ssc.android.batterysave.free.receivers.AlarmReceiver;

public class MainMenuTest extends Host {

	private ActivityController<MainMenu> launch() {
		// setup runs create, start, postCreate, resume and visible, so the screen is ready for
		// clicks.
		return Robolectric.buildActivity(MainMenu.class).setup();
	}

	private TextView view(MainMenu screen, int id) {
		return (TextView) screen.findViewById(id);
	}

	private void toasted(int text) {
		// Compares only the most recent toast, so an earlier toast cannot satisfy the check.
		assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showsProfileStatusAndSchedulesTheCheckOnlyWhileOneIsActive() throws Exception {
		MainMenu screen = launch().get();
		// With no profile saved, the first row reads inactive and no alarm is set.
		assertEquals("inactive", view(screen, R.id.tv_profile1Status).getText().toString());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		// The first launch has already taken the charging snapshot.
		assertTrue(prefs().getBoolean(DefaultManager.KEY_CHARGING_SETTINGS_SET, false));

		// Profile ID 1 is shown in the second row, tv_profile2Status, because rows are numbered
		// from 1 and IDs from 0.
		saveProfile(1, true, 50);
		screen = launch().get();
		TextView active = view(screen, R.id.tv_profile2Status);
		assertEquals("active", active.getText().toString());
		assertEquals(Color.GREEN, active.getCurrentTextColor());
		assertEquals(Color.RED, view(screen, R.id.tv_profile1Status).getCurrentTextColor());
		ScheduledAlarm alarm = alarms().getScheduledAlarms().get(0);
		// With no interval preference set, the interval is 30 minutes, or 1800000 ms.
		assertEquals(30 * 60000L, alarm.getIntervalMs());
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		// the alarm outlives the process; with the profile turned off the next start cancels it
		restartProcess();
		saveProfile(1, false, 50);
		launch();
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void wifiToggleSwitchesWifiAndShowsItsStateOnResume() {
		ActivityController<MainMenu> controller = launch();
		WifiManager wifi = (WifiManager) app.getSystemService(WifiManager.class);
		ToggleButton toggle = (ToggleButton) view(controller.get(), R.id.wifiToggle);
		// Robolectric's Wi-Fi starts enabled, so the toggle starts checked.
		assertTrue(toggle.isChecked());
		toggle.performClick();
		assertFalse(wifi.isWifiEnabled());
		toasted(R.string.toastDisableWifi);
		toggle.performClick();
		assertTrue(wifi.isWifiEnabled());
		toasted(R.string.toastEnableWifi);

		wifi.setWifiEnabled(false);
		// A change made outside the screen shows only after the pause and resume cycle re-reads
		// the Wi-Fi state.
		controller.pause().resume();
		assertFalse(toggle.isChecked());
	}

	@Test
	public void apnToggleSwitchesTheApnsOffAndOn() {
		ToggleButton toggle = (ToggleButton) view(launch().get(), R.id.apnToggle);
		assertTrue(toggle.isChecked());
		// One click marks the single APN.
		toggle.performClick();
		assertEquals("internet-disabled/default-disabled", apns());
		toasted(R.string.toastDisableAPN);
		toggle.performClick();
		assertEquals("internet/default", apns());
		toasted(R.string.toastEnableAPN);
	}

	@Test
	public void apnToggleRefusesWhileMobileDataIsOffOrAirplaneModeOn() {
		ContentResolver resolver = app.getContentResolver();
		ToggleButton toggle = (ToggleButton) view(launch().get(), R.id.apnToggle);
		// The first click switches the APNs off, so the next click asks to switch them on.
		toggle.performClick();

		// With mobile_data at 0, the click is refused: the toggle stays unchecked and the toast
		// asks for mobile data.
		Settings.Secure.putInt(resolver, "mobile_data", 0);
		toggle.performClick();
		assertFalse(toggle.isChecked());
		toasted(R.string.toastEnableMobile);

		Settings.Secure.putInt(resolver, "mobile_data", 1);
		// Airplane mode also refuses the click, and the APNs stay marked.
		Settings.System.putInt(resolver, Settings.System.AIRPLANE_MODE_ON, 1);
		toggle.performClick();
		assertFalse(toggle.isChecked());
		toasted(R.string.toastDisableAirplane);
		assertEquals("internet-disabled/default-disabled", apns());
	}

	@Test
	public void defaultButtonFirstOffersToSaveThenRestores() {
		ContentResolver resolver = app.getContentResolver();
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 102);
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		// Brightness 102 in manual mode and a 60000 ms timeout are the values the dialog will
		// save.
		MainMenu screen = launch().get();

		// With no user defaults saved yet, the button offers to save them.
		screen.findViewById(R.id.btnDefault).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.noDefaultTitle), shadowOf(offer).getTitle().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		toasted(R.string.toastSaved);

		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 10);
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		// With defaults saved, the button restores them rather than offering again.
		screen.findViewById(R.id.btnDefault).performClick();
		assertEquals(102, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));
		assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));
		// The window brightness is the saved 0–255 value scaled to 0–1: 102 / 255 = 0.4.
		assertEquals(102 / 255.0f, screen.getWindow().getAttributes().screenBrightness, 0.001f);
		toasted(R.string.toastDefault);
	}

	@Test
	public void optionsMenuOpensPreferencesHelpMarketAndDefault() {
		MainMenu screen = launch().get();
		screen.openOptionsMenu();
		Window window = screen.getWindow();

		window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menuOptions, 0);
		assertEquals(Preferences.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menuHelp, 0);
		assertEquals(app.getString(R.string.helpTitle), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menuMarket, 0);
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=ssc.android.batterysave", market.getDataString());

		window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menuDefault, 0);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.defaultTitle), shadowOf(offer).getTitle().toString());
		// getAll().get gives null when the key was never written, which getBoolean would hide
		// behind its default.
		assertNull(prefs().getAll().get(DefaultManager.KEY_USER_SETTINGS_SET));
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(prefs().getBoolean(DefaultManager.KEY_USER_SETTINGS_SET, false));
	}
}
