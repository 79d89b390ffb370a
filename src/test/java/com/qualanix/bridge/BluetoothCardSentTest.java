/*
 * Starting play must send the partner an SP message. The user's spade-ace lead must then go out as
 * a CD message with fixed first seven characters, leaving exactly one card in the play history.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothCardSentTest {

	@Test
	public void theUsersLeadGoesToThePartner() throws Exception {
		BluetoothTest.Partner partner = BluetoothTest.clientGame(TestTable.start());
		BluetoothTest.auction(partner);
		BluetoothTest.startPlay(AlertDialog.BUTTON_POSITIVE);
		assertEquals("SP", partner.hear("SP"));
		BluetoothTest.leadSpadeAce();
		assertEquals("CD12300", partner.hear("CD").substring(0, 7));
		assertEquals(1, PlayHistory.GetPlayCount());
	}
}
