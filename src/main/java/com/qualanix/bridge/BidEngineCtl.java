/*
 * Holds the rule data and shared auction state for a bridge bidding engine. BidTable lists
 * transitions: each row says that a call, given by level and suit or by a special call such as
 * pass, double or redouble, made while the auction is in one statusType, moves it to another, and
 * the row carries an InferredData plus alert and overcall flags. CreateBidInferDictionary builds
 * statusDictionary from localized strings and current preferences, giving each status its hint
 * text and its conventional, alertable, spoken-alert and ignore-intervention flags.
 * GetBidProperties, IsConventional and GetHint read that dictionary, and ChangeStatusDictionary
 * rewrites its hints in place, so the dictionary must be built before any of them is called.
 */
package com.qualanix.bridge;

import android.content.Context;

import java.util.ArrayList;

/**
 * Static fields (bids, the per-seat BidViews and InferredData, bidIndex, suitsBid,
 * statusDictionary) are shared by every instance. BidTable, hands, biddingStarted, partnerStatus
 * and the two HandViews belong to each instance, so every new BidEngineCtl, including the one held
 * in obj, builds its own copy of the table.
 */
public class BidEngineCtl {
	/**
	 * Tag for every Log.i call in this class; the trailing dots are part of the tag text.
	 */
	private static final String TAG = "BidEngineCtl...........";

	/**
	 * Named booleans that keep the table rows readable. CONVENTION and ALERT are both true and
	 * NORMALBID is false, and the rows pass all three into the same alert parameter, so a row
	 * marked CONVENTION ends up with alertable set exactly as an ALERT row would.
	 */
	static final boolean CONVENTION=true;
	static final boolean NOTAFTEROPPO=false;
	static final boolean IGNOREOPPO=true;
	static final boolean NORMALBID=false;
	/**
	 * ALERT/NOALERT and SPEAK/NOSPEAK are plain true/false aliases. In the long BidTableEntry
	 * constructor NOALERT sits in the overcall position, after the alert flag, so it sets
	 * overcalling and not alertable.
	 */
	static final boolean ALERT=true;
	static final boolean NOALERT=false;
	static final boolean SPEAK=true;
	static final boolean NOSPEAK=false;

	/**
	 * One row of the transition table. It is an inner, non-static class, so every row is tied to
	 * the BidEngineCtl that creates it; BidTable's field initializer supplies that link implicitly
	 * through this, which is why the table is an instance field and not a static one.
	 */
	public class BidTableEntry {
		/**
		 * Level and suit are stored exactly as given. The row comments use suits 0 to 3 for clubs,
		 * diamonds, hearts and spades and 4 for no trump; nothing in this class reads these fields
		 * back.
		 */
		public int BidLevel;
		public int BidSuit;
		/**
		 * NONE for an ordinary bid; PASS, DOUBLE and REDOUBLE rows describe those calls, and their
		 * level and suit are stored alongside unchanged.
		 */
		public BiddingBox.specialType special;
		public statusType fromStatus;
		public statusType toStatus;
		/**
		 * Taken from the alert argument, so it is true for rows built with either ALERT or
		 * CONVENTION.
		 */
		public boolean alertable;
		public boolean overcalling;
		/**
		 * Empty for every row built with the short constructor; only rows built with the long form
		 * carry text here.
		 */
		public String explain;
		/**
		 * Holds the InferredData object handed in, as a reference; the row makes no copy of it.
		 */
		public InferredData inf;

		/**
		 * Short form for ordinary bids: special is NONE, overcalling is false and explain is
		 * empty. The fifth argument becomes alertable, which is why CONVENTION, ALERT or NORMALBID
		 * appear in that place in the table.
		 */
		public BidTableEntry(int level, int suit, statusType old, statusType curr, boolean alert, InferredData data) {
			SetBidTableEntry (level, suit, BiddingBox.specialType.NONE, old, curr, alert, false, "", data);
		}
		/**
		 * Full form for special calls and for rows that need text or the overcall flag. The alert
		 * and overcall booleans are positional, so in the overcall rows the literal true that
		 * follows NORMALBID sets overcalling, while alertable stays false.
		 */
		public BidTableEntry(int level, int suit, BiddingBox.specialType special, statusType old, statusType curr, boolean alert, boolean overcall, String exp, InferredData data) {
			SetBidTableEntry (level, suit, special, old, curr, alert, overcall, exp, data);
		}
		/**
		 * The one place where the fields are assigned; both constructors delegate here, and it can
		 * also re-point an existing row. No argument is checked, so a null status, text or
		 * InferredData is stored as it is.
		 */
		public void SetBidTableEntry(int level, int suit, BiddingBox.specialType special, statusType old, statusType curr, boolean alert, boolean overcall, String exp, InferredData data) {
			BidLevel = level;
			BidSuit = suit;
			this.special = special;
			fromStatus = old;
			toStatus = curr;
			alertable = alert;
			overcalling = overcall;
			explain = exp;
			inf = data;
		}
	};

	/**
	 * Per-instance and not assigned in this class, so it starts as null.
	 */
	statusType partnerStatus;
	HandView hand, partnerHand;
	/**
	 * Shared history of BidViews across all instances. The capacity of 30 only sizes the first
	 * backing array; the list grows past it as needed.
	 */
	static ArrayList<BidView> bids = new ArrayList<BidView>(30);
	/**
	 * Shared last calls per seat, null until assigned. GetHint dereferences rhoBid for statuses
	 * that are both conventional and ignore-intervention, so it must be set before such a hint is
	 * requested.
	 */
	static BidView lhoBid, partnerBid, rhoBid;
	protected static BidView currentBid;
	/**
	 * Shared InferredData per seat, null until assigned.
	 */
	static InferredData lhoInf, partnerInf, rhoInf, myInf;
	/**
	 * Static, so creating a new instance, including the one held in obj, does not reset the bid
	 * index or the opened flag.
	 */
	static int bidIndex = 0;
	static boolean biddingOpened = false;
	/**
	 * Four HandView slots, all null until filled. The matching biddingStarted flags start as false
	 * because Java zero-fills boolean arrays.
	 */
	protected HandView[] hands = new HandView[4];
	protected boolean biddingStarted[] = new boolean[4];
	/**
	 * Four shared entries, each starting at -1; being static, they keep their values when new
	 * instances are created.
	 */
	protected static int[] suitsBid = {-1, -1, -1, -1};
	// shared instance used to create the inner status entries
	static BidEngineCtl obj = new BidEngineCtl();
	/**
	 * Rows are built in source order and grouped by start status: no previous bid, 1NT and its
	 * continuations, 2NT and its continuations, one-suit openings and rebids, weak and strong
	 * openings, overcalls, doubles, 4NT and Gerber, then convention responses. Level, suit and
	 * start status do not identify a row on their own: from oneSuitResponse the pair (2, 5)
	 * appears twice, once with the text "2 new suit" and once with "2 same suit". The statusType
	 * any appears as a start status for the takeout double and the 4NT rows.
	 */
	BidTableEntry[] BidTable = new BidTableEntry[] {
			new BidTableEntry(8, 4,	 statusType.noPrevBid,   statusType.pass,	NORMALBID, 		// pass
				new InferredData(10,0,11,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(1, 4 ,statusType.noPrevBid,  statusType.oneNT,    NORMALBID,  	// 1NT opening bid
				new InferredData(8,102,103,-1,2,5,2,5,2,4,2,4)),
			new BidTableEntry(1, -1,BiddingBox.specialType.PASS, statusType.oneNT,   statusType.passAfter1NT, 	NORMALBID, 		// pass
							NOALERT, 	"1NT passed",new InferredData(10, 0, 107, -1, 0, 5,0,5,0,4,0,4)),
			new BidTableEntry(2, 4, 	statusType.oneNT, statusType.twoNTafter1NT,   NORMALBID,
  				  new InferredData(8, 108, 109, -1, 0, 5,0,5,0,3,0,3)),
			new BidTableEntry(2, -1,BiddingBox.specialType.PASS, statusType.twoNTafter1NT,   statusType.passAfter2NTInvite, 	NORMALBID, 		// pass
					  			NOALERT, 	"1NT -> 2NT passed",new InferredData(8, 12, 13, -1, 0, 0,0,0,0,0,0,0)),

			new BidTableEntry(3, 4, 	statusType.twoNTafter1NT, statusType.catchall,   NORMALBID,    // catchall
  				  new InferredData(8, 14, 14, -1, 0, 0,0,0,0,0,0,0)),
			
			new BidTableEntry(3, 0 ,statusType.oneNT, statusType.fit6c1,    NORMALBID,  	// strong non-transfer, indicating 6 card Club
				new InferredData(8,11,0,0,7,0,0,0,0,0,0,0)),
			new BidTableEntry(3, 1 ,statusType.oneNT, statusType.fit6c1,    NORMALBID,  	// strong non-transfer, indicating 6 card d
				new InferredData(8,11,0,1,0,0,7,0,0,0,0,0)),
			new BidTableEntry(3, 2 ,statusType.oneNT, statusType.fit6c1,    NORMALBID,  	// strong non-transfer, indicating 6 card h
				new InferredData(8,11,0,2,0,0,0,0,6,0,0,0)),
			new BidTableEntry(3, 3 ,statusType.oneNT, statusType.fit6c1,    NORMALBID,  	// strong non-transfer, indicating 6 card s
				new InferredData(8,11,0,3,0,0,0,0,0,0,6,0)),
			new BidTableEntry(4, 0 ,statusType.oneNT, statusType.fit6c1,    NORMALBID,  	// stronger non-transfer, Club
				new InferredData(7,13,0,0,7,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 1 ,statusType.oneNT, statusType.fit6c1,    NORMALBID,  	// stronger non-transfer, d
				new InferredData(7,13,0,1,0,0,7,0,0,0,0,0)),
			new BidTableEntry(4, 2 ,statusType.oneNT, statusType.fit6c1,    NORMALBID,  	// stronger non-transfer, h
				new InferredData(7,13,0,2,0,0,0,0,6,0,0,0)),
			new BidTableEntry(4, 3 ,statusType.oneNT, statusType.fit6c1,    NORMALBID,  	// stronger non-transfer, s
				new InferredData(7,13,0,3,0,0,0,0,0,0,6,0)),
			new BidTableEntry(5, 0 ,statusType.oneNT, statusType.fit6c1,    NORMALBID,  	// extra strong non-transfer, Club
				new InferredData(6,15,0,0,7,0,0,0,0,0,0,0)),
			new BidTableEntry(5, 1 ,statusType.oneNT, statusType.fit6c1,    NORMALBID,  	// extra strong non-transfer, d
				new InferredData(6,15,0,1,0,0,7,0,0,0,0,0)),
			new BidTableEntry(5, 0 ,statusType.fit6c1, statusType.fit2,    NORMALBID,  	// responding to non-transfer, Club
				new InferredData(0,0,0,0,0,0,0,0,0,0,0,0)),
			new BidTableEntry(5, 1 ,statusType.fit6c1, statusType.fit2,    NORMALBID,  	// responding to non-transfer, d
				new InferredData(0,0,0,1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 2 ,statusType.fit6c1, statusType.fit2,    NORMALBID,  	// responding to non-transfer, h
				new InferredData(0,0,0,2,0,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 3 ,statusType.fit6c1, statusType.fit2,    NORMALBID,  	// responding to non-transfer, s
				new InferredData(0,0,0,3,0,0,0,0,0,0,0,0)),
			
			
			new BidTableEntry(1, -1 ,BiddingBox.specialType.REDOUBLE, statusType.oneNT, statusType.transfer1, ALERT, NORMALBID, "redouble for clubs",   // transfer to clubs after 1NT
  				  new InferredData(0, 0,0,-1,5,0,0,0,0,0,0,0)),
			new BidTableEntry(2, 1 ,statusType.oneNT, statusType.transfer1, NORMALBID, 	// transfer after 1NT
				new InferredData(0, 0,0,-1,0,0,0,0,5,0,0,0)),
			new BidTableEntry(2, 2 ,statusType.oneNT, statusType.transfer1, NORMALBID, 	// transfer after 1NT 
				new InferredData(0, 0,0,-1,0,0,0,0,0,0,5,0)),
			new BidTableEntry(2, 3 ,statusType.oneNT, statusType.minortransfer1, ALERT, 	// transfer to C for either minor
				new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(2, 2 ,statusType.transfer1, statusType.transfer2, NORMALBID, 	// complete the transfer
				new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(2, 3 ,statusType.transfer1, statusType.transfer2, NORMALBID, 	// complete the transfer
				new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(3, 0 ,statusType.minortransfer1, statusType.transfer2, NORMALBID, 	// complete the transfer to minor
				new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(3, 1 ,statusType.transfer2, statusType.transfer3, NORMALBID, 	// 3D after transfer
				new InferredData(8, 11,0,-1,0,0,6,0,0,0,0,0)),
			new BidTableEntry(2, 4 ,statusType.transfer2, statusType.transfer3, NORMALBID, 	// 2NT after transfer
				new InferredData(8, 11,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(3, 4 ,statusType.transfer2, statusType.transfer3, NORMALBID, 	// 3NT after transfer
				new InferredData(7, 13,0,-1,0,0,0,0,0,0,0,0)),
			
			new BidTableEntry(2, 4 ,statusType.transfer3, statusType.transfer4, NORMALBID,
				new InferredData(0, 13,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(3, 4 ,statusType.transfer3, statusType.transfer4, NORMALBID,
				new InferredData(0, 14,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 0 ,statusType.transfer3, statusType.transfer4, NORMALBID,
				new InferredData(6, 0,0,0,0,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 1 ,statusType.transfer3, statusType.transfer4, NORMALBID,
				new InferredData(6, 0,0,1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 2 ,statusType.transfer3, statusType.transfer4, NORMALBID,
				new InferredData(6, 0,0,2,0,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 3 ,statusType.transfer3, statusType.transfer4, NORMALBID,
				new InferredData(6, 0,0,3,0,0,0,0,0,0,0,0)),
			new BidTableEntry(5, 0 ,statusType.transfer3, statusType.transfer4, NORMALBID,
				new InferredData(5, 0,0,0,0,0,0,0,0,0,0,0)),
			new BidTableEntry(5, 1 ,statusType.transfer3, statusType.transfer4, NORMALBID,
				new InferredData(5, 0,0,1,0,0,0,0,0,0,0,0)),

				
			// no difference made between invite and game forcing
			new BidTableEntry(2, 0 ,statusType.oneNT, statusType.stayman1,    CONVENTION,  // ask for major
				new InferredData(8,11,0,-1,2,5,2,5,2,4,2,4)),
			new BidTableEntry(2, 1 ,statusType.stayman1, statusType.stayman2, CONVENTION,
				new InferredData(0, 0,0,-1,0,0,0,0,3,0,3,0)),
			new BidTableEntry(2, 2 ,statusType.stayman1, statusType.stayman2, NORMALBID, 
				new InferredData(0, 0,0,-1,0,0,0,0,4,0,0,0)),
			new BidTableEntry(2, 3 ,statusType.stayman1, statusType.stayman2, NORMALBID, 
				new InferredData(0, 0,0,-1,0,0,0,0,3,0,4,0)),

			new BidTableEntry(3, 2 ,statusType.stayman2, statusType.stayman3, NORMALBID, 
				new InferredData(8, 0,0,2,0,0,0,0,4,0,0,0)),
			new BidTableEntry(3, 3 ,statusType.stayman2, statusType.stayman3, NORMALBID, 
				new InferredData(8, 0,0,3,0,0,0,0,0,0,4,0)),
			new BidTableEntry(4, 2 ,statusType.stayman2, statusType.stayman3, NORMALBID, 
				new InferredData(7, 0,0,2,0,0,0,0,4,0,0,0)),
			new BidTableEntry(4, 3 ,statusType.stayman2, statusType.stayman3, NORMALBID, 
				new InferredData(7, 0,0,3,0,0,0,0,0,0,4,0)),
			new BidTableEntry(2, 4 ,statusType.stayman2, statusType.stayman3, NORMALBID, 
					new InferredData(0, 0,12,-1,0,0,0,0,3,0,0,0)),
			new BidTableEntry(3, 4 ,statusType.stayman2, statusType.stayman3, NORMALBID, 
				new InferredData(0, 13,0,-1,0,0,0,0,3,0,0,0)),
			new BidTableEntry(3, 4 ,statusType.stayman3, statusType.stayman4, NORMALBID, 
				new InferredData(0, 14,0,-1,0,0,0,0,0,0,3,0)),
			new BidTableEntry(4, 3 ,statusType.stayman3, statusType.stayman4, NORMALBID, 
				new InferredData(6, 0,0,3,0,0,0,0,0,0,4,0)),
				

			
			new BidTableEntry(2, 4 ,statusType.oneNT, statusType.oneNT2, NORMALBID,
  				  new InferredData(8, 104,105,-1,2,5,2,5,2,3,2,3)),
			new BidTableEntry(3, 4 ,statusType.oneNT, statusType.oneNT2, NORMALBID,  
					new InferredData(8, 106,107,-1,2,5,2,5,2,3,2,3)),

			new BidTableEntry(2, 4 ,statusType.noPrevBid, statusType.twoNT, NORMALBID,  
		  				  new InferredData(6, 100,101,-1,2,5,2,5,2,5,2,5)),

			
			new BidTableEntry(3, 0, 	statusType.twoNT, statusType.puppetStayman  , CONVENTION, // puppet stayman is clubs
				  new InferredData(9, 6,0,-1,0,0,0,0,0,4,0,4)),
			new BidTableEntry(3, 1, 	statusType.twoNT, statusType.transferAfter2NT, CONVENTION,
				  new InferredData(0, 0,0,-1,0,0,0,0,5,0,0,0)),
			new BidTableEntry(3, 2, 	statusType.twoNT, statusType.transferAfter2NT, CONVENTION,
				  new InferredData(0, 0,0,-1,0,0,0,0,0,0,5,0)),
			new BidTableEntry(3, 3, 	statusType.twoNT, statusType.transferAfter2NT, CONVENTION,
					  new InferredData(0, 0,0,-1,0,0,0,0,4,0,5,0)),
			new BidTableEntry(3, 2, 	statusType.twoNTStayman, statusType.after2NTMajor  ,NORMALBID, // may be 5 cards
				  new InferredData(0, 0,0,-1,0,0,0,0,4,5,0,0)),
			new BidTableEntry(3, 3, 	statusType.twoNTStayman, statusType.after2NTMajor  ,NORMALBID, 
				  new InferredData(0, 0,0,-1,0,0,0,0,0,0,4,5)),
			new BidTableEntry(3, 4, 	statusType.twoNTStayman, statusType.after2NTNoMajor  ,NORMALBID,
				  new InferredData(0, 0,0,-1,0,0,0,0,0,3,0,3)),
			new BidTableEntry(3, 1, 	statusType.twoNTStayman, statusType.after2NTNoMajor  ,CONVENTION,
				  new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),

			new BidTableEntry(3, 2, 	statusType.puppetStayman, statusType.afterPuppetStayman5cMajor  ,NORMALBID,
				  new InferredData(0, 0,0,-1,0,0,0,0,5,5,0,0)),
			new BidTableEntry(3, 3, 	statusType.puppetStayman, statusType.afterPuppetStayman5cMajor  ,NORMALBID, 
				  new InferredData(0, 0,0,-1,0,0,0,0,0,0,5,5)),
			new BidTableEntry(3, 4, 	statusType.puppetStayman, statusType.afterPuppetStaymanNoMajor  ,NORMALBID,
				  new InferredData(0, 0,0,-1,0,0,0,0,0,3,0,3)),
			new BidTableEntry(3, 1, 	statusType.puppetStayman, statusType.afterPuppetStayman4cMajor  ,CONVENTION,
				  new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),

			new BidTableEntry(3, 2, 	statusType.transferAfter2NT, statusType.transfer2NTConfirmed  ,CONVENTION,
				  new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(3, 3, 	statusType.transferAfter2NT, statusType.transfer2NTConfirmed  ,CONVENTION,
				  new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(3, 4, 	statusType.transfer2NTConfirmed, statusType.finalBidAfter2NT  ,NORMALBID,
				  new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			
			new BidTableEntry(3, 4, 	statusType.afterPuppetStayman5cMajor, statusType.finalBidAfter2NT  ,NORMALBID,
				  new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 5, 	statusType.afterPuppetStayman5cMajor, statusType.finalBidAfter2NT  ,NORMALBID,
				  new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(3, 4, 	statusType.afterPuppetStaymanNoMajor, statusType.finalBidAfter2NT  ,NORMALBID, 
				  new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(3, 3, 	statusType.afterPuppetStayman4cMajor, statusType.finalBidAfter2NT  ,NORMALBID,
				  new InferredData(0, 0,0,-1,0,0,0,0,4,4,0,3)),
			new BidTableEntry(3, 2, 	statusType.afterPuppetStayman4cMajor, statusType.finalBidAfter2NT  ,NORMALBID,
				  new InferredData(0, 0,0,-1,0,0,0,0,0,3,4,4)),
			new BidTableEntry(4, 1, 	statusType.afterPuppetStayman4cMajor, statusType.finalBidAfter2NT  ,NORMALBID,
				  new InferredData(0, 0,0,-1,0,0,0,0,4,4,4,4)),
			new BidTableEntry(3, 4, 	statusType.afterPuppetStayman4cMajor, statusType.finalBidAfter2NT  ,NORMALBID, 
				  new InferredData(0, 0,0,-1,0,0,0,0,0,3,0,3)),


			new BidTableEntry(3, 5, 	statusType.transfer2NTConfirmed, statusType.finalBidAfter2NT  ,NORMALBID,
				  new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),

			new BidTableEntry(1, 0 ,statusType.noPrevBid, statusType.oneSuit, NORMALBID,  	// 1C bid			
				new InferredData(7,10,19,-1,4,0,0,0,0,0,0,0)),
			new BidTableEntry(1, 1 ,statusType.noPrevBid, statusType.oneSuit, NORMALBID,  	// 1d opening bid
				new InferredData(7,10,19,-1,0,0,4,0,0,0,0,0)),
			new BidTableEntry(1, 2 ,statusType.noPrevBid, statusType.oneSuit, NORMALBID,  	// 1h opening bid
				new InferredData(7,10,19,-1,0,0,0,0,4,0,0,0)),
			new BidTableEntry(1, 3 ,statusType.noPrevBid, statusType.oneSuit, NORMALBID,  	// 1s opening bid
				new InferredData(7,10,19,-1,0,0,0,0,0,0,4,0)),
				
				
			new BidTableEntry(1, -1, 	BiddingBox.specialType.PASS, statusType.oneSuit, statusType.passAfter1suit   ,NORMALBID,
					false,"1suit passed",new InferredData(10,0,7,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(1, 5, 	BiddingBox.specialType.NONE, statusType.oneSuit, statusType.oneSuitResponse   ,NORMALBID,
				false,"1 suit respond 1 of suit",new InferredData(9,6,0,-1,4,0,0,0,0,0,0,0)),
			new BidTableEntry(1, 5, 	BiddingBox.specialType.NONE, statusType.phonyClub, statusType.oneSuitResponse   ,NORMALBID,
				false,"1 suit respond 1 of suit",new InferredData(9,6,0,-1,4,0,0,0,0,0,0,0)),
			new BidTableEntry(1, 4, 	BiddingBox.specialType.NONE, statusType.oneSuit, statusType.oneSuitResponse   ,NORMALBID,
				false,"1 suit response 1 NT",new InferredData(9,6,9,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(2, 5, 	BiddingBox.specialType.NONE, statusType.oneSuit, statusType.oneSuitResponse   ,NORMALBID,
				false,"1 suit: respond 2 of suit",new InferredData(8,10,0,-1,5,0,0,0,0,0,0,0)),
			new BidTableEntry(3, 5, 	BiddingBox.specialType.NONE, statusType.oneSuit, statusType.oneSuitResponse   ,NORMALBID,
				false,"1 suit: respond 3 of suit, because forced",new InferredData(8,11,0,-1,5,0,0,0,0,0,0,0)),
			new BidTableEntry(2, 4, 	BiddingBox.specialType.NONE, statusType.oneSuit, statusType.oneSuitResponse   ,NORMALBID,
				false,"1 suit respond 2 NT",new InferredData(9,10,12,-1,2,5,2,5,2,4,2,4)),
			new BidTableEntry(3, 4, 	BiddingBox.specialType.NONE, statusType.oneSuit, statusType.oneSuitResponse   ,NORMALBID,
				false,"1 suit respond 3 NT",new InferredData(9,13,19,-1,2,5,2,5,2,4,2,4)),

			
			new BidTableEntry(1, 5, 	BiddingBox.specialType.PASS, statusType.oneSuitResponse, statusType.oneSuitRebid,NORMALBID,
				false,"Rebid after 1 suit open: NT",new InferredData(7,0,15,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(1, 4, 	BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid,NORMALBID,
				false,"Rebid after 1 suit open: NT",new InferredData(7,15,16,-1,2,5,2,5,2,4,2,4)),
			new BidTableEntry(2, 4, 	BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid,NORMALBID,
				false,"Rebid after 1 suit open: NT",new InferredData(7,17,18,-1,2,5,2,5,2,4,2,4)),
			new BidTableEntry(3, 4, 	BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid,NORMALBID,
				false,"Rebid after 1 suit open: NT",new InferredData(7,17,18,-1,2,5,2,5,2,4,2,4)),
			new BidTableEntry(1, 4, 	BiddingBox.specialType.NONE, statusType.passAfter1suit, statusType.oneSuitRebid,NORMALBID,
				false,"Rebid NT after 1 suit passed",new InferredData(8,12,19,-1,2,5,2,5,2,5,2,5)),
			new BidTableEntry(2, 4, 	BiddingBox.specialType.NONE, statusType.passAfter1suit, statusType.oneSuitRebid,NORMALBID,
				false,"Rebid NT after 1 suit passed",new InferredData(7,12,19,-1,2,5,2,5,2,5,2,5)),
			
			new BidTableEntry(3, 4, 	BiddingBox.specialType.NONE, statusType.passAfter1suit, statusType.oneSuitRebid,NORMALBID,
				false,"Rebid after 1 suit open: 1 new suit",new InferredData(6,12,19,-1,2,5,2,5,2,5,2,5)),
			new BidTableEntry(2, 5, 	BiddingBox.specialType.NONE, statusType.passAfter1suit, statusType.oneSuitRebid,NORMALBID,
				false,"Rebid after 1 suit open: 1 new suit",new InferredData(7,12,19,-1,4,6,0,0,0,0,0,0)),
			new BidTableEntry(3, 5, 	BiddingBox.specialType.NONE, statusType.passAfter1suit, statusType.oneSuitRebid,NORMALBID,
				false,"Rebid after 1 suit open: 1 new suit",new InferredData(6,15,0,-1,4,6,0,0,0,0,0,0)),
			
			new BidTableEntry(1, 5, 	BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid,NORMALBID,
				false,"Rebid after 1 suit open: 1 new suit",new InferredData(7,12,15,-1,4,6,0,0,0,0,0,0)),
			new BidTableEntry(2, 5, 	BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid,NORMALBID,
				false,"Rebid after 1 suit open: 2 new suit",new InferredData(7,12,0,-1,4,6,0,0,0,0,0,0)),
			new BidTableEntry(3, 5, 	BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid,NORMALBID,
				false,"Rebid after 1 suit open: 3 new suit",new InferredData(6,13,0,-1,4,6,0,0,0,0,0,0)),
			
			new BidTableEntry(2, 5, 	BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid,NORMALBID,
				false,"Rebid after 1 suit open: 2 same suit",new InferredData(7,12,0,-1,5,6,0,0,0,0,0,0)),
			new BidTableEntry(3, 5, 	BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid,NORMALBID,
				false,"Rebid after 1 suit open: 3 same suit",new InferredData(6,11,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 5, 	BiddingBox.specialType.NONE, statusType.oneSuitResponse, statusType.oneSuitRebid,NORMALBID,
				false,"Rebid after 1 suit open: 4 same suit",new InferredData(6,11,0,-1,0,0,0,0,0,0,0,0)),
				
			
			new BidTableEntry(2, 2, 	BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.benj21,ALERT,
				false,"benj weak 2 opener",new InferredData(8,5,10,-1,0,0,0,0,6,6,0,3)),
			new BidTableEntry(2, 3, 	BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.benj21,ALERT,
				false,"benj weak 2 opener",new InferredData(8,5,10,-1,0,0,0,0,0,3,6,6)),
			
			new BidTableEntry(3, 0, 	BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak3opener,NORMALBID,
				false,"weak 3 opener",new InferredData(8,5,10,-1,7,0,0,0,0,3,0,3)),
			new BidTableEntry(3, 1, 	BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak3opener,NORMALBID,
				false,"weak 3 opener",new InferredData(8,5,10,-1,0,0,7,0,0,3,0,3)),
			new BidTableEntry(3, 2, 	BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak3opener,NORMALBID,
				false,"weak 3 opener",new InferredData(8,5,10,-1,0,0,0,0,7,0,0,3)),
			new BidTableEntry(3, 3, 	BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak3opener,NORMALBID,
				false,"weak 3 opener",new InferredData(8,5,10,-1,0,0,0,0,0,3,7,0)),
				
			new BidTableEntry(4, 0, 	BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak4opener,NORMALBID,
				false,"weak 4 opener",new InferredData(8,5,10,0,8,0,0,0,0,3,0,3)),
			new BidTableEntry(4, 1, 	BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak4opener,NORMALBID,
				false,"weak 4 opener",new InferredData(8,5,10,1,0,0,8,0,0,3,0,3)),
			new BidTableEntry(4, 2, 	BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak4opener,NORMALBID,
				false,"weak 4 opener",new InferredData(8,5,10,2,0,0,0,0,8,0,0,3)),
			new BidTableEntry(4, 3, 	BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.weak4opener,NORMALBID,
				false,"weak 4 opener",new InferredData(8,5,10,3,0,0,0,0,0,3,8,0)),
				
			new BidTableEntry(2, 0, 	statusType.noPrevBid, statusType.benjStrong1,ALERT,
					  				  new InferredData(6,21,22,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(2, 1, 	statusType.noPrevBid, statusType.benjStrong2,ALERT,
					  				  new InferredData(5,23,24,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(2, 1, 	statusType.benjStrong1, statusType.benjStrongRelay,ALERT,
  				  new InferredData(0,0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(2, 2, 	statusType.benjStrong2, statusType.benjStrongRelay,ALERT,
  				  new InferredData(0,0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(1, 5, 	BiddingBox.specialType.PASS, statusType.benjStrong2, statusType.benjStrongRelay,ALERT,
				false,"benji strong passed treated as relay",new InferredData(0,0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(2, 4, 	BiddingBox.specialType.NONE, statusType.benjStrongRelay, statusType.twoNT,NORMALBID,
				false,"benji confirmed as NT",new InferredData(7,21,26,-1,0,0,0,0,0,0,0,0)),

				
			
			new BidTableEntry(1, 5, 	BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.suitOvercall,NORMALBID,
				true,"suit overcall",new InferredData(8,8,15,-1,5,0,0,0,0,0,0,0)),
			new BidTableEntry(2, 5, 	BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.suitOvercall,NORMALBID,
				true,"6c suit overcall or elh 'extremes' cue bid",new InferredData(7,10,15,-1,6,0,0,0,0,0,0,0)),
			new BidTableEntry(2, 4, 	BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.suitOvercall,NORMALBID,
				true,"elh (Lower)",new InferredData(7,10,15,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(3, 5, 	BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.suitOvercall,NORMALBID,
				true,"elh 3C higher 2 suits",new InferredData(7,6,10,-1,7,7,0,0,0,0,0,0)),
			new BidTableEntry(1, 4, 	BiddingBox.specialType.NONE, statusType.noPrevBid, statusType.NTOvercall,NORMALBID,
				true,"suit overcall with 16 pts & stoppers",new InferredData(7,16,0,-1,0,5,0,5,0,4,0,4)),
			new BidTableEntry(1, 5, 	BiddingBox.specialType.PASS, statusType.suitOvercall, statusType.suitOvercallPassed,NORMALBID,
				false,"suit overcall passed",new InferredData(9,0,6,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(-1, 5, 	BiddingBox.specialType.NONE, statusType.suitOvercall, statusType.afterSuitOvercall,NORMALBID,
				false,"suit overcall response",new InferredData(8,10,0,-1,5,0,0,0,0,0,0,0)),

			new BidTableEntry(1, -1,	BiddingBox.specialType.REDOUBLE, statusType.oneSuit, statusType.negativeDouble,NORMALBID,
				false,"redouble response",new InferredData(9,7,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(1, -1,	BiddingBox.specialType.DOUBLE, statusType.oneSuit, statusType.negativeDouble,NORMALBID,
				false,"negative double",new InferredData(9,7,0,-1,0,0,0,0,0,0,0,0)),

			new BidTableEntry(-1, -1,	BiddingBox.specialType.DOUBLE, statusType.any, statusType.takeoutDouble,NORMALBID,
				true,"takeout double",new InferredData(7,12,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(1, -1,	BiddingBox.specialType.DOUBLE, statusType.takeoutDouble, statusType.responsiveDouble,NORMALBID,
				false,"responsive double",new InferredData(9,0,0,-1,0,5,0,5,0,4,0,4)),
			new BidTableEntry(1, 5,	BiddingBox.specialType.NONE, statusType.takeoutDouble, statusType.takeoutDoubleResponse,NORMALBID,
				false,"takeout double response",new InferredData(10,0,6,-1,4,0,0,0,0,0,0,0)),
			new BidTableEntry(2, 5,	BiddingBox.specialType.NONE, statusType.takeoutDouble, statusType.takeoutDoubleResponse,NORMALBID,
				false,"takeout double response",new InferredData(10,0,6,-1,4,0,0,0,0,0,0,0)),
			new BidTableEntry(3, 5,	BiddingBox.specialType.NONE, statusType.takeoutDouble, statusType.takeoutDoubleResponse,NORMALBID,
				false,"takeout double response",new InferredData(10,0,6,-1,4,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 5,	BiddingBox.specialType.NONE, statusType.takeoutDouble, statusType.takeoutDoubleResponse,NORMALBID,
				false,"takeout double response",new InferredData(10,0,6,-1,4,0,0,0,0,0,0,0)),
			
			//4NT various cases
			new BidTableEntry(4, 4,	BiddingBox.specialType.NONE, statusType.any, statusType.fourNT,NORMALBID,
				false,"RKCB / blackwood, if a chosen option",new InferredData(5,0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 4,	BiddingBox.specialType.NONE, statusType.oneNT, statusType.quant4NT,NORMALBID,
				false,"quantitative 4NT over 1NT, if a chosen option",new InferredData(5,0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 4,	BiddingBox.specialType.NONE, statusType.twoNT, statusType.quant4NT,NORMALBID,
				false,"quantitative 4NT over 2NT, if a chosen option",new InferredData(5,0,0,-1,0,0,0,0,0,0,0,0)),

			// responses to 4NT
			new BidTableEntry(5, 0,	BiddingBox.specialType.NONE, statusType.fourNT, statusType.BlackwoodKey1,CONVENTION,
				false,"1 or 4 keycards",new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(5, 1,	BiddingBox.specialType.NONE, statusType.fourNT, statusType.BlackwoodKey2,CONVENTION,
				false,"0 or 3 keycards",new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(5, 2,	BiddingBox.specialType.NONE, statusType.fourNT, statusType.BlackwoodKey3,CONVENTION,
				false,"2 without Q thrumps",new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(5, 3,	BiddingBox.specialType.NONE, statusType.fourNT, statusType.BlackwoodKey4,CONVENTION,
				false,"2 plus Q trumps",new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),

			// Gerber and its responses
			new BidTableEntry(4, 0,	BiddingBox.specialType.NONE, statusType.oneNT, statusType.Gerber,CONVENTION,
				false,"Gerber asking for aces in NT contract",new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 0,	BiddingBox.specialType.NONE, statusType.twoNT, statusType.Gerber,CONVENTION,
				false,"Gerber asking for aces in NT contract",new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 1,	BiddingBox.specialType.NONE, statusType.Gerber, statusType.Gerber1,CONVENTION,
				false,"0 or 3 Aces",new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 2,	BiddingBox.specialType.NONE, statusType.Gerber, statusType.Gerber2,CONVENTION,
				false,"1 Ace",new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 3,	BiddingBox.specialType.NONE, statusType.Gerber, statusType.Gerber3,CONVENTION,
				false,"2 Aces",new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(4, 4,	BiddingBox.specialType.NONE, statusType.Gerber, statusType.Gerber4,CONVENTION,
				false,"3 Aces",new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),

			// elh responses
			  new BidTableEntry(-1, 5,	BiddingBox.specialType.NONE, statusType.elhE, statusType.afterElh,CONVENTION,
					  				  false, "elh E response",new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			  new BidTableEntry(-1, 5,	BiddingBox.specialType.NONE, statusType.elhL, statusType.afterElh,CONVENTION,
					  				  false, "elh L response",new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),
			  new BidTableEntry(-1, 5,	BiddingBox.specialType.NONE, statusType.elhH, statusType.afterElh,CONVENTION,
					  				  false, "elh H response",new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),

			  new BidTableEntry(-1, 5,	BiddingBox.specialType.NONE, statusType.asptro, statusType.afterAsptro,CONVENTION,
					  				  false, "asptro non-relay",new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),

			//  3 Club Baron
			new BidTableEntry(3, 4,	BiddingBox.specialType.NONE, statusType.baron3C, statusType.afterBaron3CNoSuit,NORMALBID,
						  				  false, "baron no suit to show",new InferredData(0, 0,0,-1,4,0,0,3,0,3,0,3)),
			new BidTableEntry(-1, 5,	BiddingBox.specialType.NONE, statusType.baron3C, statusType.afterBaron3CSuit, NORMALBID,
						  				  false, "baron showing suit",new InferredData(0, 0,0,-1,0,0,0,0,0,0,0,0)),

			// Ogust responses
			new BidTableEntry(3, 0,	BiddingBox.specialType.NONE, statusType.ogust2NT, statusType.ogustResponse,CONVENTION,
				  				  false, "response to Ogust, showing strength",new InferredData(0, 0,8,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(3, 1,	BiddingBox.specialType.NONE, statusType.ogust2NT, statusType.ogustResponse,CONVENTION,
				  				  false, "response to Ogust, showing strength",new InferredData(0, 0,8,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(3, 2,	BiddingBox.specialType.NONE, statusType.ogust2NT, statusType.ogustResponse,CONVENTION,
  				  false, "response to Ogust, showing strength",new InferredData(0, 8,0,-1,0,0,0,0,0,0,0,0)),
			new BidTableEntry(3, 3,	BiddingBox.specialType.NONE, statusType.ogust2NT, statusType.ogustResponse,CONVENTION,
				  false, "response to Ogust, showing strength",new InferredData(0, 8,0,-1,0,0,0,0,0,0,0,0)),
	};
	
	
	
	
	/**
	 * Null until CreateBidInferDictionary runs. GetBidProperties, IsConventional, GetHint and
	 * ChangeStatusDictionary all loop over it, and a for-each over a null array throws
	 * NullPointerException, so building the dictionary is a precondition for all four.
	 */
	static statusEntry[] statusDictionary;  

	/**
	 * Describes one status: the hint text shown to the player and four flags that GetHint turns
	 * into suffixes. It is an inner class, so the static builder creates entries through obj.new.
	 */
	class statusEntry {
		statusType type;
		String hint;
		boolean conventional;
		boolean alertable;
		boolean speakAlert;
		boolean ignoreIntervention;
		/**
		 * The parameter order is conventional, alertable, speak, ignore and then hint, which
		 * matches the column note in CreateBidInferDictionary; the hint string is stored as given.
		 */
		public statusEntry(statusType status, boolean _conv, boolean _alert, boolean _speak, boolean _ignore, String _hint) {
			type = status; hint=_hint; conventional=_conv; alertable=_alert; speakAlert=_speak; ignoreIntervention=_ignore;
		}
	}
	
	/**
	 * Most hints come from BriJ.context() string resources, and some are literal English text. The
	 * hint for puppetStayman and its replies depends on C.Prefs.twoNTStayman, the fourNT and
	 * BlackwoodKey hints depend on C.Prefs.RKCB, and phonyClub's speak flag depends on
	 * C.Prefs.biddingStyle, all read at the moment this is called.
	 */
	public static void CreateBidInferDictionary(Context myContext) {
		// Each call builds a fresh array and replaces the old one, so preference changes reach the
		// hints only after the next call, and any earlier ChangeStatusDictionary edits are lost.
		// Lookups take the first entry that matches, so the order of the entries matters whenever
		// a status is listed twice.
		statusDictionary = new statusEntry[] { 
		//_conv,  _alert, _speak , _ignore
		obj.new statusEntry(statusType.oneNT,  false,false,true,false,  	 	BriJ.context().getString(R.string.balanced)),
		obj.new statusEntry(statusType.oneNT2,  false,false,false,true,  	 	BriJ.context().getString(R.string.points_to_support_1_nt_no_majors)),
		obj.new statusEntry(statusType.passAfter1NT,  false,false,false,true,  	 	BriJ.context().getString(R.string.pass_after_1nt_)),
		obj.new statusEntry(statusType.fit6c1,  false,false,false,true,  	 	BriJ.context().getString(R.string.non_transfer_bid_showing_6_card_suit)),
		obj.new statusEntry(statusType.fit2,  false,false,false,true,  	 	BriJ.context().getString(R.string.support_suit_fit)),
		obj.new statusEntry(statusType.twoNTafter1NT,  false,false,false,true,  	BriJ.context().getString(R.string.bid_game_after_1nt_2nt_only_with_maximum_1nt_opening_points)),
		obj.new statusEntry(statusType.passAfter2NTInvite,  false,false,false,true,  	BriJ.context().getString(R.string.pass_unless_maximum_1nt_opening)),
		obj.new statusEntry(statusType.transfer1,  true,false,true,false, 	 	BriJ.context().getString(R.string.request_transfer_after_1nt)),
		obj.new statusEntry(statusType.weaktakeout,  false,false,false,false, 	 	"weak takeout as we don't do transfers"),
		obj.new statusEntry(statusType.minortransfer1,  true,true,false,false, 	 	"request transfer to 3C for either minor"),
		obj.new statusEntry(statusType.transfer2,  true,false,false,false, 	 	BriJ.context().getString(R.string.complete_the_transfer)),
		obj.new statusEntry(statusType.transfer3,  true,false,false,false, 	 	BriJ.context().getString(R.string.after_transfer_show_strength_or_correct_minor_to_)),
		obj.new statusEntry(statusType.transfer4,  false,false,false,true, 	 	BriJ.context().getString(R.string.transfer_completed)),
		obj.new statusEntry(statusType.stayman1,  true,false,true,true, 	 	BriJ.context().getString(R.string.stayman_enough_points_to_support_1_nt_to_2_level_or_3_level_if_opener_maximum_asking_for_majors)),
		obj.new statusEntry(statusType.stayman2,  true,false,false,true, 	 	BriJ.context().getString(R.string.stayman_show_major_or_2_to_deny)),
		obj.new statusEntry(statusType.stayman3,  false,false,false,true, 	 	BriJ.context().getString(R.string.stayman_choose_suit_or_nt)),
		obj.new statusEntry(statusType.oneSuit,  false,false,false,true, 	 	BriJ.context().getString(R.string.one_or_strong_2_suit_opener_1_level_opener_may_be_balanced_with_15_points_depending_on_your_chosen_convention)),
		obj.new statusEntry(statusType.oneSuitResponse,  false,false,false,true, 	BriJ.context().getString(R.string.response_to_one_suit_opener)),
		obj.new statusEntry(statusType.invertedMinorWeak,  true,true,false,false, 	 	"Inverted minor: weak jump interference bid, denies a 4-card major"),
		obj.new statusEntry(statusType.invertedMinorStrong,  true,true,false,false, 	 	"Inverted minor: strong (10+ hcp) bid looking for NT contract, denies a 4-card major"),
		obj.new statusEntry(statusType.truscott2NT,  true,true,false,true, 	 	"Truscott 2NT: supports partner's suit to the 3 level"),
		obj.new statusEntry(statusType.truscottReply,  true,false,false,true, 	 	"Truscott 2NT reply: shows 4 card suit or indicates fit level"),
		obj.new statusEntry(statusType.jacoby2NT,  true,true,false,false, 	 	"Jacoby 2NT: strong support for partner's suit at least to game level"),
		obj.new statusEntry(statusType.jacobyStrong,  false,false,false,true, 	 	"Jacoby 2NT: rebid suit at 3 level to show a strong hand"),
		obj.new statusEntry(statusType.jacobyBalanced,  false,false,false,true, 	 	"Jacoby 2NT: rebid NT at 3 level to show a strong, fairly balanced hand"),
		obj.new statusEntry(statusType.jacobyWeak,  false,false,false,true, 	 	"Jacoby 2NT: rebid suit at 4 level to show a weak hand (a bid at the 3 level would be strong)"),
		obj.new statusEntry(statusType.jacoby5card,  false,false,false,true, 	 	"Jacoby 2NT: bid new suit at 4 level to show a 5 card suit and a strong hand"),
		obj.new statusEntry(statusType.jacobySplinter,  false,false,false,true, 	 	"Jacoby 2NT: splinter showing a singleton or void suit"),
		obj.new statusEntry(statusType.ogust2NT,  true,true,false,false, 	 	"Ogust 2NT: game try in NT or partner suit"),
		obj.new statusEntry(statusType.ogustResponse,  true,true,false,false, 	 	"After Ogust 2NT, show suit quality and hand strength: 3C poor/weak; 3D good/weak; 3H poor/good; 3S good/good"),
		obj.new statusEntry(statusType.splinter,  true,false,false,false, 	 	"Splinter: a singleton or void in the suit bid and strong support for partner's suit at least to game level"),
		obj.new statusEntry(statusType.passAfter1suit,  false,false,false,true, 	BriJ.context().getString(R.string.too_few_points_to_respond)),
		obj.new statusEntry(statusType.oneSuitRebid,  false,false,false,true, 	BriJ.context().getString(R.string._2nd_bid_after_opening_1_of_suit)),
		obj.new statusEntry(statusType.stayman4,  false,false,false,true, 	 	BriJ.context().getString(R.string.stayman_choose_major_if_fit_found)),
		obj.new statusEntry(statusType.suitOvercall,  false,false,false,true, 	 	BriJ.context().getString(R.string.overcall_suit_opener_with_5_cards_and_7_15_points)),
		obj.new statusEntry(statusType.ucb,  true,true,false,true, 	 	 "Unassuming Cue Bid: 9+ hcp and good fit with partner inviting partner to jump if strong"),
		obj.new statusEntry(statusType.jumpedAfterUcb,  false,false,false,true, 	 	 "After unassuming Cue Bid: a jump signifies strength"),
		obj.new statusEntry(statusType.strongJumpOvercall,  false,false,false,true, 	 	 "Strong jump overcall with 6 cards and 12-16 points"),
		obj.new statusEntry(statusType.weakJumpOvercall,  false,false,false,true, 	BriJ.context().getString(R.string.weak_jump_overcall_with_6_cards_and_5_10_points)),
		obj.new statusEntry(statusType.suitOvercallPassed,  false,false,false,true, 	BriJ.context().getString(R.string.cannot_support_partner_s_overcall)),
		obj.new statusEntry(statusType.takeoutDouble,  false,false,false,true, 	 	BriJ.context().getString(R.string._takeout_double_showing_opening_points_and_possible_major_s_)),
		obj.new statusEntry(statusType.penaltyDouble,  false,false,false,true, 	 	"penalty double, expecting to take down the contract"),
		obj.new statusEntry(statusType.negativeDouble,  false,false,false,true, 	BriJ.context().getString(R.string._negative_double_denying_partner_suit_and_possibly_showing_other_major_s_)),
		obj.new statusEntry(statusType.takeoutDoubleResponse,  false,false,false,true,  	BriJ.context().getString(R.string.response_to_takeout_double_showing_major_longest_suit)),
		obj.new statusEntry(statusType.takeoutDoubleResponse,  false,false,false,true,  	BriJ.context().getString(R.string.response_to_takeout_double_showing_major_longest_suit)),
		obj.new statusEntry(statusType.responsiveDouble,  false,false,false,true,  	BriJ.context().getString(R.string.response_to_takeout_showing_points_you_choose_)),
		obj.new statusEntry(statusType.reDouble,  false,false,false,true,  	BriJ.context().getString(R.string.response_to_takeout_showing_points_you_choose_)),
		obj.new statusEntry(statusType.NTdoubled,  false,false,false,true,  	BriJ.context().getString(R.string.penalty_double_with_15_points)),
		obj.new statusEntry(statusType.benj21,  false,false,true,true,  	BriJ.context().getString(R.string.weak_2_6_card_suit_with_5_10_points)),
		obj.new statusEntry(statusType.weak3opener,  false,false,false,true,  	 BriJ.context().getString(R.string.weak_3_7_card_suit_with_5_10_points)),
		obj.new statusEntry(statusType.twoNT,  false,false,false,true,  	 BriJ.context().getString(R.string.balanced_maybe_with_a_5_card_major)),
		obj.new statusEntry(statusType.transferAfter2NT,  true,true,false,false,  	 BriJ.context().getString(R.string.transfer_2nt_to_major_with_5_card_suit)),
		obj.new statusEntry(statusType.transfer2NTConfirmed,  true,true,false,true,  	BriJ.context().getString(R.string.obey_transfer_request)),
		obj.new statusEntry(statusType.after2NTMajor,  true,false,false,true,  "Shows at least a 4 card major"),
		obj.new statusEntry(statusType.after2NTNoMajor,  true,true,false,true,  "Hand does not have a 4 card major"),
		obj.new statusEntry(statusType.puppetStayman,  true,true,false,false,  ((C.Prefs.twoNTStayman)?"'Normal' Stayman asking for 4-card major":BriJ.context().getString(R.string.puppet_stayman_asking_for_4_or_5_card_majors))),
		obj.new statusEntry(statusType.twoNTStayman,  true,true,false,false,  "'Normal' 2NT Stayman asking for 4-card majors"),
		obj.new statusEntry(statusType.baron3C,  true,true,false,false,  "Baron 3C response to 2NT opener, asking for a 4-card suit"),
		obj.new statusEntry(statusType.afterBaron3CSuit,  true,false,false,false,  "Response to Baron 3C, showing a 4 cards suit"),
		obj.new statusEntry(statusType.afterBaron3CNoSuit,  true,false,false,false,  "Response to Baron 3C, showing no 4 cards suit apart from clubs"),
		obj.new statusEntry(statusType.afterPuppetStaymanNoMajor,  false,true,false,true,  ((C.Prefs.twoNTStayman)?"'Normal' Stayman denying 4-card major":BriJ.context().getString(R.string.puppet_stayman_denying_4_or_5_card_major))),
		obj.new statusEntry(statusType.afterPuppetStayman4cMajor,  true,true,false,true,  ((C.Prefs.twoNTStayman)?"'Normal' Stayman denying a 4-card major":BriJ.context().getString(R.string.puppet_stayman_showing_1_or_two_4_card_majors))),
		obj.new statusEntry(statusType.afterPuppetStayman5cMajor,  false,false,false,true,  ((C.Prefs.twoNTStayman)?"'Normal' Stayman showing a 4-card major":BriJ.context().getString(R.string.puppet_stayman_showing_5_card_majors))),
		obj.new statusEntry(statusType.finalBidAfter2NT,  false,false,false,true,  	BriJ.context().getString(R.string.final_bid_after_2nt_majors_investigation)),
		obj.new statusEntry(statusType.strong2Club,  true,true,false,true,  BriJ.context().getString(R.string.strong_non_benji_club_typically_20_points)),
		obj.new statusEntry(statusType.benjStrong1,  true,true,false,true,  BriJ.context().getString(R.string.strong_benji_21_22_or_25_26_points_or_8_playing_tricks)),
		obj.new statusEntry(statusType.benjStrong2,  true,true,false,true,  BriJ.context().getString(R.string.strong_benji_23_24_or_27_28_points_or_10_playing_tricks)),
		obj.new statusEntry(statusType.benjStrongRelay,  true,true,false,false,  BriJ.context().getString(R.string.strong_benji_relay_tell_me_more_)),
		obj.new statusEntry(statusType.elhE,  true,true,false,false,  BriJ.context().getString(R.string.elh_2_suited_e_xtreme_suits)),
		obj.new statusEntry(statusType.elhL,  true,true,false,false,  BriJ.context().getString(R.string.elh_2_suited_l_ower_suits)),
		obj.new statusEntry(statusType.elhH,  true,true,false,false,  BriJ.context().getString(R.string.elh_2_suited_h_igher_suits)),
		obj.new statusEntry(statusType.afterElh,  false,false,false,true,  BriJ.context().getString(R.string.elh_pick_best_suit_use_ltc)),
		obj.new statusEntry(statusType.asptro,  true,true,false,false,  BriJ.context().getString(R.string.asptro_9_cards_in_2_suits_2_s_2_s_2nt_2_5_card_minors)),
		obj.new statusEntry(statusType.afterAsptro,  true,true,false,false,  BriJ.context().getString(R.string.asptro_relay_asking_for_other_suit)),
		obj.new statusEntry(statusType.afterAsptroResponse,  false,false,false,true,  BriJ.context().getString(R.string.asptro_agreeing_partner_suit)),
		obj.new statusEntry(statusType.fourNT,  true,false,false,true,  ((C.Prefs.RKCB)?BriJ.context().getString(R.string.rkcb_asking_for_key_cards_aces_k_of_trumps_looking_for_slam):BriJ.context().getString(R.string.blackwood_asking_for_aces_looking_for_slam))),
		obj.new statusEntry(statusType.Gerber,  true,false,false,true,  BriJ.context().getString(R.string.gerber_asking_for_aces_in_nt_contract_looking_for_slam)),
		obj.new statusEntry(statusType.quant4NT,  true,false,false,true,  BriJ.context().getString(R.string.quantitative_4nt_looking_for_slam_after_a_limit_nt_bid_if_partner_has_maximum)),
		obj.new statusEntry(statusType.BlackwoodKey1,  true,false,false,true,  ((C.Prefs.RKCB)?BriJ.context().getString(R.string.rkcb_i_have_1_or_4_key_cards):BriJ.context().getString(R.string.i_have_0_or_4_aces))),
		obj.new statusEntry(statusType.BlackwoodKey2,  true,false,false,true,  ((C.Prefs.RKCB)?BriJ.context().getString(R.string.rkcb_i_have_3_or_0_key_cards):BriJ.context().getString(R.string.i_have_1_ace))),
		obj.new statusEntry(statusType.BlackwoodKey3,  true,false,false,true,  ((C.Prefs.RKCB)?BriJ.context().getString(R.string.rkcb_i_have_2_key_cards_without_q_of_trumps):BriJ.context().getString(R.string.i_have_2_aces))),
		obj.new statusEntry(statusType.BlackwoodKey4,  true,false,false,true,  ((C.Prefs.RKCB)?BriJ.context().getString(R.string.rkcb_i_have_2_key_cards_plus_q_of_trumps):BriJ.context().getString(R.string.i_have_3_aces))),
		obj.new statusEntry(statusType.Gerber1,  true,false,false,true,  BriJ.context().getString(R.string.i_have_0_or_4_aces)),
		obj.new statusEntry(statusType.Gerber2,  true,false,false,true,  BriJ.context().getString(R.string.i_have_1_ace)),
		obj.new statusEntry(statusType.Gerber3,  true,false,false,true,  BriJ.context().getString(R.string.i_have_2_aces)),
		obj.new statusEntry(statusType.Gerber4,  true,false,false,true,  BriJ.context().getString(R.string.i_have_3_aces)),
		obj.new statusEntry(statusType.catchall,  false,false,false,true,  BriJ.context().getString(R.string.looking_for_fit_or_possible_nt_contract)),
		obj.new statusEntry(statusType.phonyClub,  true,false,(C.Prefs.biddingStyle != C.BiddingStyleCodes.SAYC),true,  BriJ.context().getString(R.string.denies_5_c_major_and_denies_4_c_diamond_suit_may_be_as_few_as_2_clubs)),
		obj.new statusEntry(statusType.NTOvercall,  false,false,false,true,  "shows a strong hand, with stops in the opponent's bid suits"),
		};
	}

	/**
	 * Indexes into elhDesc and elhStatus: for example elh_L = 1 selects the "_lowest_" string and
	 * statusType.elhL.
	 */
	static final int elh_E=0;
	static final int elh_L=1;
	static final int elh_H=2;

	/**
	 * Resolved from string resources during class initialization, so BriJ.context() must already
	 * return a usable context the first time this class is touched.
	 */
	static final String elhDesc[] = { BriJ.context().getString(R.string._extreme_), 
			BriJ.context().getString(R.string._lowest_), 
			BriJ.context().getString(R.string._highest_) };
	/**
	 * Kept in the same order as elhDesc, so a single index picks both the description and the
	 * status.
	 */
	static final statusType elhStatus[] = {statusType.elhE, statusType.elhL, statusType.elhH};
	/**
	 * Twelve rows of four values each; the first value is 0, 1, 2 and 3 across consecutive blocks
	 * of three rows.
	 */
	static final int elhOptions[][] ={
		  {0,3,2,2},
		  {0,3,1,0},
		  {0,2,1,1}, 
		  {1,3,2,2},
		  {1,3,0,0}, 
		  {1,2,0,1},
		  {2,3,1,2},
		  {2,3,0,0},
		  {2,1,0,1},
		  {3,2,1,2},
		  {3,2,0,0}, 
		  {3,1,0,1},
	  };
	/**
	 * Static and shared by every instance; both start at 0 and are not assigned in this class.
	 */
	static int mNSlastSuit, mEWlastsuit;
	
	/**
	 * Returns false both for statuses whose entry has conventional false and for statuses with no
	 * entry at all, such as pass or noPrevBid. For example, stayman1 gives true and oneNT gives
	 * false.
	 */
	boolean IsConventional(statusType status)
	{
		statusEntry se = GetBidProperties(status);
		// Logs null when the status has no dictionary entry, which tells that case apart from a
		// real false.
		Log.i(TAG, "IsConventional: " + ((se == null)?"null":Boolean.toString(se.conventional)));
		return((se != null)?(se.conventional):false);
	}
	
	/**
	 * Linear scan of statusDictionary that returns the first entry with the same type, or null
	 * when none matches. Enum identity comparison is enough because statusType constants are
	 * singletons.
	 */
	statusEntry GetBidProperties(statusType status)
	{
		for (statusEntry entry : statusDictionary)
			if (entry.type == status)
				return(entry);
		return(null);
	}
	
	/**
	 * Hint text for a status, optionally refined by the bid that produced it. A one-level club bid
	 * may first be switched to phonyClub. The stored hint is then taken, or built from preferences
	 * for oneSuit, and the conventional, alertable, spoken and intervention suffixes are appended
	 * in that order.
	 */
	public static String GetHint(statusType status, BidView bidCard)
	{
		String string = "";
		// Both arguments may be null here; the log line checks each one before formatting it.
		Log.i(TAG, "GetHint status=" + ((status == null)?"null":status.toString()) +
				" bidCard=" + ((bidCard == null)?"null":bidCard.ToString()));
		// With five-card majors on, a one-club bid is reclassified: the local status becomes
		// phonyClub and bidCard.Status is changed too, so the caller's bid keeps the new status
		// after this returns. For example, 1C gives the phonyClub hint, while 1D or 2C stays
		// oneSuit.
		if (status == statusType.oneSuit && C.Prefs.fiveCardMajors && 
				bidCard != null && bidCard.mBidSuit == 0 &&
				bidCard.mBidLevel == 1)	{
			status = statusType.phonyClub;
			bidCard.Status = statusType.phonyClub;
		}
		for (statusEntry entry : statusDictionary) {
			if (entry.type == status) {
				string = entry.hint;
				// For oneSuit, the stored hint is replaced by text built from the current
				// preferences, so it follows C.Prefs without any dictionary rebuild. For example,
				// with oneSuitMin 12 and oneNTMax 14 a one-level bid gives "12+ points or may be
				// balanced with 15+", and with oneSuitMax 19 a bid at any other level gives "Two
				// level suit opener with 20+ points".
				if (status == statusType.oneSuit && bidCard != null) {
				if (bidCard.mBidLevel == 1) {
					string = "One level suit opener with " + 
							Integer.toString(C.Prefs.oneSuitMin) + 
							"+ points or may be balanced with " + 
							Integer.toString(C.Prefs.oneNTMax + 1) +
							"+ high card points";
				} else
					string = "Two level suit opener with " + 
							Integer.toString(C.Prefs.oneSuitMax + 1) + "+ points";
				}
				// Each flag adds its own suffix independently. For example, transfer1
				// (conventional, not alertable, spoken) gets the conventional and spoken-alert
				// suffixes, while ogust2NT gets the conventional and alertable ones.
				if (entry.conventional)
					string += BriJ.context().getString(R.string._conventional_bid);
				if (entry.alertable)
					string += BriJ.context().getString(R.string._alertable);
				if (entry.speakAlert)
					string += BriJ.context().getString(R.string._with_spoken_alert);
				// Short-circuit && means rhoBid is read only when the entry is both conventional
				// and ignore-intervention. For example, stayman1 after an opponent's double gains
				// the "can ignore intervention" suffix, but it does not gain it when the
				// right-hand opponent passed.
				if (entry.conventional && entry.ignoreIntervention && !rhoBid.IsPass())
					string += BriJ.context().getString(R.string._can_ignore_intervention_by_opposition);						
				return(string);
			}
		}
		// Reached when no entry matches: a null status, or a status without an entry, such as
		// pass, noPrevBid, weak4opener or afterSuitOvercall.
		return(BriJ.context().getString(R.string._normal_bid));
	}
	
	// replaces the two point tokens in every hint with the given point values
	public static void ChangeStatusDictionary(String from, String to, int fromPts, int toPts) {
		// String.replace swaps every literal occurrence, not a regex match, and the from token is
		// handled before the to token. With tokens "AA" and "BB" and points 12 and 14, "AA-BB
		// points" becomes "12-BB points" and then "12-14 points". The edits stay in the shared
		// entries until CreateBidInferDictionary rebuilds the array.
		for (statusEntry entry : statusDictionary) {
			entry.hint = entry.hint.replace(from, Integer.toString(fromPts));
			// Logs each hint after only the first of the two replacements.
			Log.i(TAG, "entry " + entry.hint);
			entry.hint = entry.hint.replace(to, Integer.toString(toPts));
		}
	}
	
	
	/**
	 * Auction states. BidTable rows move from one state to another, statusDictionary gives a state
	 * its hint and flags, and a state with no dictionary entry gets the generic normal-bid text
	 * from GetHint. Being a nested enum, it is implicitly static and needs no enclosing instance.
	 */
	public enum statusType {
	/**
	 * Start status for every opening and direct-overcall row: pass, 1NT, 2NT, one-suit, weak two,
	 * three and four openings, Benji strong openings, suit and NT overcalls.
	 */
	noPrevBid,
	/**
	 * Reached only by the first table row, from noPrevBid; it has no dictionary entry.
	 */
	pass,
	/**
	 * Start status of the takeout double row and the general 4NT row; it has no dictionary entry
	 * of its own.
	 */
	any,
	/**
	 * Its entry sets only speakAlert, so the hint gains the spoken-alert suffix but is neither
	 * conventional nor alertable.
	 */
	oneNT,
	oneNT2,
	passAfter1NT,
	twoNTafter1NT,
	passAfter2NTInvite,
	fit6c1,
	fit2,
	transfer1,
	/**
	 * Has a dictionary entry with literal English text, but no BidTable row leads here.
	 */
	weaktakeout,
	minortransfer1,
	transfer2,
	transfer3,
	transfer4,
	stayman1,
	stayman2,
	stayman3,
	stayman4,
	/**
	 * GetHint ignores the stored hint for this status and builds the text from preferences, and it
	 * may switch a one-club bid to phonyClub.
	 */
	oneSuit,
	oneSuitResponse,
	passAfter1suit,
	oneSuitRebid,
	invertedMinorWeak,
	invertedMinorStrong,
	truscott2NT,
	truscottReply,
	jacoby2NT,
	/**
	 * Table rows lead from here to ogustResponse with the four suit bids at the 3 level.
	 */
	ogust2NT,
	ogustResponse,
	splinter,
	jacobyStrong,
	jacobyBalanced,
	jacobyWeak,
	jacoby5card,
	jacobySplinter,
	suitOvercall,
	weakJumpOvercall,
	NTOvercall,
	suitOvercallPassed,
	afterSuitOvercall,
	ucb,
	jumpedAfterUcb,
	strongJumpOvercall,
	takeoutDouble,
	negativeDouble,
	takeoutDoubleResponse,
	responsiveDouble,
	reDouble,
	penaltyDouble,
	NTdoubled,
	benj21,
	weak3opener,
	/**
	 * Table rows from noPrevBid lead here, but with no dictionary entry its hint is the normal-bid
	 * text.
	 */
	weak4opener,
	twoNT,
	transferAfter2NT,
	transfer2NTConfirmed,
	/**
	 * Its hint text, and those of the three afterPuppetStayman states, is chosen from
	 * C.Prefs.twoNTStayman when the dictionary is built.
	 */
	puppetStayman,
	twoNTStayman,
	after2NTMajor,
	after2NTNoMajor,
	baron3C,
	afterBaron3CSuit,
	afterBaron3CNoSuit,
	afterPuppetStaymanNoMajor,
	afterPuppetStayman4cMajor,
	afterPuppetStayman5cMajor,
	finalBidAfter2NT,
	strong2Club,
	benjStrong1,
	benjStrong2,
	benjStrongRelay, 
	/**
	 * Neither this state nor suitAfterStrongBenji appears in BidTable or in statusDictionary.
	 */
	twoNTAfterStrongBenji,
	suitAfterStrongBenji,
	/**
	 * elhStatus holds elhE, elhL and elhH in this order, indexed by elh_E, elh_L and elh_H; each
	 * has a row leading to afterElh.
	 */
	elhE,
	elhL,
	elhH,
	afterElh,
	asptro,
	afterAsptro,
	afterAsptroResponse,
	/**
	 * Reached from any status by 4NT; its hint text is chosen from C.Prefs.RKCB when the
	 * dictionary is built.
	 */
	fourNT,
	Gerber,
	Gerber1,
	Gerber2,
	Gerber3,
	Gerber4,
	/**
	 * Neither BidTable nor statusDictionary uses this state, so GetHint returns the normal-bid
	 * text for it.
	 */
	GerberAlways,
	quant4NT,
	BlackwoodKey1,
	BlackwoodKey2,
	BlackwoodKey3,
	BlackwoodKey4,
	/**
	 * Reached from twoNTafter1NT by a 3NT bid (level 3, suit 4).
	 */
	catchall,
	/**
	 * Set by GetHint for a one-club opening under five-card majors; its row leads to
	 * oneSuitResponse, and whether its alert is spoken depends on the bidding style at build time.
	 */
	phonyClub,
	/**
	 * Has no table row or dictionary entry, so GetHint returns the normal-bid text for it.
	 */
	none;
	};

}
