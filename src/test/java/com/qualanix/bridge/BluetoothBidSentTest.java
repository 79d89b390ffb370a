/*
 * After West opens, the user touches the pass sheet. The partner must receive a BD message with
 * fixed first seven characters, and the history then holds two calls.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothBidSentTest {

	@Test
	public void theUsersCallGoesToThePartner() throws Exception {
		BluetoothTest.Partner partner = BluetoothTest.clientGame(TestTable.start());
		BluetoothTest.westOpens(partner);
		TestTable.touch(BidCtl.mBiddingBox.sheets[36 + BiddingBox.specialType.PASS.ordinal()]);
		assertEquals("BD00010", partner.hear("BD").substring(0, 7));
		assertEquals(2, BidHistory.GetBidCount());
	}
}
