/*
 * Keeps one static record of the bids made in a deal so they can be listed and replayed. Restart
 * allocates an empty 112-slot table and must run before Record, because bids starts unallocated.
 * Record appends only while replay mode is off. In replay mode, GetFirstNextBid hands the stored
 * bids back one at a time from replayCount. Leaving replay mode cuts the history back to the bids
 * already replayed, so recording resumes from that point.
 */
package com.qualanix.bridge;

import android.view.ViewGroup;

public class BidHistory {

    private static final int MAXENTRIES = 112;
    public static BidView[] bids;
    private static String TAG = "BidHistory";
    private static boolean replayMode = false;
    private static int bidCount;
    public static int replayCount = 0;

    public static void Restart() {
        bids = new BidView[MAXENTRIES];
        bidCount = 0;
        replayCount = 0;
    }

    public static void Record(BidView bid, int bidDirection) {
        Log.i(TAG, "Record entry");
        if (IsReplayMode()) {
            Log.d(TAG, "replayRound set so don't record");
        }
        else {
            bids[bidCount] = bid;
            Log.d(TAG, "stored " + bid.ToString() + " direction " + C.dirText(bidDirection) +
                    " bidCount index " + Integer.toString(bidCount));
            bidCount++;
        }
    }

    public static void SetReplayMode(boolean set) {
        replayMode = set;
        if (replayMode) {
            replayCount = 0;
        }
        else {
            // Example: with 10 bids stored and 4 replayed, bidCount becomes 4 and slots 4 to 111
            // are cleared.
            bidCount = Math.min(replayCount, bidCount);
            for (int i = bidCount; i < MAXENTRIES; i++) bids[i] = null;
        }
    }

    public static boolean IsReplayMode() {
        return(replayMode);
    }

    public static int GetBidCount() {
        return(bidCount);
    }

    public static BidView GetFirstNextBid() {
        Log.i(TAG, "GetFirstNextBid entry");
        BidView bid = null;

        if (bidCount == 0) {
            Log.e(TAG, "bid null because bidCount == 0");
        }
        else {
            bid = bids[replayCount];
            Log.i(TAG, " returns " + (bid == null ? "null" : bid.ToString()));
            replayCount++;
            // An Android view can have only one parent, so the bid is detached here before the
            // caller adds it to another layout.
            bid = BidOrphan(bid);
        }
        return (bid);
    }

    private static BidView BidOrphan(BidView bid) {
        if (bid == null) {
            Log.e(TAG, "BidOrphan bid = null");
        }
        else {
            ViewGroup parent = (ViewGroup) bid.getParent();
            if (parent != null) {
                parent.removeView(bid);
            }
        }
        return (bid);
    }

    public static String ToString() {
        String bdes = "";
        if (bidCount == 0) {
            return ("no bids");
        }
        // In replay mode only the bids handed out so far are listed, and a null slot in that range
        // makes the whole result "null".
        int bidLimit = (IsReplayMode() ? replayCount : bidCount);
        for (int i = 0; i < bidLimit; i++) {
            BidView bid = bids[i];
            if (bid == null) {
                Log.d(TAG, "ToString bidIndex " + Integer.toString(i) + " is null");
                return ("null");
            }
            int direction = bid.getMyDirection();
            bdes = (bdes + C.dirText(direction) + ": " + bid.ToString() + " | ");
        }
        Log.d(TAG, "Bids: " + bdes);
        return (bdes);
    }
}
