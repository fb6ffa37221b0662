/*
 * Tests ProfilesActivity as opened from MainMenu. open clicks a profile button, takes the intent
 * MainMenu started, stops MainMenu as Android does when another screen covers it, and builds the
 * profile screen from that intent. The tests then work the controls as a user would. Some close
 * the screen and read the profile back from preferences; others check which controls are enabled
 * and what the timeout field accepts.
 */
package ssc.android.batterysave.free.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ssc.android.batterysave.free.Host;
import ssc.android.batterysave.free.Profile;
import ssc.android.batterysave.free.ProfileManager;
import ssc.android.batterysave.free.R;

public class ProfilesActivityTest extends Host {

	/**
	 * Kept so a test can bring the main screen back after editing.
	 */
	private ActivityController<MainMenu> main;

	/** Opens the profile screen from its button on the main screen. */
	private ActivityController<ProfilesActivity> open(int button) {
		main = Robolectric.buildActivity(MainMenu.class).setup();
		main.get().findViewById(button).performClick();
		Intent edit = shadowOf(main.get()).getNextStartedActivity();
		// Stopping the main screen here lets restart later replay onRestart, onStart and onResume.
		main.pause().stop();
		return Robolectric.buildActivity(ProfilesActivity.class, edit).setup();
	}

	@Test
	public void editedProfileIsSavedAndShownActiveOnTheMainScreen() {
		// b_profile2 edits profile ID 1.
		ActivityController<ProfilesActivity> controller = open(R.id.b_profile2);
		ProfilesActivity screen = controller.get();
		// The profile starts disabled, and each click below flips a box from its starting value:
		// Wi-Fi on, light sensor off and sounds off. APN and feedback are left as they start,
		// which the assertions read as true.
		screen.findViewById(R.id.enabled).performClick();
		((SeekBar) screen.findViewById(R.id.seekbarBattery)).setProgress(40);
		assertEquals("40", ((TextView) screen.findViewById(R.id.tv_indicatorBattery)).getText().toString());
		screen.findViewById(R.id.wifi).performClick();
		screen.findViewById(R.id.lightsensor).performClick();
		((SeekBar) screen.findViewById(R.id.seekbarDisplay)).setProgress(90);
		((EditText) screen.findViewById(R.id.et_displayTimeout)).setText("120");
		screen.findViewById(R.id.sounds).performClick();
		// Nothing is scheduled while the screen is open, because saving happens on close.
		assertTrue(alarms().getScheduledAlarms().isEmpty());

		screen.finish();
		// Closing saves the profile, shows the toast, and schedules the check now that profile 1
		// is enabled.
		controller.pause().stop().destroy();
		assertEquals(app.getString(R.string.toastSaved), ShadowToast.getTextOfLatestToast());
		assertEquals(1, alarms().getScheduledAlarms().size());
		ProfileManager.loadFromPreferences(app);
		Profile p = ProfileManager.getProfile(1);
		assertTrue(p.enabled && p.disableWifi && p.disableApn && p.disableFeedback);
		assertFalse(p.lightsensorEnabled || p.disableSound);
		assertEquals(40, p.activateAt);
		assertEquals(90, p.displayBrightness);
		assertEquals(120, p.displayTimeout);

		// Restarting the main screen re-reads the profiles, so the second row shows active.
		main.restart().resume();
		assertEquals("active", ((TextView) main.get().findViewById(R.id.tv_profile2Status)).getText().toString());
	}

	@Test
	public void enableBoxAndLightSensorGreyOutTheControls() {
		ProfilesActivity screen = open(R.id.b_profile1).get();
		CheckBox enable = (CheckBox) screen.findViewById(R.id.enabled);
		TextView batteryText = (TextView) screen.findViewById(R.id.tv_batteryText);
		int[] controls = {R.id.tv_batteryText, R.id.seekbarBattery, R.id.wifi, R.id.apn, R.id.lightsensor,
				R.id.et_displayTimeout, R.id.sounds, R.id.feedback};
		// In a disabled profile every listed control is off, and labels use the disabledText
		// colour.
		int disabledColor = app.getResources().getColor(R.color.disabledText);
		assertTrue(enable.isEnabled());
		for (int id : controls)
			assertFalse(screen.findViewById(id).isEnabled());
		assertEquals(disabledColor, batteryText.getCurrentTextColor());

		enable.performClick();
		for (int id : controls)
			assertTrue(screen.findViewById(id).isEnabled());
		assertEquals(app.getResources().getColor(R.color.NormalText), batteryText.getCurrentTextColor());
		// The light sensor starts on, so the brightness seekbar stays disabled until the sensor is
		// switched off.
		assertFalse(screen.findViewById(R.id.seekbarDisplay).isEnabled());
		assertEquals(disabledColor, ((TextView) screen.findViewById(R.id.tv_displayText)).getCurrentTextColor());

		screen.findViewById(R.id.lightsensor).performClick();
		assertTrue(screen.findViewById(R.id.seekbarDisplay).isEnabled());
		assertTrue(screen.findViewById(R.id.tv_indicatorDisplay).isEnabled());
	}

	@Test
	public void timeoutFieldShowsMinutesAndDropsLeadingZeros() {
		ProfilesActivity screen = open(R.id.b_profile3).get();
		EditText timeout = (EditText) screen.findViewById(R.id.et_displayTimeout);
		TextView minutes = (TextView) screen.findViewById(R.id.textviewMinutes);
		// The field holds seconds, so 150 shows 2 minutes; integer division drops the remaining
		// 30.
		timeout.setText("150");
		assertEquals("2 minutes", minutes.getText().toString());
		// A leading zero is removed from the field.
		timeout.setText("0120");
		assertEquals("120", timeout.getText().toString());
		// An empty field is set to "0".
		timeout.setText("");
		assertEquals("0", timeout.getText().toString());
		assertEquals("0 minutes", minutes.getText().toString());
		// 99999999999 is larger than Integer.MAX_VALUE, 2147483647, and the field shows 0 instead.
		timeout.setText("99999999999");
		assertEquals("0", timeout.getText().toString());
	}
}
