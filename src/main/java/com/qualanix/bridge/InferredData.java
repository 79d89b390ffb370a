/*
 * Keeps a running estimate of one hidden hand: a point range, a losing trick count, a length range
 * and void flag per suit, a fit suit, plus the last card seen played and a free-text explanation.
 * Ranges come from the full constructor or the public fields after Initialise. InferVoid and
 * UpdateInferredCounts narrow them as cards are seen. ToSummary and ToPlaySummary turn them into
 * localized text, treating suit bounds 0 and 13 and point bounds 0 and 40 as no constraint.
 * CopyInferredData takes an independent snapshot of the ranges.
 */
package com.qualanix.bridge;

//This class represents data we have inferred about held hands so far in the hand, from bidding and also perhaps some play
public class InferredData {

	static final String TAG = "InferredData";
	public int ltc;

	/**
	 * Index 0..3 follows the constructor order clubs, diamonds, hearts, spades; the defaults 0 and
	 * 13 are read by the summaries as "nothing known" for that suit.
	 */
	public int suitCountsMin[] = new int[4];
	public int suitCountsMax[] = new int[4];
	public boolean suitsVoid[] = new boolean[4];
	/**
	 * The defaults 0 and 40 act as open bounds; the summaries print only a bound that differs from
	 * them.
	 */
	public int hcpMin, hcpMax;
	/**
	 * -1 means no fit suit; ToSummary tests for a value of 0 or more before naming it.
	 */
	public int fitSuit;

	public int prevDenom[] = new int[4];
	private String mExplain;

	public BidEngineCtl.statusType Status;	//bidding state
	private CardView lastPlayed;
	private PlayEngineConfirm.PlayType playType;

	/**
	 * Unlike the no-argument constructor, this one does not call Initialise, so Status, mExplain,
	 * lastPlayed and playType stay null.
	 */
	public InferredData(int ltc, int hcpMin, int hcpMax, int fitSuit,
			int clubsMin, int clubsMax, int diamondsMin, int diamondsMax,
			int heartsMin, int heartsMax, int spadesMin, int spadesMax) {
		this.ltc = ltc;
		this.hcpMin = hcpMin;
		this.hcpMax = hcpMax;
		this.fitSuit = fitSuit;
		suitCountsMin[0] = clubsMin;
		suitCountsMax[0] = clubsMax;
		suitCountsMin[1] = diamondsMin;
		suitCountsMax[1] = diamondsMax;
		suitCountsMin[2] = heartsMin;
		suitCountsMax[2] = heartsMax;
		suitCountsMin[3] = spadesMin;
		suitCountsMax[3] = spadesMax;

		for (int i = 0; i < 4; i++) {
			suitsVoid[i] = false;
			prevDenom[i] = -1;
		}

	}

	public InferredData() {
		Initialise();
	}

	public void SetLastPlayed(CardView card) {
		Log.d(TAG, "SetLastPlayed to " + card.toString());
		lastPlayed = card;
	}

	public CardView GetLastPlayed() {
		return lastPlayed;
	}
	
	public void SetPlayType(PlayEngineConfirm.PlayType playType) {
		this.playType = playType;
	}

	/**
	 * The null test covers an explanation left null by the full constructor; otherwise the text is
	 * joined without any separator.
	 */
	public void AppendExplain(String explain) {
		if (GetExplain() == null)
			mExplain = explain;
		else
			mExplain = mExplain + explain;
	}

	public void SetExplain(String explain) {
		Log.i(TAG, "SetExplain by: " + explain);
		mExplain = explain;
	}

	public String GetExplain() {
		return mExplain;
	}

	public void Initialise(){
		Status = BidEngineCtl.statusType.noPrevBid;
		ltc = 10;
		hcpMin = 0;
		hcpMax = 40;
		fitSuit = -1;
		for (int i = 0; i < 4; i++) {
			suitCountsMin[i] = 0;
			suitCountsMax[i] = 13;
			suitsVoid[i] = false;
			prevDenom[i] = -1;
		}
		mExplain = "";
		lastPlayed = null;
		playType = PlayEngineConfirm.PlayType.NOTPLAYEDYET;
	}
	
	/**
	 * Clears only the per-card play state; point, length and fit inferences carry over.
	 */
	public void InitialiseForNewRound() {
		playType = PlayEngineConfirm.PlayType.NOTPLAYEDYET;
		lastPlayed = null;
		mExplain = "";
	}
	
	/**
	 * The arrays are copied element by element, so narrowing the copy leaves this object
	 * unchanged, while lastPlayed still refers to the same card object.
	 */
	InferredData CopyInferredData() {
		InferredData inf = new InferredData();
		inf.ltc = ltc;
		inf.hcpMin = hcpMin;
		inf.hcpMax = hcpMax;
		inf.fitSuit = fitSuit;
		inf.Status = Status;
		
		for (int i = 0; i < 4; i++) {
			inf.suitCountsMin[i] = suitCountsMin[i];
			inf.suitCountsMax[i] = suitCountsMax[i];
			inf.suitsVoid[i] = suitsVoid[i];
			inf.prevDenom[i] = prevDenom[i];			
		}

		inf.mExplain = new String(mExplain);
		inf.playType = playType;
		inf.lastPlayed = lastPlayed;
		
		return inf;
	}

	public String ToString() {
		String s = new String("ltc=" + Integer.toString(ltc) + " hcpMin="
				+ Integer.toString(hcpMin) + " hcpMax="
				+ Integer.toString(hcpMax) + " fitSuit="
				+ C.suitChar(fitSuit));
		// A suit is listed only when its range is exact, so the ternary always yields the dash,
		// e.g. min 5 and max 5 in hearts gives "5-5" followed by the suit char.
		for (int i = 0; i < 4; i++) {
			if (suitCountsMin[i] == suitCountsMax[i]) {
				s = s
						+ "\n"
						+ Integer.toString(suitCountsMin[i])
						+ (suitCountsMin[i] == suitCountsMax[i] ? "-"
								+ Integer.toString(suitCountsMax[i]) : "")
						+ C.suitChar(i);
			}
			if (suitsVoid[i])
				s += "(void)";
		}
			
		return s;
	}

	
	
	public String ToPlaySummary() {
		String points = BriJ.context().getString(R.string.points);
		String response = "";
		StringBuilder sb = new StringBuilder();
		// Examples: 0..11 gives "points < 12", 12..40 gives "12+ points", 15..17 gives "15-17
		// points", and 15..15 gives "15 points".
		if (hcpMin > 0 || hcpMax < 40) {
			if (hcpMin == 0)
				sb.append(points + " < "
						+ Integer.toString(hcpMax + 1) + " ");
			else if (hcpMax == 40)
				sb.append(Integer.toString(hcpMin)
						+ "+ " + points + " ");
			else if (hcpMax == hcpMin)
				sb.append(Integer.toString(hcpMin) + " "
						+ points);
			else
				sb.append(Integer.toString(hcpMin) + "-"
						+ Integer.toString(hcpMax) + " " + points);
		}
		int min, max;
		// Examples: 4..13 gives " 4+", 0..3 gives " <4", and 3..5 gives " 3-5"; 0..13 prints
		// nothing and no suit char, and a void prints " 0", the suit char and the void marker.
		for (int i = 0; i < 4; i++) {
			min = suitCountsMin[i];
			max = suitCountsMax[i];
			if (min == max) {
				sb.append(" " + Integer.toString(min));
			}
			else if ((min != 0) && (max != 13)) {
				sb.append(" " + Integer.toString(min) + "-" + Integer.toString(max));
			}
			else if (min != 0) {
				sb.append(" " + Integer.toString(min) + "+");
			}
			else if (max != 13) {
				sb.append(" <" + Integer.toString(max + 1));
			}
			if ((min != 0) || (max != 13) )
				sb.append(C.suitChar(i));

			if (suitsVoid[i])
				sb.append("(" + BriJ.context().getString(R.string._void) + ")");
		}
		
		sb.append(GetPlayInference());	//add the description of the last card played, if any.
				
		response = sb.toString();
		return response;
	}
	
	/**
	 * Returns an empty string until a card is recorded; then it returns ". ", the card text and
	 * the explanation, falling back to the localized "played" word when the explanation is empty.
	 */
	String GetPlayInference() {
		
		String response = "";
		String strExplain = GetExplain();
		if (lastPlayed != null) {
			StringBuilder sb = new StringBuilder(". " + lastPlayed + " ");
			if (strExplain.equals("")) strExplain = " " + BriJ.context().getString(R.string.played);
			response = sb.append(strExplain).toString();
		}
		return response;
	}

	/**
	 * The suit is logged before the check, and a negative suit changes nothing.
	 */
	void InferVoid(int suit) {
		Log.i(TAG, "infer void in " + C.suitChar(suit));
		if (suit >= 0) {
			suitCountsMax[suit] = 0;
			suitCountsMin[suit] = 0;
			suitsVoid[suit] = true;
		}
	}

	// when card played is actually observed, the observed card is excluded from our future estimates of similar cards held.
	// so we reduce the estimated count for that suit
	void UpdateInferredCounts(CardView card) {
		Log.i(TAG, "UpdateInferredData from card just played: " + card.toString() + "summary " + ToPlaySummary());
		
		int suit = card.GetSuit();
		int denom = card.GetDenom();
		// A max of 13 stays open rather than dropping to 12, and both bounds floor at 0, e.g.
		// hearts 3..5 becomes 2..4 after a heart is seen.
		if (suitCountsMax[suit] != 13)
			suitCountsMax[suit] = Math.max(suitCountsMax[suit] - 1, 0);
		suitCountsMin[suit] = Math.max(suitCountsMin[suit] - 1, 0);
		
		// likewise we subtract this card's hcp from known total
		if (hcpMax != 40)
			hcpMax = Math.max(hcpMax - C.Hcp(denom), 0);
		hcpMin = Math.max(hcpMin - C.Hcp(denom), 0);
	}	

	/**
	 * Unlike ToPlaySummary, this has no exact-points case, so 12..12 prints "12-12 points". It
	 * adds the trick count only below its default 10, shows no void markers, and adds the fit
	 * suit.
	 */
	public String ToSummary() {
		String points = BriJ.context().getString(R.string.points);
		String ltcString = BriJ.context().getString(R.string.ltc);
		String response = "";
		StringBuilder sb = new StringBuilder();
		if (hcpMin > 0 || hcpMax < 40) {
			if (hcpMin == 0)
				sb.append(points + " < "
						+ Integer.toString(hcpMax + 1) + " ");
			else if (hcpMax == 40)
				sb.append(Integer.toString(hcpMin)
						+ "+ " + points + " ");
			else
				sb.append(Integer.toString(hcpMin) + "-"
						+ Integer.toString(hcpMax) + " " + points);
		}


		if (ltc < 10) {
			sb.append(", " + ltcString + " < "
					+ Integer.toString(ltc + 1) + ".");
		}

		int min, max;
		for (int i = 0; i < 4; i++) {
			min = suitCountsMin[i];
			max = suitCountsMax[i];
			if (min == max) {
				sb.append(" " + Integer.toString(min));
			}
			else if ((min != 0) && (max != 13)) {
				sb.append(" " + Integer.toString(min) + "-" + Integer.toString(max));
			}
			else if (min != 0) {
				sb.append(" " + Integer.toString(min) + "+");
			}
			else if (max != 13) {
				sb.append(" <" + Integer.toString(max + 1));
			}
			if ((min != 0) || (max != 13) )
				sb.append(C.suitChar(i));

		}
		if (fitSuit >= 0) {
			sb.append(BriJ.context().getString(R.string._suit_fit_in_) + C.suitChar(fitSuit));
		}
		
		response = sb.toString();
		// Any text longer than one char gets a closing period unless it already ends with one.
		if (response.length() > 1)
			if (!response.substring(response.length() - 1, response.length())
				.equals(".")) {
				response += ".";
			}

		return response;
		
	}


}
