/*
 * Settings screen built from the preferences XML. On creation it sets the status-bar checkbox from
 * the stored value. On destroy it applies the notification choice, re-registers the alarm through
 * MainMenu.setAlarm so a changed interval takes effect, and shows a saved toast.
 */
package ssc.android.batterysave.free.gui;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import ssc.android.batterysave.free.NotificationHelper;
import ssc.android.batterysave.free.R;

public class Preferences extends PreferenceActivity
{	  
	private PreferenceScreen prefScreen;
	private CheckBoxPreference notification;
	private NotificationHelper notificationHelper;
	  
    public void onCreate(Bundle savedInstanceState)
    {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.preferences);
    init();
    }
    
    private void init()
    {
    prefScreen = getPreferenceScreen();
    // The checkbox is found by the same key string under which its value is stored in
    // SharedPreferences.
    notification = (CheckBoxPreference)prefScreen.findPreference(getResources().getString(R.string.PREF_KEY_STATUSBAR));
    notificationHelper = new NotificationHelper();

    // Falls back to unchecked when the key has never been stored.
    boolean checked = prefScreen.getSharedPreferences().getBoolean(getResources().getString(R.string.PREF_KEY_STATUSBAR), false);
    notification.setChecked(checked);
    }
    
    public void onDestroy()
    {
    super.onDestroy();
    // Runs each time the screen is closed, so the notification is updated and the alarm
    // re-registered even when nothing was changed.
    notificationHelper.setNotification(getApplicationContext(), notification.isChecked());
    MainMenu.setAlarm(getApplicationContext());
    
    Toast.makeText(this, R.string.toastSaved, Toast.LENGTH_SHORT).show();
    }
}
