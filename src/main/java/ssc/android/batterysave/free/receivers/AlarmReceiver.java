package ssc.android.batterysave.free.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ssc.android.batterysave.free.BatteryService;

/**
 *  BroadcastReceiver for the periodic alarm.
 *  Starts the BatteryService, if it is not running.
 *
 */
public class AlarmReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // Starts the service only when it is not already running, so each alarm does not start it
    // again.
    if(!BatteryService.isRunning){
      Intent serviceIntent = new Intent(context, BatteryService.class);
      context.startService(serviceIntent);
    }    
  }

}
