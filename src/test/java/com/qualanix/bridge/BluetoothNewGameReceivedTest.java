/*
 * Joins as a client and has the partner's device send its hands message and the deal in two
 * writes. The table must show the deal rotated twice, with the partner's hand opposite the user's.
 * It must also take over the dealer, vulnerability and board number, and pause the table while the
 * user waits for the partner to start.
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
public class BluetoothNewGameReceivedTest {

	@Test
	public void thePartnersDealIsSetOutWithTheUserOppositeThePartner() throws Exception {
		BluetoothTest.Partner partner = BluetoothTest.client(TestTable.start());
		BridgeU12Activity.mBtWizard.btnClose.performClick();
		// The deal is the server's to send: the client sends none of its own.
		assertFalse(partner.heardAny("NG"));
		// The hands message and the first part of the deal come in one piece, the rest after.
		String ng = BluetoothTest.NEW_GAME;
		// Cutting NEW_GAME after 100 characters checks that a message split across reads is put
		// back together before it is handled.
		partner.out.write(("HP3303X\0" + ng.substring(0, 100)).getBytes());
		partner.out.flush();
		// The second part is held back until the hands message has taken effect, so the two parts
		// arrive in separate reads.
		BluetoothTest.await(() -> C.robotPlayByServer);
		partner.say(ng.substring(100));
		assertEquals("HP1303X", partner.hear("HP1303X"));

		assertEquals(2, C.GetRotationCount());
		assertEquals("AKQ2.432.432.432", BluetoothTest.cards(C.GetHandAtUpDownOrientation(2)));
		assertEquals("JT9.T98.765.AKQJ", BluetoothTest.cards(C.GetHandAtUpDownOrientation(0)));
		assertEquals(1, BidCtl.mDealer);
		assertEquals(2, BridgeU12Activity.vulnerability);
		assertEquals("7", BridgeU12Activity.pbnLastBoard);
		assertEquals(View.VISIBLE, C.pauseView.getVisibility());
		assertEquals("please wait for partner to start", C.pauseView.txtPause.getText().toString());
		assertTrue(C.Bidding());
	}
}
