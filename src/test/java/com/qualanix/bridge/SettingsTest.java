/*
 * Drives the settings screens that the table's menus open, and checks that each changed value
 * reaches C.Prefs and the game at once and that stored values, a reset and a restart are honoured.
 * choose builds the options menu into a PopupMenu's Menu, selects an item as the user would, and
 * idles. started then takes the intent that item queued and builds the PrefSettingsActivity from
 * it, first closing the one held in the static open. set changes one preference according to its
 * type and idles so the table reacts before the asserts. playFirstTrick deals EAST_DECLARES and
 * lets the robots finish the first trick.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.TwoStatePreference;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/** East holds the big hand and North and South nothing, so East and West declare and robots play every card. */
	static final String EAST_DECLARES = "N:76543.876.876.76 AKQJ2.AK2.AK2.A2 .543.T543.T98543 T98.QJT9.QJ9.KQJ";

	/**
	 * The default preference store, which the tests seed and read back to check what the app
	 * persisted.
	 */
	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Searches the menu depth first, into submenus, and returns the first item with the id, or
	 * null when there is none.
	 */
	static MenuItem find(Menu m, int id) {
		for (int i = 0; i < m.size(); i++) {
			MenuItem it = m.getItem(i);
			if (it.getItemId() == id)
				return it;
			if (it.hasSubMenu() && find(it.getSubMenu(), id) != null)
				return find(it.getSubMenu(), id);
		}
		return null;
	}

	/** Picks an item of the table's own options menu. */
	static MenuItem choose(BridgeU12Activity table, int id) {
		// A PopupMenu supplies an empty Menu that the activity fills through its own
		// onCreateOptionsMenu.
		Menu menu = new PopupMenu(table, BridgeU12Activity.mCardTable).getMenu();
		table.onCreateOptionsMenu(menu);
		table.onOptionsItemSelected(find(menu, id));
		TestTable.idle();
		// Returned from the same menu, so a test can read the title of the item that was chosen.
		return find(menu, id);
	}

	/**
	 * Static, so it outlives a single test; started destroys it before building the next screen,
	 * and a test that closes it itself must set it to null.
	 */
	static ActivityController<PrefSettingsActivity> open;

	/** The settings screen the table started; the one open before is closed, as the user does. */
	static PrefSettingsActivity started(BridgeU12Activity table) {
		Intent i = shadowOf(table).getNextStartedActivity();
		// Fails the test at once if the chosen item did not start a settings screen.
		assertEquals(PrefSettingsActivity.class.getName(), i.getComponent().getClassName());
		if (open != null)
			open.pause().stop().destroy();
		open = Robolectric.buildActivity(PrefSettingsActivity.class, i).setup();
		return open.get();
	}

	/** Changes a setting as its checkbox, list or text dialog does. */
	static void set(PrefSettingsActivity s, String key, Object value) {
		Preference p = s.findPreference(key);
		// Setting the value through the preference persists it to the shared preferences, so
		// listeners on the stored settings see the change; any type other than list or text is
		// cast as a checkbox or switch.
		if (p instanceof ListPreference)
			((ListPreference) p).setValue((String) value);
		else if (p instanceof EditTextPreference)
			((EditTextPreference) p).setText((String) value);
		else
			((TwoStatePreference) p).setChecked((Boolean) value);
		TestTable.idle();
	}

	static void playFirstTrick() {
		// Cleared so the wait below sees the dialog of this deal, not one left from before.
		BridgeU12Activity.mBriJStartPlayDialog = null;
		TestTable.deal(EAST_DECLARES);
		TestTable.touch(C.pauseView);
		// Touching the pause view starts the auction, and the robots bid until the start-of-play
		// dialog appears.
		TestTable.until(() -> BridgeU12Activity.mBriJStartPlayDialog != null);
		((AlertDialog) BridgeU12Activity.mBriJStartPlayDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Round 2 means the first trick is complete; the extra second lets the trick's put-away
		// pause run out.
		TestTable.until(() -> PlayCtl.mRoundNumber >= 2);
		TestTable.advance(1000);
	}

	@Test
	public void menuOpensEachSettingsScreenWithCurrentValuesAsSummaries() {
		// NorthKey 0 makes North a human seat, and logging 1 gives the Debug summary checked
		// below.
		BridgeU12Activity table = TestTable.start("NorthKey", "0", "prefBiddingLogging", "1");
		// Each row holds a menu item, the XML screen it must open, a key on that screen, and the
		// summary that key must show, or null to skip that check.
		Object[][] screens = { { R.id.menu_layout, R.xml.preflayout, "lstStyles", "Green gradient" },
				{ R.id.menu_hint_options, R.xml.prefhelp, "chkBidAutoHintKey", null },
				{ R.id.menu_options, R.xml.prefoptions, "lstBidAutomation", "Play against the computer" },
				{ R.id.menu_developer, R.xml.developer, "prefBiddingLogging", "Debug" } };
		for (Object[] screen : screens) {
			choose(table, (Integer) screen[0]);
			PrefSettingsActivity s = started(table);
			assertEquals(screen[1], PrefSettingsActivity.xmlPrefSettings);
			if (screen[3] != null)
				assertEquals(screen[3], s.findPreference((String) screen[2]).getSummary());
			// On the options screen, the seats' group summary lists every seat, with North and
			// South played by you.
			if (screen[1].equals(R.xml.prefoptions))
				assertEquals("North Me.   East Robot.   South Me.   West Robot.   ",
						s.findPreference("NorthKey").getParent().getSummary().toString());
		}
	}

	@Test
	public void putAwayHelpOpensTheOptionsWhereDelayAndPlayAutomationTakeEffect() {
		BridgeU12Activity table = TestTable.startWithRobotsOnly();
		playFirstTrick();
		// The settings button on the put-away help removes that help from the table and opens the
		// options screen.
		PlayCtl.mDelayView.findViewById(R.id.btnSettings).performClick();
		assertNull(PlayCtl.mDelayView.getParent());
		PrefSettingsActivity s = started(table);
		assertEquals(R.xml.prefoptions, PrefSettingsActivity.xmlPrefSettings);
		set(s, "lstPutAwayTime", "2000");
		// Stored as 2000 ms, the put-away time becomes the pause before the next round and shows
		// as 2 seconds.
		assertEquals(2000, C.StartOfRoundPause());
		assertEquals("2 seconds", s.findPreference("lstPutAwayTime").getSummary());
		// Leaving robot play for play against the computer starts the play again.
		set(s, "lstPlayAutomation", "0");
		// All four hands hold 13 cards again, in round 1.
		assertEquals(1, PlayCtl.mRoundNumber);
		for (HandView h : BridgeU12Activity.hands)
			assertEquals(13, h.cardsInHand.size());
	}

	@Test
	public void bidAutomationChangeRestartsTheBiddingUnlessItWasPlayAgainstTheComputer() {
		BridgeU12Activity table = TestTable.start();
		TestTable.touch(C.pauseView);
		choose(table, R.id.menu_options);
		PrefSettingsActivity s = started(table);
		set(s, "lstBidAutomation", "1");
		// Value 1 maps to PLAY_ALL_HANDS and starts the auction; going back to 0 stops it and
		// brings back the pause view.
		assertEquals(C.playOption.PLAY_ALL_HANDS, C.Prefs.biddingOption);
		assertTrue(BidCtl.BiddingIsStarted());
		set(s, "lstBidAutomation", "0");
		assertFalse(BidCtl.BiddingIsStarted());
		assertTrue(C.pauseIsVisible);
	}

	@Test
	public void eachChangeTakesEffectAtOnce() {
		BridgeU12Activity table = TestTable.start();
		choose(table, R.id.menu_layout);
		PrefSettingsActivity s = started(table);
		set(s, "lstStyles", "3");
		// Style 3 gives the darker green baize, and the summary names that style.
		assertEquals(C.DARKERGREEN, C.Prefs.baizeColour);
		assertEquals("Light green and dark green", s.findPreference("lstStyles").getSummary());
		set(s, "editPortraitWidth", "80");
		// The window width is a percentage of the device width: at 80, a 1000-pixel device gives
		// an 800-pixel window.
		assertEquals(C.mDeviceWidth * 80 / 100, BridgeU12Activity.mBrijWindow.getLayoutParams().width);
		set(s, "lstCardSizeBid", "2.0");
		// A card size of 2.0 becomes the cards' magnification factor.
		assertEquals(2.0f, C.Prefs.CardsMagnifactor(), 0.01f);

		choose(table, R.id.menu_hint_options);
		s = started(table);
		set(s, "chkBidAutoHintKey", false);
		set(s, "chkPlayAutoHintKey", false);
		// With both the bidding and the play auto hint off, auto hint reads off.
		assertFalse(C.Prefs.IsAutoHintOn());

		choose(table, R.id.menu_options);
		s = started(table);
		set(s, "NorthKey", "0");
		assertEquals(0, C.Prefs.automation[C.NORTH]);
		set(s, "chkSoundOn", false);
		set(s, "chkAnimation", false);
		assertFalse(C.Prefs.doSound || C.Prefs.doAnimation);

		choose(table, R.id.menu_developer);
		s = started(table);
		set(s, "prefBiddingLogging", "0");
		// Logging value 0 gives VERBOSE for bid logging.
		assertEquals(C.Prefs.VERBOSE, C.Prefs.logging[C.Prefs.BIDLOGGING]);
		// The table is set busy just before, so turning busy off can be seen to clear it; that
		// change also closes the screen.
		C.SetBusy();
		set(s, "chkBusyOff", true);
		assertFalse(C.isBusy);
		assertTrue(s.isFinishing());
	}

	@Test
	public void storedSettingsApplyWhenTheProgramStarts() {
		// intTimesPlayed at 1 marks that a game has already been played, and the sound choice is
		// stored before the start.
		prefs().edit().putInt("intTimesPlayed", 1).putBoolean("chkSoundOn", false).commit();
		// All seats are robots and style 3 is chosen, both read from the store at start.
		TestTable.start("lstBidAutomation", "3", "lstPlayAutomation", "3", "SouthKey", "3", "lstStyles", "3");
		assertEquals(C.DARKERGREEN, C.Prefs.baizeColour);
		assertFalse(C.Prefs.doSound);
		// The put-away help comes only in the first game ever played.
		playFirstTrick();
		// No DelayView among the contract window's children means the put-away help never showed.
		for (int i = 0; i < BridgeU12Activity.mContractWindow.getChildCount(); i++)
			assertFalse(BridgeU12Activity.mContractWindow.getChildAt(i) instanceof DelayView);
		// Its flag is stored as no longer needed.
		assertFalse(prefs().getBoolean("PutAwayDlgReqd", true));
	}

	@Test
	public void resetFromTheMenuRestoresTheInstalledSettings() {
		// Starts from non-default choices so the reset has something to undo.
		BridgeU12Activity table = TestTable.start("lstStyles", "3", "NorthKey", "0", "favUrls", "[http://x]");
		choose(table, R.id.menu_reset);
		// Reset gives style 10 and North as robot again, removes the stored NorthKey, and rewrites
		// favUrls from the text form of the initial list.
		assertEquals(10, C.Prefs.styleChoice);
		assertEquals(C.ROBOT, C.Prefs.automation[C.NORTH]);
		assertFalse(prefs().contains("NorthKey"));
		assertEquals(ScrapeWebBridge.mInitFavUrls.toString(), prefs().getString("favUrls", null));
	}

	@Test
	public void aChosenPutAwayDelaySurvivesTheStartsAfterTheFirst() {
		// A splash start first, so the table's start is not the program's first.
		Robolectric.buildActivity(SplashScreen.class).setup();
		BridgeU12Activity table = TestTable.start();
		choose(table, R.id.menu_options);
		set(started(table), "lstPutAwayTime", "3000");
		// A second splash start reloads the stored settings; the chosen delay is kept both as the
		// value 3000 and as the stored string.
		Robolectric.buildActivity(SplashScreen.class).setup();
		assertEquals(3000, C.Prefs.putAwayDelay);
		assertEquals("3000", prefs().getString("lstPutAwayTime", null));
	}

	@Test
	public void resetBringsBackSuitPicturesAndDummyOnTheTableAndTheirScreen() {
		BridgeU12Activity table = TestTable.start();
		choose(table, R.id.menu_layout);
		PrefSettingsActivity s = started(table);
		set(s, "lstDummyHeight", "5");
		set(s, "chkImagesForSuits", false);
		// The layout screen is closed and open is cleared, so the reset runs with no settings
		// screen alive and started later builds a fresh one.
		open.pause().stop().destroy();
		open = null;
		choose(table, R.id.menu_reset);
		// Reset restores dummy columns to 10 and suit pictures to on, and the reopened screen
		// shows the same values.
		assertEquals(10, C.Prefs.dummyCols);
		assertTrue(C.Prefs.imagesForSuits);
		choose(table, R.id.menu_layout);
		s = started(table);
		assertEquals("10", ((ListPreference) s.findPreference("lstDummyHeight")).getValue());
		assertTrue(((TwoStatePreference) s.findPreference("chkImagesForSuits")).isChecked());
	}

	@Test
	public void liteMenuShowsTheProTipForDealFiltersAndConventions() {
		BridgeU12Activity table = TestTable.start();
		for (int id : new int[] { R.id.menu_filter_deals, R.id.menu_conventions }) {
			// Hidden first, so the check below proves that this item showed it.
			BridgeU12Activity.mTip.setVisibility(View.GONE);
			MenuItem item = choose(table, id);
			// No screen starts; the tip that shows instead contains the item's title.
			assertNull(shadowOf(table).getNextStartedActivity());
			assertEquals(View.VISIBLE, BridgeU12Activity.mTip.getVisibility());
			assertTrue(BridgeU12Activity.mTip.txtTip.getText().toString().contains(item.getTitle()));
		}
	}

	/** The filter screen is PRO-only; the test opens it behind the menu's gate. */
	static PrefSettingsActivity filterScreen(BridgeU12Activity table) {
		// Calls the launcher directly with the filter screen, past the menu, then takes the screen
		// it queued.
		BridgeU12Activity.LaunchSettings(R.xml.prefsettings);
		return started(table);
	}

	@Test
	public void filteredNewGameDealsTheChosenHandOnBlackBacks() {
		BridgeU12Activity table = TestTable.start();
		PrefSettingsActivity s = filterScreen(table);
		set(s, "chkAllDeals", false);
		set(s, "filter0", true);
		// With all deals off and filter0 on, the new game must give the dealer a balanced hand in
		// the one-notrump point range, on black card backs.
		HintView.btnNewGame.performClick();
		TestTable.idle();
		HandView dealer = BridgeU12Activity.hands[BidCtl.mDealer];
		assertTrue(dealer.IsBalanced() && dealer.hcp() >= C.Prefs.oneNTMin && dealer.hcp() <= C.Prefs.oneNTMax);
		assertEquals(R.drawable.new_black, C.GetCardBack());
		set(s, "done", true);
		// Ticking done closes the filter screen.
		assertTrue(s.isFinishing());
	}

	@Test
	public void filteredDealNotFoundRaisesTheAlertAndAllDealsEndsTheBlackBacks() {
		BridgeU12Activity table = TestTable.start();
		// No two-level opening is played strong, so a strong-two filter can never be met.
		C.Prefs.diamondsStrong = C.Prefs.clubsStrong = false;
		PrefSettingsActivity s = filterScreen(table);
		set(s, "chkAllDeals", false);
		set(s, "filter7", true);
		// filter7 can then find no deal: the new game shows the tip whose text starts ALERT2, and
		// the black backs stay.
		HintView.btnNewGame.performClick();
		TestTable.idle();
		assertEquals(View.VISIBLE, BridgeU12Activity.mTip.getVisibility());
		assertTrue(BridgeU12Activity.mTip.txtTip.getText().toString().startsWith("ALERT2"));
		assertEquals(R.drawable.new_black, C.GetCardBack());
		set(s, "chkAllDeals", true);
		// Turning all deals back on ends the filtering, and the black back ends with it.
		assertNotEquals(R.drawable.new_black, C.GetCardBack());
	}
}
