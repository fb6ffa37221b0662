/*
 * Stops BatteryService when its static isRunning flag is set, then restores the charging defaults
 * through DefaultManager.
 */
package ssc.android.batterysave.free.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ssc.android.batterysave.free.BatteryService;
import ssc.android.batterysave.free.DefaultManager;

/**
 * BroadcastReceiver for stopping the Service when the phone starts charging.
 * 
 */
public class ChargeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (BatteryService.isRunning) {
			Intent stopService = new Intent(ctx, BatteryService.class);
			ctx.stopService(stopService);
		}
		// This runs whether or not the service was stopped above.
		DefaultManager.restoreChargingDefaults(ctx);
	}
}
