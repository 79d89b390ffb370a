/*
 * As server, closing the wizard sends the partner a hands message and a deal. The expected head is
 * rebuilt from the dealer and vulnerability, and each hand, taken in NESW order from the dealer,
 * is compared with BluetoothTest.cards. When the partner answers with its own hands, the same deal
 * is sent again and the automation array changes.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothNewGameSentTest {

	@Test
	public void bidWithPartnerSendsTheDealAndDealsItAgainWhenThePartnerAnswers() throws Exception {
		BluetoothTest.Partner partner = BluetoothTest.server(TestTable.start());
		BridgeU12Activity.mBtWizard.btnClose.performClick();
		assertEquals("HP3303X", partner.hear("HP"));
		String ng = partner.hear("NG");
		int dealer = C.OrigPosition(BidCtl.mDealer);
		String head = "NG[FileName \"\"]\n[Board \"\"]\n[Rotation \"0\"]\n[Vulnerable \"" + C.vuln[BridgeU12Activity.vulnerability]
				+ "\"]\n[Deal \"" + "NESW".charAt(dealer) + ":";
		assertEquals(head, ng.substring(0, head.length()));
		// Drops the head and the last three characters (quote, bracket and newline), leaving four
		// hands split at spaces.
		String[] hands = ng.substring(head.length(), ng.length() - 3).split(" ");
		for (int i = 0; i < 4; i++)
			assertEquals(BluetoothTest.cards(BridgeU12Activity.hands[(dealer + i) % 4]), hands[i]);

		// The partner, joined and dealt this board, reports its hands: North is now the partner's,
		// and the board is dealt to the partner again for the bidding to start over.
		partner.say("HP1303X");
		assertEquals(ng, partner.hear("NG"));
		assertArrayEquals(new int[] { 1, 3, 0, 3 }, C.Prefs.automation);
	}
}
