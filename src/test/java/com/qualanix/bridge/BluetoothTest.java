/*
 * Drives the program through Robolectric's shadow Bluetooth socket. Partner splits the socket's
 * output into messages on its own thread and writes replies into the socket's input. server and
 * client walk the wizard through the system's enable and discoverable requests up to a connected
 * Partner. clientGame, westOpens and auction each build on the step before to reach later stages
 * of a game. await advances the main looper's clock while the link threads run in real time, so
 * every wait has a bound.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

/**
 * Bluetooth play. The test plays the partner's device at the far end of the program's socket:
 * it writes NUL-ended messages into the socket's input and reads the program's from its output.
 * The helpers here are shared by the other Bluetooth*Test classes; a test that leaves the link
 * open has a class of its own, as the next needs a fresh program.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothTest {
	/** W:876.AKQJ.T98.765 N:AKQ2.432.432.432 E:543.765.AKQJ.T98 S:JT9.T98.765.AKQJ, West deals, EW vulnerable. */
	static final String NEW_GAME = "NG[FileName \"\"]\n[Board \"7\"]\n[Rotation \"0\"]\n[Vulnerable \"EW\"]\n"
			+ "[Deal \"W:876.AKQJ.T98.765 AKQ2.432.432.432 543.765.AKQJ.T98 JT9.T98.765.AKQJ\"]\n";

	/** The partner's device at the other end of the socket. */
	static class Partner {
		/**
		 * out feeds the program's input and in drains the program's output; the names follow the
		 * partner's side of the link.
		 */
		final OutputStream out;
		final InputStream in;
		final Thread reader;
		/**
		 * Only reader adds to the queue; hear takes messages out of it, while heardAny only looks.
		 */
		final LinkedBlockingQueue<String> heard = new LinkedBlockingQueue<>();

		Partner(BluetoothSocket socket) {
			out = shadowOf(socket).getInputStreamFeeder();
			in = shadowOf(socket).getOutputStreamSink();
			// Collects bytes until a NUL, then queues the text and starts the next message, so two
			// NULs in a row queue an empty string. Each byte becomes one char, so only single-byte
			// text reads back unchanged. A read error or end of stream ends the thread silently.
			reader = new Thread(() -> {
				StringBuilder message = new StringBuilder();
				try {
					for (int b; (b = in.read()) >= 0;)
						if (b != 0)
							message.append((char) b);
						else {
							heard.add(message.toString());
							message.setLength(0);
						}
				} catch (Exception e) {
				}
			});
			// A daemon thread, so a reader still blocked on a link left open does not keep the JVM
			// running.
			reader.setDaemon(true);
			reader.start();
		}

		/** Sends the messages in one write, each ended by a NUL. */
		void say(String... messages) throws Exception {
			// Each message is followed by a NUL and one flush sends them all, so say("SB",
			// "BD...") can reach the program in a single read.
			for (String m : messages) {
				out.write(m.getBytes());
				out.write(0);
			}
			out.flush();
		}

		/** Whether the program has sent a message with this code, once all it wrote has been read. */
		boolean heardAny(String code) {
			await(() -> {
				try {
					// No bytes left unread and the reader parked in a timed wait are taken as the
					// sign that all the output so far has been queued.
					return in.available() == 0 && reader.getState() == Thread.State.TIMED_WAITING;
				} catch (Exception e) {
					return false;
				}
			});
			return heard.stream().anyMatch(m -> m.startsWith(code));
		}

		/** The next message the program sends with this code, skipping any others. */
		String hear(String code) {
			// A one-element array lets the lambda keep its find across await's repeated calls.
			String[] found = new String[1];
			await(() -> {
				// Non-matching messages polled here are gone for good, so a later hear cannot see
				// them. The loop stops at the first match and leaves any later messages queued.
				for (String m; found[0] == null && (m = heard.poll()) != null;)
					if (m.startsWith(code))
						found[0] = m;
				return found[0] != null;
			});
			return found[0];
		}
	}

	/** Runs the main looper, and the time on it, until the condition holds while the link threads work. */
	static void await(BooleanSupplier condition) {
		// At most 1000 rounds of a 5 ms sleep and 50 ms of looper time: about 5 s of real time and
		// 50 s of simulated time before the final assert fails.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			try {
				// The sleep gives the real link threads time to run, since advancing the clock
				// only runs the main looper.
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
			TestTable.advance(50);
		}
		// Checked once more, so a condition that never held fails here rather than in a later
		// step.
		assertTrue(condition.getAsBoolean());
	}

	static BluetoothDevice device(String name) {
		// Every device made here shares one address; only the name differs.
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName(name);
		return device;
	}

	/** The Bluetooth item of the table's menu. */
	static BtWizard openWizard(Activity table) {
		// Returns the static wizard the menu item leaves behind, so later reopenings give the same
		// instance.
		shadowOf(table).clickMenuItem(R.id.menu_bluetooth);
		return BridgeU12Activity.mBtWizard;
	}

	/** Start game: Bluetooth is on, the user lets the device be discovered, and the partner joins. */
	static Partner server(Activity table) {
		// With Bluetooth already on, no enable request comes first, and the first started activity
		// is the discoverable request.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		BtWizard wizard = openWizard(table);
		BtWizard.btnStartServer.performClick();
		Intent discoverable = shadowOf(table).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, discoverable.getAction());
		// Android reports a granted discoverable request with the duration in seconds as the
		// result code, here 300.
		shadowOf(table).receiveResult(discoverable, 300, null);
		// The server socket appears only after the program has done its own work, so it is waited
		// for before a device connects.
		await(() -> BridgeU12Activity.GetBtService().mServerSocket != null);
		// The socket returned for the connected device is the program's accepted link, and Partner
		// attaches to its streams.
		Partner partner = new Partner(shadowOf(BridgeU12Activity.GetBtService().mServerSocket).deviceConnected(device("Partner")));
		// The close button's text changing marks the end of the connection steps.
		await(() -> wizard.btnClose.getText().toString().equals("Bid with partner"));
		return partner;
	}

	/**
	 * Join game: the user turns Bluetooth on when asked, pairs in the system's settings if the
	 * developer option says so, and picks the partner from the paired devices.
	 */
	static Partner client(Activity table) throws Exception {
		BluetoothDevice device = device("Partner");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
		BtWizard wizard = openWizard(table);
		BtWizard.btnStartClient.performClick();
		Intent enable = shadowOf(table).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
		shadowOf(table).receiveResult(enable, Activity.RESULT_OK, null);
		// The settings screen is expected only when this option is on. Cancelling it still leaves
		// the bonded device in the list to pick.
		if (C.Prefs.pairBtViaSettings) {
			Intent settings = shadowOf(table).getNextStartedActivityForResult().intent;
			assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.getAction());
			shadowOf(table).receiveResult(settings, Activity.RESULT_CANCELED, null);
		}
		// Picks the first and only bonded device from the list dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// The new button text marks the connection as made; only then does Partner attach.
		await(() -> wizard.btnClose.getText().toString().equals("Touch to start bidding"));
		return new Partner(device.createRfcommSocketToServiceRecord(BtService.BRIJ_UUID));
	}

	/** Joined, the user touches to start bidding and the partner's device deals NEW_GAME. */
	static Partner clientGame(Activity table) throws Exception {
		Partner partner = client(table);
		// Closing the wizard starts the bidding. The partner's hands and deal then arrive in one
		// write, and the program's HP reply shows the deal was taken in.
		BridgeU12Activity.mBtWizard.btnClose.performClick();
		partner.say("HP3303X", NEW_GAME);
		partner.hear("HP1303X");
		return partner;
	}

	/** The partner starts the bidding and West, a robot the partner's device plays, opens 1NT. */
	static void westOpens(Partner partner) throws Exception {
		// SB goes first in the same write, ahead of the opening call.
		partner.say("SB", "BD01453Balanced 15-17");
		await(() -> BidHistory.GetBidCount() == 1);
	}

	/** North, the user, passes, and so do East and South: 1NT by West is to be played. */
	static void auction(Partner partner) throws Exception {
		westOpens(partner);
		TestTable.touch(BidCtl.mBiddingBox.sheets[36 + BiddingBox.specialType.PASS.ordinal()]);
		// With the user's pass, these two calls make three passes after the opening, which ends
		// the auction at four calls.
		partner.say("BD00011", "BD00012");
		// The dialog must be showing, not only created, before a button can be clicked.
		await(() -> BridgeU12Activity.mBriJStartPlayDialog != null && BridgeU12Activity.mBriJStartPlayDialog.isShowing());
	}

	/** A button of the start-play dialog: BUTTON_POSITIVE starts play, BUTTON_NEGATIVE plays separately. */
	static void startPlay(int button) {
		((AlertDialog) BridgeU12Activity.mBriJStartPlayDialog).getButton(button).performClick();
		// Lets what the click posted to the main looper run before the caller goes on.
		TestTable.idle();
	}

	/** The user leads the spade ace from North, the hand at the foot of the screen. */
	static void leadSpadeAce() {
		// Find(12, 3) takes the hand's card with denomination 12 and suit 3, which is the highest
		// spade by the order cards() uses.
		TestTable.touch(C.GetHandAtUpDownOrientation(2).Find(12, 3));
	}

	/** A hand's cards as a deal line shows them: spades first, high to low, suits parted by dots. */
	static String cards(HandView hand) {
		StringBuilder line = new StringBuilder();
		// Every suit keeps its place, so a void shows as two dots together. Each denomination
		// scans the whole hand, 13 passes per suit.
		for (int suit = 3; suit >= 0; suit--) {
			for (int denom = 12; denom >= 0; denom--)
				for (CardView card : hand.cardsInHand)
					if (card.GetSuit() == suit && card.GetDenom() == denom)
						line.append(C.StrDenom(denom, true));
			// Dots follow suits 3, 2 and 1 only, three in all.
			if (suit > 0)
				line.append('.');
		}
		return line.toString();
	}

	@Test
	public void startGameConnectsAsServerAfterAnAbandonedTryAndStopEndsIt() {
		BridgeU12Activity table = TestTable.start();
		BtWizard wizard = openWizard(table);
		BtWizard.btnStartServer.performClick();
		Intent enable = shadowOf(table).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
		// Bluetooth is off here, so the enable request comes first and the progress bar stops at
		// 50.
		shadowOf(table).receiveResult(enable, Activity.RESULT_OK, null);
		assertEquals(50, wizard.prgBar.getProgress());
		// The user refuses to be discovered and abandons the attempt.
		shadowOf(table).receiveResult(shadowOf(table).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, wizard.ctxtMadeDiscoverable.getVisibility());
		assertEquals("Abandon attempt to connect", wizard.btnClose.getText().toString());
		// In this state the close button abandons the attempt, removing the service and the server
		// flag.
		wizard.btnClose.performClick();
		assertNull(BridgeU12Activity.GetBtService());
		assertFalse(BridgeU12Activity.mServer);

		// The same table then connects fully, so nothing left behind by the abandoned try may
		// block a second start.
		server(table);
		assertEquals(View.VISIBLE, wizard.container.getVisibility());
		assertEquals(100, wizard.prgBar.getProgress());
		assertEquals("Partner", wizard.edtConnectedTo.getText().toString());
		assertEquals(View.VISIBLE, wizard.btnPlayAsOppos.getVisibility());
		assertTrue(wizard.txtExplain.getText().toString().contains("connected to Partner"));
		assertTrue(BridgeU12Activity.mServer && !BridgeU12Activity.mClient);
		assertEquals(C.playOption.USE_NETWORK_SETTINGS, C.Prefs.biddingOption);

		// Stopping also turns the adapter off, sets bidding back to the computer, and returns the
		// wizard to its starting state.
		wizard.btnStopBt.performClick();
		assertNull(BridgeU12Activity.GetBtService());
		assertFalse(BridgeU12Activity.mServer || BridgeU12Activity.mConnected);
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(C.playOption.PLAY_AGAINST_COMPUTER, C.Prefs.biddingOption);
		assertEquals(0, wizard.prgBar.getProgress());
		assertEquals(View.VISIBLE, BtWizard.btnStartClient.getVisibility());
	}

	@Test
	public void aLostLinkSetsTheWizardBackToNotConnected() throws Exception {
		// Closing the partner's feeder ends the link; the wizard must then offer a fresh start.
		server(TestTable.start()).out.close();
		await(() -> BridgeU12Activity.GetBtService() == null);
		assertEquals("Abandon attempt to connect", BridgeU12Activity.mBtWizard.btnClose.getText().toString());
		assertEquals("Start BT game", BtWizard.btnStartServer.getText().toString());
	}
}
