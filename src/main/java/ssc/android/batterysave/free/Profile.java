/*
 * Mutable holder for one profile's settings. The constructor's defaults (disabled, threshold 100,
 * APN, sound and feedback off, light sensor on, timeout 60) differ in places from the defaults
 * ProfileManager uses when a stored key is missing.
 */
package ssc.android.batterysave.free;

public class Profile {
	
	public Profile(int ID) {
		this.ID = ID;
		enabled = false;
		disableWifi = false;
		disableApn = true;
		restoreNetwork = false;
		disableSound = true;
		// Battery percentage threshold. The profile is eligible when the level is at or below it.
		activateAt = 100;
		lightsensorEnabled = true;
		disableFeedback = true;
		ringtoneVolume = 50;
		displayBrightness = 75;
		displayTimeout = 60;
	}
	
	public int ID;
	public boolean enabled;
	
	// ##### NETWORKING SECTION ##### 
	public boolean disableWifi;
	public boolean disableApn;
	public boolean restoreNetwork;
	
	// ##### AUDIO SECTION #####
	public boolean disableSound;
	
	// ##### METHOD SECTION #####
	public int activateAt;
	
	// ##### DISPLAY SECTION #####
	public boolean lightsensorEnabled;
	public boolean disableFeedback;
	public int ringtoneVolume;
	/**
	 * Written to SCREEN_BRIGHTNESS only when lightsensorEnabled is false.
	 */
	public int displayBrightness;
	/**
	 * In seconds; BatterySaver multiplies it by 1000.
	 */
	public int displayTimeout;
}
