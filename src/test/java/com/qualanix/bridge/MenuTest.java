/*
 * Drives the card table through its menu bar, long-press menu, Back key, rotate, show-all and
 * sound controls, then checks the static state each action leaves. Every test starts a fresh table
 * with TestTable.start, which clears flags an earlier test may have left set. Each test then acts
 * through buttons, menu items and dialogs, and idles the main looper so the posted work has run
 * before the assertions read BridgeU12Activity, HintView, BidCtl, PlayCtl and C.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The table's menus, the Back key, rotation, show all and sounds. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void theOptionsButtonShowsTheMenuBarAndItsItemsOpenTheirScreens() {
		BridgeU12Activity table = TestTable.start();
		// The first click shows the bar and relabels the same button with its hide text; a touch
		// on the table then hides the bar again.
		HintView.btnMenu.performClick();
		assertTrue(BridgeU12Activity.mActionBar.isShowing());
		assertEquals(BriJ.context().getString(R.string.hide_options), HintView.btnMenu.getText().toString());
		// Action 0 is ACTION_DOWN, at point (1,1).
		BridgeU12Activity.mCardTable.onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1, 1, 0));
		assertFalse(BridgeU12Activity.mActionBar.isShowing());
		// Each item is clicked through the shadow activity, and getNextStartedActivity takes the
		// next queued intent, so each check sees only the screen its own item started.
		shadowOf(table).clickMenuItem(R.id.menu_help);
		assertEquals(WebActivity.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
		shadowOf(table).clickMenuItem(R.id.menu_did_you_know);
		assertEquals(View.VISIBLE, BridgeU12Activity.mTip.getVisibility());
		shadowOf(table).clickMenuItem(R.id.menu_convention_card);
		assertEquals(ConventionCard.class.getName(), shadowOf(table).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLongPressOnTheTableOffersAHintAndTheQuickOptions() {
		BridgeU12Activity table = TestTable.start();
		TestTable.deal(GameTest.SOUTH_DEALS);
		TestTable.touch(C.pauseView);
		assertTrue(BridgeU12Activity.mCardTable.performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(5, menu.getListView().getAdapter().getCount());
		// The suggestion text is emptied first, so the later check can pass only if the menu's
		// first item writes the hint again.
		HintView.mTextSuggest.setText("");
		shadowOf(menu).clickOnItem(0);
		TestTable.idle();
		assertTrue(HintView.mTextSuggest.getText().toString().contains(HintView.mBidCard.explain.substring(0, 10)));
	}

	@Test
	public void backAsksBeforeLeavingAndCanClearTheRunningScore() {
		BridgeU12Activity table = TestTable.start();
		// Seeds a running score of three games at 75 percent so that clearing it can be seen.
		BriJ.context().getSharedPreferences("STATE", 0).edit().putInt("gamesplayed", 3).putFloat("cumulativepercent", 75).commit();
		// Back only opens the question, so the activity must not be finishing yet.
		table.onBackPressed();
		assertFalse(table.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		TestTable.idle();
		assertTrue(table.isFinishing());
		// The neutral answer both leaves and clears the score: games go back to 0 and the
		// percentage to 50.
		assertEquals(0, BriJ.context().getSharedPreferences("STATE", 0).getInt("gamesplayed", -1));
		assertEquals(50f, BriJ.context().getSharedPreferences("STATE", 0).getFloat("cumulativepercent", 0), 0);
	}

	@Test
	public void rotatingGivesYouTheNextSeatOnTheSameDeal() {
		TestTable.start();
		TestTable.deal(GameTest.SOUTH_DEALS);
		// Captured before rotating so the deal can be shown unchanged afterwards.
		String deal = RetryTest.Deal();
		HintView.btnRotate.performClick();
		// After one quarter turn the hand drawn at East has orientation South and the dealer reads
		// West, while the cards stay the same.
		assertEquals(1, C.GetRotationCount());
		assertEquals(C.SOUTH, BridgeU12Activity.hands[C.EAST].mOrientation);
		assertEquals(C.WEST, BidCtl.mDealer);
		assertEquals(deal, RetryTest.Deal());
		assertTrue(C.pauseIsVisible);
	}

	@Test
	public void rotatingDuringPlayRestartsThePlayFromYourNewSeat() {
		GameTest.StartPlayIn1NT();
		// Waits until North is to play, so the rotate happens in the middle of the play.
		TestTable.until(() -> PlayCtl.mPlayDirection == C.NORTH);
		HintView.btnRotate.performClick();
		assertEquals(BriJ.context().getString(R.string.touch_anywhere_to_start_play), C.pauseView.txtPause.getText().toString());
		TestTable.touch(C.pauseView);
		// South declared; after a quarter turn the declarer sits at the West position.
		assertEquals(C.WEST, PlayCtl.mDeclarer);
		assertEquals(C.EAST, BridgeU12Activity.mDummy);
		// North leads and East, dummy, plays for the robot declarer: your turn, South, defending.
		TestTable.until(() -> PlayCtl.mPlayDirection == C.SOUTH);
		// The first card of the restarted play history comes from North.
		assertEquals(C.NORTH, PlayHistory.GetCard(0).getMyDirection());
	}

	@Test
	public void showAllTurnsTheHiddenHandsFaceUpAndSoundsPlayWhenOn() {
		TestTable.start();
		HintView.btnShowAll.performClick();
		assertTrue(C.Prefs.cardsVisible);
		assertEquals(BriJ.context().getString(R.string.hide_cards), HintView.btnShowAll.getText().toString());
		// Every media source gets a 100 ms duration and no preparation delay, so the shadow player
		// can prepare and start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		C.PlaySound(BriJ.context(), C.soundType.SND_UNDO);
		assertEquals(R.raw.squeak, C.snd);
		assertTrue(C.myPlayer.isPlaying());
		// With sound off, PlaySound must leave snd alone; it is reset to 0 first so that any write
		// would show.
		C.Prefs.doSound = false;
		C.snd = 0;
		C.PlaySound(BriJ.context(), C.soundType.SND_SWISH);
		assertEquals(0, C.snd);
	}

	@Test
	public void turningTheDeviceLaysTheTableOutForTheNewOrientation() {
		TestTable.start();
		assertTrue(C.isPortrait);
		int width = C.mTableWidth;
		// Adds the landscape qualifier and delivers the configuration change to the running
		// activity, so it lays the table out again.
		org.robolectric.RuntimeEnvironment.setQualifiers("+land");
		TestTable.controller.configurationChange();
		TestTable.idle();
		assertTrue(C.isLandscape);
		// In landscape the hint view takes the width that the table leaves over.
		assertEquals(C.mBrijWidth - C.mTableWidth, BridgeU12Activity.hintView.getLayoutParams().width);
		assertTrue(C.mTableWidth != width);
	}
}
