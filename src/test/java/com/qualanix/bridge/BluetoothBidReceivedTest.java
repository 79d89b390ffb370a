/*
 * Has the partner's device send an opening call and checks that the program records it at level 1,
 * suit 4 with its explanation. The call must appear in the history and in the hand at compass
 * direction 3, the pause view must be hidden, and the turn must pass to direction 2.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothBidReceivedTest {

	@Test
	public void thePartnersCallIsMadeAtItsSeatAndTheTurnMovesOn() throws Exception {
		BluetoothTest.westOpens(BluetoothTest.clientGame(TestTable.start()));
		assertEquals(View.GONE, C.pauseView.getVisibility());
		BidView bid = BidHistory.bids[0];
		assertEquals(1, bid.mBidLevel);
		assertEquals(4, bid.mBidSuit);
		assertTrue(C.GetHandForCompassDir(3).bids.contains(bid));
		assertTrue(bid.explain.startsWith("Balanced 15-17"));
		assertEquals(2, BidCtl.mBidDirection);
	}
}
