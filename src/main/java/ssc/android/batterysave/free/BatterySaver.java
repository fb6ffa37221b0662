/*
 * Applies a Profile to the device's system settings. changePreferences stores the profile, context
 * and content resolver in static fields. It then writes the screen-off timeout, brightness, haptic
 * feedback, sound effects and network state, in that order. The private setters read those static
 * fields, so they only work after changePreferences has assigned them.
 */
package ssc.android.batterysave.free;

import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class BatterySaver {
	
	private static Context context = null;
	private static Profile profile = null;
	private static ContentResolver contentResolver;
	
	public static void changePreferences(Profile p, Context ctx) {
		
		profile = p;
		context = ctx;
		contentResolver = ctx.getContentResolver();
		
		setDisplayTimeout();
		setBrightness();
		setFeedback();
		setAudio();
		setNetwork();
		
	}
	
	private static void setNetwork() {
		
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		ApnManager apnManager = new ApnManager(contentResolver);
		
		// Wi-Fi and mobile data are only switched off here, never back on; a false flag leaves the
		// current state unchanged.
		if(profile.disableWifi)
			wifiManager.setWifiEnabled(false);

		if(profile.disableApn)
			apnManager.setDataEnabled(false);
		
	}
	
	private static void setBrightness() {
		
		// In automatic mode, displayBrightness is not written. Only manual mode pushes the
		// profile's brightness value.
		if(profile.lightsensorEnabled)
			Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		else {
			Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, profile.displayBrightness);
		}
			
	}
	
	private static void setFeedback() {
		
		if(profile.disableFeedback)
			Settings.System.putInt(contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
		
	}
	
	private static void setAudio() {
		
		if(profile.disableSound)
			Settings.System.putInt(contentResolver, Settings.System.SOUND_EFFECTS_ENABLED, 0);
			
	}
	
	private static void setDisplayTimeout() {
		
		// displayTimeout is in seconds, but SCREEN_OFF_TIMEOUT expects milliseconds. For example,
		// 60 becomes 60000.
		int milliseconds = profile.displayTimeout * 1000;
		Settings.System.putInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, milliseconds);
	}
	
}
