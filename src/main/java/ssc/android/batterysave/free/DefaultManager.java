/*
 * Takes and restores snapshots of five system settings: screen-off timeout, brightness mode,
 * brightness, haptic feedback and sound effects. Snapshots are kept in the default
 * SharedPreferences under a "user" and a "charging" prefix. Each key is prefix + suffix, for
 * example "userSettings" + "defaultTimeout" gives "userSettingsdefaultTimeout", and a prefix +
 * "settingsSet" flag marks that a snapshot exists. A charging snapshot is only taken when neither
 * flag is present. Restoring for charging prefers the user snapshot. A value of -1 marks a setting
 * that could not be read, and such settings are skipped on restore.
 */
package ssc.android.batterysave.free;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

public class DefaultManager {
	
	private DefaultManager() {}

	/**
	 * Assigned by restoreDefaults and saveDefaults before putConfiguration uses it.
	 */
	private static ContentResolver contentResolver;
	private static final String KEY_USER_SETTINGS = "userSettings";
	private static final String KEY_CHARGING_SETTINGS = "chargingSettings";
	private static final String SETTINGS_SET = "settingsSet";
	public static final String KEY_DEFAULT_TIMEOUT = "defaultTimeout";
	public static final String KEY_DEFAULT_BRIGHTNESS = "defaultBrightness";
	public static final String KEY_DEFAULT_BRIGHTNESSMODE = "defaultMode";
	public static final String KEY_DEFAULT_SOUNDS = "defaultSounds";
	public static final String KEY_DEFAULT_FEEDBACK = "defaultFeedback";
	/**
	 * Evaluates to "userSettingssettingsSet", the flag that saveDefaults writes for the user
	 * prefix.
	 */
	public static String KEY_USER_SETTINGS_SET = KEY_USER_SETTINGS + SETTINGS_SET;
	public static String KEY_CHARGING_SETTINGS_SET = KEY_CHARGING_SETTINGS + SETTINGS_SET;
	
	public static void saveUserDefaults(Context ctx) {
		saveDefaults(ctx, KEY_USER_SETTINGS);
		Toast.makeText(ctx, R.string.toastSaved, Toast.LENGTH_SHORT).show();
	}
	
	public static void saveChargingDefaults(Context ctx) {
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		
		// An existing charging snapshot is not overwritten here, and none is taken once user
		// defaults exist.
		if(!sharedPref.contains(KEY_CHARGING_SETTINGS_SET) && !sharedPref.contains(KEY_USER_SETTINGS_SET))
			saveDefaults(ctx, KEY_CHARGING_SETTINGS);
	}
	
	public static void restoreUserDefaults(Context ctx, Window window) {
		restoreDefaults(ctx, window, KEY_USER_SETTINGS);
		Toast.makeText(ctx, ctx.getResources().getString(R.string.toastDefault), Toast.LENGTH_SHORT).show();
	}
	
	public static void restoreChargingDefaults(Context ctx) {
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		
		// The user snapshot wins when present; otherwise the charging snapshot is used.
		if(!sharedPref.contains(KEY_USER_SETTINGS_SET))
			restoreDefaults(ctx, null, KEY_CHARGING_SETTINGS);
		else
			restoreDefaults(ctx, null, KEY_USER_SETTINGS);
	}
	
	private static void restoreDefaults(Context ctx, Window window, String settingsKey) {
		
		contentResolver = ctx.getContentResolver();
		
		WindowManager.LayoutParams lp;
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Keys that were never saved return -1. For example, with no snapshot all five reads
		// return -1 and nothing is written.
		int defaultTimeout = sharedPref.getInt(settingsKey + KEY_DEFAULT_TIMEOUT, -1);
		int defaultMode = sharedPref.getInt(settingsKey + KEY_DEFAULT_BRIGHTNESSMODE, -1);
		int defaultBrightness = sharedPref.getInt(settingsKey + KEY_DEFAULT_BRIGHTNESS, -1);
		int defaultSounds = sharedPref.getInt(settingsKey + KEY_DEFAULT_SOUNDS, -1);
		int defaultFeedback = sharedPref.getInt(settingsKey + KEY_DEFAULT_FEEDBACK, -1);
		
		putConfiguration(Settings.System.SCREEN_BRIGHTNESS_MODE, defaultMode, -1);
		putConfiguration(Settings.System.SCREEN_BRIGHTNESS, defaultBrightness, -1);
		putConfiguration(Settings.System.SCREEN_OFF_TIMEOUT, defaultTimeout, -1);
		putConfiguration(Settings.System.SOUND_EFFECTS_ENABLED, defaultSounds, -1);
		putConfiguration(Settings.System.HAPTIC_FEEDBACK_ENABLED, defaultFeedback, -1);
		
		// The charging path passes no window, so only the system settings change there.
		if(window != null) {
			lp = window.getAttributes();
			// The system brightness ranges 0-255 and the window expects 0-1, e.g. 128 gives about
			// 0.5. BRIGHTNESS_OVERRIDE_NONE lets the window follow the system setting.
			if(defaultMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
				lp.screenBrightness = defaultBrightness/255.0f;
			else
				lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
			// The window's own brightness override takes effect for this window without waiting
			// for the system setting.
			window.setAttributes(lp);
		}
		
	}
	
	private static void putConfiguration(String configuration, int value, int errorValue) {
				
		// errorValue is the -1 sentinel, which saveDefaults stores when a setting was missing.
		if(value != errorValue) 
			Settings.System.putInt(contentResolver, configuration, value);

	}
	
	
	private static void saveDefaults(Context ctx, String settingsKey) {
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = sharedPref.edit();
			
		contentResolver = ctx.getContentResolver();
		
		// Settings.System.getInt with a default returns -1 when the setting is absent.
		int defaultTimeout = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, -1);
		int defaultMode = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1);
		int defaultBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, -1);
		int defaultFeedback = Settings.System.getInt(contentResolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, -1);
		int defaultSounds = Settings.System.getInt(contentResolver, Settings.System.SOUND_EFFECTS_ENABLED, -1);
		
		// The flag is written even if some of the values read back as -1.
		editor.putBoolean(settingsKey + SETTINGS_SET, true);
		
		editor.putInt(settingsKey + KEY_DEFAULT_TIMEOUT, defaultTimeout);
        editor.putInt(settingsKey + KEY_DEFAULT_BRIGHTNESS, defaultBrightness);
        editor.putInt(settingsKey + KEY_DEFAULT_BRIGHTNESSMODE, defaultMode);
        editor.putInt(settingsKey + KEY_DEFAULT_FEEDBACK, defaultFeedback);
        editor.putInt(settingsKey + KEY_DEFAULT_SOUNDS, defaultSounds);
	      
        // commit writes synchronously, so a restore that follows sees the new snapshot.
        editor.commit();
	}
}
