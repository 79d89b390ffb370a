/*
 * Builds a hidden duplicate-bridge score sheet with three result rows. It scores each contract,
 * ranks the rows by matchpoints, and keeps a running percentage across games in the "STATE"
 * SharedPreferences. SetScores fills one row per scoreTypes value and stores its signed score in
 * mScoreTable slots 0 to 2. CalcDuplicateScore adds BasicTricks, Premium, OverTricks and GameBonus
 * when the contract makes, or returns Penalties when it fails. EndPlay ends a game by raising the
 * static game count, letting DisplayScores run CalcPercentages and show the sheet, then letting
 * SaveScores store row 3 and the totals; RestoreScores and ClearScores read back or zero those
 * totals. The TextViews and counters are static, so all instances share them and the views of the
 * most recently built instance are the ones written.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Hosts the inflated sheet as its single child; it starts GONE, is shown by DisplayScores or
 * ReDisplayScores, and is hidden by a touch down on the sheet.
 */
public class ScoreSheet extends LinearLayout {
	static String TAG = "Scoresheet|||||||||||||||||||||||";
	
	/**
	 * Selects the row SetScores writes: MYGAME uses row 1 and mScoreTable[0], BRIJ_MYCONTRACT uses
	 * row 2 and slot 1, BRIJ_BRIJCONTRACT uses row 3 and slot 2.
	 */
	enum scoreTypes {
		MYGAME,
		BRIJ_MYCONTRACT,
		BRIJ_BRIJCONTRACT
	};
	
	Context				myContext;
	/**
	 * An instance field starting at 50, so the constructor gives each new ScoreSheet the id 50.
	 */
	int 				id = 50;

	LinearLayout		mScoreSheet;
	static final int	numberOfOpponents = 2;
	
	
	/**
	 * Static view references are rebound by every InitialiseScoreSheet call, so they point into
	 * the latest inflated sheet and are null until one instance has been built.
	 */
	static TextView		txtNS;
	
	static TextView		txtPlayer1;
	static TextView 	txtContract1;
	static TextView 	txtDeclarer1;
	static TextView 	txtTricks1;
	static TextView 	txtVulnerable1;
	static TextView 	txtDupScore1;
	static TextView		txtNS1;
	static TextView		txtMP1;
	
	static TextView		txtPlayer2;
	static TextView 	txtContract2;
	static TextView 	txtDeclarer2;
	static TextView 	txtTricks2;
	static TextView 	txtVulnerable2;
	static TextView 	txtDupScore2;
	static TextView		txtNS2;
	static TextView		txtMP2;
	
	static TextView		txtPlayer3;
	static TextView 	txtContract3;
	static TextView 	txtDeclarer3;
	static TextView 	txtTricks3;
	static TextView 	txtVulnerable3;
	static TextView 	txtDupScore3;
	static TextView 	txtNS3;
	static TextView 	txtMP3;
	
	
	static TextView		txtPercentages;
	/**
	 * Shared by all instances and persisted as "gamesplayed"; once EndPlay has incremented it, it
	 * counts the current game too.
	 */
	static int          mGamesPlayed = 0;
	/**
	 * Running mean of the per-game percentages, persisted as "cumulativepercent"; it starts at 50
	 * and ClearScores sets it back to 50.
	 */
	static float        mCumulativePercent = 50;
	
	/**
	 * Only slots 0 to 2 are filled here; CalcPercentages walks all 100 and skips nulls, so an
	 * unset slot takes no part in the ranking.
	 */
	ScoreTableEntry[] mScoreTable = new ScoreTableEntry[100];
	
	public ScoreSheet(Context context) {
		super(context);
		
		// Fills the parent until ReSize replaces these with AbsoluteLayout parameters sized to the
		// table.
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		LayoutInflater li = LayoutInflater.from(BriJ.context());
		// With attachToRoot false, the card table only supplies layout parameters and the sheet is
		// not added there; it is added to this view below instead.
		mScoreSheet = (LinearLayout) li.inflate(R.layout.scoresheet, BridgeU12Activity.mCardTable, false);

		// Must follow the inflate, because it looks up every row view inside mScoreSheet.
		InitialiseScoreSheet();
 
		this.setId(id++);
    	this.addView(mScoreSheet);
    	
    	this.setVisibility(View.GONE);
   
	}//ScoreSheet()

	
	/**
	 * Width is the table width, plus lGap in landscape. x is 0 unless left-handed, when it is
	 * mBrijWidth - mTableWidth, less lGap in landscape. y is mBrijHeight - mTableHeight. For
	 * example, brij width 800, table 480, gap 20, landscape and left-handed gives width 500 at x
	 * 300.
	 */
	void ReSize()
	// Resize the scoresheet, to provide for flipping from portrait to landscape mode
	{
     	this.setLayoutParams(new AbsoluteLayout.LayoutParams(C.mTableWidth + (C.isPortrait ? 0 : C.lGap),
     													     C.mTableHeight,
     													     (C.Prefs.leftHanded ? C.mBrijWidth - C.mTableWidth : 0) -
     													     (!C.isPortrait && C.Prefs.leftHanded ? C.lGap : 0),
     													     C.mBrijHeight - C.mTableHeight ));
		
	}//ReSize()

	
	/**
	 * Binds the static row views, resets and saves, then installs the listener that hides the
	 * sheet on touch.
	 */
	void InitialiseScoreSheet()
	{
		txtNS = (TextView)mScoreSheet.findViewById(R.id.txtNS);
		
		txtPlayer1 = (TextView)mScoreSheet.findViewById(R.id.txtPlayer1);
		txtContract1 = (TextView)mScoreSheet.findViewById(R.id.txtContract1);
		txtDeclarer1 = (TextView)mScoreSheet.findViewById(R.id.txtDeclarer1);
		txtTricks1 = (TextView)mScoreSheet.findViewById(R.id.txtTricks1);
		txtVulnerable1 = (TextView)mScoreSheet.findViewById(R.id.txtVulnerable1);
		txtDupScore1 = (TextView)mScoreSheet.findViewById(R.id.txtDupScore1);
		txtNS1 = (TextView)mScoreSheet.findViewById(R.id.txtNS1);
		txtMP1 = (TextView)mScoreSheet.findViewById(R.id.txtMP1);
		
		txtPlayer2 = (TextView)mScoreSheet.findViewById(R.id.txtPlayer2);
		txtContract2 = (TextView)mScoreSheet.findViewById(R.id.txtContract2);
		txtDeclarer2 = (TextView)mScoreSheet.findViewById(R.id.txtDeclarer2);
		txtTricks2 = (TextView)mScoreSheet.findViewById(R.id.txtTricks2);
		txtVulnerable2 = (TextView)mScoreSheet.findViewById(R.id.txtVulnerable2);
		txtDupScore2 = (TextView)mScoreSheet.findViewById(R.id.txtDupScore2);
		txtNS2 = (TextView)mScoreSheet.findViewById(R.id.txtNS2);
		txtMP2 = (TextView)mScoreSheet.findViewById(R.id.txtMP2);
		
		txtPlayer3 = (TextView)mScoreSheet.findViewById(R.id.txtPlayer3);
		txtContract3 = (TextView)mScoreSheet.findViewById(R.id.txtContract3);
		txtDeclarer3 = (TextView)mScoreSheet.findViewById(R.id.txtDeclarer3);
		txtTricks3 = (TextView)mScoreSheet.findViewById(R.id.txtTricks3);
		txtVulnerable3 = (TextView)mScoreSheet.findViewById(R.id.txtVulnerable3);
		txtDupScore3 = (TextView)mScoreSheet.findViewById(R.id.txtDupScore3);
		txtNS3 = (TextView)mScoreSheet.findViewById(R.id.txtNS3);
		txtMP3 = (TextView)mScoreSheet.findViewById(R.id.txtMP3);
		
		txtPercentages = (TextView)mScoreSheet.findViewById(R.id.txtPercentages);
		
		ResetScoreSheet();
		
		// save the reset values to prefs
		SharedPreferences prefs = BridgeU12Activity.mBrij.getSharedPreferences("STATE", Context.MODE_PRIVATE);
		// Writes only once mScoreTable[2] exists, and on a freshly built instance it does not, so
		// nothing is stored from here.
		SaveScores(null, prefs);

		mScoreSheet.setOnTouchListener(new OnTouchListener() {

					public boolean onTouch(View v, MotionEvent event) {
							boolean response = false;
							Log.d(TAG,"action = "+event.getAction());
							// A touch down hides the sheet and consumes the event; other actions
							// return false, so the gesture is not claimed.
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								ScoreSheet.this.setVisibility(View.GONE);
								response = true;
							}
							return response;
						}
				});
	}//InitialiseScoreSheet()
	
	/**
	 * Acts only once row 1 has a scored entry. It resets the row texts but keeps the mScoreTable
	 * entries and their scores, then saves.
	 */
	void ResetScoreSheet()
	{
		if (mScoreTable[0] != null) {
			txtContract1.setText("No Bid");
			txtDeclarer1.setText(R.string.__);
			txtVulnerable1.setText(R.string.__);
			txtDupScore1.setText(R.string.__);
			txtTricks1.setText(R.string.__);
			txtMP1.setText(R.string.__);

			txtContract2.setText(R.string.__);
			txtDeclarer2.setText(R.string.__);
			txtVulnerable2.setText(R.string.__);
			txtDupScore2.setText(R.string.__);
			txtTricks2.setText(R.string.__);
			txtMP2.setText(R.string.__);

			txtContract3.setText(" - ");
			txtDeclarer3.setText(R.string.__);
			txtVulnerable3.setText(R.string.__);
			txtDupScore3.setText(R.string.__);
			txtTricks3.setText(R.string.__);
			txtMP3.setText(R.string.__);

			// save the reset values to prefs
			SharedPreferences prefs = BridgeU12Activity.mBrij.getSharedPreferences("STATE",Context.MODE_PRIVATE);
			SaveScores(null, prefs);
		}
	}//ResetScoreSheet()
	
	/**
	 * Scores the contract from BRIJ's side, converts the sign with two flips, and writes the row
	 * chosen by seq. For MYGAME, tricks of -1 shows placeholders and leaves mScoreTable[0]
	 * untouched.
	 */
	void SetScores(scoreTypes seq, String player, int level, int suit, boolean dbl, boolean redbl, int declarer, int tricks, boolean vuln)
	{
		boolean vulnerable;
		int		score;
		int		myPlayDirection;
		int		myPlayOrientation;
		
		if (mScoreSheet == null)
			InitialiseScoreSheet();

		// Vulnerability is taken for the declarer's original seat and feeds both the score and the
		// vulnerable column.
		vulnerable = C.IsVulnerable(C.OrigPosition(declarer));	// vulnerable from BRIJ point of view
		myPlayDirection = C.GetMyPlayDirection();	// my direction of play
		// automation[3] is tested last, so when both slots are 0 the orientation ends as 3.
		myPlayOrientation = 2;	// default orientation BRIJ play direction, my play over BRIJ's
		if (C.Prefs.automation[1] == 0)
			myPlayOrientation = 1;	// W -> EW
		if (C.Prefs.automation[3] == 0)
			myPlayOrientation = 3;	// S -> NS

		txtNS.setText(C.isNS(myPlayDirection) ? R.string.ns : R.string.ew);	// BRIJ playing direction

		score = CalcDuplicateScore(level,suit,dbl,redbl,declarer,tricks,vulnerable);	// from BRIJ's point of view
		// First sign flip: the score is negated whenever C.isEW(declarer) holds.
		if (C.isEW(declarer)) {	// multiply by -1 if BRIJ playing at my table
			Log.d(TAG,"BRIJ_ score negated");
			score = -score;
		}
		
		switch (seq) {

		// 	scoreTypes.MYGAME
			case MYGAME:
						Log.d(TAG,"MYGAME "+"Scores level/suit "+Integer.toString(level)+C.suitChar(suit)+" vuln="+Boolean.toString(vulnerable));
						txtPlayer1.setText(player);
						txtContract1.setText(Integer.toString(level) +
											 C.suitChar(suit) +
											 (dbl ? BriJ.context().getString(R.string._dbl): "") +
											 (redbl ? BriJ.context().getString(R.string._redbl): ""));
						txtContract1.setTextColor(C.suitColour(suit));
						txtDeclarer1.setText(C.dirText(C.OrigPosition(declarer)));
						// Blanks the tricks, the score and the matchpoint column of all three
						// rows; row 2's vulnerable column is refreshed as well.
						if (tricks == -1) {
							txtTricks1.setText(R.string.__);
							txtMP1.setText(R.string.__);
							txtMP2.setText(R.string.__);
							txtMP3.setText(R.string.__);
							txtVulnerable1.setText(vulnerable ? R.string.vuln : R.string.__);
							txtVulnerable2.setText(vulnerable ? R.string.vuln : R.string.__);
							Log.d(TAG,"myPlayDirection: "+C.dirText(myPlayDirection));
							txtDupScore1.setText(R.string.__);
						}
						else {
							// Zero tricks shows as a blank instead of 0.
							txtTricks1.setText(tricks == 0 ? " " : Integer.toString(tricks));
							txtVulnerable1.setText(vulnerable ? BriJ.context().getString(R.string.vuln) : "-");
							Log.d(TAG,"myPlayDirection: "+C.dirText(myPlayDirection));
							// Entries are created on first use, and only while
							// BridgeU12Activity.mContractWindow is set.
							if (mScoreTable[0] == null && BridgeU12Activity.mContractWindow != null) {
								mScoreTable[0] = new ScoreTableEntry();
							}
							// Second sign flip, by C.isNS(myPlayOrientation). All three slots use
							// the same two flips, so their scores are comparable in
							// CalcPercentages.
							mScoreTable[0].duplicateScore = C.isNS(myPlayOrientation) ? score : -score;	// my game score
							txtDupScore1.setText(Integer.toString(mScoreTable[0].duplicateScore));
						}
						break;
						
		// scoreTypes.BRIJ_MYCONTRACT
			case BRIJ_MYCONTRACT:
						Log.d(TAG,"BRIJ_MYCONTRACT "+"Scores level/suit "+Integer.toString(level)+C.suitChar(suit)+" vuln="+Boolean.toString(vulnerable));
						txtPlayer2.setText(player);
						txtContract2.setText(Integer.toString(level) +
								C.suitChar(suit) +
								(dbl ? BriJ.context().getString(R.string._dbl): "") +
								(redbl ? BriJ.context().getString(R.string._redbl): ""));
						txtContract2.setTextColor(C.suitColour(suit));
						txtDeclarer2.setText(C.dirText(C.OrigPosition(declarer)));
						txtTricks2.setText(Integer.toString(tricks));
						txtVulnerable2.setText(vulnerable ? BriJ.context().getString(R.string.vuln) : "-");
						if (mScoreTable[1] == null && BridgeU12Activity.mContractWindow != null) {
							mScoreTable[1] = new ScoreTableEntry();
						}
						mScoreTable[1].duplicateScore = C.isNS(myPlayOrientation) ? score : -score;
						txtDupScore2.setText(Integer.toString(mScoreTable[1].duplicateScore));
						break;
						
		// scoreTypes.BRIJ_BRIJCONTRACT
			case BRIJ_BRIJCONTRACT:
						Log.d(TAG,"BRIJ_BRIJCONTRACT "+"Scores level/suit "+Integer.toString(level)+C.suitChar(suit)+" vuln="+Boolean.toString(vulnerable));
						txtPlayer3.setText(player);
						txtContract3.setText(Integer.toString(level) +
								C.suitChar(suit) +
								(dbl ? BriJ.context().getString(R.string._dbl): "") +
								(redbl ? BriJ.context().getString(R.string._redbl): ""));
						txtContract3.setTextColor(C.suitColour(suit));
						txtDeclarer3.setText(C.dirText(C.OrigPosition(declarer)));
						txtTricks3.setText(Integer.toString(tricks));
						txtVulnerable3.setText(vulnerable ? BriJ.context().getString(R.string.vuln) : "-");
						if (mScoreTable[2] == null && BridgeU12Activity.mContractWindow != null) {
							mScoreTable[2] = new ScoreTableEntry();
						}
						mScoreTable[2].duplicateScore = C.isNS(myPlayOrientation) ? score : -score;
						txtDupScore3.setText(Integer.toString(mScoreTable[2].duplicateScore));
						break;
						
			default:	Log.e(TAG,"Invalid ScoreTypes seq");
						break;
		}
	}//SetScores()
	
	/**
	 * Each non-null entry earns 2 for every other entry it beats and 1 for every tie, so with
	 * three entries the range is 0 to 4. For example, scores 420, 420 and -50 give 3, 3 and 0. The
	 * parameter shadows the field of the same name.
	 */
	void CalcPercentages(ScoreTableEntry mScoreTable[])
	{
		int myScore;
		Log.i(TAG,"CalcPercentages");

		for (int i=0; i<mScoreTable.length; i++) {
			int MPs = 0;
			if (mScoreTable[i] != null) {
				myScore = mScoreTable[i].duplicateScore;
				for (int j=0; j<mScoreTable.length; j++) {
	 				if (mScoreTable[j] != null && j!=i) {
						if (myScore > mScoreTable[j].duplicateScore)
							MPs += 2;
						else if (myScore == mScoreTable[j].duplicateScore)
							MPs += 1;					
					}
				}
				mScoreTable[i].MPs = MPs;
				switch (i) {
				case 0: txtMP1.setText(Integer.toString(MPs));
						break;
				case 1: txtMP2.setText(Integer.toString(MPs));
						break;
				case 2: txtMP3.setText(Integer.toString(MPs));
						break;
				}
			}
		}

        SharedPreferences prefs = BridgeU12Activity.mBrij.getSharedPreferences("STATE", Context.MODE_PRIVATE);
               
        Log.d(TAG,"preread prefs 'gamesplayed' = "+Integer.toString(prefs.getInt("gamesplayed", -1)));
        Log.d(TAG, "mGamesPlayed = " + Integer.toString(mGamesPlayed));
        
		String msg = "\n"+getContext().getString(R.string.you_haven_t_finished_playing_this_game) +
				     "\n\n";
        Log.i(TAG,"dupscore: "+txtDupScore1.getText()+".");
		// The match score replaces the not-finished message only when row 1 holds a real score,
		// meaning neither empty text nor the placeholder; otherwise only the running average is
		// reported.
		if (mScoreTable[0] != null && 
			txtDupScore1.getText().equals("") == false &&
			txtDupScore1.getText().toString().equals(getContext().getString(R.string.__)) == false) {
			Log.i(TAG,"dupscore: "+txtDupScore1.getText()+".");

			// Integer arithmetic happens before widening; for MPs 0 to 4 it is exact, so 3 gives
			// 75.0.
			float percentScore = (mScoreTable[0].MPs*100/4);
	        Log.i(TAG,"percentScore = "+Float.toString(percentScore));
	        Log.i(TAG, "mGamesPlayed = " + Integer.toString(mGamesPlayed));
			// Incremental mean where mGamesPlayed already includes this game: with 2 games,
			// average 50 and 75 this game, (1*50 + 75)/2 = 62.5. Every call folds the score in
			// again, and with 0 games the average is left alone.
			if (mGamesPlayed != 0)
				mCumulativePercent =  ((mGamesPlayed - 1) * mCumulativePercent + percentScore) / mGamesPlayed;

	        Log.i(TAG,"mCumulative = "+Float.toString(mCumulativePercent));

			msg = "\n"+
				  getContext().getString(R.string.match_score_) +
				  Float.toString(percentScore) +    // my match score
				  "%\n\n";
		}	
		// The average is truncated for display, so 62.5 shows as 62.
		msg += getContext().getString(R.string.your_running_average_is_) +
			   Integer.toString((int) mCumulativePercent) + // overall percentage
			   "% \n(" +
			   getContext().getString(R.string.games_played_) +
			   Integer.toString(mGamesPlayed) +             // games played
			   ")";
		msg += "\n\n" +
			   getContext().getString(R.string.touch_to_continue) +
			   "\n";
		txtPercentages.setText(msg);
	}//CalcPercentages()
	
	/**
	 * Recomputes percentages before showing, except when mScoreSheet is null, where it only
	 * initialises.
	 */
	void DisplayScores()
	{
		Log.i(TAG,"DisplayScores, scoreSheet "+(mScoreSheet == null ? "is" : "is not")+" null");
		if (mScoreSheet == null)
			InitialiseScoreSheet();
		else
			CalcPercentages(mScoreTable);
		this.setVisibility(View.VISIBLE);
		
		// Raises the sheet above its sibling views in the parent.
		this.bringToFront();
		
	}//DisplayScores()
	
	/**
	 * Shows the sheet without calling CalcPercentages, so the running average is not folded in
	 * again; with no games played the percentage text is cleared.
	 */
	void ReDisplayScores()
	{
		if (mScoreSheet == null)
			InitialiseScoreSheet();
		if (mGamesPlayed == 0)
		    txtPercentages.setText("");
		this.setVisibility(View.VISIBLE);
		
		this.bringToFront();
		
	}//ReDisplayScores()

	
	/**
	 * The contract makes when tricks reach level + 6, for example 10 for level 4. Level 4 in suit
	 * 2, undoubled, non-vulnerable, 10 tricks: 120 basic + 0 premium + 0 overtricks + 300 game =
	 * 420. A failed contract returns the negative result of Penalties.
	 */
	private int CalcDuplicateScore(int contractLevel, int contractSuit, boolean dbl, boolean redbl, int c_declarer, int tricks, boolean isVulnerable)
	{
		int score = 0;
		
		if (tricks >= contractLevel + 6) {
			int basic = BasicTricks(contractLevel, contractSuit, dbl, redbl, c_declarer, tricks, isVulnerable);
			int premium = Premium(basic, contractLevel, contractSuit, dbl, redbl, c_declarer, tricks, isVulnerable);
			int oTricks = OverTricks(contractLevel, contractSuit, dbl, redbl, c_declarer, tricks, isVulnerable);
			int bonus = GameBonus(basic, contractLevel, contractSuit, dbl, redbl, c_declarer, tricks, isVulnerable);
			Log.d(TAG,String.format("score components: basic %d premim %d overtrick %d gamebonus %d",
					basic, premium, oTricks, bonus));
			score = basic + premium + oTricks + bonus;
		}
		else {
			score = Penalties(contractLevel, contractSuit, dbl, redbl, c_declarer, tricks, isVulnerable);
		}

		return score;		
	}
	
	
	/**
	 * undertricks is at least 1, because only failed contracts reach here. dbl is tested before
	 * redbl, so it wins when both are set. Undoubled costs 50 per trick, or 100 vulnerable.
	 * Doubled costs 100 or 200 for the first trick, then 200 or 300 for each further trick.
	 * Redoubled costs 200 or 400 first, then 400 or 600 each.
	 */
	private int Penalties(int contractLevel, int contractSuit, boolean dbl, boolean redbl, int c_declarer, int tricks, boolean isVulnerable)
	{
		int undoubledPenaltyNonVul = 50;
		int undoubledPenaltyVul = 100;
		int doubledPenaltyNonVulFirst = 100;
		int doubledPenaltyNonVulOther = 200;
		int doubledPenaltyVulFirst = 200;
		int doubledPenaltyVulOther = 300;
		int redoubledPenaltyNonVulFirst = 200;
		int redoubledPenaltyNonVulOther = 400;
		int redoubledPenaltyVulFirst = 400;
		int redoubledPenaltyVulOther = 600;
		int doubledUndertrickBonus = 100;
		
		// Always at least 1 here.
		int undertricks = contractLevel + 6 - tricks;
		int penalty = 0;
		
		if (dbl) {
			penalty += (isVulnerable ? doubledPenaltyVulFirst : doubledPenaltyNonVulFirst);
			if (undertricks > 1) 
				penalty += (isVulnerable ? doubledPenaltyVulOther : doubledPenaltyNonVulOther) * (undertricks - 1);
		}
		else if (redbl) {
			penalty += (isVulnerable ? redoubledPenaltyVulFirst: redoubledPenaltyNonVulFirst);
			if (undertricks > 1) 
				penalty += (isVulnerable ? redoubledPenaltyVulOther: redoubledPenaltyNonVulOther) * (undertricks - 1);
		}
		else {
			penalty += (isVulnerable ? undoubledPenaltyVul : undoubledPenaltyNonVul) * undertricks;
		}
			
		
		// Doubled and non-vulnerable adds 100 per undertrick past the third, so 4 down costs 100 +
		// 3*200 + 100 = 800. Redoubled adds 0 here, because the term tests dbl only.
		if (undertricks > 3 && isVulnerable == false)
			penalty += (undertricks - 3) * (dbl ? doubledUndertrickBonus : 0);		// double non-vul under-trick bonus
		
		// Negated, so the declarer's side receives a minus score.
		return -penalty;		
	}
	
	
	/**
	 * Contract tricks only, multiplied by 1, by 2 doubled or by 4 redoubled. Suits 2 and 3 score
	 * 30 per level and 0 and 1 score 20; suit 4 scores 40 for the first level and 30 for each
	 * after, so level 3 gives 100. Any other suit value scores 0.
	 */
	private int BasicTricks(int contractLevel, int contractSuit, boolean dbl, boolean redbl, int c_declarer, int tricks, boolean isVulnerable)
	{
		int svalue = 0;
		int multiplier =	dbl ? 2 : (redbl ? 4 : 1);
		switch (contractSuit) {
			
			case 2:
			case 3:						Log.d(TAG,"score major");
										svalue = multiplier * 30 * contractLevel;
										break;
			case 0:
			case 1:						Log.d(TAG,"score minor");
										svalue = multiplier * 20 * contractLevel;
										break;
			case 4:						Log.d(TAG,"score NT");
										svalue = ((contractLevel - 1) * 30 + 40) * multiplier;
										break;
		}
		
		return svalue;
	}

	
	/**
	 * Depends only on level and vulnerability. Level 6 adds 500, or 750 vulnerable; level 7 adds
	 * 750 non-vulnerable or 1500 vulnerable; lower levels add 0.
	 */
	private int Premium(int basicTrickScore, int contractLevel, int contractSuit, boolean dbl, boolean redbl, int c_declarer, int tricks, boolean isVulnerable)
	{
		int svalue = 0;
		
		if (contractLevel == 6)
			svalue = !isVulnerable ? 500 : 750;
		else if (contractLevel == 7)
			svalue = isVulnerable ? 1500 : 750;
		else
			svalue = 0; 
			
				
		return svalue;
	}
	
	
	/**
	 * Points per extra trick: undoubled is 30 for suits 2 to 4 and 20 for 0 and 1; doubled is 100,
	 * or 200 vulnerable. Redoubled is 200 or 400, and since redbl is tested after dbl it replaces
	 * the doubled unit. Level 4 in suit 2 taking 11 tricks undoubled gives 30.
	 */
	private int OverTricks(int contractLevel, int contractSuit, boolean dbl, boolean redbl, int c_declarer, int tricks, boolean isVulnerable)
	{
		int svalue = 0;

		if (tricks <= contractLevel + 6)
			svalue = 0;
		else {
			int sunit = 0;
			switch (contractSuit) {
			
				case 2:
				case 3:
				case 4:						sunit = 30;
											break;
				case 0:
				case 1:						sunit = 20;
											break;
			}
			if (dbl) {
				if (isVulnerable) 
					sunit = 200;
				else
					sunit = 100;
			}
			if (redbl) {
				if (isVulnerable) 
					sunit = 400;
				else
					sunit = 200;
			}	
			svalue = (tricks - (contractLevel + 6)) * sunit;		
		}

		return svalue;
	}

	
	/**
	 * Uses the already multiplied basic score, so a doubled level 2 in suit 2 (120) earns the game
	 * bonus: 300, or 500 vulnerable. Below 100 the bonus is 50, plus 50 if doubled or 100 if
	 * redoubled.
	 */
	private int GameBonus(int basicTrickScore, int contractLevel, int contractSuit, boolean dbl, boolean redbl, int c_declarer, int tricks, boolean isVulnerable)
	{
		int svalue = 0;
		
		if (basicTrickScore >= 100)
			svalue += isVulnerable ? 500 : 300;		// game bonus
		else {
			svalue += 50;							// part-score bonus
			if (dbl) 							
				svalue += 50;
			if (redbl) 
				svalue += 100;
		}
		
		return svalue;
	}

	
	/**
	 * Order matters: mGamesPlayed rises before DisplayScores so CalcPercentages counts this game,
	 * and saving comes last so the updated totals are the ones stored.
	 */
	public void EndPlay()
	{
		BridgeU12Activity.CloseHintPopup();
		mGamesPlayed++;
		DisplayScores();
		SaveScores(null, BridgeU12Activity.mBrij.getSharedPreferences("STATE", Context.MODE_PRIVATE));
	}//EndPlay()
	
	/**
	 * Stores only row 3's texts plus the two running totals, and only once mScoreTable[2] exists;
	 * rows 1 and 2 are not persisted. commit writes synchronously.
	 */
	public void SaveScores(Bundle savedInstanceState, SharedPreferences prefs)
	{
		if (prefs != null && mScoreTable != null && mScoreTable[2] != null) {
			Log.i(TAG,"SaveScores");

	        Log.d(TAG,"preread prefs 'gamesplayed' = "+Integer.toString(prefs.getInt("gamesplayed", -1)));
	        Log.d(TAG,"mGamesPlayed = "+Integer.toString(mGamesPlayed));

			SharedPreferences.Editor editor = prefs.edit();
				
			editor.putString("player3", txtPlayer3.getText().toString());
			editor.putString("contract3", txtContract3.getText().toString());  
			editor.putString("declarer3", txtDeclarer3.getText().toString()); 
			editor.putString("tricks3", txtTricks3.getText().toString()); 
			editor.putString("vulnerable3", txtVulnerable3.getText().toString()); 
			editor.putString("dupscore3", txtDupScore3.getText().toString()); 
		
			editor.putFloat("cumulativepercent", mCumulativePercent); 
			editor.putInt("gamesplayed", mGamesPlayed); 
				
			editor.commit();
		}
	}//SaveScores()
	
	/**
	 * Resets the texts first, which also saves row 3 once row 1 is scored. It then zeroes the
	 * totals both in prefs and in the statics; with null prefs the totals stay.
	 */
	public void ClearScores(Bundle savedInstanceState, SharedPreferences prefs)
	{
		Log.i(TAG,"ClearScores");
		ResetScoreSheet();	// clear out scoreSheet
		
		if (prefs != null && mScoreTable != null) {
			Log.d(TAG,"ClearScores not null");

			SharedPreferences.Editor editor = prefs.edit();

			editor.putFloat("cumulativepercent", 50);
			editor.putInt("gamesplayed", 0);

			mCumulativePercent = 50;
			mGamesPlayed = 0;

			editor.commit();
			Log.d(TAG,"mCumulativePercent and mGamesPlayed reset");
	        Log.d(TAG,"reread mGamesPlayed = "+Integer.toString(prefs.getInt("gamesplayed", -1)));

		}
		
	}//ClearScores()
	
	/**
	 * One row's signed duplicate score and the matchpoints that CalcPercentages assigns it.
	 */
	public static class ScoreTableEntry {
		int duplicateScore;
		int MPs;
		scoreTypes type;
		int playerNo;
	};

	/**
	 * Recreates mScoreTable[2], so row 3 joins the ranking and SaveScores writes again. The stored
	 * dupscore3 text must be the placeholder (read as 0) or an integer, otherwise Integer.valueOf
	 * throws NumberFormatException; a missing key reads as -1.
	 */
	public void RestoreScores(Bundle savedInstanceState, SharedPreferences prefs)
	{
		Log.i(TAG,"RestoreScores");
        if (mScoreSheet == null)
			InitialiseScoreSheet();             
		if (prefs != null && mScoreTable != null) {
			Log.d(TAG,"RestoreScores not null");
			
			Log.d(TAG,"prefs.getString('dupscore3', '-1') = "+prefs.getString("dupscore3", "-1") );

			mScoreTable[2] = new ScoreTableEntry();
			mScoreTable[2].duplicateScore = (prefs.getString("dupscore3", "-1").equals(getContext().getString(R.string.__)) ? 0 : Integer.valueOf(prefs.getString("dupscore3", "-1")));

			txtPlayer3.setText(prefs.getString("player3",getContext().getString(R.string.__) ));
			txtContract3.setText(prefs.getString("contract3",getContext().getString(R.string.__) ));
			txtDeclarer3.setText(prefs.getString("declarer3",getContext().getString(R.string.__) ));
			txtTricks3.setText(prefs.getString("tricks3",getContext().getString(R.string.__) ));
			txtVulnerable3.setText(prefs.getString("vulnerable3",getContext().getString(R.string.__) ));
			txtDupScore3.setText(prefs.getString("dupscore3",getContext().getString(R.string.__) ));
			Log.i(TAG,"mCumulativePercent before restore = "+Float.toString(mCumulativePercent));
			// When nothing is stored, these defaults, 50 percent and 0 games, match the values set
			// by ClearScores.
			mCumulativePercent = prefs.getFloat("cumulativepercent", 50);
			Log.i(TAG,"mCumulativePercent after restore = "+Float.toString(mCumulativePercent));
			mGamesPlayed = prefs.getInt("gamesplayed", 0);
			Log.d(TAG,"mGamesPlayed reread "+Integer.toString(prefs.getInt("gamesplayed", -1)));
			Log.d(TAG,"mGamesPlayed restored to "+Integer.toString(mGamesPlayed));
		}
		
	}//RestoreScores()


}
