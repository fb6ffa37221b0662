/*
 * Keeps a static in-memory list of profiles mirrored in the default SharedPreferences. Keys are
 * the profile ID followed by a field suffix, so profile 2's threshold is "2activate". addProfile
 * replaces by ID and persists. loadFromPreferences rebuilds the list from IDs 0 to MAX_PROFILES -
 * 1. getNextProfile reloads before choosing. The other lookups read the list as last loaded or
 * added.
 */
package ssc.android.batterysave.free;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import ssc.android.batterysave.free.gui.MainMenu;

public class ProfileManager {
		
	/**
	 * The capacity is only an initial size hint.
	 */
	private static List<Profile> profiles = new ArrayList<Profile>(MainMenu.MAX_PROFILES);
	private static SharedPreferences sharedPref = null;
	/**
	 * Created on the first save and reused for later ones.
	 */
	private static SharedPreferences.Editor editor = null;
	
	private static final String ID = "id";
	private static final String ENABLED = "enabled";
	private static final String ACTIVATE = "activate";
	private static final String WIFI = "wifi";
	private static final String APN = "apn";
	private static final String RESTORE_NETWORK = "restoreNetwork";
	private static final String SOUND = "sound";
	private static final String DISPLAY_BRIGHTNESS = "brightness";
	private static final String FEEDBACK = "feedback";
	private static final String TIMEOUT = "timeout";
	private static final String LIGHTSENSOR = "lightsensor";
	
	public static Profile getProfile(int ID) {
		
		// Logs and returns null when no profile has this ID.
		if(profileExists(ID))
			return profiles.get(getIndex(ID));
		else {
			Log.w("Error", "getProfile returned null!");
			 return null;
		}
	}
	
	public static boolean isProfileActive(int id) {
		
		for(Profile p : profiles) {
			if(p.ID == id && p.enabled)
				return true;
		}
		
		return false;
	}
	
	public static void addProfile(Context ctx, Profile p) {
		
		if(!profileExists(p.ID))
			profiles.add(p);
		else {
			// Remove then append, so a replaced profile moves to the end of the list.
			profiles.remove(getIndex(p.ID));
			profiles.add(p);
		}
		 
		saveToPreferences(ctx, p);
	}
	
	
	public static Profile getNextProfile(int level, boolean isCharging, Context ctx) {
		
		Profile currentProfile = null;
		
		// Reloads first, so the choice reflects what is stored.
		loadFromPreferences(ctx);
		int minDiff = Integer.MAX_VALUE;
			
		// While charging, no profile is chosen and null is returned.
		if(!isCharging) {
			// Pick the enabled profile whose threshold is closest above the battery level
			for(Profile p : profiles) {
				// For example, at level 40 with thresholds 50, 30 and 80: 30 is excluded, 50
				// differs by 10 and 80 by 40, so 50 wins. Ties keep the earlier profile because of
				// the strict "<".
				if(p.enabled && level <= p.activateAt && (p.activateAt - level) < minDiff) {
					minDiff = p.activateAt - level;
					currentProfile = p;
				}
			}
	
		}

		return currentProfile;
	}
	
	public static boolean profileExists(int ID) {
		
		for(Profile p : profiles) {
			if(p.ID == ID)
				return true;
		}
		
		return false;
	}
	
	private static void saveToPreferences(Context ctx, Profile p) {
	
		if(sharedPref == null || editor == null) {
			sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
			editor = sharedPref.edit();
		}
		
		editor.putInt(p.ID + ACTIVATE, p.activateAt);
		editor.putBoolean(p.ID + ENABLED, p.enabled);
		editor.putBoolean(p.ID + LIGHTSENSOR, p.lightsensorEnabled);
		// The ID entry also serves as the existence marker that loadFromPreferences checks.
		editor.putInt(p.ID + ID, p.ID);
		editor.putInt(p.ID + DISPLAY_BRIGHTNESS, p.displayBrightness);
		editor.putBoolean(p.ID + WIFI, p.disableWifi);
		editor.putBoolean(p.ID + APN, p.disableApn);
		editor.putBoolean(p.ID + RESTORE_NETWORK, p.restoreNetwork);
		editor.putBoolean(p.ID + SOUND, p.disableSound);
		editor.putBoolean(p.ID + FEEDBACK, p.disableFeedback);
		editor.putInt(p.ID + TIMEOUT, p.displayTimeout);
		
		editor.commit();
		
	}
	
	public static void loadFromPreferences(Context ctx) {
	
		if(sharedPref == null)
			sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		
		// Clearing drops any in-memory profile that was never saved.
		profiles.clear();
		
		// Profiles are stored under the IDs 0 to 2
		for(int i=0;i<MainMenu.MAX_PROFILES;i++) {
			// A -1 default means the ID was never saved, so that slot is skipped.
			if(sharedPref.getInt(i + ID, -1) != -1) {
				Profile p = new Profile(i);
				
				p.activateAt = sharedPref.getInt(i + ACTIVATE, 100);
				p.enabled = sharedPref.getBoolean(i + ENABLED, false);
				p.ID = i;
				p.displayBrightness = sharedPref.getInt(i + DISPLAY_BRIGHTNESS, 50);
				p.lightsensorEnabled = sharedPref.getBoolean(i + LIGHTSENSOR, true);
				p.disableWifi = sharedPref.getBoolean(i + WIFI, false);
				// Missing keys load as false here, whereas the Profile constructor defaults
				// disableApn and disableSound to true.
				p.disableApn = sharedPref.getBoolean(i + APN, false);
				p.restoreNetwork = sharedPref.getBoolean(i + RESTORE_NETWORK, false);
				p.disableSound = sharedPref.getBoolean(i + SOUND, false);
				p.disableFeedback = sharedPref.getBoolean(i + FEEDBACK, false);
				p.displayTimeout = sharedPref.getInt(i + TIMEOUT, 60);
		
				profiles.add(p);
			}
		}
			
	}
	
	public static boolean areActiveProfiles() {
		
		for(Profile p : profiles) {
			if(p.enabled)
				return true;
		}
		
		return false;
	}
	
	private static int getIndex(int ID) {
		
		for(int i=0;i<profiles.size();i++) {
			if(profiles.get(i).ID == ID)
				return i;
		}
		
		// -1 when absent. getProfile and addProfile check profileExists before using the index.
		return -1;
	}

}
