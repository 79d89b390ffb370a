/*
 * Checks that a deal bid only by robots reaches a contract. At least four calls are made, every
 * call has a non-empty explanation and the last one is a pass. Play has begun, and both the
 * contract window and the start-play dialog are showing.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BiddingTest {

	@Test
	public void robotsBidTheHandToAContractThroughTheSuggestionEngine() {
		TestTable.startWithRobotsOnly();
		TestTable.deal("N:AKQJ2.AK2.AK2.A2 T98.QJT9.QJ9.KQJ 76543.876.876.76 .543.T543.T98543");
		TestTable.touch(C.pauseView);
		// The dialog existing is the signal to stop waiting; the asserts below then read the
		// finished auction from BidHistory.
		TestTable.until(() -> BridgeU12Activity.mBriJStartPlayDialog != null);
		int calls = BidHistory.GetBidCount();
		assertTrue(calls >= 4);
		for (int i = 0; i < calls; i++)
			assertFalse(BidHistory.bids[i].explain.isEmpty());
		assertEquals(BiddingBox.specialType.PASS, BidHistory.bids[calls - 1].mSpecialType);
		assertTrue(C.Playing());
		assertEquals(View.VISIBLE, BridgeU12Activity.mContractWindow.getVisibility());
		assertTrue(BridgeU12Activity.mBriJStartPlayDialog.isShowing());
	}
}
