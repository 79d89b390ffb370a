/*
 * Checks the hint and aim tabs, the explanations shown when a made bid or a played card is
 * touched, the tips and their buttons, and a tip on a rotated table. Link finds a clickable span
 * by its trimmed text and clicks it, and Down sends a bare press straight to a view's
 * onTouchEvent. StartBidding deals GameTest.SOUTH_DEALS and touches the pause view so the auction
 * is under way. Each helper idles the looper, so the game's posted work has run before the test
 * reads the static state.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Hints, tips, retry, claim, rotation and the table's menus. */
@RunWith(RobolectricTestRunner.class)
public class TableTest {

	/** Touches the link of the text view whose text contains the word. */
	static void Link(TextView view, String word) {
		Spanned text = (Spanned) view.getText();
		// Spans are matched on their trimmed text, so spaces around the word inside the span do
		// not matter; the first match is clicked and the rest are ignored.
		for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class))
			if (word.equals(text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().trim())) {
				link.onClick(view);
				TestTable.idle();
				return;
			}
		// Fails with the whole text when no span matches, so the message shows which links were
		// there.
		throw new AssertionError("no link " + word + " in " + text);
	}

	static void Down(View view) {
		// Only ACTION_DOWN is sent, and straight to onTouchEvent, so dispatch and any touch
		// listener are passed by.
		view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		TestTable.idle();
	}

	static void StartBidding() {
		TestTable.start();
		TestTable.deal(GameTest.SOUTH_DEALS);
		TestTable.touch(C.pauseView);
	}

	@Test
	public void theHintTabExplainsTheSuggestedBidAndItsLinkMakesIt() {
		StartBidding();
		String hint = HintView.mTextSuggest.getText().toString();
		// The first ten characters of the suggested bid's explanation must appear in the hint, so
		// the explanation must be at least ten characters long.
		assertTrue(hint, hint.contains(HintView.mBidCard.explain.substring(0, 10)));
		BidView suggested = HintView.mBidCard;
		// The link labelled with the bid string makes the suggested bid, which becomes the first
		// entry of the bid history.
		Link(HintView.mTextSuggest, BriJ.context().getString(R.string.bid));
		assertTrue(BidHistory.GetBidCount() >= 1);
		assertEquals(suggested.ToString(), BidHistory.bids[0].ToString());
	}

	@Test
	public void theHintTabExplainsTheSuggestedCardAndItsLinkPlaysIt() {
		GameTest.StartPlayIn1NT();
		TestTable.until(() -> PlayCtl.mPlayDirection == C.NORTH);
		CardView suggested = HintView.mPlayCard;
		assertEquals(C.NORTH, suggested.getMyDirection());
		// Playing North's suggested card through the link passes the turn to South.
		Link(HintView.mTextSuggest, BriJ.context().getString(R.string.play));
		assertTrue(suggested.IsPlayed());
		assertEquals(C.SOUTH, PlayCtl.mPlayDirection);
	}

	@Test
	public void touchingAMadeBidOrAPlayedCardExplainsItAndStepsThroughTheOthers() {
		GameTest.StartPlayIn1NT();
		TestTable.until(() -> PlayCtl.mPlayDirection == C.NORTH);
		// With one card in the trick, the winning card is the lead.
		CardView lead = PlayCtl.mWinningCard;
		Down(lead);
		HintPopup popup = BridgeU12Activity.mCurrentHintPopup;
		assertNotNull(popup);
		assertTrue(popup.txtHintPopup.getText().length() > 0);
		// At the first card there is nothing earlier, so Previous shows the no-earlier-hints
		// message.
		popup.btnPrevious.performClick();
		assertTrue(popup.txtHintPopup.getText().toString().startsWith(BriJ.context().getString(R.string.there_are_no_more_earlier_hints_to_show)));
		popup.btnExit.performClick();
		assertNull(BridgeU12Activity.mCurrentHintPopup);

		// The auction can be reviewed before play: a bid's hint, then the next one.
		((AlertDialog) BridgeU12Activity.mBriJStartPlayDialog).show();
		((AlertDialog) BridgeU12Activity.mBriJStartPlayDialog).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The neutral button of the start-of-play dialog sets mReviewMode and shows the bidding
		// box with the auction's bids.
		TestTable.idle();
		assertTrue(BridgeU12Activity.mReviewMode);
		assertEquals(View.VISIBLE, BidCtl.mBiddingBox.getVisibility());
		BidView first = BidEngine.bids.get(0);
		Down(first);
		assertNotNull(first.mHintPopup);
		// Next moves the hint from the first bid to the second, which opens its own popup.
		first.mHintPopup.btnNext.performClick();
		assertNotNull(BidEngine.bids.get(1).mHintPopup);
		BidEngine.bids.get(1).mHintPopup.btnExit.performClick();
		TestTable.idle();
		// Leaving the review brings back the start of play.
		assertFalse(BridgeU12Activity.mReviewMode);
		assertTrue(BridgeU12Activity.mBriJStartPlayDialog.isShowing());
	}

	@Test
	public void theAimTabShowsBriJsTargetAndItsMakeableContracts() {
		TestTable.start();
		String aim = HintView.mTextMakeables.getText().toString();
		assertTrue(aim, aim.contains(BidCtl.mContract));
		// Clicking the heading link of BriJ's makeables lists them by seat, so all four seat
		// letters appear.
		Link(HintView.mTextMakeables, HintView.BrijMakeablesHeading().toString().trim());
		aim = HintView.mTextMakeables.getText().toString();
		for (String seat : new String[] { "N", "E", "S", "W" })
			assertTrue(aim, aim.contains(seat));
	}

	@Test
	public void aTipShowsAtYourTurnAndItsButtonsWork() {
		StartBidding();
		TipView tip = BridgeU12Activity.mTip;
		assertEquals(View.VISIBLE, tip.getVisibility());
		// The tip at South's turn is up and marked pending.
		assertTrue(BridgeU12Activity.tipPending);
		String beginners = tip.txtTip.getText().toString();
		tip.findViewById(R.id.btnNext).performClick();
		// Next changes the tip text, Hint switches the hint view to its hint panel, and Close
		// hides the tip.
		assertFalse(beginners.equals(tip.txtTip.getText().toString()));
		tip.findViewById(R.id.btnHint).performClick();
		assertEquals(HintView.HINT_PANEL, BridgeU12Activity.hintView.getCurrentTab());
		tip.findViewById(R.id.btnClose).performClick();
		assertEquals(View.GONE, tip.getVisibility());
		// Ticking "hide" stops the tips, and is stored.
		tip.chkAutoTip.performClick();
		assertFalse(C.Prefs.showTipsReqd);
		assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(BriJ.context()).getBoolean("ShowTipsReqd", true));
	}

	@Test
	public void aTipClosesByItselfAndAToastShowsItsText() {
		StartBidding();
		// Twenty seconds of looper time is enough for the tip to close by itself and clear its
		// pending flag.
		TestTable.advance(20000);
		assertEquals(View.GONE, BridgeU12Activity.mTip.getVisibility());
		assertFalse(BridgeU12Activity.tipPending);
		// The toast's text is read back from the view of the latest toast.
		Toast.makeText(BriJ.context(), "a message", Toast.LENGTH_SHORT).show();
		assertEquals("a message", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void onARotatedTableTheTipNamesYourSeatAndCountsYourHand() {
		StartBidding();
		HintView.btnRotate.performClick();
		// Touching the pause view after the rotate starts the auction again, and the wait ends at
		// South's turn.
		TestTable.touch(C.pauseView);
		TestTable.until(() -> BidCtl.mBidDirection == C.SOUTH);
		// You sit East now, with 15 points.
		assertTrue(BridgeU12Activity.mTip.txtTip.getText().toString().contains(C.dirText(C.EAST) + ", you have 15 points"));
	}
}
