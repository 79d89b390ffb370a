/*
 * After the auction and the start of play, the user leads the spade ace and the partner's device
 * answers with a CD message. The program must play that card from the hand at compass direction 1,
 * with denomination 1, suit 3 and the explanation sent, and then give the turn to direction 0.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothCardReceivedTest {

	@Test
	public void thePartnersCardIsPlayedFromItsHand() throws Exception {
		BluetoothTest.Partner partner = BluetoothTest.clientGame(TestTable.start());
		BluetoothTest.auction(partner);
		BluetoothTest.startPlay(AlertDialog.BUTTON_POSITIVE);
		BluetoothTest.leadSpadeAce();
		partner.say("CD01301Follows suit");
		BluetoothTest.await(() -> PlayHistory.GetPlayCount() == 2);
		CardView card = PlayHistory.GetCard(1);
		assertEquals(C.GetHandForCompassDir(1), card.myHand);
		assertEquals(1, card.GetDenom());
		assertEquals(3, card.GetSuit());
		assertTrue(card.getExplain().startsWith("Follows suit"));
		assertEquals(0, PlayCtl.mPlayDirection);
	}
}
