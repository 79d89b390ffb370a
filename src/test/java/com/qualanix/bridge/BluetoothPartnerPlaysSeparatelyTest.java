/*
 * If the partner's device sends a DC message while the start-play dialog is up, the program must
 * replace that dialog with a new one. The user then starts play alone, and no SP message goes to
 * the partner.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothPartnerPlaysSeparatelyTest {

	@Test
	public void whenThePartnerPlaysSeparatelyTheUserStartsPlayAlone() throws Exception {
		BluetoothTest.Partner partner = BluetoothTest.clientGame(TestTable.start());
		BluetoothTest.auction(partner);
		Dialog first = BridgeU12Activity.mBriJStartPlayDialog;
		partner.say("DCTguard chars");
		// Compared by identity, so only a newly made dialog ends the wait.
		BluetoothTest.await(() -> BridgeU12Activity.mBriJStartPlayDialog != first);
		assertFalse(first.isShowing());
		assertTrue(BridgeU12Activity.mBriJStartPlayDialog.isShowing());
		BluetoothTest.startPlay(AlertDialog.BUTTON_POSITIVE);
		assertTrue(C.Playing());
		assertFalse(partner.heardAny("SP"));
	}
}
