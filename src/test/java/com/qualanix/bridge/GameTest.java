/*
 * Robolectric tests that play the table through the touches a user makes. Each test starts the
 * activity through TestTable, either directly or through StartPlayIn1NT, and deals a fixed hand.
 * It then touches the pause view and presses bidding sheets, cards and buttons. Results are read
 * back from static fields of BidHistory, BidCtl, PlayCtl, ContractLayout, ScoreSheet and the
 * activity. Bid and Touch follow each press with TestTable.idle, and TestTable.until or advance is
 * used wherever robots or delayed handlers act later.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	// South deals and holds a strong balanced hand; the others are robots.
	static final String SOUTH_DEALS = "S:AK2.KQ2.AJ2.KJ32 QJT9.JT9.T98.T98 876.876.7654.765 543.A543.KQ3.AQ4";

	/**
	 * Maps a call to its slot in mBiddingBox.sheets. Suit bids fill rows of five per level, so
	 * level 2 with suit index 3 gives (2 - 1) * 5 + 3 = 8. Special calls follow at their enum
	 * ordinal plus 36, and level and suit are then ignored.
	 */
	static BiddingSheet Sheet(int level, int suit, BiddingBox.specialType special) {
		return special == BiddingBox.specialType.NONE ? BidCtl.mBiddingBox.sheets[(level - 1) * 5 + suit]
				: BidCtl.mBiddingBox.sheets[special.ordinal() + 36];
	}

	/**
	 * Sends an ACTION_DOWN and then an ACTION_UP at point (1, 1), so the sheet's own touch
	 * handling decides whether the call is taken; TestTable.idle runs before the caller asserts.
	 */
	static void Bid(int level, int suit, BiddingBox.specialType special) {
		BiddingSheet sheet = Sheet(level, suit, special);
		sheet.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		sheet.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		TestTable.idle();
	}

	/**
	 * After South's opening, the test keeps passing for South until the start-play dialog exists,
	 * then checks that the last three recorded calls are passes.
	 */
	@Test
	public void youBidAtYourTurnTheRobotsAnswerAndThreePassesEndTheAuction() {
		TestTable.start();
		TestTable.deal(SOUTH_DEALS);
		TestTable.touch(C.pauseView);
		Bid(1, C.NT, BiddingBox.specialType.NONE);
		BidView mine = BidHistory.bids[0];
		assertEquals(1, mine.mBidLevel);
		assertEquals(C.NT, mine.mBidSuit);
		assertTrue(mine.explain.startsWith(BriJ.context().getString(R.string.manual_bid_agrees_).trim())
				|| mine.explain.startsWith(BriJ.context().getString(R.string.manual_bid_maybe_).trim()));
		// Waits until a robot has answered and either South is on call again or the dialog already
		// exists, so the loop below starts at South's turn or is skipped.
		TestTable.until(() -> BidHistory.GetBidCount() > 1 && (BidCtl.mBidDirection == C.SOUTH || BridgeU12Activity.mBriJStartPlayDialog != null));
		while (BridgeU12Activity.mBriJStartPlayDialog == null) {
			Bid(1, 0, BiddingBox.specialType.PASS);
			TestTable.advance(1100);
		}
		int calls = BidHistory.GetBidCount();
		// Counting back from GetBidCount, i = 1 to 3 addresses the three final entries of bids.
		for (int i = 1; i <= 3; i++)
			assertEquals(BiddingBox.specialType.PASS, BidHistory.bids[calls - i].mSpecialType);
		assertTrue(C.Playing());
	}

	@Test
	public void aJumpWithoutTheStopCardOrABidOutOfTurnIsRefused() {
		TestTable.start();
		TestTable.deal(SOUTH_DEALS);
		TestTable.touch(C.pauseView);
		// An opening at the two level needs the stop card first: the alert tip explains it.
		Bid(2, C.NT, BiddingBox.specialType.NONE);
		// Neither refused call reaches BidHistory, so the count stays 0 at both checks.
		assertEquals(0, BidHistory.GetBidCount());
		assertEquals(View.VISIBLE, BridgeU12Activity.mTip.getVisibility());
		assertTrue(BridgeU12Activity.mTip.txtTip.getText().toString().startsWith("ALERT1"));
		// It is West's turn, a robot's: South's touch is refused.
		BidCtl.mBidDirection = C.WEST;
		Bid(1, C.SPADE, BiddingBox.specialType.NONE);
		assertEquals(0, BidHistory.GetBidCount());
		assertEquals(BriJ.context().getString(R.string.not_your_turn_), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The stop card becomes a child view of South's hand; the jump that follows must remove it and
	 * sit where the layout for C.NT, level 2 and index 0 puts it.
	 */
	@Test
	public void theJumpAfterTheStopCardTakesTheStopCardsPlace() {
		TestTable.start();
		TestTable.deal(SOUTH_DEALS);
		TestTable.touch(C.pauseView);
		HandView south = C.GetHandAtUpDownOrientation(C.SOUTH);
		Bid(1, 0, BiddingBox.specialType.STOP);
		BidView stop = south.latestBid;
		assertEquals(south, stop.getParent());
		Bid(2, C.NT, BiddingBox.specialType.NONE);
		assertEquals(2, south.latestBid.mBidLevel);
		assertEquals(-1, south.indexOfChild(stop));
		// indexOfChild has just returned -1 for the stop card, and the jump's x and y must now
		// equal this computed layout.
		AbsoluteLayout.LayoutParams first = south.GetBidLayout(C.NT, 2, 0);
		AbsoluteLayout.LayoutParams jump = (AbsoluteLayout.LayoutParams) south.latestBid.getLayoutParams();
		assertEquals(first.x, jump.x);
		assertEquals(first.y, jump.y);
	}

	@Test
	public void aPassedOutHandIsFollowedByTheNextBoard() {
		TestTable.start();
		// West deals; all hold a flat ten count and you, last to speak, pass too.
		TestTable.deal("W:K65.A654.J54.Q54 Q87.J87.A876.K76 JT9.QT9.KT9.AT98 A432.K32.Q32.J32");
		TestTable.touch(C.pauseView);
		assertEquals(3, BidHistory.GetBidCount());
		Bid(1, 0, BiddingBox.specialType.PASS);
		// After South's pass the auction is cleared and the pause view shows again; the dealer
		// moves from West to North, and no start-play dialog appears.
		TestTable.until(() -> BidHistory.GetBidCount() == 0 && C.pauseIsVisible);
		assertEquals(C.NORTH, BidCtl.mDealer);
		assertEquals(null, BridgeU12Activity.mBriJStartPlayDialog);
		assertTrue(C.Bidding());
	}

	/** South opens 1NT, the robots pass, and the play dialog's Play starts the play. */
	static void StartPlayIn1NT() {
		TestTable.start();
		TestTable.deal(SOUTH_DEALS);
		TestTable.touch(C.pauseView);
		Bid(1, C.NT, BiddingBox.specialType.NONE);
		TestTable.until(() -> BridgeU12Activity.mBriJStartPlayDialog != null);
		((AlertDialog) BridgeU12Activity.mBriJStartPlayDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestTable.idle();
	}

	/**
	 * Returns the seat's first card still in hand whose suit matches PlayCtl.mLeadSuit when
	 * inSuitLed is true, or differs from it when false. It returns null when no card fits, for
	 * example when the seat holds no card of the suit led.
	 */
	static CardView Card(int compassSeat, boolean inSuitLed) {
		for (CardView card : C.GetHandForCompassDir(compassSeat).cardsInHand)
			if (card.state == CardView.stateType.INHAND && (card.GetSuit() == PlayCtl.mLeadSuit) == inSuitLed)
				return card;
		return null;
	}

	static void Touch(View view) {
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		TestTable.idle();
	}

	@Test
	public void afterTheAuctionTheContractIsShownScoredForBriJAndPlayStarts() {
		StartPlayIn1NT();
		assertTrue(C.Playing());
		assertEquals(View.GONE, BidCtl.mBiddingBox.getVisibility());
		assertEquals(View.VISIBLE, BridgeU12Activity.mContractWindow.getVisibility());
		assertTrue(ContractLayout.txtContractLevel.getText().toString().startsWith("1NT"));
		assertEquals("BriJ1", ScoreSheet.txtPlayer2.getText().toString());
		int brijTricks = Integer.parseInt(ScoreSheet.txtTricks2.getText().toString());
		assertTrue(brijTricks >= 0 && brijTricks <= 13);
		assertEquals(BriJ.context().getString(R.string.__), ScoreSheet.txtDupScore1.getText().toString());
		assertEquals(C.SOUTH, PlayCtl.mDeclarer);
		assertEquals(C.NORTH, BridgeU12Activity.mDummy);
		// West leads; dummy goes down after the opening lead.
		TestTable.until(() -> PlayCtl.mLeadSuit != -1);
		assertTrue(C.GetHandForCompassDir(C.NORTH).mDummyLaidOut);
	}

	@Test
	public void youPlayLegalCardsAndARevokeOrACardOutOfTurnIsRefused() {
		StartPlayIn1NT();
		TestTable.until(() -> PlayCtl.mPlayDirection == C.NORTH);
		// A card outside the suit led stays in hand while North still holds that suit (the later
		// legal touch shows it does), and the tip starts with ALERT6.
		CardView revoke = Card(C.NORTH, false);
		Touch(revoke);
		assertEquals(CardView.stateType.INHAND, revoke.state);
		assertTrue(BridgeU12Activity.mTip.txtTip.getText().toString().startsWith("ALERT6"));
		// South is not on play yet, so even a card of the suit led from South's own hand is
		// refused, with ALERT5.
		CardView early = Card(C.SOUTH, true);
		Touch(early);
		assertEquals(CardView.stateType.INHAND, early.state);
		assertTrue(BridgeU12Activity.mTip.txtTip.getText().toString().startsWith("ALERT5"));
		CardView legal = Card(C.NORTH, true);
		Touch(legal);
		assertTrue(legal.IsPlayed());
		// East, a robot, has played too: it is South's turn.
		assertEquals(C.SOUTH, PlayCtl.mPlayDirection);
	}

	@Test
	public void autoPlayFinishesTheHandAndTheScoreSheetShowsTheResult() {
		StartPlayIn1NT();
		TestTable.until(() -> PlayCtl.mPlayDirection == C.NORTH);
		// The first click relabels the button with the faster text, and the second with the stop
		// text.
		ContractLayout.btnAutoPlay.performClick();
		assertEquals(BriJ.context().getString(R.string.faster), ContractLayout.btnAutoPlay.getText().toString());
		ContractLayout.btnAutoPlay.performClick();
		assertEquals(BriJ.context().getString(R.string.stop), ContractLayout.btnAutoPlay.getText().toString());
		TestTable.until(() -> ContractLayout.mPlayIsFinished);
		assertEquals(View.VISIBLE, BridgeU12Activity.mScoreSheet.getVisibility());
		assertEquals(Integer.toString(PlayCtl.mTricksMade), ScoreSheet.txtTricks1.getText().toString().trim().isEmpty() ? "0"
				: ScoreSheet.txtTricks1.getText().toString());
		assertTrue(ScoreSheet.txtPercentages.getText().toString().contains(BriJ.context().getString(R.string.match_score_).trim()));
		// The gamesplayed count in the STATE preferences is read while the activity is paused and
		// must be 1 after this one hand; the activity is resumed for the touches that follow.
		TestTable.controller.pause();
		assertEquals(1, BriJ.context().getSharedPreferences("STATE", 0).getInt("gamesplayed", 0));
		TestTable.controller.resume();
		// Show score reopens the sheet after a touch has closed it.
		TestTable.touch(BridgeU12Activity.mScoreSheet.mScoreSheet);
		assertEquals(View.GONE, BridgeU12Activity.mScoreSheet.getVisibility());
		HintView.btnScores.performClick();
		assertEquals(View.VISIBLE, BridgeU12Activity.mScoreSheet.getVisibility());
	}

	@Test
	public void aTrickIsPutAwayAfterTheDelayAndTheDelayHelpOpensTheSettings() {
		StartPlayIn1NT();
		TestTable.until(() -> PlayCtl.mPlayDirection == C.NORTH);
		Touch(Card(C.NORTH, true));
		// The inner Card call tells whether South still holds the suit led. The outer call then
		// picks a card of that suit if so, and another card if not, so South follows suit whenever
		// it can.
		Touch(Card(C.SOUTH, Card(C.SOUTH, true) != null));
		// West led and East has played, so South's card completes the first trick: the round
		// number is 2 and the put-away handler is pending until the delay runs out.
		assertEquals(2, PlayCtl.mRoundNumber);
		assertTrue(PlayCtl.mPutAwayHandler != null);
		TestTable.advance(800);
		DelayView help = PlayCtl.mDelayView;
		assertEquals(BridgeU12Activity.mContractWindow, help.getParent());
		help.btnSettings.performClick();
		assertEquals(PrefSettingsActivity.class.getName(),
				shadowOf(TestTable.controller.get()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(R.xml.prefoptions, PrefSettingsActivity.xmlPrefSettings);
		assertEquals(null, help.getParent());
		TestTable.until(() -> PlayCtl.mPutAwayHandler == null);
		for (HandView hand : BridgeU12Activity.hands)
			assertEquals(1, hand.cardsPlayedList.size());
	}

	@Test
	public void theAutoButtonBidsForYouToTheEndOfTheAuction() {
		TestTable.start();
		TestTable.deal(SOUTH_DEALS);
		TestTable.touch(C.pauseView);
		HintView.btnAuto.performClick();
		assertEquals(BriJ.context().getString(R.string.stop_auto), HintView.btnAuto.getText().toString());
		TestTable.until(() -> BridgeU12Activity.mBriJStartPlayDialog != null);
		assertEquals(C.SOUTH, BidHistory.bids[0].getMyDirection());
		assertTrue(BidHistory.bids[0].explain.length() > 0);
	}

	@Test
	public void aClaimedHandStillCountsInTheRunningScoreAfterARebid() {
		StartPlayIn1NT();
		TestTable.until(() -> PlayCtl.mPlayDirection == C.NORTH);
		RetryTest.Menu(R.id.menu_claim);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestTable.idle();
		// After the claim is accepted and Rebid is pressed, the sheet opened by the scores button
		// must still count one game, shown as the games_played_ text followed by 1).
		ContractLayout.btnRebid.performClick();
		HintView.btnScores.performClick();
		assertTrue(ScoreSheet.txtPercentages.getText().toString().contains(BriJ.context().getString(R.string.games_played_) + "1)"));
	}
}
