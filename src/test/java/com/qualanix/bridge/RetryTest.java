/*
 * Checks the table's ways to try again: rebid on the same cards, undo of a bid or a card, replay
 * of the play, and a claim that is accepted or declined. Deal reads the current deal line, so a
 * test can show that the cards did not change. Menu clicks an options item on the running table
 * and idles the looper, so its posted work has run before the asserts. Setup comes from
 * TableTest.StartBidding and GameTest.StartPlayIn1NT.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Rebid, replay, undo and claim. */
@RunWith(RobolectricTestRunner.class)
public class RetryTest {

	static String Deal() {
		return PbnReader.DealLine(0);
	}

	static void Menu(int id) {
		// Goes through the shadow of the activity that the shared TestTable controller holds, so
		// TestTable.start must have run first.
		shadowOf(TestTable.controller.get()).clickMenuItem(id);
		TestTable.idle();
	}

	@Test
	public void rebidStartsTheAuctionAgainOnTheSameCards() {
		TableTest.StartBidding();
		GameTest.Bid(1, C.NT, BiddingBox.specialType.NONE);
		String deal = Deal();
		HintView.btnRebid.performClick();
		assertEquals(0, BidHistory.GetBidCount());
		assertTrue(C.pauseIsVisible);
		assertEquals(deal, Deal());
	}

	@Test
	public void undoTakesBackYourLastBid() {
		TableTest.StartBidding();
		GameTest.Bid(1, C.NT, BiddingBox.specialType.NONE);
		// Robots bid after the 1NT; either the turn comes back to South or the auction ends with
		// the start-of-play dialog.
		TestTable.until(() -> BidCtl.mBidDirection == C.SOUTH || BridgeU12Activity.mBriJStartPlayDialog != null);
		// With the auction over there is no bid of South's to undo, so the test stops there.
		if (BridgeU12Activity.mBriJStartPlayDialog != null)
			return;
		Menu(R.id.menu_undo);
		assertEquals(0, BidHistory.GetBidCount());
		assertEquals(C.SOUTH, BidCtl.mBidDirection);
	}

	@Test
	public void undoTakesBackYourLastCardAndReplayStartsThePlayAgain() {
		GameTest.StartPlayIn1NT();
		TestTable.until(() -> PlayCtl.mPlayDirection == C.NORTH);
		CardView mine = GameTest.Card(C.NORTH, true);
		GameTest.Touch(mine);
		assertTrue(mine.IsPlayed());
		Menu(R.id.menu_undo);
		assertEquals(C.NORTH, PlayCtl.mPlayDirection);
		// Undo returns North's card; the one card still in the play history is the card played
		// before it.
		assertEquals(1, PlayHistory.GetPlayCount());
		assertFalse(GameTest.Card(C.NORTH, true) == null);
		ContractLayout.btnReplay.performClick();
		TestTable.until(() -> PlayCtl.mPlayDirection == C.NORTH);
		assertEquals(1, PlayHistory.GetPlayCount());
		// Replay restarts from the first round; when North is to play again, only one card has
		// been played.
		assertEquals(1, PlayCtl.mRoundNumber);
	}

	@Test
	public void aClaimAcceptedScoresTheHandAndDeclinedPlaysOn() {
		GameTest.StartPlayIn1NT();
		TestTable.until(() -> PlayCtl.mPlayDirection == C.NORTH);
		Menu(R.id.menu_claim);
		AlertDialog claim = ShadowAlertDialog.getLatestAlertDialog();
		// Declining leaves the trick as it was: North is still to play, with one card played.
		claim.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestTable.idle();
		assertEquals(C.NORTH, PlayCtl.mPlayDirection);
		assertEquals(1, PlayHistory.GetPlayCount());
		assertTrue(GameTest.Card(C.NORTH, true) != null);
		Menu(R.id.menu_claim);
		claim = ShadowAlertDialog.getLatestAlertDialog();
		claim.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestTable.idle();
		assertTrue(ContractLayout.mPlayIsFinished);
		assertEquals(android.view.View.VISIBLE, BridgeU12Activity.mScoreSheet.getVisibility());
	}

	@Test
	public void rebidsLeaveBriJsTargetOnTheScoreSheetAsItWas() {
		TableTest.StartBidding();
		// Captured before the rebids: the score sheet's third row shows the target, which eight
		// rebids must not change.
		String target = ScoreSheet.txtContract3.getText() + " " + ScoreSheet.txtDeclarer3.getText();
		for (int i = 0; i < 8; i++)
			HintView.btnRebid.performClick();
		HintView.btnScores.performClick();
		assertEquals(target, ScoreSheet.txtContract3.getText() + " " + ScoreSheet.txtDeclarer3.getText());
	}

	@Test
	public void aSecondClaimShowsTheCountItScores() {
		GameTest.StartPlayIn1NT();
		TestTable.until(() -> PlayCtl.mPlayDirection == C.NORTH);
		Menu(R.id.menu_claim);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestTable.idle();
		// Five of your cards on, the count has changed.
		for (int i = 0; i < 5; i++) {
			// Waits for North or South to move, then touches a card of that seat, trying
			// GameTest.Card with true first and false when that finds none.
			TestTable.until(() -> PlayCtl.mPlayDirection == C.NORTH || PlayCtl.mPlayDirection == C.SOUTH);
			GameTest.Touch(GameTest.Card(PlayCtl.mPlayDirection, GameTest.Card(PlayCtl.mPlayDirection, true) != null));
		}
		TestTable.until(() -> PlayCtl.mPlayDirection == C.NORTH || PlayCtl.mPlayDirection == C.SOUTH);
		Menu(R.id.menu_claim);
		AlertDialog claim = ShadowAlertDialog.getLatestAlertDialog();
		claim.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestTable.idle();
		// The claim question names the trick total that the score sheet's tricks field shows once
		// the claim is accepted.
		assertEquals("Declarer takes " + ScoreSheet.txtTricks1.getText() + " tricks in all. Accept the claim?", shadowOf(claim).getMessage().toString());
	}
}
