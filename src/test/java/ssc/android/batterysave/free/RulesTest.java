/*
 * Calls ProfileManager, DefaultManager and ApnManager directly, without services or screens. It
 * checks which profile is chosen for a battery level, and that profiles round-trip through
 * SharedPreferences. It also checks when the charging snapshot is written, and that marking APNs
 * can be repeated without effect.
 */
package ssc.android.batterysave.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.provider.Settings;

import org.junit.Test;

/** The rules that the jobs rest on. */
public class RulesTest extends Host {

	@Test
	public void nearestEnabledProfileAboveTheLevelWinsTheEarlierOnATie() {
		saveProfile(0, true, 80);
		saveProfile(1, false, 45);
		saveProfile(2, true, 50);
		// At 40 %, profile 0 at 80 and profile 2 at 50 are both enabled and above the level. 50 is
		// the nearer, so ID 2 wins. Profile 1 at 45 is nearer still but disabled.
		assertEquals(2, ProfileManager.getNextProfile(40, false, app).ID);
		// Saving ID 0 again replaces it, now at 50, which ties with ID 2; the earlier profile, 0,
		// wins.
		saveProfile(0, true, 50);
		assertEquals(0, ProfileManager.getNextProfile(40, false, app).ID);
		// At 90 no enabled profile lies above the level.
		assertNull(ProfileManager.getNextProfile(90, false, app));
		// With the second argument true, no profile is returned even at 40.
		assertNull(ProfileManager.getNextProfile(40, true, app));
	}

	@Test
	public void profilesSurviveAReloadFromPreferences() {
		Profile saved = new Profile(1);
		saved.enabled = true;
		saved.activateAt = 35;
		saved.disableWifi = true;
		saved.disableApn = false;
		saved.restoreNetwork = true;
		saved.disableSound = false;
		saved.lightsensorEnabled = false;
		saved.disableFeedback = false;
		saved.displayBrightness = 120;
		saved.displayTimeout = 45;
		ProfileManager.addProfile(app, saved);
		// The reload replaces the profile held in memory, so loaded is a new object read back from
		// preferences.
		ProfileManager.loadFromPreferences(app);
		Profile loaded = ProfileManager.getProfile(1);
		assertTrue(loaded != saved && loaded.enabled && loaded.disableWifi && loaded.restoreNetwork);
		assertFalse(loaded.disableApn || loaded.disableSound || loaded.lightsensorEnabled || loaded.disableFeedback);
		assertEquals(35, loaded.activateAt);
		assertEquals(120, loaded.displayBrightness);
		assertEquals(45, loaded.displayTimeout);
		assertFalse(ProfileManager.profileExists(0));
	}

	@Test
	public void chargingSnapshotIsTakenOnceAndNeverAfterUserDefaults() {
		ContentResolver resolver = app.getContentResolver();
		// The snapshot keys are "chargingSettings" followed by the plain default key.
		String key = "chargingSettings" + DefaultManager.KEY_DEFAULT_TIMEOUT;
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
		DefaultManager.saveChargingDefaults(app);
		Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
		// A second save while the timeout is 15000 leaves 60000 stored, so the snapshot is written
		// only once.
		DefaultManager.saveChargingDefaults(app);
		assertEquals(60000, prefs().getInt(key, -1));

		// Clearing all preferences also removes the snapshot flag.
		prefs().edit().clear().commit();
		DefaultManager.saveUserDefaults(app);
		// After saveUserDefaults, saveChargingDefaults writes no flag.
		DefaultManager.saveChargingDefaults(app);
		assertFalse(prefs().contains(DefaultManager.KEY_CHARGING_SETTINGS_SET));
	}

	@Test
	public void apnManagerMarksEveryApnOnceAndUnmarksThemAgain() {
		addApn("mms", "mms");
		ApnManager apnManager = new ApnManager(app.getContentResolver());
		assertTrue(apnManager.isDataEnabled());
		// The second call skips rows already marked, so no value ends up carrying the mark twice.
		apnManager.setDataEnabled(false);
		apnManager.setDataEnabled(false);
		assertEquals("internet-disabled/default-disabled mms-disabled/mms-disabled", apns());
		assertFalse(apnManager.isDataEnabled());
		apnManager.setDataEnabled(true);
		apnManager.setDataEnabled(true);
		assertEquals("internet/default mms/mms", apns());
		assertTrue(apnManager.isDataEnabled());
	}
}
