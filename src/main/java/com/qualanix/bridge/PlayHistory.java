/*
 * Keeps one static, fixed-size log of the cards played, shared by every caller in the app. Record
 * appends a card and the current value of PlayCtl.mTricksMade, but not in replay mode and not once
 * 100 entries exist. Callers can rewind or clear slots through SetPlayCount and RemoveCard.
 * ToString renders the log as direction–card text.
 */
package com.qualanix.bridge;

public class PlayHistory {
	private static int playCount = 0; /* index to entry after last one */
	private static CardView[] plays = new CardView[100];
    /**
     * Parallel to plays, so index i of both arrays describes the same play.
     */
    private static int [] tricksMade = new int [100];
	private final static int MAXENTRIES = 100;
	private static String TAG = "PlayHistory";
	private static boolean replayMode = false;
	/**
	 * Only Restart sets this, to zero. While replay mode is on, ToString lists this many entries
	 * instead of playCount.
	 */
	private static int replayCount = 0;
	public static void Restart() {
		plays = new CardView[MAXENTRIES];
        playCount = 0;
        replayCount = 0;
	 }
	
	public static void Record(CardView play, int playDirection) {
	    Log.i(TAG, "Record entry");
	    if (IsReplayMode()) {
	        Log.d(TAG, "replayRound set so don't record");
	        return;
	    }
	    // Once all 100 slots are filled, further plays are dropped silently. A negative count left
	    // by SetPlayCount is refused the same way.
	    if (playCount < 0 || playCount >= MAXENTRIES) {
	    	return;
	    }
	    plays[playCount] = play;
	    // Snapshot taken at the moment of this play, so GetTricksMade(i) returns the trick total
	    // as it stood when card i was recorded.
	    tricksMade[playCount] = PlayCtl.mTricksMade;
	    Log.d(TAG, "stored " + play.toString() + " direction " + C.dirText(playDirection) + " playCount index " + Integer.toString(playCount));	    
	    playCount++;
	}
	
    public static void SetReplayMode(boolean mode) {
        replayMode = mode;
    }
    public static boolean IsReplayMode() {
        return replayMode;
    }
    public static int GetPlayCount() {
        return playCount;
    }
    public static void SetPlayCount(int count) {
        // Moves the next write position, so lowering it makes later Record calls overwrite the old
        // entries.
        playCount = count;
    }
    public static CardView GetCard(int index) {
        return (plays[index]);        
    }
    public static void RemoveCard(int index) {
        plays[index] = null;
    }
    public static String ToString() {
        String playsText = "";
        if (playCount == 0) {
            playsText = "no cards played";
        }
        else {
            int upperLimit;
			if (IsReplayMode()) {
				upperLimit = replayCount;
			} else {
				upperLimit = playCount;
			}
            // For example, three plays give "dir: card | dir: card | dir: card | ", with a
            // trailing separator.
            for (int playIndex = 0; playIndex < upperLimit; playIndex++) {
				CardView oneCard = plays[playIndex];
				// A cleared slot, such as one left by RemoveCard, makes the whole result "null"
				// rather than partial text.
				if (oneCard == null) {
					Log.e(TAG, "ToString playIndex " + Integer.toString(playIndex) + " is null");
					return("null");
				}
                playsText += C.dirText(oneCard.getMyDirection()) + ": " + oneCard.toString() + " | "; 
            }
            Log.d(TAG, "Plays: " + playsText);
        }
        return (playsText);
    }

    public static int GetTricksMade(int index) {
        return tricksMade[index];
    }
}
