/*
 * Main screen activity. It shows whether each of the three profiles is active, opens a profile
 * editor from each profile button, switches Wi-Fi and mobile data from two toggles, and saves or
 * restores user default settings. onCreate calls initialize, which loads profiles, re-registers
 * the alarm, wires up the views and calls DefaultManager.saveChargingDefaults. onResume re-reads
 * the toggle states and the status of the profile opened last. setAlarm is static and also called
 * from Preferences; it keeps the alarm's PendingIntent and AlarmManager in static fields so the
 * next call can cancel that alarm.
 */
package ssc.android.batterysave.free.gui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.admob.android.ads.AdView;

import ssc.android.batterysave.free.ApnManager;
import ssc.android.batterysave.free.BatteryService;
import ssc.android.batterysave.free.DefaultManager;
import ssc.android.batterysave.free.ProfileManager;
import ssc.android.batterysave.free.R;
import ssc.android.batterysave.free.receivers.AlarmReceiver;

public class MainMenu extends OptionMenu
{
    public static final int MAX_PROFILES = 3;
    /**
     * These IDs index the three profile rows; they are passed to ProfileManager and sent to
     * ProfilesActivity as the profileID extra.
     */
    private final int ID_PROFILE_ONE = 0, 
                            ID_PROFILE_TWO = 1, 
                            ID_PROFILE_THREE = 2;
    
    
    private ApnManager             apnManager;
    private WifiManager            wifiManager;
    private ToggleButton       wifiToggle, 
                                apnToggle;
    /**
     * Set to true only after setAlarm has registered an alarm in this process, and cleared when
     * that alarm is cancelled.
     */
    private static boolean         alarmRegistered = false;
    /**
     * -1 means no profile button has been pressed yet; updateLayout then matches no case and
     * refreshes no status text.
     */
    private int                    currentProfileID = -1;
    /**
     * Kept static so a later setAlarm call, even from another activity, can cancel exactly the
     * alarm registered earlier.
     */
    private static PendingIntent   pendingIntent;
    private static AlarmManager    alarmManager;
    
   
    
    public void onCreate(Bundle savedInstanceState)
    {
    super.onCreate(savedInstanceState);
    // The layout must be set before initialize, because initialize looks up views by ID.
    setContentView(R.layout.mainmenu);
    initialize();
   
    }
   
    @Override
    public void onResume()
    {
    super.onResume();
    // Runs after onCreate and again on each return from ProfilesActivity or Preferences, so the
    // toggles and the edited profile's status are current.
    updateLayout();
    }
   
    @Override
    public void onPause()
    {
    super.onPause();
    // reset brightness to default after exiting MainMenu
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    // BRIGHTNESS_OVERRIDE_NONE removes any brightness override on this window, so the system
    // brightness applies again.
    lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
    getWindow().setAttributes(lp);
    }


    /**
     * Always cancels the current alarm and stops BatteryService if it is running, then schedules a
     * new alarm only if some profile is active. Repeated calls therefore replace the alarm instead
     * of adding more.
     */
    public static void setAlarm(Context ctx)
    {
    if( alarmRegistered )
    {
        alarmManager.cancel(pendingIntent);
        alarmRegistered = false;
    }
    else // the flag does not survive a restart of the process, but an alarm set before it does
        ((AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(ctx, 0, new Intent(ctx, AlarmReceiver.class), 0));
    
    // cancel running BatteryService
    if(BatteryService.isRunning)
    {
        Intent stopService = new Intent(ctx, BatteryService.class);
        ctx.stopService(stopService);
    }
   
    // Reloads the profiles so areActiveProfiles reflects what was saved last, for example after a
    // profile was edited.
    ProfileManager.loadFromPreferences(ctx);
    
    // set alarm ONLY if profiles are active
    if(ProfileManager.areActiveProfiles())
    {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(ctx);
        
        // register alarm manager and set the interval to the saved interval (in minutes)
        String savedInterval =  sharedPref.getString(ctx.getResources().getString(R.string.PREF_KEY_INTERVALL), "30");    
        // The preference holds minutes as a string. The default "30" gives 30 * 60000 = 1,800,000
        // ms. A non-numeric stored value makes parseLong throw NumberFormatException.
        long interval = Long.parseLong(savedInterval) * 60000;
        
        alarmManager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
        
        Intent intent = new Intent(ctx, AlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(ctx, 0, intent, 0);
        // The first trigger time is now, so the receiver fires at once and then every interval.
        // RTC_WAKEUP wakes the device if it is asleep.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);
        
        // alarm successfully registered
        alarmRegistered = true;    
    }
    }
   
    
    private void updateLayout()
    {    
    // try to get fresh ad from admob
    AdView ad = (AdView)findViewById(R.id.ad);
    // Wi-Fi or mobile data may have changed while the activity was paused, so the toggles are set
    // from the managers again.
    ad.requestFreshAd();
   
    wifiToggle.setChecked(wifiManager.isWifiEnabled());
    apnToggle.setChecked(apnManager.isDataEnabled());
    
    TextView tv = null;
    // Only the row of the profile opened last is recomputed, because that is the only profile this
    // screen lets the user change.
    switch(currentProfileID)
    {
    case ID_PROFILE_ONE:
        {
        tv = (TextView) findViewById(R.id.tv_profile1Status);
        break;
        }
    case ID_PROFILE_TWO:
        {
        tv = (TextView) findViewById(R.id.tv_profile2Status);
        break;
        }
    case ID_PROFILE_THREE:
        {
        tv = (TextView) findViewById(R.id.tv_profile3Status);
        break;
        }
    }

    if( tv != null)
        setProfileStatusColor(tv, currentProfileID);
    }

    private void saveDefaults()
    {
    DefaultManager.saveChargingDefaults(this);
    }
   
    /**
     * initToggleButtons assigns wifiManager, apnManager and the toggles, which updateLayout uses
     * in onResume. This works because onResume always runs after onCreate.
     */
    private void initialize()
    {
    ProfileManager.loadFromPreferences(getApplicationContext());
    setAlarm(this);
    initProfileView();
    initToggleButtons();
    saveDefaults();
    }
   
    private void initProfileView()
    {
    TextView profile1 = (TextView)findViewById(R.id.tv_profile1Status);
    setProfileStatusColor(profile1, ID_PROFILE_ONE);
   
    TextView profile2 = (TextView)findViewById(R.id.tv_profile2Status);
    setProfileStatusColor(profile2, ID_PROFILE_TWO);
    
    TextView profile3 = (TextView)findViewById(R.id.tv_profile3Status);
    setProfileStatusColor(profile3, ID_PROFILE_THREE);
    
    initProfileEditButtons();
    }
  
 
    /**
     * Active profiles get green text with the profileActive string, and inactive ones get red text
     * with profileInactive.
     */
    private void setProfileStatusColor(TextView tv, int ID)
    {
    if(ProfileManager.isProfileActive(ID))
    {
        tv.setTextColor(Color.GREEN);
        tv.setText(getResources().getString(R.string.profileActive));
    }
    else
    {
        tv.setTextColor(Color.RED);
        tv.setText(getResources().getString(R.string.profileInactive));
    }
    }

   
    /**
     * Each listener holds its own profile ID, so one listener class serves all three buttons.
     */
    private void initProfileEditButtons()
    {
    Button profileButtonOne = (Button)findViewById(R.id.b_profile1);
    profileButtonOne.setOnClickListener(new ProfileButtonListener(ID_PROFILE_ONE));
   
    Button profileButtonTwo = (Button)findViewById(R.id.b_profile2);
    profileButtonTwo.setOnClickListener(new ProfileButtonListener(ID_PROFILE_TWO));
      
    Button profileButtonThree = (Button)findViewById(R.id.b_profile3);
    profileButtonThree.setOnClickListener(new ProfileButtonListener(ID_PROFILE_THREE));
    }

   
    private void initToggleButtons()
    {
    wifiToggle = (ToggleButton)findViewById(R.id.wifiToggle);
    apnToggle = (ToggleButton)findViewById(R.id.apnToggle);
   
    wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
    apnManager = new ApnManager(getContentResolver());
   
    wifiToggle.setChecked(wifiManager.isWifiEnabled());
    apnToggle.setChecked(apnManager.isDataEnabled());
    
    // At onClick the toggle already shows its new checked state, so isChecked tells which way the
    // user switched it.
    wifiToggle.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View button)
        {
        if(wifiToggle.isChecked())
        {
            wifiManager.setWifiEnabled(true);
            Toast.makeText(getApplicationContext(), R.string.toastEnableWifi, Toast.LENGTH_SHORT).show();               
        }
        else
        {
            wifiManager.setWifiEnabled(false);
            Toast.makeText(getApplicationContext(), R.string.toastDisableWifi, Toast.LENGTH_SHORT).show();  
        }
        }
    });
     
    apnToggle.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
        int mobileEnabled = Settings.Secure.getInt(getContentResolver(), "mobile_data",1);  // get current mobile-status; 1 == enabled
        int airplaneEnabled = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);  // get current airplane-status 1 == enabled
        
        // The order of the checks matters. Data-off is tested first, then airplane mode, then
        // enabling. Example: checked with mobile_data 1 and airplane 1 fails the first test and
        // hits the second, so the toggle is reset to off. When the toggle is checked, the third
        // test is reached only if mobile_data is 1.
        if (apnToggle.isChecked() == true && mobileEnabled != 1)                                 // when mobile data not enabled
        {
            Toast.makeText(getApplicationContext(), R.string.toastEnableMobile, Toast.LENGTH_SHORT).show();
            // Nothing was enabled, so the toggle is set back to unchecked to match the real state.
            apnToggle.setChecked(false);
        }
        else if(apnToggle.isChecked() == true && airplaneEnabled == 1)                           // when airplanemode is enabled
        {
            Toast.makeText(getApplicationContext(), R.string.toastDisableAirplane, Toast.LENGTH_SHORT).show();
            apnToggle.setChecked(false);
        }
        else if(apnToggle.isChecked() == true && mobileEnabled == 1)                           // when mobile data is enabled
        {
            Toast.makeText(getApplicationContext(), R.string.toastEnableAPN, Toast.LENGTH_SHORT).show();  
            apnManager.setDataEnabled(true);
        }
        else
        {
            apnManager.setDataEnabled(false);
            Toast.makeText(getApplicationContext(), R.string.toastDisableAPN, Toast.LENGTH_SHORT).show();
        }  
        }
    });
    }

      
    public void onClickButtonDefault(View button)
    {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
    // The flag defaults to false when the key was never written, so the first use shows the dialog
    // instead of restoring.
    boolean isUserDefaultSet = sharedPref.getBoolean(DefaultManager.KEY_USER_SETTINGS_SET, false);
   
    // If its the first time that battery save app is launched OR user has not saved any settings, inform user and ask
    if(isUserDefaultSet == false)
    { 
        Resources resource = getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(resource.getString(R.string.noDefaultTitle));

        builder.setMessage(resource.getString(R.string.defaultContent));

        builder.setPositiveButton(resource.getString(R.string.defaultPosButtonText), new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
            // save current settings as User Default settings
            DefaultManager.saveUserDefaults(getApplicationContext());
            }
        });

        builder.setNegativeButton(resource.getString(R.string.defaultNegButtonText), new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
            // cancel function
            dialog.cancel();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
    else
    {
        // User defaults have already been saved, so they are restored directly without asking.
        DefaultManager.restoreUserDefaults(this, getWindow());
    }
    }

   
    /**
     * Stores its ID in currentProfileID before starting ProfilesActivity, so that onResume
     * refreshes that profile's status row on return.
     */
    class ProfileButtonListener implements View.OnClickListener 
    {
    private int ID = -1;
    
    public ProfileButtonListener(int ID)
    {
        this.ID = ID;
    }
    
    @Override
    public void onClick(View v)
    {
        currentProfileID = ID;
        Intent startProfile = new Intent(getApplicationContext(), ProfilesActivity.class);
        // ProfilesActivity reads the "profileID" extra to know which of the three profiles to
        // edit.
        startProfile.putExtra("profileID", ID);
        startActivity(startProfile);
    }
    }
      

}
