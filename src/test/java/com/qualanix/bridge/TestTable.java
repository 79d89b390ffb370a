/*
 * Puts the card table into a known state for each test and drives Robolectric's main looper, which
 * runs the game's posted and delayed work. start seeds the stored settings, clears static flags an
 * earlier test may have left, builds BridgeU12Activity, and keeps its controller for the other
 * helpers. After that, deal replaces the cards, touch and until move the game on, and idle and
 * advance run the looper.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the card table for a test and drives the main looper. */
class TestTable {
	/**
	 * Set by each start and used by helpers such as RetryTest.Menu to reach the running activity.
	 */
	static ActivityController<BridgeU12Activity> controller;

	/** Stored settings, as key and value pairs, applied before the table starts. */
	static BridgeU12Activity start(String... settings) {
		android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		// Pairs are key then value, each stored as a string; an odd count runs past the array's
		// end and throws.
		for (int i = 0; i < settings.length; i += 2)
			e.putString(settings[i], settings[i + 1]);
		e.commit();
		// Robot bids and cards wait on an AsyncTask; it runs in line so the looper alone drives the game.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// An earlier test of the class may have stopped mid-game, and Robolectric drops its queued
		// runnables: the flags they would have cleared are cleared here.
		BridgeU12Activity.mBriJStartPlayDialog = null;
		BidCtl.endOfBiddingReached = false;
		PlayCtl.mPutAwayHandler = null;
		C.EndBusy();
		C.ResetTableRotations();
		ContractLayout.mAutoPressed = HintView.autoState = false;
		ContractLayout.autoStage = ContractLayout.autoState.STOPPED;
		// setup runs create, start and resume and makes the activity visible; the idle then lets
		// the work it posts finish.
		controller = Robolectric.buildActivity(BridgeU12Activity.class).setup();
		idle();
		C.autoBidPause = 0;
		return controller.get();
	}

	/** Every seat bids and plays by itself. */
	static BridgeU12Activity startWithRobotsOnly() {
		return start("lstBidAutomation", "3", "lstPlayAutomation", "3", "SouthKey", "3");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the looper on until the condition holds, for at most ten minutes of looper time. */
	static void until(BooleanSupplier condition) {
		// Pauses are zeroed at every step before each advance, so a value the game sets between
		// steps cannot hold up the next one; the final assert fails the test if the step limit is
		// reached first.
		for (int i = 0; i < 6000 && !condition.getAsBoolean(); i++) {
			C.autoPlayPause = C.autoPlayRoundPause = C.playAnimationTime = 0;
			PlayCtl.mStartOfRoundPause = 0;
			advance(100);
		}
		assertTrue(condition.getAsBoolean());
	}

	static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// Down and up share one time and go through dispatch, so the view's listeners see a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	/** Deals the given PBN deal, such as "N:AKQ.. ...", and restarts the bidding on it. */
	static void deal(String pbnDeal) {
		// The deal is wrapped in a PBN Deal tag; C.HandPosition turns what StoreCardsSpecial
		// returns into the dealer's seat, and bidding then restarts on the new cards.
		BidCtl.mDealer = C.HandPosition(PbnReader.StoreCardsSpecial("[Deal \"" + pbnDeal + "\"]"));
		BidCtl.RestartBidding();
		C.autoBidPause = 0;
		idle();
	}
}
