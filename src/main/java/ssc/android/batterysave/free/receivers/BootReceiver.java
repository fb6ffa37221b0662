/*
 * Reads the status-bar preference when the broadcast arrives and passes it to
 * NotificationHelper.setNotification, then calls MainMenu.setAlarm with the receiving context.
 */
package ssc.android.batterysave.free.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ssc.android.batterysave.free.NotificationHelper;
import ssc.android.batterysave.free.R;
import ssc.android.batterysave.free.gui.MainMenu;

/**
 *  This BroadcastReceiver restores the status bar notification
 *  according to the preferences and sets the alarm.
 *
 */
public class BootReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
    String prefKey = context.getResources().getString(R.string.PREF_KEY_STATUSBAR);
    // A missing preference counts as false, and that value is passed on to setNotification
    // unchanged.
    boolean status = sharedPref.getBoolean(prefKey, false);
    NotificationHelper nh = new NotificationHelper();
    nh.setNotification(context, status);    
    // The alarm is set after the notification, whichever value the preference held.
    MainMenu.setAlarm(context);
  }


}
