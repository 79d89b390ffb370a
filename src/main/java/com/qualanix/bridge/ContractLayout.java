/*
 * Shows the bridge contract panel in the space between the four hands: the contract, tricks made,
 * the target, an optional auto-bid comparison line, and auto-play, rebid, new-game and replay
 * buttons. Contract data, font sizes, views and auto-play state are static, so static callers such
 * as SetTricksMade and EndPlay act on the views made by the latest Initialise. ChangeLayout sets
 * width and height first, since Initialise calls FixTextAndButtons, which sizes text and buttons
 * from them and then redraws. SetContract and SetBriJTarget only store values; the text changes on
 * the next DisplayContractProgress.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ContractLayout extends AbsoluteLayout {
	static String TAG = "ContractLayout: ";

	/**
	 * mButtonHeight stays 22 until FixTextAndButtons runs; width and height stay 0 until
	 * ChangeLayout runs.
	 */
	int mButtonHeight = 22, width, height;
	/**
	 * Static so the static string builders can use them; all are 0 until FixTextAndButtons runs.
	 */
	static int mSmallerTextSize, mLargerTextSize, mStdTextSize, mTinyTextSize;

	static TextView txtContractLevel = null;
	static TextView txtAutobid = null;
	static Button btnAutoPlay = null, btnNewGame = null, btnRebid = null,
			btnReplay = null;
	/**
	 * The m* fields hold the contract being played and the mBriJ* fields the auto-bid contract.
	 * mMakeableTricks is written by both SetContract and SetBriJTarget, so the later call wins.
	 */
	static int mContractlevel, mContractSuit, mDeclarer, mTricksMade,
			mBriJContractLevel, mBriJContractSuit, mBriJDeclarer,
			mMakeableTricks;
	static boolean mDoubled, mRedoubled, mBriJDoubled, mBriJRedoubled, mEarly;

	static boolean mAutoPressed = false;
	/**
	 * Each tap on the auto-play button moves STOPPED to RUNNING_SLOW, RUNNING_SLOW to
	 * RUNNING_FAST, and RUNNING_FAST back to STOPPED.
	 */
	enum autoState {
		STOPPED, RUNNING_SLOW, RUNNING_FAST
	}
	;
	static autoState autoStage = autoState.STOPPED;
	public ContractLayout(Context context) {
		super(context);
		this.setWillNotDraw(false);

	}

	/**
	 * Returns false with no change in makeable-tricks mode. Past round 13 it forces the stopped
	 * state, shows a toast only when asked to start, and returns false.
	 */
	static boolean SetAutoState(boolean state) {
		if (!PlayCtl.mMakeableTricksMode) {
			if (PlayCtl.mRoundNumber > 13) {
				autoStage = autoState.STOPPED;
				btnAutoPlay.setText(R.string.btnAutoPlay);
				if (state)
					Toast.makeText(
							BriJ.context(),
							BriJ.context().getString(
									R.string.game_finished_can_t_start_auto_play),
							Toast.LENGTH_LONG).show();
				return false;
			}
			;
			// Asking for the state already held changes nothing and reports success.
			if (mAutoPressed == state)
				return true;
			if (state) {
				// Starting is refused while tricks are still being put away.
				if (PlayCtl.NotReadyForMe() || PlayCtl.mPutAwayHandler != null) {
					Toast.makeText(BriJ.context(),
							"please wait until tricks are put away",
							Toast.LENGTH_SHORT).show();
					C.PlaySound(BriJ.context(),
							C.soundType.SND_UNDO);
					return false;
				}
				// Auto-play always starts at the slow pace from the current play direction and
				// lead suit, and the button now offers the faster step.
				mAutoPressed = state;
				autoStage = autoState.RUNNING_SLOW;
				btnAutoPlay.setText(R.string.faster);
				Log.i(TAG,
						"SetAutoStat() triggering DoAutoPlay in ContractLayout");
				C.SetSlowAutoPlay();
				PlayCtl.DoAutoPlay(PlayCtl.mPlayDirection, PlayCtl.mLeadSuit);
			} else {
				mAutoPressed = state;
				autoStage = autoState.STOPPED;
				btnAutoPlay.setText(R.string.btnAutoPlay);
				// Resetting the pace on stop means the next start is slow again.
				C.SetSlowAutoPlay();
			}
			return true;
		}
		return false;
	}
	private void DoClickAuto() {
		switch (autoStage) {
		case STOPPED:
			if (PlayCtl.NotReadyForMe() || PlayCtl.mPutAwayHandler != null) {
				Toast.makeText(BriJ.context(),
						"please wait until tricks are put away",
						Toast.LENGTH_SHORT).show();
				return;
			}
			HintView.SetAutoState(true);
			break;
		// Going fast changes only the pace and label and does not call a SetAutoState, so the next
		// tap stops play.
		case RUNNING_SLOW:
			autoStage = autoState.RUNNING_FAST;
			btnAutoPlay.setText(R.string.stop);
			C.SetFastAutoPlay();
			break;
		case RUNNING_FAST:
			HintView.SetAutoState(false);
		}
	}

	public void ChangeLayout() {
		int top, left;
		// The hand at orientation 3 sets the left offset and the hand at 0 the top offset; the
		// panel takes what the hands leave. Example: a 800x600 table with side hands 150 wide and
		// top and bottom hands 120 high gives 500x360 at (150,120).
		left = C.GetHandAtUpDownOrientation(3).getHandWidth();
		top = C.GetHandAtUpDownOrientation(0).getHandHeight();
		width = C.mTableWidth - left
				- C.GetHandAtUpDownOrientation(1).getHandWidth();
		height = C.mTableHeight - top
				- C.GetHandAtUpDownOrientation(2).getHandHeight();

		AbsoluteLayout.LayoutParams p = new AbsoluteLayout.LayoutParams(width,
				height, left, top);
		setLayoutParams(p);
		// Brought to the front so it is drawn over any hand it overlaps.
		bringToFront();
		invalidate();

	}

	void Initialise() {
		// Reset so the target lines are hidden again, unless preferences show them, for the new
		// deal.
		mPlayIsFinished = false;
		// The inflated box is not attached here. removeAllViews below drops any older box, so
		// calling this again replaces the panel and its static view references.
		LinearLayout contractBox = (LinearLayout) LayoutInflater.from(
				BriJ.context()).inflate(R.layout.contract, this, false);
		txtContractLevel = (TextView) contractBox
				.findViewById(R.id.txtContractLevel);
		txtAutobid = (TextView) contractBox.findViewById(R.id.txtAutobid);

		btnAutoPlay = (Button) contractBox.findViewById(R.id.btnAutoPlay);
		btnAutoPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("gm", "Tapped ");
				DoClickAuto();
			}
		});
		btnRebid = (Button) contractBox.findViewById(R.id.btnRebid);
		btnRebid.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BidCtl.Rebid();
			}
		});

		btnNewGame = (Button) contractBox.findViewById(R.id.btnNewGame);
		btnNewGame.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The current dealer is used as the vulnerability, and the rotated dealer deals
				// the new game.
				BridgeU12Activity.vulnerability = BidCtl.mDealer;
				BridgeU12Activity.PrepareAndStartNewGame(C
						.Rotate(BidCtl.mDealer));
			}
		});
		btnReplay = (Button) contractBox.findViewById(R.id.btnReplay);
		btnReplay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BridgeU12Activity.RestartGamePlayNetwork();
			}
		});
		FixTextAndButtons();
		removeAllViews();
		addView(contractBox);

	}

	void FixTextAndButtons() {
		// Weights panel width 3:1 over height, then scales by mBrijHeight/mDeviceHeight in integer
		// steps. Example: 500x360 gives (4500+1080)/12 = 465; with equal heights the buttons are
		// 46 pixels high.
		int measure = (9 * width + 3 * height)
				/ 12 * C.mBrijHeight / C.mDeviceHeight;
		Resources res = getResources();
		// Each font dimension is enlarged by 5% and truncated to whole pixels.
		float alpha = (float) 1.05;
		mLargerTextSize = (int) (alpha * res
				.getDimensionPixelSize(R.dimen.contract_larger_font_size));
		mStdTextSize = (int) (alpha * res
				.getDimensionPixelSize(R.dimen.contract_std_font_size));
		mSmallerTextSize = (int) (alpha * res
				.getDimensionPixelSize(R.dimen.contract_smaller_font_size));
		mTinyTextSize = (int) (alpha * res
				.getDimensionPixelSize(R.dimen.contract_tiny_font_size));
		mButtonHeight = measure / 10;

		Log.d(
				TAG,
				"FixTextAndButtons: C.isNS(C.HandPosition(mBriJDeclarer))="
						+ Boolean.toString(C
								.isNS(C.HandPosition(mBriJDeclarer)))
						+ " C.isLandscape="
						+ Boolean.toString(C.isLandscape));
		// On a large landscape tablet with a North-South auto-bid declarer, the target shares a
		// line (see DisplayContractProgress), so fonts shrink to 70% (tiny to 80%) and buttons to
		// 80%. The compound *= truncates to int.
		if (C.isLargeTablet
				&& C.isNS(C
						.OrigPosition(mBriJDeclarer))
				&& C.isLandscape) {
			mLargerTextSize = (int) (mLargerTextSize * .7);
			mStdTextSize *= .7;
			mSmallerTextSize *= .7;
			mTinyTextSize *= .8;
			mButtonHeight *= .8;
		}
		SetButtonStyle(btnAutoPlay);
		SetButtonStyle(btnRebid);
		SetButtonStyle(btnReplay);
		SetButtonStyle(btnNewGame);
		// Placed after the SetButtonStyle calls so this decides the auto-play button's final
		// visibility.
		if (BridgeU12Activity.mConnected && !BtMsg.mDecoupled)
			btnAutoPlay.setVisibility(View.GONE);
		else
			btnAutoPlay.setVisibility(View.VISIBLE);
		DisplayContractProgress();
	}

	/**
	 * Builds the bold contract in suit colour, the tricks needed, and the declarer in blue.
	 * Example: level 4 asks for 4+6 = 10 tricks.
	 */
	static StyleableSpannableStringBuilder GetContractString() {
		StyleableSpannableStringBuilder builder = new StyleableSpannableStringBuilder();
		StyleableSpannableStringBuilder section = new StyleableSpannableStringBuilder();
		section.append(Integer.toString(mContractlevel)
				+ C.suitChar(mContractSuit));

		// The colour span is set before the double or redouble text is added, so only the level
		// and suit are coloured; the size span below covers both.
		section.setSpan(
				new ForegroundColorSpan(C
						.suitColour(mContractSuit)), 0, section.length(), 0);
		section.append(mDoubled ? BriJ.context().getString(R.string._dbl_)
				: (mRedoubled ? BriJ.context().getString(
						R.string._redbl_) : ""));
		section.setSpan(new AbsoluteSizeSpan(mLargerTextSize, false), 0, section.length(),
				0);
		builder.appendBold(section);
		section.clear();
		/*
		 * num tricks to make
		 */
		section.append("(" + Integer.toString(mContractlevel + 6)
				+ BriJ.context().getString(R.string._tricks_));
		section.setSpan(new ForegroundColorSpan(0xff000000), 0, section.length(), 0);
		section.setSpan(new AbsoluteSizeSpan(mTinyTextSize, false), 0, section.length(), 0);
		builder.append(section);
		section.clear();

		section.append(BriJ.context().getString(R.string._by_));
		section.setSpan(new ForegroundColorSpan(0xff000000), 0, section.length(), 0);
		section.setSpan(new AbsoluteSizeSpan(mSmallerTextSize, false), 0, section.length(),
				0);
		builder.append(section);
		section.clear();
		int hue = 0xff0000ff;
		section.append(C.dirText(mDeclarer));
		section.setSpan(new ForegroundColorSpan(hue), 0, section.length(), 0);
		section.setSpan(new AbsoluteSizeSpan(mLargerTextSize, false), 0, section.length(),
				0);
		builder.appendBold(section);
		return builder;
	}

	static boolean mPlayIsFinished = false;

	public static void DisplayContractProgress() {
		// The tricks-made line is centred below the contract. The target count appears only when a
		// preference allows it or play has ended.
		StyleableSpannableStringBuilder builder = ContractLayout.GetContractString();
		StyleableSpannableStringBuilder builder2 = new StyleableSpannableStringBuilder();
		builder2.append("\n"
				+ BriJ.context().getString(R.string.tricks_made_)
				+ Integer.toString(mTricksMade));
		/*
		 * Target goes on the same line when the declarer is NS in landscape,
		 * otherwise on a new line
		 */
		if (C.Prefs.showTargetTricksBeforePlay
				|| C.Prefs.showRobotContractBeforeBid
				|| mPlayIsFinished)
			if (C.isNS(C.OrigPosition(mBriJDeclarer))
					&& C.isLandscape)
				builder2.append(", "
						+ BriJ.context().getString(R.string.your_target_)
						+ Integer.toString(mMakeableTricks));
			else
				builder2.append("\n"
						+ BriJ.context().getString(R.string.your_target_)
						+ Integer.toString(mMakeableTricks));
		builder2.setSpan(new AbsoluteSizeSpan(mStdTextSize, false), 0,
				builder2.length(), 0);
		builder2.setSpan(new ForegroundColorSpan(0xff000000), 0,
				builder2.length(), 0);
		builder2.setSpan(new AlignmentSpan.Standard(
				Layout.Alignment.ALIGN_CENTER), 0, builder2.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(builder2);
		txtContractLevel.setText(builder);
		// The auto-bid line is updated only after SetBriJTarget has run. A matching contract
		// permanently replaces the stored text with the same-contract message.
		if (mBriJTarget != null) {
			Log.d(
					TAG,
					String.format(
							"bid: %d %d %d %b %b, auto: %d %d %d %b %b",
							mBriJContractLevel, mBriJContractSuit,
							mBriJDeclarer, mBriJDoubled, mBriJRedoubled,
							mContractlevel, mContractSuit, mDeclarer,
							mDoubled, mRedoubled));
			if (mBriJContractLevel == mContractlevel
					&& mBriJContractSuit == mContractSuit
					&& mBriJDeclarer == mDeclarer
					&& mBriJDoubled == mDoubled
					&& mBriJRedoubled == mRedoubled)
				mBriJTarget = BriJ.context().getString(
						R.string._brij_reaches_the_same_contract_);
			builder.clear();
			// Otherwise txtAutobid gets the emptied builder, which blanks the auto-bid line.
			if (C.Prefs.showTargetTricksBeforePlay
					|| mPlayIsFinished) {
				builder.append(mBriJTarget);
				builder.setSpan(
						new AbsoluteSizeSpan(mSmallerTextSize, false), 0,
						builder.length(), 0);
				builder.setSpan(
						new ForegroundColorSpan(C.MAHOGONY), 0,
						builder.length(), 0);
				/*
				 * Center the text in the layout
				 */
				builder.setSpan(new AlignmentSpan.Standard(
						Layout.Alignment.ALIGN_CENTER), 0, builder.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
			txtAutobid.setText(builder);
		}
		return;
	}

	/**
	 * Storing the count redraws the panel at once.
	 */
	static void SetTricksMade(int x) {
		mTricksMade = x;
		DisplayContractProgress();
	}

	static String mBriJTarget;

	/**
	 * A negative makeableTricks leaves out the "making" part. The declarer is shown through
	 * OrigPosition, unlike the contract line.
	 */
	String SetBriJTarget(int level, int suit, int dir, int makeableTricks,
			boolean dbl, boolean rdbl) {

		// Stores the auto-bid contract for the comparison in DisplayContractProgress without
		// redrawing. Example: makeableTricks 9 ends the text with the making string and "9)".
		Log.i(
				TAG,
				"yyyy SetBriJTarget makeabletricks = "
						+ Integer.toString(makeableTricks));
		mBriJDeclarer = dir;
		mBriJContractSuit = suit;
		mBriJContractLevel = level;
		mBriJDoubled = dbl;
		mBriJRedoubled = rdbl;
		mMakeableTricks = makeableTricks;
		mBriJTarget = BriJ.context().getString(R.string.auto_bid_)
				+ Integer.toString(level)
				+ C.suitChar(suit)
				+ (dbl ? BriJ.context().getString(R.string._dbl_) : "")
				+ (rdbl ? BriJ.context().getString(R.string._redbl_) : "")
				+ getContext().getString(R.string._by_)
				+ C.dirText(C.OrigPosition(dir))
				+ (makeableTricks >= 0 ? BriJ.context().getString(
						R.string._making_)
						+ Integer.toString(makeableTricks) + ")" : "");
		return mBriJTarget;
	}

	/**
	 * Every button is hidden on a client. When decoupled, styling any button also forces replay
	 * and auto-play visible.
	 */
	void SetButtonStyle(Button btn) {

		// sets the padding to '0'
		btn.setPadding(0, 0, 0, 0);
		// gets the layout parameters
		ViewGroup.LayoutParams params = btn.getLayoutParams();
		// changes the height to the specified *pixels*
		params.height = mButtonHeight;
		btn.setLayoutParams(params);
		if (BridgeU12Activity.mClient)
			btn.setVisibility(View.GONE);
		else
			btn.setVisibility(View.VISIBLE);
		/*
		 * Decoupling
		 */
		if (BtMsg.mDecoupled) {
			btnReplay.setVisibility(View.VISIBLE);
			btnAutoPlay.setVisibility(View.VISIBLE);
		}
		return;
	}

	/**
	 * Stores the played contract only. mEarly is kept here but nothing in this class reads it.
	 */
	void SetContract(int declarer, int level, int suit, boolean doubled,
			boolean redoubled, int makeableTricks, boolean early) {

		mDeclarer = declarer;
		mContractlevel = level;
		mContractSuit = suit;
		mDoubled = doubled;
		mRedoubled = redoubled;
		mMakeableTricks = makeableTricks;
		mEarly = early;
	}
	/**
	 * Marks play finished so the target and auto-bid lines appear, stops auto-play through
	 * HintView, scores the game with the declarer's hand position and vulnerability, then redraws.
	 */
	static void EndPlay() {
		BriJ.TrackEvent(BriJ.ProgName(), "End Play");

		mPlayIsFinished = true;
		HintView.SetAutoState(false);
		Log.d(TAG, "EndPlay set BRIJ_ score MYGAME");
		BridgeU12Activity.mScoreSheet.SetScores(ScoreSheet.scoreTypes.MYGAME,
				BriJ.context().getString(R.string.my_game),
				mContractlevel, mContractSuit, mDoubled, mRedoubled,
				C.HandPosition(mDeclarer), mTricksMade,
				C.IsVulnerable(mDeclarer));
		BridgeU12Activity.mScoreSheet.EndPlay();
		DisplayContractProgress();
		return;
	}
}
