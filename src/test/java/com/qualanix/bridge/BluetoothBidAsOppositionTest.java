/*
 * Connects as server and chooses to play as the opposition, then checks that the wizard hides, the
 * partner hears an HP and then an NG message, and the automation array changes. It then checks
 * that the Bluetooth menu reopens the same wizard, now showing the connection. Recreating the
 * activity must drop the service and the link flags and give the automation array different values
 * again.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothBidAsOppositionTest {

	@Test
	public void bidAsOppositionSeatsTheUserEastUntilTheTableGoes() throws Exception {
		BridgeU12Activity table = TestTable.start();
		BluetoothTest.Partner partner = BluetoothTest.server(table);
		BtWizard wizard = BridgeU12Activity.mBtWizard;
		wizard.btnPlayAsOppos.performClick();
		assertEquals(View.GONE, wizard.container.getVisibility());
		assertEquals("HP1033X", partner.hear("HP"));
		// Only the arrival of the deal is checked here, not its content.
		partner.hear("NG");
		assertTrue(BridgeU12Activity.mConnected);
		assertArrayEquals(new int[] { 1, 0, 3, 3 }, C.Prefs.automation);

		// The Bluetooth item now shows the connection, to change hands, without the set-up steps.
		assertEquals(View.VISIBLE, wizard.ctxtBtEnabled.getVisibility());
		assertSame(wizard, BluetoothTest.openWizard(table));
		assertEquals(View.VISIBLE, wizard.container.getVisibility());
		assertEquals(View.VISIBLE, wizard.edtConnectedTo.getVisibility());
		assertEquals(View.GONE, wizard.ctxtBtEnabled.getVisibility());

		// A table made anew has no partner, and the user's seats are the user's again.
		table.recreate();
		TestTable.idle();
		assertNull(BridgeU12Activity.GetBtService());
		assertFalse(BridgeU12Activity.mConnected || BridgeU12Activity.mServer);
		assertArrayEquals(new int[] { 3, 3, 0, 3 }, C.Prefs.automation);
	}
}
