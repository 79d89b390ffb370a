/*
 * Runs the bidding for one hand. Initialise clears the recorded bids, the current bid and the
 * per-seat tracking. SetHands stores the four hands rotated so the dealer sits at index 0.
 * SetHandBidRefs then points the hand, partner and opponent references at the seat whose turn
 * bidIndex gives. BidOrPass turns a wanted bid into a pass when the current bid is already as
 * high. SetHands must follow Initialise, since Initialise nulls every hand slot that
 * SetHandBidRefs reads.
 */
package com.qualanix.bridge;

public class BidEngine extends BidEngineCtl {

    String TAG = "0BidEngine((((((((((((((((((";

    public BidEngine() {
        Initialise();
    }

    public void Initialise() {
        Log.i(TAG, "Initialise" );
        // initialise bidding (or re-initialise for next hand)
        bids.removeAll(bids);
        bidIndex = 0;
        currentBid = new BidView(BriJ.context(), C.NODIRECTION, C.NOSUIT, 0, BiddingBox.specialType.NONE, "initialised", 0, 0, 0);

        mNSlastSuit = -1;
        mEWlastsuit = -1;
        // The inference references are set only by SetHandBidRefs, so they are null before the
        // first turn of the first hand.
        if (myInf != null) myInf.Initialise();
        if (partnerInf != null) partnerInf.Initialise();
        if (rhoInf != null) rhoInf.Initialise();
        if (lhoInf != null) lhoInf.Initialise();
        for (int i = 0; i < 4; i++) hands[i] = null;
        biddingStarted = new boolean[4];
        biddingOpened = false;
        for (int i = 0; i < 4; i++) suitsBid[i] = -1;
        for (int i = 0; i < 4; i++) biddingStarted[i] = false;
    }

    public void SetHands(HandView[] newHands, int dealer) {
        Log.i(TAG, "SetHands, dealer = " + Integer.toString(dealer) );
        for (int i = 0; i < 4; i++) newHands[i].mBidAndCountInfers.Initialise();
        // Example: if C.OrigPosition(dealer) is 2, hands[0..3] become newHands[2], newHands[3],
        // newHands[0] and newHands[1].
        for(int k = C.OrigPosition(dealer); k < (C.OrigPosition(dealer) + 4); k++) {
            hands[k - C.OrigPosition(dealer)] = newHands[k%4];
        }
    }

    protected void SetHandBidRefs() {
        hand = hands[bidIndex % 4];
        myInf = hands[bidIndex % 4].mBidAndCountInfers;
        partnerHand = hands[(bidIndex + 2) % 4];
        partnerInf = hands[(bidIndex + 2) % 4].mBidAndCountInfers;
        rhoInf = hands[(bidIndex + 3) % 4].mBidAndCountInfers;
        lhoInf = hands[(bidIndex + 1) % 4].mBidAndCountInfers;
        // Earlier bids are read back from bids by offset, so bids must already hold at least
        // bidIndex entries.
        rhoBid = (bidIndex >= 1 ? bids.get(bidIndex - 1) : null);
        partnerBid = (bidIndex >= 2 ? bids.get(bidIndex - 2) : null);
        partnerStatus = (bidIndex >= 2 ? partnerBid.Status : statusType.noPrevBid);
        lhoBid = (bidIndex >= 3 ? bids.get(bidIndex - 3) : null);
        Log.i(TAG, String.format("SetHandBidRefs: partnerStatus %s partnerInf %s", partnerStatus.toString(),
                partnerInf.ToString()));
    }

    protected BidView BidOrPass(String bidText, int level, int suit) {
        BidView bidv;
        if (currentBid.LowerThan(level, suit))
            bidv = new BidView(bidText, level, suit);
        else
            bidv = new BidView(((bidText) + BriJ.context().getString(R.string._no_room_to_bid)), "pass");
        return bidv;
    }
}
