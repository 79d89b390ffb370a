/*
 * Choosing to play separately at the start-play dialog sends the partner a message starting DCT.
 * After the user's lead, East's card is then played by this program itself, and no CD message
 * reaches the partner.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPlaySeparatelyTest {

	@Test
	public void playingSeparatelyTellsThePartnerAndPlaysEverySeatHere() throws Exception {
		BluetoothTest.Partner partner = BluetoothTest.clientGame(TestTable.start());
		BluetoothTest.auction(partner);
		BluetoothTest.startPlay(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("DCT", partner.hear("DC").substring(0, 3));
		BluetoothTest.leadSpadeAce();
		// East, the partner's robot while coupled, plays here by itself.
		BluetoothTest.await(() -> PlayHistory.GetPlayCount() >= 2);
		assertEquals(C.GetHandForCompassDir(1), PlayHistory.GetCard(1).myHand);
		// heardAny first waits until all the program wrote has been read, so a late CD would still
		// fail this.
		assertFalse(partner.heardAny("CD"));
	}
}
