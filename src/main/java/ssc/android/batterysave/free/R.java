package ssc.android.batterysave.free;

public final class R {
    public static final class array {
        public static final int prefIntervalEntries=0x7f050000;
        public static final int prefIntervalValues=0x7f050001;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int primaryTextColor=0x7f010001;
        public static final int secondaryTextColor=0x7f010002;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
    }
    public static final class color {
        public static final int CategoryText=0x7f060000;
        public static final int NormalText=0x7f060001;
        public static final int black=0x7f060002;
        public static final int disabledText=0x7f060003;
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int customdivider=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int notificationicon=0x7f020003;
        public static final int pulseline=0x7f020004;
        public static final int pulselinexd=0x7f020005;
    }
    public static final class id {
        public static final int ad=0x7f090000;
        public static final int apn=0x7f090017;
        public static final int apnToggle=0x7f09000b;
        public static final int b_profile1=0x7f090004;
        public static final int b_profile2=0x7f090007;
        public static final int b_profile3=0x7f09000a;
        public static final int btnDefault=0x7f09000d;
        public static final int enabled=0x7f090012;
        public static final int et_displayTimeout=0x7f09001d;
        public static final int feedback=0x7f090020;
        public static final int lightsensor=0x7f090018;
        public static final int linearlayout=0x7f090011;
        public static final int menuDefault=0x7f090024;
        public static final int menuHelp=0x7f090022;
        public static final int menuMarket=0x7f090023;
        public static final int menuOptions=0x7f090021;
        public static final int notificationHeader=0x7f09000f;
        public static final int notificationImg=0x7f09000e;
        public static final int notificationSummary=0x7f090010;
        public static final int seekbarBattery=0x7f090014;
        public static final int seekbarDisplay=0x7f09001a;
        public static final int sounds=0x7f09001f;
        public static final int textviewMinutes=0x7f09001e;
        public static final int tl_mainmenu=0x7f090001;
        public static final int tv_batteryText=0x7f090013;
        public static final int tv_displayText=0x7f090019;
        public static final int tv_displayTimeoutText=0x7f09001c;
        public static final int tv_indicatorBattery=0x7f090015;
        public static final int tv_indicatorDisplay=0x7f09001b;
        public static final int tv_profile1=0x7f090002;
        public static final int tv_profile1Status=0x7f090003;
        public static final int tv_profile2=0x7f090005;
        public static final int tv_profile2Status=0x7f090006;
        public static final int tv_profile3=0x7f090008;
        public static final int tv_profile3Status=0x7f090009;
        public static final int wifi=0x7f090016;
        public static final int wifiToggle=0x7f09000c;
    }
    public static final class layout {
        public static final int mainmenu=0x7f030000;
        public static final int notification=0x7f030001;
        public static final int profile=0x7f030002;
        public static final int profilebutton=0x7f030003;
        public static final int profilelist=0x7f030004;
    }
    public static final class string {
        public static final int PREF_KEY_INTERVALL=0x7f070028;
        public static final int PREF_KEY_STATUSBAR=0x7f070027;
        public static final int apnOff=0x7f070010;
        public static final int apnOn=0x7f07000f;
        public static final int app_name=0x7f070001;
        public static final int availableProfiles=0x7f070046;
        public static final int buttonDefault=0x7f07000c;
        public static final int defaultContent=0x7f07001e;
        public static final int defaultNegButtonText=0x7f070020;
        public static final int defaultPosButtonText=0x7f07001f;
        public static final int defaultTitle=0x7f07001d;
        public static final int helpContent=0x7f07001c;
        public static final int helpTitle=0x7f07001b;
        public static final int menuDefaultTitle=0x7f07001a;
        public static final int menuHelpTitle=0x7f070018;
        public static final int menuMarketTitle=0x7f070019;
        public static final int menuOptionsTitle=0x7f070017;
        public static final int minutes=0x7f07000b;
        public static final int noDefaultTitle=0x7f070021;
        public static final int notificationHeader=0x7f070029;
        public static final int notificationSummary=0x7f07002a;
        public static final int notificationTitle=0x7f07002b;
        public static final int prefCategory=0x7f070022;
        public static final int prefIntervalSummary=0x7f070026;
        public static final int prefIntervall=0x7f070025;
        public static final int prefNotification=0x7f070023;
        public static final int prefNotificationSummary=0x7f070024;
        public static final int profile1=0x7f070011;
        public static final int profile2=0x7f070012;
        public static final int profile3=0x7f070013;
        public static final int profileActive=0x7f070014;
        public static final int profileButtonText=0x7f070016;
        public static final int profileCategoryBrightness=0x7f07002e;
        public static final int profileCategoryEnabled=0x7f07002c;
        public static final int profileCategoryIdle=0x7f070047;
        public static final int profileCategoryMisc=0x7f070030;
        public static final int profileCategoryNetwork=0x7f07002d;
        public static final int profileCategorySounds=0x7f07002f;
        public static final int profileHeader=0x7f070002;
        public static final int profileInactive=0x7f070015;
        public static final int profileSummaryActivateAt=0x7f070034;
        public static final int profileSummaryApn=0x7f070033;
        public static final int profileSummaryDisplayBrightness=0x7f070036;
        public static final int profileSummaryDisplayTimeout=0x7f070038;
        public static final int profileSummaryEnabled=0x7f070031;
        public static final int profileSummaryFeedback=0x7f070037;
        public static final int profileSummaryIdle=0x7f070048;
        public static final int profileSummaryLightsensor=0x7f070035;
        public static final int profileSummaryNoIdle=0x7f070049;
        public static final int profileSummarySounds=0x7f070039;
        public static final int profileSummaryWifi=0x7f070032;
        public static final int profileTextActivateAt=0x7f07003b;
        public static final int profileTextApn=0x7f07003f;
        public static final int profileTextDisplayBrightness=0x7f070042;
        public static final int profileTextDisplayTimeout=0x7f070044;
        public static final int profileTextEnabled=0x7f07003a;
        public static final int profileTextFeedback=0x7f070043;
        public static final int profileTextIdle=0x7f07003c;
        public static final int profileTextLightsensor=0x7f070041;
        public static final int profileTextNoIdle=0x7f07003d;
        public static final int profileTextRestore=0x7f070040;
        public static final int profileTextSounds=0x7f070045;
        public static final int profileTextWifi=0x7f07003e;
        public static final int toastDefault=0x7f070004;
        public static final int toastDisableAPN=0x7f070008;
        public static final int toastDisableAirplane=0x7f070006;
        public static final int toastDisableWifi=0x7f07000a;
        public static final int toastEnableAPN=0x7f070007;
        public static final int toastEnableMobile=0x7f070005;
        public static final int toastEnableWifi=0x7f070009;
        public static final int toastSaved=0x7f070003;
        public static final int welcomeHeader=0x7f070000;
        public static final int wifiOff=0x7f07000e;
        public static final int wifiOn=0x7f07000d;
    }
    public static final class style {
        public static final int applicationTheme=0x7f080006;
        public static final int checkboxText=0x7f080003;
        public static final int textviewCategory=0x7f080004;
        public static final int textviewHeader=0x7f080000;
        public static final int textviewSummary=0x7f080005;
        public static final int textviewText=0x7f080002;
        public static final int textviewTextItalic=0x7f080001;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
    public static final class xml {
        public static final int optionsmenu=0x7f040000;
        public static final int preferences=0x7f040001;
    }
}
