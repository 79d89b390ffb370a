/*
 * Encodes and decodes the short text messages two devices exchange over a Bluetooth link during a
 * networked bridge game. Each message starts with a two-letter code (NG, RG, HP, BD, CD, SP, RP,
 * PT, SB, DC, RO). Send methods build the string and hand it to the service from
 * BridgeU12Activity.GetBtService(), most of them only while mConnected is set. MsgReceived routes
 * incoming buffers to a private Decode method by that code. Seats travel as original cardinal
 * directions from C.OrigPosition and are mapped back with C.HandPosition, and rotation is mirrored
 * so the two sides' counts differ by two. Static fields shared by every call hold the saved
 * per-seat automation, the saved bidding and playing options, the decoupled flag and the first-HP
 * flag.
 */
package com.qualanix.bridge;

import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

/**
 * All members are static, so the flags and saved settings below are shared by every caller for the
 * life of the process; Initialise and CloseBt reset parts of them between connections.
 */
public class BtMsg
{
	static String TAG = "BtmS G$$$$$$$$$$$$$$";

	static boolean mFirstHP = true; // flag used to trigger first hands-played
									// msg response
	static C.playOption mSaveBidAutomation = null,
			mSavePlayAutomation = null; // save the actual automation prefs so
										// they can be restored after network
										// play

	static int mMasterHPSettings[] = new int[4]; // server's bidding automation
													// settings, used to
													// restore bidding
													// automation
													// for client so can be
													// disconnected without
													// getting
													// stuck

	static boolean mDecoupled = false,
			mBtPlayMethodRecvd = true;

	/**
	 * Returns the link to coupled mode: with mDecoupled false, SendCardViaBluetooth and
	 * SendPutawayTricksMessage send again; apart from here, mDecoupled is set only from a received
	 * DC message.
	 */
	public static void Initialise()
	{
		mDecoupled = false;
		mBtPlayMethodRecvd = true;
	}

	/**
	 * Builds an "HP" message from the four per-seat automation digits, in index order 0 to 3,
	 * followed by "X"; e.g. automation {3,3,0,3} gives "HP3303X". Unlike most senders it does not
	 * check mConnected, only that a service exists, and it returns the built string either way.
	 */
	public static String SendHandsPlayed()
	{
		String Message;
		byte[] byteMessage;
		Message = "HP";

		for (int dir = 0; dir < 4; dir++)
		{
			Message = Message
					+ Integer.toString(C.Prefs.automation[dir]);
		}

		// The receiver sets C.robotPlayByServer for any "HP" message that contains "X", and this
		// sender always appends it.
		Message = Message + "X"; // is this from server or client
		byteMessage = Message.getBytes();

		Log.d(TAG, "BT2 SendHandsPlayed: byte[] = "
				+ new String(byteMessage));

		if (BridgeU12Activity.GetBtService() != null)
		{
			BridgeU12Activity.GetBtService().WriteString(Message);
		}
		return Message;
	}

	/**
	 * For each seat dir, reads the digit at index dir+2 and writes a converted value to seat
	 * C.Partner(dir): a remote 0 becomes 1, a remote 1 becomes 0, and a remote 3 becomes 3 unless
	 * the local slot is already 0. A 2 or any other character leaves the slot unchanged. Example:
	 * "HP1303X" sets seat C.Partner(0) to 0 and seat C.Partner(1) to 3 unless it is 0. Afterwards
	 * it snapshots the automation if bidding, starts bidding on the server the first time, and
	 * restarts play if playing.
	 */
	private static void DecodeBluetoothHandsPlayed(String readMessage)
	{
		int dir;
		int myOrientation;

		Log.d(TAG, "BT2 DecodeBluetoothHandsPlayed = " + readMessage);

		if (readMessage.contains("X"))
			C.robotPlayByServer = true;

		// save client's automation setting... no need to show message, this is
		// just infrastructure feedback

		for (dir = 0; dir < 4; dir++)
		{
			// is this backwards?
			myOrientation = C.Partner(dir);
			Log.i(TAG, "automation dir: " + Integer.toString(dir)
					+ " char: " + readMessage.charAt(dir + 2));

			switch (readMessage.charAt(dir + 2) - '0')
			{
				case 0:
					// partner is none
					C.Prefs.automation[myOrientation] = 1;
					break;
				case 1:
					// partner is self
					C.Prefs.automation[myOrientation] = 0;
					break;
				case 2:
					// partner is wifi
					Log.e(TAG, "WIFI not yet implemented");
					break;
				case 3:
					// partner is BT
					if (C.Prefs.automation[myOrientation] != 0)
						C.Prefs.automation[myOrientation] = 3;
					break;
				default:
					Log.e(TAG, "invalid 'HP' automation char: "
							+ readMessage.charAt(dir + 2));
					break;
			}
		}

		// if client and server both bidding just wait till allowed one goes
		// with this, but what about separate client and server redeal ?

		if (C.Bidding())
			SaveBiddingAutomation();

		// server initiated hands played to start bidding?
		if (BridgeU12Activity.mServer && mFirstHP)
		{
			// mFirstHP is cleared before Rebid, so only the first HP message after a connection
			// starts bidding on the server; CloseBt sets it true again.
			mFirstHP = false;
			BidCtl.Rebid();
		}
		// server initiated hands played to start another game?
		if (C.Playing())
		{
			// During play, every HP message restarts game play, whatever the state of mFirstHP.
			BridgeU12Activity.RestartGamePlay();
		}
	}

	/**
	 * Forwards a prebuilt string unchanged. MsgReceived on the other side routes it by its first
	 * two characters, and DecodeBluetoothNewGame needs at least 8 characters plus the [Deal,
	 * [Vulnerable, [FileName, [Board and [Rotation tags.
	 */
	public static void SendNewGameMessage(String newGameString)
	{
		if (BridgeU12Activity.mConnected)
		{
			String Message;
			byte[] byteMessage;

			Message = newGameString;
			byteMessage = Message.getBytes();

			Log.i(TAG,
					"BT2 SendNewGameMessage: byte[] = "
							+ new String(byteMessage));

			if (BridgeU12Activity.GetBtService() != null)
			{
				BridgeU12Activity.GetBtService().WriteString(Message);
			}
		}
	}

	/**
	 * Bidding mode, dialog dismissal and the automation restore happen before the length check, so
	 * even a message shorter than 8 characters resets them; such a message is then only logged. A
	 * full message stores the deal from the [Deal tag onward, reads the remaining tags into
	 * BridgeU12Activity fields and drives the local rotation to match. Only after that are the
	 * hands redealt and bidding started from the dealer.
	 */
	static void DecodeBluetoothNewGame(String readMessage)
	{
		Log.i(TAG, "BT2 DecodeBluetoothNewGame");
		int dealer, reqdRotation;
		int rotate;

		C.SetBiddingMode();

		if (BridgeU12Activity.mBriJStartPlayDialog != null)
			BridgeU12Activity.mBriJStartPlayDialog.dismiss();

		ResetBiddingAutomation();

		if (readMessage.length() < 8)
		{
			// something wrong but keep going
			Log.e(TAG, "DecodeBluetoothNewGame message count = "
					+ Integer.toString(readMessage.length()));
		} else
		{
			// The message must contain "[Deal", because PbnReader.StoreCardsSpecial parses the
			// text from that point; a missing tag gives indexOf -1, which substring rejects with
			// an exception.
			int dealOffset = readMessage.indexOf("[Deal");
			String dealString = readMessage.substring(dealOffset);
			dealer = PbnReader.StoreCardsSpecial(dealString); // dealer here is
																// dealer as
																// per pbn file
																// orientation

			// this bId gets passed get across the network so leave as original
			// orientation
			BidCtl.mDealer = C.HandPosition(dealer); // dealer
														// is
														// in
														// terms
														// of
														// present
														// orientation
														// and
														// pbn
														// value
														// may
														// have
														// been
														// rotated

			BridgeU12Activity.vulnerability = GetVulnerability(readMessage);
			BridgeU12Activity.pbnFileName = GetFileName(readMessage);
			Log.d(TAG, "DecodeBluetoothNewGame: pbnFileName="
					+ BridgeU12Activity.pbnFileName);
			// get this from pbn file but only pass across network to update
			// status message
			BridgeU12Activity.pbnLastBoard = GetBoard(readMessage);
			Log.d(TAG, "DecodeBluetoothNewGame: pbnLastBoard="
					+ BridgeU12Activity.pbnLastBoard);
			rotate = GetServerRotation(readMessage);

			// The receiver's rotation is offset by two from the sender's: sender rotation 1 gives
			// reqdRotation 3, and sender 3 gives 1. Rotate90 is repeated until C.GetRotationCount
			// reaches that value.
			reqdRotation = (rotate + 2) % 4;
			while (C.GetRotationCount() != reqdRotation)
			{
				C.Rotate90();
			}
			BridgeU12Activity.mRotated = true; // game file was screwed up by
												// rotation process so rewrite
												// it

			// redealt cards were updated by a new cards message by server;
			// recreate
			// hands view with these

			BridgeU12Activity.RedealHands(-1, 4);
			// The hands are redealt only after the rotation loop has finished, and bidding then
			// starts from BidCtl.mDealer.
			BidCtl.ShowBidDirection(BidCtl.mDealer);
			BidCtl.StartBidding(BidCtl.mDealer);
		}
	}

	/**
	 * Snapshots the four per-seat automation values into mMasterHPSettings; it is called when an
	 * HP message arrives during bidding, and ResetBiddingAutomation copies the values back.
	 */
	public static void SaveBiddingAutomation()
	{
		for (int i = 0; i < 4; i++)
		{
			mMasterHPSettings[i] = C.Prefs.automation[i];
		}
	}

	/**
	 * Copies the snapshot back only while connected. mMasterHPSettings starts as four zeros, so a
	 * restore before any SaveBiddingAutomation call sets every seat to 0.
	 */
	public static void ResetBiddingAutomation()
	{
		if (BridgeU12Activity.mConnected)
		{
			for (int i = 0; i < 4; i++)
			{
				C.Prefs.automation[i] = mMasterHPSettings[i];
			}
		}
	}

	/**
	 * Finds "[Vulnerable" and reads the two characters after its 13-character prefix, which
	 * includes the space and the opening quote. For example, [Vulnerable "None"] yields "No" and
	 * "All" yields "Al". A missing tag or an unrecognised pair shows a toast and returns
	 * PbnReader.V_NONE.
	 */
	private static int GetVulnerability(String dealString)
	{
		int vuln = PbnReader.V_NONE; // unspecified
		int start;
		String vulnString;

		start = dealString.indexOf("[Vulnerable");

		if (start < 0)
		{
			Toast.makeText(BriJ.context(),
					"Vulnerability not found in " + dealString,
					Toast.LENGTH_LONG).show();
		} else
		{
			// extract vulnerability
			vulnString = dealString.substring(start + 13, start + 15);
			Log.i(TAG, "vulnstring = " + vulnString);

			if (vulnString.equals("No"))
			{
				vuln = PbnReader.V_NONE;
			} else if (vulnString.equals("NS"))
			{
				vuln = PbnReader.V_NS;
			} else if (vulnString.equals("EW"))
			{
				vuln = PbnReader.V_EW;
			} else if (vulnString.equals("Al"))
			{
				vuln = PbnReader.V_ALL;
			} else
				Toast.makeText(BriJ.context(),
						"Vulnerability invalid: " + vulnString,
						Toast.LENGTH_LONG).show();
		}
		return (vuln);
	}

	/**
	 * Skips the 11 characters of [FileName plus the space and the quote, then cuts at the next
	 * '\42', the double-quote character, so [FileName "x.pbn"] gives x.pbn. A missing tag shows a
	 * toast and returns an empty string.
	 */
	private static String GetFileName(String dealString)
	{
		int start, end;
		String pbnFileName = "";
		start = dealString.indexOf("[FileName");

		if (start < 0)
		{
			Toast.makeText(BriJ.context(),
					"FileName not found in " + dealString, Toast.LENGTH_LONG)
					.show();
		} else
		{
			pbnFileName = dealString.substring(start + 11);
			end = pbnFileName.indexOf('\42');
			pbnFileName = pbnFileName.substring(0, end);
		}
		return (pbnFileName);
	}

	/**
	 * Skips the 8 characters of [Board plus the space and the quote. It then keeps only what comes
	 * before the character just ahead of the first ']', which drops the closing quote: [Board
	 * "12"] leaves 12"], ']' is at index 3, and substring(0, 2) gives "12". A missing tag shows a
	 * toast and returns an empty string.
	 */
	private static String GetBoard(String dealString)
	{
		int start;
		String brd = "";

		start = dealString.indexOf("[Board");

		if (start < 0)
		{
			Toast.makeText(BriJ.context(),
					"Board not found in " + dealString, Toast.LENGTH_LONG)
					.show();
		} else
		{
			brd = dealString.substring(start + 8);
			brd = brd.substring(0, brd.indexOf(']') - 1);
		}
		return (brd);
	}

	/**
	 * Reads the single character after the 11-character [Rotation prefix, including the space and
	 * the quote; [Rotation "2"] returns 2. Only '0' to '3' are accepted: any other character, or a
	 * missing tag, shows a toast and returns 0.
	 */
	private static int GetServerRotation(String dealString)
	{
		int start;
		int rot = 0;
		String rotString;

		start = dealString.indexOf("[Rotation");

		if (start < 0)
		{
			Toast.makeText(BriJ.context(),
					"Rotation not found in " + dealString, Toast.LENGTH_LONG)
					.show();
		} else
		{
			rotString = dealString.substring(start + 11, start + 12);
			if (rotString.charAt(0) >= '0' && rotString.charAt(0) <= '3')
				rot = rotString.charAt(0) - '0';
			else
				Toast.makeText(BriJ.context(),
						"Rotation not 0-3 in " + dealString, Toast.LENGTH_LONG)
						.show();
		}
		return (rot);
	}

	/**
	 * Forwards the string as is; DecodeBluetoothRebidGame handles it on the other side exactly
	 * like a new game.
	 */
	public static void SendRebidGameMessage(String newGameString)
	{
		if (BridgeU12Activity.mConnected)
		{
			String Message;
			byte[] byteMessage;

			Message = newGameString;
			byteMessage = Message.getBytes();

			Log.i(TAG, "BT2 SendRebidGameMessage: byte[] = "
					+ new String(byteMessage));

			if (BridgeU12Activity.GetBtService() != null)
			{
				BridgeU12Activity.GetBtService().WriteString(Message);
			}
		}
	}

	static void DecodeBluetoothRebidGame(String readMessage)
	{
		Log.i(TAG, "BT2 DecodeBluetoothRebidGame");
		DecodeBluetoothNewGame(readMessage);
	}

	/**
	 * Sends only when this side owns the bid: network bidding is selected and the hand's
	 * automation is 0, or this device is the server playing robot hands (robotPlayByServer) for a
	 * seat with automation 3. Any other bid is logged and not sent. The seat goes out as its
	 * original cardinal direction from C.OrigPosition, so the receiver can map it into its own
	 * rotation.
	 */
	public static void SendBidViaBluetooth(BidView bid)
	{
		if (BridgeU12Activity.mConnected)
		{
			int bidOrientation = bid.getMyDirection();
			int bidCardinalDir = C.OrigPosition(bidOrientation);

			// if automation is "Use network" then we only send bids made by
			// local hand
			// if robot is doing bidding, server can duplicate client's bidding

			if ((C.Prefs.biddingOption == C.playOption.USE_NETWORK_SETTINGS && C
					.GetHandAtUpDownOrientation(bidOrientation).mAutomation == 0)
					|| (C.robotPlayByServer
							&& BridgeU12Activity.mServer && C
								.GetHandAtUpDownOrientation(bidOrientation).mAutomation == 3))
			{
				Log.i(TAG, "BT2 sending bid " + bid.ToString());
				SendBtBidOrCard("BD", bid.mSpecialType, bid.mBidLevel,
						bid.mBidSuit, bidCardinalDir, bid.explain);
			} else
				Log.e(TAG, "BT2 SendBidViaBluetooth drop through");
		}
	}

	/**
	 * Uses the same ownership test as bids but without the bidding-option check, and sends nothing
	 * at all while mDecoupled is set. Cards pass a null special, so their special digit is always
	 * 0.
	 */
	public static void SendCardViaBluetooth(CardView card)
	{
		if (BridgeU12Activity.mConnected && !mDecoupled)
		{
			int playOrientation = card.getMyDirection();
			int playCardinalDir = C.OrigPosition(playOrientation);

			Log.d(TAG, "BT2 SendCardViaBluetooth playDir = "
					+ C.dirText(playCardinalDir)
					+ C.dirText(PlayCtl.mPlayDirection));

			if (C.GetHandAtUpDownOrientation(playOrientation).mAutomation == 0
					|| (C.robotPlayByServer
							&& BridgeU12Activity.mServer && C
								.GetHandAtUpDownOrientation(playOrientation).mAutomation == 3))
			{
				Log.i(TAG, "BT2 sending played card " + card.toString());
				SendBtBidOrCard("CD", null, card.GetDenom(), card.GetSuit(),
						playCardinalDir, card.getExplain());
			} else if (C
					.GetHandAtUpDownOrientation(playOrientation).mAutomation == 0)
			{
				// only send local hand's bids to partner or duplicate bid;
				// could be autoplay done by robot

				SendBtBidOrCard("CD", null, card.GetDenom(), card.GetSuit(),
						playCardinalDir, card.getExplain());
			}
			Log.e(
					TAG,
					"BT2 SendCardViaBluetooth drop through, automation: "
							+ Integer
									.toString(C
											.GetHandAtUpDownOrientation(playOrientation).mAutomation));
		}
	}

	/**
	 * Builds the format shared by bids and cards: two-letter code, two-digit level or
	 * denomination, one suit digit, one special digit (the enum ordinal, or 0 when null), one
	 * direction digit, then the free-text explanation. A special other than NONE replaces level
	 * and suit with "000". Example: level 3, suit 2, no special, direction 1 and explain "x" give
	 * "BD03201x". The level or denomination must fit in two digits and the other fields in one,
	 * because the decoders read fixed positions.
	 */
	private static void SendBtBidOrCard(String messageCode,
			BiddingBox.specialType special, int levelOrDenom, int suit, int direction,
			String explain)
	{
		String message;
		byte[] byteMessage;

		if (BridgeU12Activity.mConnected)
		{
			message = messageCode;

			if (special != null && special != BiddingBox.specialType.NONE)
			{
				message = message + "000";
			} else
			{
				message = message
						+ String.format("%02d%d", levelOrDenom, suit);
			}

			Log.d(
					TAG,
					String.format("BT2 send message: %d%d%s", direction,
							special == null ? 0 : special.ordinal(), explain));

			message = message
					+ String.format("%d%d%s",
							special == null ? 0 : special.ordinal(), direction,
							explain);
			byteMessage = message.getBytes();

			Log.i(TAG, "BT2 SendBtBidOrCard: byte[] = "
					+ new String(byteMessage));

			if (BridgeU12Activity.GetBtService() != null)
			{
				BridgeU12Activity.GetBtService().WriteString(message);
			} else
				Log.e(TAG, "BT2 no bt BridgeU12Activity.GetBtService()");
		}
	}

	/**
	 * Parses the positions written by SendBtBidOrCard: indexes 2-3 hold the level, 4 the suit, 5
	 * the special, 6 the cardinal direction, and 7 onward the explanation. The special digit is
	 * translated through the switch below, not by enum ordinal. Integer.valueOf throws
	 * NumberFormatException if a field is not numeric.
	 */
	private static void DecodeBluetoothBid(String readMessage)
	{
		int level = Integer.valueOf(readMessage.substring(2, 4));
		int suit = Integer.valueOf(readMessage.substring(4, 5));
		int special = Integer.valueOf(readMessage.substring(5, 6));
		int cardinalDir = Integer.valueOf(readMessage.substring(6, 7));

		int orientation;
		BiddingBox.specialType specType = null;

		Log.d(TAG, "BT2 DecodeBluetoothBid dir received = "
				+ Integer.toString(cardinalDir));

		Log.d(
				TAG,
				"BT2 DecodeBluetoothBid Bid received = L"
						+ Integer.toString(level)
						+ "S"
						+ Integer.toString(suit)
						+ "SP"
						+ Integer.toString(special));

		// bid came from opposite so either north or east so have to compare
		// with
		// opposite
		orientation = C.HandPosition(cardinalDir);

		switch (special)
		{
			case 1:
				specType = BiddingBox.specialType.PASS;
				break;
			case 2:
				specType = BiddingBox.specialType.DOUBLE;
				break;
			case 0:
				specType = BiddingBox.specialType.REDOUBLE;
				break;
			case 4:
				specType = BiddingBox.specialType.ALERT;
				break;
			case 3:
				specType = BiddingBox.specialType.STOP;
				break;
			default:
				specType = BiddingBox.specialType.NONE;
				break;
		}

		// The explanation gets a tag naming the sending side, chosen from mClient.
		String explain = readMessage.substring(7);
		// calling these explaination make suggestions look good
		explain += "\n[bid from BriJ "
				+ (BridgeU12Activity.mClient ? " Server" : "Client") + "]";

		// A bid is registered only if its seat matches the turn held in BidCtl.mBidDirection,
		// compared in original cardinal terms; a bid out of turn is logged and dropped.
		if (C.OrigPosition(BidCtl.mBidDirection) != cardinalDir)
		{
			Log.e(
					TAG,
					"BT2 Bt bid wrong cardinal direcion; reqd: "
							+ Integer
									.toString(C
											.OrigPosition(BidCtl.mBidDirection))
							+ " from rcvd bid: " + Integer.toString(cardinalDir));
		} else
			BidCtl.RegisterBid(new BidView(explain, level, suit,
					specType), orientation);
	}

	/**
	 * Reads the denomination from indexes 2-3, the suit from 4 and the direction from 6, skipping
	 * the special digit at 5. The card must come from the seat whose turn PlayCtl.mPlayDirection
	 * shows and must be found in that hand. Otherwise it is logged, with a toast if the card is
	 * missing, and nothing is played.
	 */
	private static void DecodeBluetoothCard(String readMessage)
	{
		int denom = Integer.valueOf(readMessage.substring(2, 4));
		int suit = Integer.valueOf(readMessage.substring(4, 5));
		int cardinalDir = Integer.valueOf(readMessage.substring(6, 7));
		int orientation = C.HandPosition(cardinalDir);

		if (C.OrigPosition(PlayCtl.mPlayDirection) != cardinalDir)
		{
			Log.e(TAG,
					"BT2 Bt Card wrong cardinal direction; reqd: "
							+ Integer
									.toString(C
											.OrigPosition(PlayCtl.mPlayDirection))
							+ " from rcvd card: "
							+ Integer.toString(cardinalDir));
		} else
		{
			PlayCtl.TriggerClearPlaysForCardTouched();

			HandView hand;
			hand = C.GetHandAtUpDownOrientation(orientation);

			CardView card = hand.Find(denom, suit);

			if (card == null)
			{
				Toast.makeText(BriJ.context(),
						"can't find card sent via bluetooth ",
						Toast.LENGTH_LONG).show();
				Log.e(TAG, String.format(
						"BT2 Failed to find card sent via bluetooth: %d %d",
						denom, suit));
			} else
			{
				Log.d(TAG,
						"DecodeBluetoothCard: card.getExplain()='"
								+ card.getExplain()
								+ "' readMessage.substring(7)='"
								+ readMessage.substring(7) + ";");
				// calling these explaination make suggestions look good
				card.setExplain(readMessage.substring(7) + "\n[play from BriJ "
						+ (BridgeU12Activity.mClient ? " Server" : "Client")
						+ "]");

				// PlayCtl.cardPlayed is told first; then the card is marked READYTOPLAY, moved to
				// the table by its own hand, laid out and redrawn, and finally the main view is
				// resized.
				PlayCtl.cardPlayed(card, orientation);

				card.setState(CardView.stateType.READYTOPLAY);
				card.myHand.MoveCardToTable(card);
				card.myHand.LayoutPlayedCard(card);
				card.invalidate();

				BridgeU12Activity.ReSizeMainView();
			}
		}
	}

	/**
	 * "SP" carries no data; the receiver starts play from its own BidCtl results, so both sides
	 * rely on having the same auction state.
	 */
	public static void SendStartPlayMessage()
	{
		if (BridgeU12Activity.mConnected)
		{
			String Message = "SP";
			byte[] byteMessage = Message.getBytes();

			Log.i(TAG, "BT2 SendStartPlayMessage: byte[] = "
					+ new String(byteMessage));

			if (BridgeU12Activity.GetBtService() != null)
			{
				BridgeU12Activity.GetBtService().WriteString(Message);
			}
		}
	}

	private static void DecodeBluetoothStartPlay()
	{
		Log.i(TAG, "BT2 DecodeBluetoothStartPlay");

		if (BridgeU12Activity.mBriJStartPlayDialog != null)
			BridgeU12Activity.mBriJStartPlayDialog.dismiss();

		// Declarer, level, suit and the doubled and redoubled flags all come from this device's
		// BidCtl fields.
		BridgeU12Activity.StartGamePlay(BidCtl.mDeclarerFromBidding,
				BidCtl.mCurrentLevel, BidCtl.mCurrentSuit,
				BidCtl.mLatestBidWasDoubled,
				BidCtl.mLatestBidWasRedoubled);
	}

	static void SendRestartPlayMessage()
	{
		if (BridgeU12Activity.mConnected)
		{
			String Message = "RP";
			byte[] byteMessage = Message.getBytes();

			Log.i(TAG, "BT2 SendRestartPlayMessage: byte[] = "
					+ new String(byteMessage));

			if (BridgeU12Activity.GetBtService() != null)
			{
				BridgeU12Activity.GetBtService().WriteString(Message);
			}
		}
	}

	private static void DecodeBluetoothRestartPlay()
	{
		Log.i(TAG, "BT2 DecodeRestartPlay");

		BridgeU12Activity.RestartGamePlay();
	}

	/**
	 * Like card messages, this is suppressed while mDecoupled is set.
	 */
	static void SendPutawayTricksMessage()
	{
		if (!mDecoupled && BridgeU12Activity.mConnected)
		{
			String Message = "PT";
			byte[] byteMessage = Message.getBytes();

			Log.i(TAG, "BT2 SendPutawayTricksMessage: byte[] = "
					+ new String(byteMessage));

			if (BridgeU12Activity.GetBtService() != null)
			{
				BridgeU12Activity.GetBtService().WriteString(Message);
			}
		}
	}

	private static void DecodeBluetoothPutawayTricks()
	{
		Log.i(TAG, "BT2 DecodeBluetoothPutawayTricks");

		// The receiver clears the played tricks at once, with no check of whose turn it is.
		PlayCtl.TriggerClearPlays();
	}

	static void SendStartBiddingMessage()
	{
		if (BridgeU12Activity.mConnected)
		{
			String Message = "SB";
			byte[] byteMessage = Message.getBytes();

			Log.i(TAG, "BT2 SendStartBiddingMessage: byte[] = "
					+ new String(byteMessage));

			if (BridgeU12Activity.GetBtService() != null)
			{
				BridgeU12Activity.GetBtService().WriteString(Message);
			}
		}
	}

	/**
	 * Acts only if the pause view is showing: it resumes bidding through BidCtl.PauseOnTouch and
	 * hides the view; otherwise the message has no effect.
	 */
	private static void DecodeBluetoothStartBidding()
	{
		Log.i(TAG, "BT2 DecodeBluetoothStartBidding");

		if (C.pauseView.getVisibility() == View.VISIBLE)
		{
			BidCtl.PauseOnTouch();
			C.pauseView.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the sender's rotation count as one digit after "RO"; DecodeBluetoothRotate turns it
	 * into that count plus two, modulo 4.
	 */
	static void SendRotateMessage()
	{
		if (BridgeU12Activity.mConnected)
		{
			String Message = "RO"
					+ Integer.toString(C.GetRotationCount());
			byte[] byteMessage = Message.getBytes();

			Log.i(TAG, "BT2 SendRotateMessage: byte[] = "
					+ new String(byteMessage));

			if (BridgeU12Activity.GetBtService() != null)
			{
				BridgeU12Activity.GetBtService().WriteString(Message);
			}
		}
	}

	/**
	 * Example: "RO1" gives reqdRotationCount 3. After rotating, bidding restarts from scratch
	 * during bidding. During play, the saved automation is restored, every hand is refilled from
	 * BridgeU12Activity.mCardPack with the contract suit and dummy, the dummy display is cleared,
	 * and play restarts.
	 */
	private static void DecodeBluetoothRotate(String message)
	{
		Log.i(TAG, "BT2 DecodeBluetoothRotate");

		int reqdRotationCount = ((message.charAt(2) - '0' + 2) % 4);

		while (C.GetRotationCount() != reqdRotationCount)
		{
			C.Rotate90();
		}

		if (C.Bidding())
		{
			BidCtl.RestartBidding();
		} else if (C.Playing())
		{
			ResetBiddingAutomation();

			for (HandViewCtl hand : BridgeU12Activity.hands)
				hand.NewCardsToHand(BridgeU12Activity.mCardPack,
						PlayCtl.mContractSuit, BridgeU12Activity.mDummy);

			BridgeU12Activity.SetDummy(false);

			BridgeU12Activity.ReSizeMainView();
			BridgeU12Activity.RestartGamePlay();
		}
	}

	/**
	 * The flag is 'T' or 'F' at index 2; DecodeBluetoothDecoupled reads only that character, so
	 * the trailing text is never parsed. mBtPlayMethodRecvd is set whenever connected, even if no
	 * service is available to send.
	 */
	public static void SendDecoupledMessage(boolean bool)
	{
		if (BridgeU12Activity.mConnected)
		{
			mBtPlayMethodRecvd = true; // just set it
			String Message = "DC" + (bool ? "T" : "F") + "guard chars";
			byte[] byteMessage = Message.getBytes();

			Log.i(TAG, "BT2 SendDecoupledMessage: byte[] = "
					+ new String(byteMessage));

			if (BridgeU12Activity.GetBtService() != null)
			{
				BridgeU12Activity.GetBtService().WriteString(Message);
			}
		}
	}

	/**
	 * Sets mDecoupled from index 2, then moves play forward. On the server, with
	 * BidCtl.mDeclarerFromBidding equal to 2, it reshows the start-play dialog; every other case
	 * calls PreStartGamePlay with the auction result.
	 */
	static void DecodeBluetoothDecoupled(String message)
	{
		Log.d(TAG, "BT2 DecodeBluetoothDecoupled: " + message);

		mDecoupled = (message.charAt(2) == 'T');

		mBtPlayMethodRecvd = true;

		Log.d(
				TAG,
				"DecodeBluetoothDecoupled: BidCtl.mDeclarerFromBidding = "
						+ Integer.toString(BidCtl.mDeclarerFromBidding));

		if (BridgeU12Activity.mServer && BidCtl.mDeclarerFromBidding == 2)
			BridgeU12Activity.ReshowPlayStartDialog(); // so that can be
														// cancelled
		else
			BridgeU12Activity.PreStartGamePlay(
					BidCtl.mDeclarerFromBidding,
					BidCtl.mCurrentLevel, BidCtl.mCurrentSuit,
					BidCtl.mLatestBidWasDoubled,
					BidCtl.mLatestBidWasRedoubled);
	}

	/**
	 * msg.arg1 is the count of valid bytes and msg.obj the buffer; fewer than 2 bytes cannot hold
	 * a code and are rejected with a toast and a log entry. The String is built with the platform
	 * default charset. Each code is tested in turn; the codes are distinct, so at most one decoder
	 * runs, and an unknown code is ignored.
	 */
	public static void MsgReceived(Message msg)
	{
		String readMessage;

		Log.i(TAG,
				"BT2 GENERAL: MESSAGE_READ, bytes "
						+ Integer.toString(msg.arg1));
		byte[] readBuf = (byte[]) msg.obj;
		// construct a string from the valid bytes in the buffer

		if (msg.arg1 < 2)
		{
			Toast.makeText(BriJ.context(),
					"Can't process a bluetooth message received with < 2 " +
					"characters",
					Toast.LENGTH_LONG).show();
			Log.e(
					TAG,
					"Can't process a bluetooth message received with < 2 " +
					"characters");
		} else
		{
			readMessage = new String(readBuf, 0, msg.arg1);

			Log.d(TAG, "BT2 Message received: " + readMessage);

			if (readMessage.substring(0, 2).equals("NG"))
			{
				DecodeBluetoothNewGame(readMessage);
			}

			if (readMessage.substring(0, 2).equals("RG"))
			{
				DecodeBluetoothRebidGame(readMessage);
			}
			if (readMessage.substring(0, 2).equals("BD"))
			{
				DecodeBluetoothBid(readMessage);
			}
			if (readMessage.substring(0, 2).equals("CD"))
			{
				DecodeBluetoothCard(readMessage);
			}
			if (readMessage.substring(0, 2).equals("SP"))
			{
				DecodeBluetoothStartPlay();
			}
			if (readMessage.substring(0, 2).equals("RP"))
			{
				DecodeBluetoothRestartPlay();
			}
			if (readMessage.substring(0, 2).equals("PT"))
			{
				DecodeBluetoothPutawayTricks();
			}
			if (readMessage.substring(0, 2).equals("SB"))
			{
				DecodeBluetoothStartBidding();
			}
			if (readMessage.substring(0, 2).equals("HP"))
			{
				DecodeBluetoothHandsPlayed(readMessage);
			}
			if (readMessage.substring(0, 2).equals("DC"))
			{
				DecodeBluetoothDecoupled(readMessage);
			}
			if (readMessage.substring(0, 2).equals("RO"))
			{
				DecodeBluetoothRotate(readMessage);
			}
		}
	}

	/**
	 * Saves the current bidding and playing options, then forces both to USE_NETWORK_SETTINGS.
	 * ResetNetworkAutomation restores them only if this has run, which it detects from
	 * mSaveBidAutomation being non-null.
	 */
	static void SetNetworkAutomation()
	{
		mSaveBidAutomation = C.Prefs.biddingOption; // save server
													// or local
													// control of
													// bidding
		C.Prefs.biddingOption = C.playOption.USE_NETWORK_SETTINGS;
		mSavePlayAutomation = C.Prefs.playingOption; // save server
														// or local
														// control of
														// playing
		C.Prefs.playingOption = C.playOption.USE_NETWORK_SETTINGS;
	}

	static void ResetNetworkAutomation()
	{
		// NO_AUTOPLAY is OK for options if running server or being
		// disconnected

		if (mSaveBidAutomation != null)
		{
			// only if was connecting successfully
			C.Prefs.biddingOption = mSaveBidAutomation;
			// Both options are restored together because SetNetworkAutomation saves them together.
			C.Prefs.playingOption = mSavePlayAutomation;
		}

		// Per-seat automation is reloaded from preferences whether or not the options were
		// restored.
		ResetNoNetworkAutomation();
	}

	/**
	 * Reloads the per-seat automation from the default shared preferences, where the values are
	 * stored as strings. Missing keys default to 3 for North, East and West and to 0 for South.
	 * Integer.valueOf throws if a stored value is not a number.
	 */
	static void ResetNoNetworkAutomation()
	{

		Log.d(TAG, "ResetNoNetworkAutomation");

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(BridgeU12Activity.mBrij);
		C.Prefs.automation[0] = Integer.valueOf(prefs
				.getString("NorthKey", "3"));
		C.Prefs.automation[1] = Integer.valueOf(prefs
				.getString("EastKey", "3"));
		C.Prefs.automation[2] = Integer.valueOf(prefs
				.getString("SouthKey", "0"));
		C.Prefs.automation[3] = Integer.valueOf(prefs
				.getString("WestKey", "3"));
	}

	/**
	 * Only rearms mFirstHP; mDecoupled and the saved automation keep their values until Initialise
	 * or the next save.
	 */
	public static void CloseBt()
	{
		mFirstHP = true; // reset once ready for next set up
	}
}
