/*
 * Shows the app's settings in a dialog-sized preference screen and keeps the static settings in
 * C.Prefs and C.Filters in step with the stored preferences. SetCurrentPrefs does this in bulk: it
 * seeds defaults from the XML files and then copies the stored values into the static fields, with
 * whichever activity calls it as context. While this activity is resumed, it listens for changes.
 * onSharedPreferenceChanged refreshes the visible summaries, copies the changed key into the
 * static fields, updates the table or game where needed, and then relays out the main view.
 * initSummary and updatePrefSummary walk the preference tree so that list and text preferences
 * show their current values as summaries.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

/**
 * The activity is also its own change listener, so edits made on its screens reach the static
 * settings without a separate listener object.
 */
@SuppressLint("WorldWriteableFiles")
public class PrefSettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Log tag used by every Log call in this class.
	 */
	static String TAG="PrefSettingsActivity============";
	/**
	 * Resource id of the root preference XML inflated in onCreate. The other XML files only
	 * contribute defaults here.
	 */
	static int xmlPrefSettings = R.xml.prefsettings;
	
	/**
	 * Screen most recently passed to onPreferenceTreeClick. It stays null until the first click.
	 */
	PreferenceScreen clickedPrefScreen;

	/**
	 * Sizes the window, inflates the root screen, seeds defaults, fills in summaries and gives the
	 * two card-size lists a value if none is stored. The change listener is only registered later
	 * in onResume, so the values written by setValueIndex below do not run
	 * onSharedPreferenceChanged.
	 */
	@TargetApi(11)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG,"onCreate entry");
		super.onCreate(savedInstanceState);
		
		// setFinishOnTouchOutside exists only from API 11, so older platforms skip it. With it, a
		// tap outside the dialog-sized window closes the activity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setFinishOnTouchOutside(true);
		}
		// The window takes two thirds of the device width and three quarters of its height.
		// Multiplying before the integer division keeps precision, e.g. a 1080 by 1920 device
		// gives a 720 by 1440 window.
		this.getWindow().setLayout(2*C.mDeviceWidth/3,3*C.mDeviceHeight/4);
		// Must run before the loops below, which read getPreferenceScreen().
		addPreferencesFromResource(xmlPrefSettings);

		// set default values for prefs in xml files
		PreferenceManager.setDefaultValues(this, R.xml.developer, false);
		// With readAgain false, values the user already stored are left untouched. Only keys with
		// no stored value can receive the XML default.
		PreferenceManager.setDefaultValues(this, R.xml.prefhelp, false);
		PreferenceManager.setDefaultValues(this, R.xml.preflayout, false);
		PreferenceManager.setDefaultValues(this, R.xml.prefoptions, false);
		
		
		// Walks each top-level item so that list and text preferences at any depth show their
		// current value as their summary.
		for (int i1=0;i1<getPreferenceScreen().getPreferenceCount();i1++) {
			initSummary(getPreferenceScreen().getPreference(i1));
		}
		// list prefs do not seem to have defaults set
		if (PreferenceManager.getDefaultSharedPreferences(BriJ.context()).getString("lstCardSizeBid","").equals("")) {
			ListPreference lp = (ListPreference) getPreferenceScreen().findPreference("lstCardSizeBid");
			// findPreference returns null when the root XML has no such key, and the card size is
			// then left unset.
			if (lp!=null) {
				lp.setValueIndex(C.isTablet? 1:2);
			}
			
		}
		if (PreferenceManager.getDefaultSharedPreferences(BriJ.context()).getString("lstCardSizePlay","").equals("")) {
			ListPreference lp = (ListPreference) getPreferenceScreen().findPreference("lstCardSizePlay");
			if (lp!=null) {
				lp.setValueIndex(C.isTablet? 1:2);
			}
			
		}
		
	}
	/**
	 * Recursively refreshes summaries under p. A category just recurses into its children. A
	 * nested screen also recurses, refreshes the four direction lists, and gets a summary made by
	 * joining each child's toString with a period and three spaces, e.g. children A and B give "A.
	 * B.   ". Any other preference goes to updatePrefSummary. A null p is only logged.
	 */
	private void initSummary(Preference p) {

		if (p == null) {
			Log.d(TAG,"InitSummary given null preference");
		} else {
			Log.w(TAG,"initSummary pref p = "+p.toString());
			if (p instanceof PreferenceCategory) {
				PreferenceCategory pCat = (PreferenceCategory)p;
				int i;
				Log.d(TAG,"initSummary category "+pCat.getKey()+"("+pCat.getTitle()+")");
				for(i=0; i<pCat.getPreferenceCount(); i++) {
					Log.d(TAG,"initSummary "+Integer.toString(i)+" = " + pCat.getPreference(i));
					initSummary(pCat.getPreference(i));
				} 
			} else {
				if (p instanceof PreferenceScreen) {
					Log.d(TAG,"initSummary PreferenceScreen p = "+p.toString());
					PreferenceScreen pCat = (PreferenceScreen)p;
					
					// The four direction keys are looked up from the activity root, not from pCat.
					// They are therefore refreshed whenever any nested screen is visited, wherever
					// they sit in the tree.
					updatePrefSummary(findPreference("NorthKey"));
					updatePrefSummary(findPreference("SouthKey"));
					updatePrefSummary(findPreference("EastKey"));
					updatePrefSummary(findPreference("WestKey"));
					int i;
					// The parent summary is rebuilt from an empty string on each call, so repeated
					// visits do not pile up text.
					String summary="";
					for(i=0; i<pCat.getPreferenceCount(); i++) {
						Log.d(TAG,"initSummary for ScreenPreference "+Integer.toString(i)+" = " + pCat.getPreference(i));
						initSummary(pCat.getPreference(i));
						summary+=pCat.getPreference(i)+".   ";
					} 
					p.setSummary(summary);
					
				} else {
					updatePrefSummary(p);
				}
			}
		}

	}
	/**
	 * Shows a list preference's chosen entry label, or a text preference's text, as its summary.
	 * Any other type, including a null from a failed findPreference, fails both instanceof tests
	 * and is left unchanged. A list whose value matches no entry yields a null entry, which clears
	 * the summary.
	 */
	private void updatePrefSummary(Preference p){
	    if (p instanceof ListPreference) {
	        ListPreference listPref = (ListPreference)p;
			Log.d(TAG,"upDatePrefSummary List: " + listPref.toString());
	        p.setSummary(listPref.getEntry());
	    } 
	    if (p instanceof EditTextPreference) {
	        EditTextPreference editTextPref = (EditTextPreference)p;
			Log.d(TAG,"upDatePrefSummary EditText: " + editTextPref.toString());
	        p.setSummary(editTextPref.getText());
	    } 
	 
	}

	

	/**
	 * The super call binds the list view once the content is set, so it must stay.
	 */
	@Override
	public void onContentChanged() {
		Log.i(TAG,"onContentChanged");
		super.onContentChanged();

	}

	/**
	 * Refreshes the summaries of the tapped screen's children before super handles the click, so a
	 * nested screen shows current values when it opens. The return value is the framework's own.
	 */
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {

		clickedPrefScreen = preferenceScreen;
		Log.i(TAG,"onPreferenceTreeClick");

		updatePrefSummary(findPreference("NorthKey"));
		updatePrefSummary(findPreference("SouthKey"));
		updatePrefSummary(findPreference("EastKey"));
		updatePrefSummary(findPreference("WestKey"));
		for (int i1=0;i1<preferenceScreen.getPreferenceCount();i1++) {
			initSummary(preferenceScreen.getPreference(i1));
		}

		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}



	/**
	 * Listening only between onResume and onPause keeps callbacks off while the activity is
	 * hidden. Each register is paired with an unregister, so the listener is not left attached
	 * once the activity is gone.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
		.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
		.unregisterOnSharedPreferenceChangeListener(this);
	}
	
	/**
	 * Copies stored preferences into the static fields of C.Prefs and C.Filters. It is static so
	 * that it can run with any activity as context, before this screen is ever shown or without
	 * it. Defaults are written first so the reads below can find XML values, and each getter's
	 * default argument covers keys that are still missing. The whole body sits in one try. A value
	 * that fails to parse stops the reading at that point, leaves the later fields with their
	 * previous values, and logs a single error.
	 */
	static void SetCurrentPrefs(Activity activity) {
		try {
			SharedPreferences prefs;
			prefs=PreferenceManager.getDefaultSharedPreferences(activity);
			PreferenceManager.setDefaultValues(activity, R.xml.prefoptions, false);
			PreferenceManager.setDefaultValues(activity, R.xml.developer, false);
			PreferenceManager.setDefaultValues(activity, R.xml.prefhelp, false);
			PreferenceManager.setDefaultValues(activity, R.xml.preflayout, false);
			PreferenceManager.setDefaultValues(activity, R.xml.prefoptions, false);
			PreferenceManager.setDefaultValues(activity, R.xml.prefsettings, false);
			// set prefs from library to defaults from xml or values just loaded from prefs
			Log.d(TAG,"SetCurrentPrefs: before: cardsVisible = "+Boolean.toString(C.Prefs.cardsVisible));
			// The checkbox means all deals, so its value is inverted: true, the default, leaves
			// dealsFiltered false.
			C.Filters.dealsFiltered=!prefs.getBoolean("chkAllDeals",true);
			// Keys are "filter" plus the array index, e.g. a four-slot array reads filter0 to
			// filter3. Unset filters read as false.
			for (int i=0; i<C.Filters.dealFilter.length;i++) {
				C.Filters.dealFilter[i]=prefs.getBoolean("filter"+Integer.toString(i),false);	
				Log.d(TAG,"dealFilter "+Integer.toString(i)+" = "+Boolean.toString(C.Filters.dealFilter[i]));
			}
			
			// Bidding settings are read before the display settings. The helper does nothing when
			// C.IsLITE() is true.
			PrefSettingsActivity.SetCurrentBiddingPreferences(prefs);
			
			Log.d(TAG,"SetCurrentPrefs: before: cardsVisible = "+Boolean.toString(C.Prefs.cardsVisible));
			C.Prefs.cardsVisible=prefs.getBoolean("chkVisibility",false);
			Log.d(TAG,"SetCurrentPrefs: after: cardsVisible = "+Boolean.toString(C.Prefs.cardsVisible));
			C.Prefs.autoBidHints=prefs.getBoolean("chkBidAutoHintKey",true);	
			C.Prefs.analytics=prefs.getBoolean("chkAnalytics",true);	
			C.Prefs.autoPlayHints=prefs.getBoolean("chkPlayAutoHintKey",true);	
			C.Prefs.leftHanded=prefs.getBoolean("chkLeftHanded",true);	
			C.Prefs.handedChange=prefs.getBoolean("chkhandedChange",false);	
			C.Prefs.showTargetTricksBeforePlay=prefs.getBoolean("chkRobotEarly",false);	
			C.Prefs.showRobotContractBeforeBid=prefs.getBoolean("chkRobotContractEarly",false);	
			// Tablets read the phone-mode box with a default of off. Other devices compare the
			// stored Version string lexicographically. A missing Version reads as "0", and both
			// "0" and "1.02" sort before "1.03", so phone mode is forced on and both Version and
			// chkMobileMode are committed. On later runs, "1.03" compares equal and the box is
			// read with a default of on.
			if (C.isTablet){
				C.Prefs.isPhoneMode=prefs.getBoolean("chkMobileMode",false);
			} else {
				if (prefs.getString("Version","0").compareTo("1.03")<0) {
					C.Prefs.isPhoneMode=true;// force phone mode for upgrades
					SharedPreferences.Editor prefEdit=prefs.edit();
					prefEdit.putString("Version","1.03");
					prefEdit.putBoolean("chkMobileMode",true);
					// commit writes synchronously, so the next call of this method already sees
					// the new Version.
					prefEdit.commit();
				} else {
					C.Prefs.isPhoneMode=prefs.getBoolean("chkMobileMode",true);
				}
			}
			// List values are stored as strings, so they go through Integer.valueOf before being
			// mapped. An unset list reads as "0".
			C.Prefs.biddingOption=C.GetPlayOption(Integer.valueOf(prefs.getString("lstBidAutomation","0")));	
			C.Prefs.playingOption=C.GetPlayOption(Integer.valueOf(prefs.getString("lstPlayAutomation","0")));	
			C.Prefs.suppressFullHints=prefs.getBoolean("chkSuppressFullHints",false);	
			C.Prefs.hintDebug=prefs.getBoolean("chkHintDebug",false);	
			C.Prefs.landscapeWidth=Integer.valueOf(prefs.getString("editLandscapeWidth","100" ));
			C.Prefs.landscapeHeight=Integer.valueOf(prefs.getString("editLandscapeHeight","100" ));
			C.Prefs.portraitWidth=Integer.valueOf(prefs.getString("editPortraitWidth","100" ));
			C.Prefs.portraitHeight=Integer.valueOf(prefs.getString("editPortraitHeight","100" ));
			// The chained assignment stores the same number in both the current and the orig panel
			// width, e.g. an unset key gives 30 for both.
			C.Prefs.controlPanelWidth=C.Prefs.origPanelWidth=Integer.valueOf(prefs.getString("editControlPanelWidth","30" ));
			Log.d(TAG,"SetCurrentPrefs: before: controlPanelHeight = "+Integer.toString(C.Prefs.controlPanelHeight));
			C.Prefs.controlPanelHeight=C.Prefs.origPanelHeight=Integer.valueOf(prefs.getString("editControlPanelHeight","40" ));
			Log.d(TAG,"SetCurrentPrefs: after: controlPanelHeight = "+Integer.toString(C.Prefs.controlPanelHeight));
			C.Prefs.filesSortedByDate=prefs.getBoolean("filesort",true);	
			Log.d(TAG, "SetCurrentPrefs: before: dummyCols = "+Integer.toString(C.Prefs.dummyCols));
			// An unset dummy height falls back to 10.
			C.Prefs.dummyCols=Integer.valueOf(prefs.getString("lstDummyHeight",
					Integer.toString(10)));
			Log.d(TAG, "SetCurrentPrefs: after: dummyCols = "+Integer.toString(C.Prefs.dummyCols));
			// overlay defaults off for API 16 to 18
			C.Prefs.overlayActionbar=prefs.getBoolean("chkOverlay", 
					  Build.VERSION.SDK_INT!=16 && Build.VERSION.SDK_INT!=17 && Build.VERSION.SDK_INT!=18);	
			C.Prefs.plainBackground=prefs.getBoolean("plainBackground",false);	
			Log.d(TAG,"Northkey value = "+prefs.getString("NorthKey","2"));
			// The automation slots hold North, East, South and West at indices 0 to 3. Unset keys
			// give 3, except South, which gives 0.
			C.Prefs.automation[0]=Integer.valueOf(prefs.getString("NorthKey","3" ));
			C.Prefs.automation[1]=Integer.valueOf(prefs.getString("EastKey","3" ));
			C.Prefs.automation[2]=Integer.valueOf(prefs.getString("SouthKey","0" ));
			C.Prefs.automation[3]=Integer.valueOf(prefs.getString("WestKey","3" ));
			
			C.Prefs.putAwayDelay=Integer.valueOf(prefs.getString("lstPutAwayTime","1000" ));
			C.Prefs.putAwayDlgReqd=prefs.getBoolean("PutAwayDlgReqd",true);	
			C.Prefs.mTimesPlayed=prefs.getInt("intTimesPlayed",0);
			C.Prefs.fastAutoPlay=prefs.getBoolean("chkFastAuto",true);	
			C.Prefs.twoTouchPlay=prefs.getBoolean("chkTwoTouchPlay",false);	
			C.Prefs.imagesForSuits=prefs.getBoolean("chkImagesForSuits",true);	
			C.Prefs.doSound=prefs.getBoolean("chkSoundOn",true);	
			C.Prefs.doAnimation=prefs.getBoolean("chkAnimation",true);	
			C.Prefs.autoSingletonPlay=prefs.getBoolean("chkAutoSingletonPlay",false);	
			// Float.valueOf accepts a trailing f, so the default "1.4f" on tablets or "1.7f"
			// elsewhere parses as 1.4 or 1.7.
			C.Prefs.cardMagnifierBid=Float.valueOf(prefs.getString("lstCardSizeBid",C.isTablet?"1.4f":"1.7f"
					));
			C.Prefs.cardMagnifierPlay=Float.valueOf(prefs.getString("lstCardSizePlay",C.isTablet?"1.4f":"1.7f"
					));
			// The stored box means no stop alert, so its value is inverted. Unset gives
			// stopsAlertsReqd true.
			C.Prefs.stopsAlertsReqd=!prefs.getBoolean("chkNoStopAlert",false);	
			C.Prefs.showTipsReqd=prefs.getBoolean("ShowTipsReqd",true);
			Log.d(TAG,"putAwayDelay value = "+Integer.toString(C.Prefs.putAwayDelay));
			C.Prefs.loggingOn=prefs.getBoolean("chkLogging",true);
			// Logging levels are stored as strings. An unset key yields the string form of
			// C.Prefs.ERROR, which parses back to the same number.
			C.Prefs.logging[C.Prefs.BIDLOGGING]=Integer.valueOf(prefs.getString("prefBiddingLogging",Integer.toString(C.Prefs.ERROR)));
			C.Prefs.logging[C.Prefs.PLAYLOGGING]=Integer.valueOf(prefs.getString("prefPlayLogging",Integer.toString(C.Prefs.ERROR)));
			C.Prefs.logging[C.Prefs.OTHERLOGGING]=Integer.valueOf(prefs.getString("prefOtherLogging",Integer.toString(C.Prefs.ERROR)));
			C.Prefs.pairBtViaSettings=prefs.getBoolean("chkPairBtViaSettings", false);	
			C.Prefs.bottomGap=Integer.valueOf(prefs.getString("editBottomGap","0" ));
			// The style is applied through ChangeLayout as soon as it is read. Unset gives 10.
			C.Prefs.styleChoice=Integer.valueOf(prefs.getString("lstStyles","10" ));
			C.Prefs.ChangeLayout(C.Prefs.styleChoice);
			C.Prefs.showPreviousPlay=prefs.getBoolean("chkShowPlays",false);	
			C.Prefs.btHands=prefs.getBoolean("chkBtHands", false);	
			Log.d(TAG,"SetCurrentPrefs: after: baizeColour = #"+Integer.toHexString(C.Prefs.baizeColour));
		} catch (Exception e) {
			Log.e(TAG,"Problem with saved default preferences");
		}
	}

	/**
	 * Runs only when C.IsLITE() is false. The stored style int is compared against the C style
	 * constants, and a value matching none of them selects SAYC. Every other read passes the
	 * current static value as its default, so a missing key keeps what C.Prefs already holds.
	 */
	private static void SetCurrentBiddingPreferences(SharedPreferences prefs) {
		if (!C.IsLITE()) {
			int biddingStyle;
			// The current style's ordinal is the fallback when the key was never stored.
			biddingStyle=prefs.getInt("intBiddingStyle",C.Prefs.biddingStyle.ordinal());	
			if (biddingStyle==C.BeginnerAcol) {
				C.Prefs.biddingStyle=C.BiddingStyleCodes.BeginnerAcol;
			} else if (biddingStyle==C.BeginnerSAYC) {
				C.Prefs.biddingStyle=C.BiddingStyleCodes.BeginnerSAYC;
			} else if (biddingStyle==C.Acol) {
				C.Prefs.biddingStyle=C.BiddingStyleCodes.Acol;
			} else if (biddingStyle==C.AcolAdvanced) {
				C.Prefs.biddingStyle=C.BiddingStyleCodes.AdvancedAcol;
			} else if (biddingStyle==C.SAYC) {
				C.Prefs.biddingStyle=C.BiddingStyleCodes.SAYC;
			} else if (biddingStyle==C.SAYCAdvanced) {
				C.Prefs.biddingStyle=C.BiddingStyleCodes.SAYCAdvanced;
			} else if (biddingStyle==C.BenjiAcol) {
				C.Prefs.biddingStyle=C.BiddingStyleCodes.BenjiAcol;
			} else if (biddingStyle==C.BenjiAcolAdvanced) {
				C.Prefs.biddingStyle=C.BiddingStyleCodes.BenjiAcolAdvanced;
			} else {
				C.Prefs.biddingStyle=C.BiddingStyleCodes.SAYC;
			}
			C.Prefs.biddingAggression=prefs.getInt("intAggression",C.Prefs.biddingAggression);	
			C.Prefs.penaltyOver3H=prefs.getBoolean("chkPenaltyOver3H",C.Prefs.penaltyOver3H);	
			C.Prefs.minorTransfers=prefs.getBoolean("chkMinorTransfers",C.Prefs.minorTransfers);	
			C.Prefs.majorTransfers=prefs.getBoolean("chkMajorTransfers",C.Prefs.majorTransfers);	
			C.Prefs.truscott2NT=prefs.getBoolean("chkTruscott2NT",C.Prefs.truscott2NT);	
			C.Prefs.jacoby2NT=prefs.getBoolean("chkJacoby2NT",C.Prefs.jacoby2NT);	
			C.Prefs.ogust2NT=prefs.getBoolean("chkOgust2NT",C.Prefs.ogust2NT);	
			C.Prefs.splinter=prefs.getBoolean("chkSplinter",C.Prefs.splinter);	
			C.Prefs.invertedMinors=prefs.getBoolean("chkInvertedMinors",C.Prefs.invertedMinors);
			C.Prefs.ucb=prefs.getBoolean("chkUnassumingCueBids",C.Prefs.ucb);	
			C.Prefs.strongJumpOvercall=prefs.getBoolean("chkStrongJumpOvercall",C.Prefs.strongJumpOvercall);	
			C.Prefs.twoNTTransfers=prefs.getBoolean("chkTwoNTTransfers",C.Prefs.twoNTTransfers);
			C.Prefs.fiveCardMajors=prefs.getBoolean("chkfiveCardMajors",C.Prefs.fiveCardMajors);	
			C.Prefs.RKCB=prefs.getBoolean("chkRKCB",C.Prefs.RKCB);	
			C.Prefs.Gerber=prefs.getBoolean("chkGerber",C.Prefs.Gerber);	
			C.Prefs.GerberAlways=prefs.getBoolean("chkGerberAlways",C.Prefs.GerberAlways);
			C.Prefs.oneNTdoubleAlwaysPenalty=prefs.getBoolean("chkoneNTdoubleAlwaysPenalty",C.Prefs.oneNTdoubleAlwaysPenalty);
			C.Prefs.Blackwood=prefs.getBoolean("chkBlackwood",C.Prefs.Blackwood);	
			C.Prefs.quant4NT=prefs.getBoolean("chkQuant4NT",C.Prefs.quant4NT);	
			C.Prefs.Puppet=prefs.getBoolean("chkPuppet",C.Prefs.Puppet);	
			C.Prefs.twoNTStayman=prefs.getBoolean("chkTwoNTStayman",C.Prefs.twoNTStayman);
			C.Prefs.baron3C=prefs.getBoolean("chkBaron3C",C.Prefs.baron3C);	
			C.Prefs.ELH=prefs.getBoolean("chkELH",C.Prefs.ELH);	
			C.Prefs.ASPTRO=prefs.getBoolean("chkASPTRO",C.Prefs.ASPTRO);	
			C.Prefs.Benji2s=prefs.getBoolean("chkBenji",C.Prefs.Benji2s);	
			C.Prefs.spadesStrong=prefs.getBoolean("strong2Spade",C.Prefs.spadesStrong);	
			C.Prefs.heartsStrong=prefs.getBoolean("strong2Heart",C.Prefs.heartsStrong);	
			C.Prefs.diamondsStrong=prefs.getBoolean("strong2Diamond",C.Prefs.diamondsStrong);	
			C.Prefs.clubsStrong=prefs.getBoolean("strong2Club",C.Prefs.clubsStrong);	
			C.Prefs.oneNTMin=prefs.getInt("intOneNTMin",C.Prefs.oneNTMin);	
			C.Prefs.oneNTMax=prefs.getInt("intOneNTMax",C.Prefs.oneNTMax);	
			C.Prefs.twoNTMin=prefs.getInt("intTwoNTMin",C.Prefs.twoNTMin);	
			C.Prefs.twoNTMax=prefs.getInt("intTwoNTMax",C.Prefs.twoNTMax);	
			C.Prefs.oneSuitMin=prefs.getInt("intOneSuitMin",C.Prefs.oneSuitMin);	
			C.Prefs.oneSuitMax=prefs.getInt("intOneSuitMax",C.Prefs.oneSuitMax);	
			C.Prefs.strongClubMin=prefs.getInt("intStrongClub",C.Prefs.strongClubMin);
		}
	}

	/**
	 * Runs for each changed key while the activity is resumed. It first refreshes the changed
	 * preference's summary and then all summaries. It then tests a chain of independent ifs; every
	 * test is evaluated, but at most one matches a given key. RefreshMainLayout runs afterwards,
	 * even for keys with no branch and after finish.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Log.i(TAG,"onSharedPreferenceChanged entry for "+key);
		updatePrefSummary(findPreference(key));
		Log.d(TAG,"onSharedPreferenceChanged: before initSummary loop");
		for (int i1=0;i1<getPreferenceScreen().getPreferenceCount();i1++) {
			initSummary(getPreferenceScreen().getPreference(i1));
		}
		Log.d(TAG,"onSharedPreferenceChanged: after initSummary loop");

		// Inverted as in SetCurrentPrefs: checking all deals clears the filtered flag.
		if (key.equals("chkAllDeals")) {
			C.Filters.dealsFiltered=!sharedPreferences.getBoolean(key,false);	
			Log.d(TAG,"dealsFiltered = "+Boolean.toString(C.Filters.dealsFiltered));
		}
		// Takes the digits after the six-letter prefix, e.g. "filter3" gives 3. The filter is
		// toggled from its current C.Filters state rather than read from the stored value, so
		// C.Filters must match the checkbox before the change. A bare "filter" key leaves an empty
		// string, which Integer.valueOf rejects.
		if (key.startsWith("filter")) {
			int filterno=Integer.valueOf(key.substring(6,key.length()));
			C.Filters.Set(C.Filters.IntToEnum(filterno), !C.Filters.IsSet(C.Filters.IntToEnum(filterno)));	
			Log.d(TAG,"C.Filters["+Integer.toString(filterno)+"set "+Boolean.toString(C.Filters.dealFilter[filterno]));
			BriJ.TrackEvent(BriJ.ProgName(), 
					"Filtered deal for "+Integer.toString(filterno)+" is "+ (C.Filters.dealFilter[filterno]?"ON":"OFF")); 
		}
		// The hint view is updated only when the main activity has one. The card table is then
		// redrawn so cards appear or hide at once, which requires mCardTable to exist.
		if (key.equals("chkVisibility")) {
			C.Prefs.cardsVisible=sharedPreferences.getBoolean(key,false);	
			if (BridgeU12Activity.hintView != null ) {
				HintView.SetCardVisibility(C.Prefs.cardsVisible);
			}
			Log.d(TAG,"cardsVisible = "+Boolean.toString(C.Prefs.cardsVisible));
			BridgeU12Activity.mCardTable.invalidate();
		}
		// The direction lists read their value through the ListPreference. The cast requires each
		// key to be a list in the loaded XML, and a null from findPreference would fail at
		// getValue.
		if (key.equals("NorthKey")) {
			ListPreference lp = (ListPreference) findPreference("NorthKey");
			String value=lp.getValue();		
			Log.i(TAG,"NorthKey = "+value);
			C.Prefs.automation[0] = Integer.valueOf(value);
		}
		if (key.equals("EastKey")) {
			ListPreference lp = (ListPreference) findPreference("EastKey");
			String value=lp.getValue();		
			Log.i(TAG,"EastKey = "+value);
			C.Prefs.automation[1] = Integer.valueOf(value);
		}
		if (key.equals("SouthKey")) {
			ListPreference lp = (ListPreference) findPreference("SouthKey");
			String value=lp.getValue();		
			Log.i(TAG,"SouthKey = "+value);
			C.Prefs.automation[2] = Integer.valueOf(value);
		}
		if (key.equals("WestKey")) {
			ListPreference lp = (ListPreference) findPreference("WestKey");
			String value=lp.getValue();		
			Log.i(TAG,"WestKey = "+value);
			C.Prefs.automation[3] = Integer.valueOf(value);
		}
		if (key.equals("chkBidAutoHintKey")) {
			C.Prefs.autoBidHints=sharedPreferences.getBoolean(key,true);	
			Log.i(TAG,"auto bid hints changed to "+Boolean.toString(C.Prefs.autoBidHints));
		}
		if (key.equals("chkAnalytics")) {
			C.Prefs.analytics=sharedPreferences.getBoolean(key,true);	
			Log.i(TAG,"analytics changed to "+Boolean.toString(C.Prefs.analytics));
		}
		if (key.equals("chkPlayAutoHintKey")) {
			C.Prefs.autoPlayHints=sharedPreferences.getBoolean(key,true);	
			Log.i(TAG,"auto play hints changed to "+Boolean.toString(C.Prefs.autoPlayHints));
		}
		// Switching hands also marks a pending handed change, both in memory and in the stored
		// chkhandedChange flag, so SetCurrentPrefs picks it up on the next start.
		if (key.equals("chkLeftHanded")) {
			C.Prefs.leftHanded=sharedPreferences.getBoolean(key,false);	
			Log.i(TAG,"LeftHanded changed to "+Boolean.toString(C.Prefs.leftHanded));
			C.Prefs.handedChange=true;
	        SharedPreferences.Editor prefEdit = PreferenceManager.getDefaultSharedPreferences(BriJ.context()).edit();
	        prefEdit.putBoolean("chkhandedChange",true);
	        prefEdit.commit();
		}
		if (key.equals("chkRobotEarly")) {
			C.Prefs.showTargetTricksBeforePlay=sharedPreferences.getBoolean(key,false);
			Log.i(TAG,"RobotEarly 'Robot result before play' changed to "+
					Boolean.toString(C.Prefs.showTargetTricksBeforePlay));
		}
		if (key.equals("chkRobotContractEarly")) {
			C.Prefs.showRobotContractBeforeBid=sharedPreferences.getBoolean(key,false);
			Log.i(TAG,"RobotContractEarly 'Robot bid result before bidding' changed to "+
					Boolean.toString(C.Prefs.showRobotContractBeforeBid));
		}
		if (key.equals("chkMobileMode")) {
			C.Prefs.isPhoneMode=sharedPreferences.getBoolean(key, false);
			Log.i(TAG,"isPhoneMode 'isPhoneMode' changed to "+
					Boolean.toString(C.Prefs.isPhoneMode));
		}
		// The old option is saved before it is overwritten. Bidding restarts only when that
		// previous option was not PLAY_AGAINST_COMPUTER and C.Bidding() is true.
		if (key.equals("lstBidAutomation")) {
			C.playOption oldBiddingOption=C.Prefs.biddingOption; // save in case need to reset auto bidding
			
			ListPreference lp = (ListPreference) findPreference("lstBidAutomation");
			String value=lp.getValue();		
			C.Prefs.biddingOption = C.GetPlayOption(Integer.valueOf(value));
			ResetAutomation();
			if (oldBiddingOption!= C.playOption.PLAY_AGAINST_COMPUTER && C.Bidding()) {
				BidCtl.RestartBidding(); 
			}
		}
		// Same pattern for play: the game restarts only when the old option was not
		// PLAY_AGAINST_COMPUTER and C.Playing() is true.
		if (key.equals("lstPlayAutomation")) {
			C.playOption oldPlayOption=C.Prefs.playingOption; // save in case need to reset auto playing
			
			ListPreference lp = (ListPreference) findPreference("lstPlayAutomation");
			String value=lp.getValue();		
			C.Prefs.playingOption = C.GetPlayOption(Integer.valueOf(value));
			ResetAutomation();
			// will force new auto player to take over
			if (oldPlayOption!= C.playOption.PLAY_AGAINST_COMPUTER && C.Playing()) {
				BridgeU12Activity.RestartGamePlay();
			}
		}
		if (key.equals("chkSuppressFullHints")) {
			C.Prefs.suppressFullHints=sharedPreferences.getBoolean(key,false);	
			Log.i(TAG,"suppressFullHints changed to "+Boolean.toString(C.Prefs.suppressFullHints));
		}
		if (key.equals("chkHintDebug")) {
			C.Prefs.hintDebug=sharedPreferences.getBoolean(key,false);	
			Log.i(TAG,"hintdebug changed to "+Boolean.toString(C.Prefs.hintDebug));
		}
		// The size values arrive as strings and must parse as integers. This listener has no
		// catch, so a non-numeric entry throws out of the callback.
		if (key.equals("editLandscapeWidth")) {
			C.Prefs.landscapeWidth=Integer.valueOf(sharedPreferences.getString(key,"100"));
			Log.i(TAG,"editLandscapeWidth changed to "+Integer.toString(C.Prefs.landscapeWidth));
		}
		if (key.equals("editLandscapeHeight")) {
			C.Prefs.landscapeHeight=Integer.valueOf(sharedPreferences.getString(key,"100"));
			Log.i(TAG,"editLandscapeHeight changed to "+Integer.toString(C.Prefs.landscapeHeight));
		}
		if (key.equals("editPortraitWidth")) {
			C.Prefs.portraitWidth=Integer.valueOf(sharedPreferences.getString(key,"100"));
			Log.i(TAG,"editPortraitWidth changed to "+Integer.toString(C.Prefs.portraitWidth));
		}
		if (key.equals("editPortraitHeight")) {
			C.Prefs.portraitHeight=Integer.valueOf(sharedPreferences.getString(key,"100"));
			Log.i(TAG,"editPortraitHeight changed to "+Integer.toString(C.Prefs.portraitHeight));
		}
		// Both the current and the orig panel size take the new value, as in SetCurrentPrefs.
		if (key.equals("editControlPanelWidth")) {
			C.Prefs.controlPanelWidth=C.Prefs.origPanelWidth=Integer.valueOf(sharedPreferences.getString(key,"30"));
			Log.i(TAG,"editControlPanelWidth changed to "+Integer.toString(C.Prefs.controlPanelWidth));
		}
		if (key.equals("editControlPanelHeight")) {
			C.Prefs.controlPanelHeight=C.Prefs.origPanelHeight=Integer.valueOf(sharedPreferences.getString(key,"40"));
			Log.i(TAG,"editControlPanelHeight changed to "+Integer.toString(C.Prefs.controlPanelHeight));
		}
		if (key.equals("filesort")) {
			C.Prefs.filesSortedByDate=sharedPreferences.getBoolean(key,true);	
			Log.i(TAG,"filesSortedByDate changed to "+Boolean.toString(C.Prefs.filesSortedByDate));
		}
		if (key.equals("lstDummyHeight")) {
			ListPreference lp = (ListPreference) findPreference("lstDummyHeight");
			String value=lp.getValue();
			C.Prefs.dummyCols = Integer.valueOf(value);
			Log.i(TAG,"dummyCols changed to "+Integer.toString(C.Prefs.dummyCols));
		}
		// The flag is stored now but, as the toast tells the user, it takes effect only after a
		// restart.
		if (key.equals("chkOverlay")) {
			C.Prefs.overlayActionbar=sharedPreferences.getBoolean(key,false);
			Toast.makeText(this, "This change will only take effect the next time you restart BriJ", Toast.LENGTH_LONG).show();
			Log.i(TAG,"overlayActionbarchanged to "+Boolean.toString(C.Prefs.overlayActionbar));
		}
		if (key.equals("plainBackground")) {
			C.Prefs.plainBackground=sharedPreferences.getBoolean(key,false);	
			Log.i(TAG,"plainBackground changed to "+Boolean.toString(C.Prefs.plainBackground));
			BridgeU12Activity.mCardTable.Resize();
		}
		// "done" and "chkBusyOff" close the screen; the latter first calls C.EndBusy.
		// RefreshMainLayout still runs after finish.
		if (key.equals("done")) {
			finish();
		}
		if (key.equals("chkBusyOff")) {
			C.EndBusy();
			finish();
		}
		if (key.equals("lstPutAwayTime")) {
			C.Prefs.putAwayDelay=Integer.valueOf(sharedPreferences.getString(key,"1000"));
			Log.i(TAG,"putAwayTime changed to "+Integer.toString(C.Prefs.putAwayDelay));
			BridgeU12Activity.mCardTable.Resize(); // force resize of cards
		}
		if (key.equals("chkFastAuto")) {
			C.Prefs.fastAutoPlay=sharedPreferences.getBoolean(key,true);	
			Log.i(TAG,"chkFastAuto changed to "+Boolean.toString(C.Prefs.fastAutoPlay));
		}
		if (key.equals("chkTwoTouchPlay")) {
			C.Prefs.twoTouchPlay=sharedPreferences.getBoolean(key,false);	
		}
		if (key.equals("chkImagesForSuits")) {
			C.Prefs.imagesForSuits=sharedPreferences.getBoolean(key,true);
		}
		if (key.equals("chkSoundOn")) {
			C.Prefs.doSound=sharedPreferences.getBoolean(key,true);	
		}
		if (key.equals("chkAnimation")) {
			C.Prefs.doAnimation=sharedPreferences.getBoolean(key,true);	
		}
		if (key.equals("chkAutoSingletonPlay")) {
			C.Prefs.autoSingletonPlay=sharedPreferences.getBoolean(key,false);	
		}
		// Unlike SetCurrentPrefs, a missing value here falls back to "1.0" on every device.
		if (key.equals("lstCardSizeBid")) {
			C.Prefs.cardMagnifierBid=Float.valueOf(sharedPreferences.getString(key,"1.0"  ));
			Log.i(TAG,"cardMagnifierBid changed to "+Float.toString(C.Prefs.cardMagnifierBid));
		}
		if (key.equals("lstCardSizePlay")) {
			C.Prefs.cardMagnifierPlay=Float.valueOf(sharedPreferences.getString(key,"1.0"  ));
			Log.i(TAG,"cardMagnifierPlay changed to "+Float.toString(C.Prefs.cardMagnifierPlay));
		}
		// Inverted as in SetCurrentPrefs. Here a missing value defaults to true, which leaves
		// stopsAlertsReqd false.
		if (key.equals("chkNoStopAlert")) {
			C.Prefs.stopsAlertsReqd=!sharedPreferences.getBoolean(key,true);	
			Log.i(TAG,"chkNoStopAlert changed to "+Boolean.toString(C.Prefs.stopsAlertsReqd));
		}
		if (key.equals("chkLogging")) {
			C.Prefs.loggingOn=sharedPreferences.getBoolean("chkLogging",true);
			Log.i(TAG,"chkLogging changed to "+Boolean.toString(C.Prefs.loggingOn));
		}
		if (key.equals("prefBiddingLogging")) {
			C.Prefs.logging[C.Prefs.BIDLOGGING]=Integer.valueOf(sharedPreferences.getString(key,"3"));
			Log.i(TAG,"prefBiddingLogging changed to "+Integer.toString(C.Prefs.logging[C.Prefs.BIDLOGGING]));
		}
		if (key.equals("prefPlayLogging")) {
			C.Prefs.logging[C.Prefs.PLAYLOGGING]=Integer.valueOf(sharedPreferences.getString(key,"3"));
			Log.i(TAG,"prefPlayLogging changed to "+Integer.toString(C.Prefs.logging[C.Prefs.PLAYLOGGING]));
		}
		if (key.equals("prefOtherLogging")) {
			C.Prefs.logging[C.Prefs.OTHERLOGGING]=Integer.valueOf(sharedPreferences.getString(key,"3"));
			Log.i(TAG,"prefOtherLogging changed to "+Integer.toString(C.Prefs.logging[C.Prefs.OTHERLOGGING]));
		}
		if (key.equals("chkShowPlays")) {
			C.Prefs.showPreviousPlay=sharedPreferences.getBoolean("chkShowPlays",true);
			Log.i(TAG,"chkShowPlays changed to "+Boolean.toString(C.Prefs.showPreviousPlay));
		}
		if (key.equals("chkBtHands")) {
			C.Prefs.btHands=sharedPreferences.getBoolean("chkBtHands",false);
			Log.e(TAG,"chkBtHands changed to "+Boolean.toString(C.Prefs.btHands));
		}
		if (key.equals("chkPairBtViaSettings")) {
			C.Prefs.pairBtViaSettings=sharedPreferences.getBoolean("chkPairBtViaSettings",false);
			Log.i(TAG,"chkPairBtViaSettings changed to "+Boolean.toString(C.Prefs.pairBtViaSettings));
		}
		if (key.equals("editBottomGap")) {
			C.Prefs.bottomGap=Integer.valueOf(sharedPreferences.getString(key,"0" ));
			Log.i(TAG,"editBottomGap changed to "+Integer.toString(C.Prefs.bottomGap));
		}
		// Clears any pending hand change, applies the new layout, sets mStyleChanged and lays out
		// each hand again. The flag must be set before RefreshMainLayout runs at the end of this
		// method, because that call clears it after ReSizeMainView.
		if (key.equals("lstStyles")) {
			C.Prefs.styleChoice=Integer.valueOf(sharedPreferences.getString("lstStyles","10" ));
			Log.i(TAG,"styleChoice changed to "+Integer.toString(C.Prefs.styleChoice));
			C.Prefs.handedChange=false;
			C.Prefs.ChangeLayout(C.Prefs.styleChoice);
			C.mStyleChanged=true;
			for (HandView h : BridgeU12Activity.hands) {
				h.LayoutCardsThisDirection();
			}
		}
		
		// Runs for every key, including keys with no branch above.
		RefreshMainLayout();
	}

	/**
	 * ReSizeMainView runs first, while mStyleChanged may still be true from a style change.
	 * Clearing the flag afterwards means it lasts for exactly one refresh.
	 */
	private void RefreshMainLayout() {
		BridgeU12Activity.ReSizeMainView();
		C.mStyleChanged=false;
	}

	private void ResetAutomation() {
	}
	
	
}
