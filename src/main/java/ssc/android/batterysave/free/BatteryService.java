/*
 * Runs one battery-saving cycle when started. onCreate reads the battery level and asks
 * ProfileManager for a matching profile, stopping at once if there is none. Otherwise it waits for
 * the screen to turn off, notes the received-byte count and arms a 120-second wake-up alarm. When
 * the alarm fires, the profile is applied through BatterySaver unless the traffic since arming
 * looks like a download. If the user unlocks the device first, the service stops and onDestroy
 * unregisters the receivers and cancels the alarm, so the profile is never applied.
 */
package ssc.android.batterysave.free;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

public class BatteryService extends Service  {

	/* 
	 * Es muss sichergestellt sein, dass waehrend einem File-Download odder idleLoop kein Profil angewendet wird
	 */
	
	public static Context ctx;
	/**
	 * Set in onCreate and cleared in onDestroy.
	 */
	public static boolean isRunning = false;
	
	/**
	 * TrafficStats totals of received bytes. startBytes is taken when the alarm is armed and
	 * endBytes when it fires. A value of -1 means the counter is unsupported.
	 */
	private long endBytes;
	private long startBytes;
	/**
	 * The mobile network type, sampled when the alarm is armed and used for the speed estimate.
	 */
	private int connectionType;
	private TelephonyManager telephonyManager;
	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	
	/**
	 * Chosen in updateBattery and applied later by the alarm receiver.
	 */
	private Profile currentProfile = null;
	private BroadcastReceiver wakeupReceiver;
	private BroadcastReceiver alarmReceiver;
	private BroadcastReceiver idleReceiver;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only; it cannot be bound.
		return null;
	}
	
	
	@Override
	public void onCreate() {
		
		ctx = getApplicationContext();
		isRunning = true;
		
		telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		
		updateBattery();
	}

	public void onDestroy() {
		
		super.onDestroy();

		// Any of these receivers may never have been registered, or may have unregistered itself
		// already. In that case unregisterReceiver throws IllegalArgumentException, which is
		// ignored here.
		try {
		ctx.unregisterReceiver(wakeupReceiver);
		} catch(IllegalArgumentException e) {}
		
		try {
		ctx.unregisterReceiver(alarmReceiver);
		} catch(IllegalArgumentException e) {}
		
		try {
		ctx.unregisterReceiver(idleReceiver);
		} catch(IllegalArgumentException e) {}
		
		// alarmManager is only assigned once setIdleAlarm has run.
		if(alarmManager != null)
			alarmManager.cancel(pendingIntent);
		
		isRunning = false;
	}
	
	
	private void idleCheck() {
		
		PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
		
		// If the screen is on, arming waits for it to turn off. If it is already off, the alarm is
		// armed immediately.
		if(powerManager.isScreenOn()) 
			setIdleReceiver();
		else 
			setIdleAlarm();
		
	}
	
	// Estimated download rate in bytes per second for the current connection
	private int getNetworkSpeed(int connectionType) {
		
		WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		
		// Wi-Fi is checked first, whatever the mobile type. Mobile types not listed, such as UMTS,
		// fall through to 15 KiB/s.
		if(wifiManager.isWifiEnabled())
			return 30 * 1024;
		else if(connectionType == TelephonyManager.NETWORK_TYPE_UNKNOWN)
			return 0;
		else if(connectionType == TelephonyManager.NETWORK_TYPE_GPRS)
			return 1 * 1024;
		else if(connectionType == TelephonyManager.NETWORK_TYPE_EDGE 
				|| connectionType == TelephonyManager.NETWORK_TYPE_1xRTT 
				|| connectionType == TelephonyManager.NETWORK_TYPE_CDMA)
			return 4 * 1024;
			
		return 15 * 1024;
	}
	
	
	private boolean isDownloading() {
		
		boolean result = false;
		
		// A -1 counter on either end means no comparison is possible, so the result stays false.
		if(startBytes != -1 && endBytes != -1) {
			
			int networkSpeed = getNetworkSpeed(connectionType);
			long dataTransmitted = (endBytes - startBytes);
			
			// waitTime/1000 is 120 seconds. On Wi-Fi this gives 30720 * 120 = 3686400 bytes. Speed 0
			// means no known connection, so nothing counts as downloading.
			result = networkSpeed > 0 && dataTransmitted >= (networkSpeed * (waitTime / 1000));	
		}
		
		return result;
	}
	
	
	private void setIdleReceiver() {
		
		idleReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// The receiver unregisters itself, so only the first screen-off arms the alarm.
				ctx.unregisterReceiver(this);
				setIdleAlarm();
			}	
		};
			
		ctx.registerReceiver(idleReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}
	
	
	private void setWakeupReceiver() {
		
		wakeupReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// Unlocking ends the cycle. onDestroy cancels the pending alarm, so the profile is
				// not applied.
				stopSelf();
			}
			
		};
		
		ctx.registerReceiver(wakeupReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
	}
	
	  
	/**
	 * 120000 ms is two minutes. It serves both as the alarm delay and as the window in which
	 * download traffic is measured.
	 */
	private final int waitTime = 120000;
	private void setIdleAlarm() {
		
		setWakeupReceiver();
		
		setAlarmReceiver();
		
		// The baseline is taken before the alarm is set, so endBytes - startBytes covers the whole
		// wait.
		startBytes = TrafficStats.getTotalRxBytes();
		
		connectionType = telephonyManager.getNetworkType();
		
		alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// The custom action "ALARM_INTENT" matches the filter registered in setAlarmReceiver,
		// which runs before the alarm is set. RTC_WAKEUP wakes the device to deliver it.
		pendingIntent  = PendingIntent.getBroadcast(ctx, 0, new Intent("ALARM_INTENT"), 0);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + waitTime, pendingIntent);
	
	}
	
	
	private void setAlarmReceiver() {
		
		alarmReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				
				endBytes = TrafficStats.getTotalRxBytes();
				
				// While a download seems active, the profile is skipped and this receiver stays
				// registered until onDestroy unregisters it.
				if(!isDownloading()) {
					ctx.unregisterReceiver(this);
					BatterySaver.changePreferences(currentProfile, ctx);
				}
				
				stopSelf();
			}
			
		};
		
		ctx.registerReceiver(alarmReceiver, new IntentFilter("ALARM_INTENT"));

	}
	
	
	private void updateBattery() {
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Registering a null receiver just returns the sticky battery broadcast.
		Intent batteryStatus = ctx.registerReceiver(null, filter);

		int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		
		int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL;
		
		// Missing extras return early, which also avoids dividing by a zero scale.
		if(level < 0 || scale <= 0)
			return;
		
		// For example, level 45 with scale 100 gives 45, and level 150 with scale 200 gives 75.
		int percentage = level * 100 / scale;

		// Null when charging or when no enabled profile's threshold is at or above the level.
		currentProfile = ProfileManager.getNextProfile(percentage, isCharging, getBaseContext());
		
		if(currentProfile != null) 
			idleCheck();
		else
			stopSelf();
		
	}
		
}
