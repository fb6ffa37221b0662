/*
 * Tests what the Preferences activity does on close. The status-bar box and the check interval are
 * set as a user would set them. Then finish, pause, stop and destroy are run, after which the
 * notification and the repeating alarm must match the new values. An enabled profile is saved
 * first so that the check is scheduled at all.
 */
package ssc.android.batterysave.free.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import ssc.android.batterysave.free.Host;
import ssc.android.batterysave.free.NotificationHelper;
import ssc.android.batterysave.free.R;

public class PreferencesTest extends Host {

	/** Opens the preferences, sets the box and the interval as a user does, and closes them. */
	private void setPreferences(boolean notification, String interval) {
		ActivityController<Preferences> controller = Robolectric.buildActivity(Preferences.class).setup();
		Preferences screen = controller.get();
		((CheckBoxPreference) screen.findPreference(app.getString(R.string.PREF_KEY_STATUSBAR))).setChecked(notification);
		((ListPreference) screen.findPreference(app.getString(R.string.PREF_KEY_INTERVALL))).setValue(interval);
		// Calling finish before the teardown closes the screen as Back does; the work under test
		// runs during pause, stop and destroy.
		screen.finish();
		controller.pause().stop().destroy();
	}

	@Test
	public void closingShowsOrRemovesTheNotificationAndReschedulesTheCheck() throws Exception {
		saveProfile(0, true, 50);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));

		setPreferences(true, "60");
		// The list value is in minutes: "60" gives 3600000 ms.
		assertEquals(60 * 60000L, alarms().getNextScheduledAlarm().getIntervalMs());
		Notification shown = notifications.getNotification(NotificationHelper.NOTIFICATION_ID);
		assertEquals(R.layout.notification, shown.contentView.getLayoutId());
		assertTrue((shown.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// Sending the content intent starts MainMenu with FLAG_ACTIVITY_CLEAR_TOP, so an existing
		// instance is brought forward instead of a new one being stacked.
		shown.contentIntent.send();
		Intent tapped = shadowOf(app).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), tapped.getComponent().getClassName());
		assertTrue((tapped.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		// Unchecking removes the notification, and "15" gives 900000 ms.
		setPreferences(false, "15");
		assertNull(notifications.getNotification(NotificationHelper.NOTIFICATION_ID));
		assertEquals(15 * 60000L, alarms().getNextScheduledAlarm().getIntervalMs());
	}
}
