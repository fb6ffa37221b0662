/*
 * Edits one Profile chosen by the "profileID" intent extra. The profile is loaded from
 * ProfileManager or created new, and its fields are copied into checkboxes, seekbars and a timeout
 * field. The widgets are written back and saved only when the activity finishes. Listeners keep
 * the form consistent: unchecking the enable box greys out every child of the main layout from the
 * battery text onward, and a checked light sensor greys out the display brightness controls. The
 * timeout field is normalised as the user types, so onPause can parse it as an int, and a minutes
 * label follows its value.
 */
package ssc.android.batterysave.free.gui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import ssc.android.batterysave.free.Profile;
import ssc.android.batterysave.free.ProfileManager;
import ssc.android.batterysave.free.R;
import ssc.android.batterysave.free.SeekbarListener;

/**
 * Activity for changing the settings of a profile.
 * 
 */
public class ProfilesActivity extends OptionMenu {


  private CheckBox   enable, wifi, apn, lightsensor, sounds, feedback;
  private TextView  textDisplay, indicatorBattery, indicatorDisplay, textBattery, textMinutes;
  private EditText  displayTimeout;
  private SeekBar   seekbarBattery, seekbarDisplay;
  private int       profileID;
  private Profile   currentProfile;
  /**
   * Main layout of the form; its children from textBattery onward are the ones the enable box
   * greys out and restores.
   */
  private LinearLayout parentLayout;
  
  /** Called when the activity is first created. */
  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.profile);
      
      // Here we get the profile which has been selected. 
      profileID = getIntent().getExtras().getInt("profileID");
      // initialize must run before setValues, because setValues writes into the views and the
      // currentProfile that initialize assigns.
      initialize();
      setValues();
  }
  
    @Override
    public void onPause() {
      super.onPause();
      // only save values, when the activity is being closed
      if (isFinishing()) {
        
        currentProfile.enabled = enable.isChecked();
        currentProfile.activateAt = seekbarBattery.getProgress();
        currentProfile.disableWifi = wifi.isChecked();
        currentProfile.disableApn = apn.isChecked();
        currentProfile.lightsensorEnabled = lightsensor.isChecked();
        currentProfile.displayBrightness = seekbarDisplay.getProgress();
        // The TextWatcher below replaces any text that parseInt rejects with "0", so this parse
        // receives a number.
        currentProfile.displayTimeout = Integer.parseInt(displayTimeout.getText().toString());
        currentProfile.disableSound = sounds.isChecked();
        currentProfile.disableFeedback = feedback.isChecked();
        
        // The profile is stored before MainMenu.setAlarm is called, and a toast then confirms the
        // save.
        ProfileManager.addProfile(this, currentProfile);
        MainMenu.setAlarm(this);
        Toast.makeText(this, R.string.toastSaved, Toast.LENGTH_SHORT).show();
      } 
    }
    
  /**
   * Initialize.
   */
  private void initialize(){
    
    // An unknown id yields a fresh Profile carrying that id, so the same screen both creates and
    // edits profiles.
    if (ProfileManager.profileExists(profileID)) {
      currentProfile = ProfileManager.getProfile(profileID);
    } else {
      currentProfile = new Profile(profileID);
    }
    
    // The order matters: the text views must exist before initSeekbars hands the indicator views
    // to the SeekbarListeners, and every widget must be found before setListeners attaches to it.
    initCheckboxes();
    initLayouts();
    initTextviews();
    initSeekbars();
    initEdittexts();
    setListeners();
  }
  

  /**
   * Initialize all checkboxes.
   */
  private void initCheckboxes(){
    enable    = (CheckBox)findViewById(R.id.enabled);
    wifi      = (CheckBox)findViewById(R.id.wifi);
    apn       = (CheckBox)findViewById(R.id.apn);
    lightsensor = (CheckBox)findViewById(R.id.lightsensor);   
    sounds    = (CheckBox)findViewById(R.id.sounds);
    feedback  = (CheckBox)findViewById(R.id.feedback);
  }
  
  private void initLayouts(){
    parentLayout = (LinearLayout)findViewById(R.id.linearlayout);
  }
  
  private void initTextviews(){
    textBattery = (TextView)findViewById(R.id.tv_batteryText);
    textDisplay = (TextView)findViewById(R.id.tv_displayText);
    indicatorBattery = (TextView)findViewById(R.id.tv_indicatorBattery);
    indicatorDisplay = (TextView)findViewById(R.id.tv_indicatorDisplay);
    
    textMinutes = (TextView)findViewById(R.id.textviewMinutes);    
  }

  private void initSeekbars(){
    seekbarBattery = (SeekBar)findViewById(R.id.seekbarBattery);
    // Each seekbar gets its own SeekbarListener, built around the matching indicator TextView.
    SeekbarListener batteryListener = new SeekbarListener(indicatorBattery);
    seekbarBattery.setOnSeekBarChangeListener(batteryListener);
    seekbarDisplay   = (SeekBar)findViewById(R.id.seekbarDisplay);
    SeekbarListener displayListener = new SeekbarListener(indicatorDisplay);
    seekbarDisplay.setOnSeekBarChangeListener(displayListener);
  }

  private void initEdittexts(){
    displayTimeout   = (EditText)findViewById(R.id.et_displayTimeout);
  }
  
  /**
   * Set the listeners of the UI elements.
   */
  private void setListeners() {
    
    enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton checkbox, boolean status) {
        if (status) {
          // The loop starts at textBattery itself, so the battery text and every later child of
          // the layout are toggled, while earlier children stay active.
          int startAfter = parentLayout.indexOfChild(textBattery);
          for (int i = startAfter; i < parentLayout.getChildCount(); i++) {
            enableView(parentLayout.getChildAt(i));
          }
          // Re-enabling everything would also free the display options, so the light sensor state
          // on screen is applied again.
          currentProfile.lightsensorEnabled = lightsensor.isChecked();
          // setLightsensor greys the display controls again when the light sensor is checked,
          // undoing that part of the loop above.
          setLightsensor();
        } else {
          int startAfter = parentLayout.indexOfChild(textBattery);
          for (int i = startAfter; i < parentLayout.getChildCount(); i++) {
            disableView(parentLayout.getChildAt(i));
          }
        }
      }
    });

    lightsensor.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      public void onCheckedChanged(CompoundButton checkbox, boolean status) {
        if (status) {
          disableView(seekbarDisplay);
          disableView(textDisplay);
          disableView(indicatorDisplay);
        } else if (!status && enable.isChecked()) {
          enableView(seekbarDisplay);
          enableView(textDisplay);
          enableView(indicatorDisplay);
        }
      }
    });
    
    displayTimeout.addTextChangedListener(new TextWatcher(){
      
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
      }

      public void onTextChanged(CharSequence s, int start, int before,
          int count) {
        
      }

      public void afterTextChanged(Editable s) {
        try{
          
          textMinutes.setVisibility(View.VISIBLE);
              
          // For example, "150" gives 150 / 60 = 2 minutes, because integer division drops the
          // remainder.
          int seconds = Integer.parseInt(s.toString());
          int minutes = seconds / 60;
          textMinutes.setText(minutes+" "+getResources().getString(R.string.minutes));
          
          // delete leading "0"s, unless the text is just "0"
          if(s.charAt(0) == '0' && s.length() > 1){
            // For "007", seconds is 7, so the field becomes "7"; this edit runs the watcher once
            // more with text that no longer starts with '0'.
            displayTimeout.setTextKeepState(String.valueOf(seconds));
          }
        } catch (NumberFormatException e){
          // An empty field, or a number too long for an int, becomes "0", which runs this watcher
          // again with a number.
          s.replace(0, s.length(), "0");
          textMinutes.setText("0 "+getResources().getString(R.string.minutes));          
        }
        
      }
      
    });
    
  }
  
  /**
   * Set the UI for this profile.
   */
  private void setValues() {
    
    // Field "enabled"
    if (!currentProfile.enabled) {
      enable.setChecked(false);
      // The views are greyed out here directly, because setChecked only calls the listener when
      // the checked state actually changes.
      int startAfter = parentLayout.indexOfChild(textBattery);
      for (int i = startAfter; i < parentLayout.getChildCount(); i++) {
        disableView(parentLayout.getChildAt(i));
      }
    } else {
      enable.setChecked(true);
    }
    seekbarBattery.setProgress(currentProfile.activateAt);
    // Field "disableWifi" 
    wifi.setChecked(currentProfile.disableWifi);
    
    // Field "disableApn"
    apn.setChecked(currentProfile.disableApn);
    
    // setText triggers the TextWatcher, which fills in the minutes label for the stored timeout.
    displayTimeout.setText(String.valueOf(currentProfile.displayTimeout));    
    seekbarDisplay.setProgress(currentProfile.displayBrightness);
    // This runs after the enable loop, so a checked light sensor greys the display controls
    // whatever the enable state.
    setLightsensor();
    sounds.setChecked(currentProfile.disableSound);
    feedback.setChecked(currentProfile.disableFeedback);
  }
  
  /**
   * Sets the lightsensor and disables the display options accordingly.
   */
  private void setLightsensor(){
    // Field "lightsensor"
    lightsensor.setChecked(currentProfile.lightsensorEnabled);    
 
    // The display options are disabled, 
    // when the lightsensor is enabled.
    if(lightsensor.isChecked()){
      // Nothing is re-enabled here when the light sensor is unchecked; enabling is left to the
      // listeners.
      disableView(seekbarDisplay);
      disableView(textDisplay);
      disableView(indicatorDisplay);
    }    
  }
  
  /**
   * Disable the given view (and the children of a ViewGroup),
   * changing its clickability and looks.
   * @param v the view
   */
  private void disableView(View v){
    
    // This check stands apart from the else-if chain below, so an EditText, being a TextView, also
    // gets the disabled text colour from the TextView branch; TYPE_NULL removes its keyboard input
    // type.
    if(v instanceof EditText){
      EditText et = (EditText)v;
      et.setInputType(InputType.TYPE_NULL);
      v.setEnabled(false);
    }

    // CheckBox is itself a TextView, so it must be tested before the TextView branch.
    if(v instanceof CheckBox){
      v.setEnabled(false);
      ((CheckBox)v).setTextColor(getResources().getColor(R.color.disabledText));
    } else if(v instanceof SeekBar){
      v.setEnabled(false);
    } else if(v instanceof TextView){
      v.setEnabled(false);
      ((TextView)v).setTextColor(getResources().getColor(R.color.disabledText));
    } else if(v instanceof ViewGroup){
      // Only groups reach this branch, and each child is handled by the same rules recursively;
      // other view types are left unchanged.
      ViewGroup vg = (ViewGroup)v;
      for(int i =0; i < vg.getChildCount(); i++){
        disableView(vg.getChildAt(i));
      }
    }
  }
  
  /**
   * Enable the given view (and the children of a ViewGroup),
   * changing its clickability and looks.
   * @param v the view
   */
  private void enableView(View v){
    
    if(v instanceof EditText){
      EditText et = (EditText)v;
      // This branch comes first in the chain, so an enabled EditText keeps input of digits only.
      et.setInputType(InputType.TYPE_CLASS_NUMBER);
      v.setEnabled(true);
      et.setTextColor(getResources().getColor(R.color.NormalText));
    } else if(v instanceof CheckBox){
      v.setEnabled(true);
      ((CheckBox)v).setTextColor(getResources().getColor(R.color.NormalText));
    } else if(v instanceof SeekBar){
      // A SeekBar has no text, so only its enabled state is restored.
      v.setEnabled(true);
    } else if(v instanceof TextView){
      v.setEnabled(true);
      ((TextView)v).setTextColor(getResources().getColor(R.color.NormalText));
    } else if(v instanceof ViewGroup){
      ViewGroup vg = (ViewGroup)v;
      for(int i =0; i < vg.getChildCount(); i++){
        enableView(vg.getChildAt(i));
      }
    }    
  }
  
}
