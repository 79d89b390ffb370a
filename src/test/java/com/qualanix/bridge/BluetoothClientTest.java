/*
 * Covers joining as a client. With the pair-via-settings option on, the wizard reaches 90, names
 * the partner, hides the server-only buttons and marks the program as client only. Closing the
 * partner's stream then removes the service, explains the lost link and sets bidding back to play
 * against the computer. A second case drops the link during the auction and expects the bidding to
 * carry on here.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothClientTest {

	@Test
	public void joinGameAfterPairingInSettingsConnectsAsClientUntilThePartnerHangsUp() throws Exception {
		// Stored before the table starts, so that client() finds C.Prefs.pairBtViaSettings on and
		// expects the system settings screen.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("chkPairBtViaSettings", true).commit();
		BluetoothTest.Partner partner = BluetoothTest.client(TestTable.start());
		BtWizard wizard = BridgeU12Activity.mBtWizard;
		assertEquals(90, wizard.prgBar.getProgress());
		assertEquals("Partner", wizard.edtConnectedTo.getText().toString());
		assertEquals(View.GONE, wizard.btnPlayAsOppos.getVisibility());
		assertEquals(View.GONE, BtWizard.btnStartServer.getVisibility());
		assertTrue(BridgeU12Activity.mClient && !BridgeU12Activity.mServer);

		// The test expects closing the feeder to end the link; await then gives the program time
		// to tear the service down.
		partner.out.close();
		BluetoothTest.await(() -> BridgeU12Activity.GetBtService() == null);
		assertTrue(wizard.txtExplain.getText().toString().contains("the Bluetooth connection was lost"));
		assertFalse(BridgeU12Activity.mClient);
		assertEquals(C.playOption.PLAY_AGAINST_COMPUTER, C.Prefs.biddingOption);
	}

	@Test
	public void aLinkLostInTheAuctionGivesThePartnersSeatToTheRobotAndTheAuctionGoesOn() throws Exception {
		BluetoothTest.Partner partner = BluetoothTest.clientGame(TestTable.start());
		BluetoothTest.westOpens(partner);
		TestTable.touch(BidCtl.mBiddingBox.sheets[36 + BiddingBox.specialType.PASS.ordinal()]);
		partner.out.close();
		// East, a robot the server played, and South, the partner's seat, bid here now.
		BluetoothTest.await(() -> BidHistory.GetBidCount() >= 4);
	}
}
