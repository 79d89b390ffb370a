/*
 * Keeps the app's shared game state and helpers in static members. These cover seat, suit and card
 * numbering, the table rotation that maps compass seats to screen positions, and screen geometry
 * built from display metrics and layout preferences. They also cover bitmap caches for suit
 * symbols and card backs, animation timings, the game stage, a busy flag and the pause overlay.
 * Sizing runs in order: SetDensities fills density and dpi, then SetScreenSizes or
 * ChangeOrientation classifies the screen and calls SetCompressedSizes, whose pixel sizes read the
 * game stage and the Prefs layout percentages. The nested Prefs class holds user settings, and its
 * bidding presets set many flags together and save them to the default SharedPreferences. Filters
 * holds one flag per deal filter type, and most members are static, so every caller shares one
 * copy of this state.
 */
package com.qualanix.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class C {

	/*
	 * S T A T I C P U B L I C     F I E L D S
	 */
	public final static int ANYLEVEL = -1;
	/**
	 * Seat roles stored in Prefs.automation: GetMyPlayDirection looks for ME, and the default
	 * automation array uses ROBOT for the other three seats.
	 */
	public final static int ME = 0;
	static final int CLAIM_DLG = 8;
	public static final int BLUETOOTH = 1;
	public static final int WIFI = 2;
	/**
	 * Screen positions UP 0, RIGHT 1, DOWN 2 and LEFT 3 share the range 0 to 3 with compass seats,
	 * so HandPosition and OrigPosition can map between them modulo 4; NODIRECTION 4 passes through
	 * both unchanged.
	 */
	public final static int DOWN = 2;
	public final static int LEFT = 3;
	public static final int UP = 0;
	public static final int NOSUIT = -1;
	public static final int AUTOMATION_NOTSET = -1;
	public static final int RIGHT = 1;
	public final static int NODIRECTION = 4;
	/**
	 * Suits run CLUB 0 to SPADE 3, followed by NT 4 and ANY 5, and index the suitColour, suitChar
	 * and suitLetter tables; NOSUIT -1 makes suitChar and suitLetter return "no suit".
	 */
	public final static int CLUB = 0;
	public final static int DIAM = 1;
	public final static int HEART = 2;
	/**
	 * Compass seats run clockwise NORTH 0, EAST 1, SOUTH 2, WEST 3, so partner is +2, lho is +1
	 * and rho is +3, all modulo 4, and IsOdd picks out EAST and WEST.
	 */
	public final static int NORTH = 0;
	public final static int SPADE = 3;
	public final static int NT = 4;
	public final static int SOUTH = 2;
	public final static int ANY = 5;
	public final static int bidLevelsToShow = 4;
	public final static int EAST = 1;
	public final static int ROBOT = 3;
	public final static int WEST = 3;

	/**
	 * Card ranks are numbered from 0 for the two up to ACE 12, so the printed pip is the rank plus
	 * 2; see cardNoFromText and StrDenom.
	 */
	static final int ACE = 12;
	static final int KING = 11;
	static final int BACKOFF_DLG = 6;
	private static final String TAG = "C globals";
	static final int SWAP_TO_DEFENCE = 7;
	static final int SAVE_DEAL_DLG = 2;
	/**
	 * Candidate base paths for saved deals: SetStorageFolder tries dealDir1 first, then dealDir2,
	 * and appends subFolder to whichever exists.
	 */
	static final String dealDir1 = "mnt/emmc";
	static final File dealDir2 = Environment.getExternalStorageDirectory();
	static final String subFolder = "/brijgames";

	static int mDeviceWidth;
	static int mDeviceHeight;
	static int autoPlayPause;
	static int autoPlayRoundPause;
	static int playAnimationTime;
	static int autoBidPause;
	static int bidAnimationTime;
	/**
	 * Build-variant switches. PRO and LITE are computed from them once, when the class
	 * initialises, so changing one of the four variant flags later does not update PRO or LITE.
	 */
	static boolean GOOGLE_PRO = false;
	static boolean AMAZON_PRO = false;
	static boolean GOOGLE_LITE = true;
	static boolean AMAZON_LITE = false;
	static boolean PRO = GOOGLE_PRO || AMAZON_PRO;
	static boolean LITE = GOOGLE_LITE || AMAZON_LITE;
	static boolean GOOGLE_ADS = true;
	static boolean AMAZON_ADS = false;

	public static boolean IsLITE() {
		return LITE;
	}

	public static boolean IsPRO() {
		return PRO;
	}

	/**
	 * Ads are shown only for a lite variant whose matching ads flag is on; with the defaults here
	 * the first pair is true, so this returns true.
	 */
	public static boolean IsAdVersion() {
		return (GOOGLE_LITE && GOOGLE_ADS) || (AMAZON_LITE && AMAZON_ADS);
	}

	public static boolean IsGoogle() {
		return GOOGLE_LITE || GOOGLE_PRO;
	}

	public static boolean IsAmazon() {
		return AMAZON_LITE || AMAZON_PRO;
    }
	
	/**
	 * Builds a message from a newline, the feature name and the R.string.only_pro text, colours it
	 * with spans and hands it to BridgeU12Activity.mTip; BriJ.context() must be available.
	 */
	public static void ProOnly (String featureName) {
		String messageToHandle = "\n" + featureName + BriJ.context().getString (R.string.only_pro);
		SpannableStringBuilder tmpSpan = new SpannableStringBuilder();
		tmpSpan.append (messageToHandle);
		tmpSpan.setSpan(new ForegroundColorSpan (Color.rgb(128, 0, 0)), 0, tmpSpan.length(), 30);
		tmpSpan.setSpan(new ForegroundColorSpan (Color.rgb(0, 128, 0)), 30, tmpSpan.length(), 0); 
		
		BridgeU12Activity.mTip.SpecialTip(tmpSpan);
	}	

	/**
	 * PlaySound maps each of these to one raw sound resource.
	 */
	enum soundType {
		SND_SWISH, SND_CLICK, SND_UNDO
	};

	/**
	 * The ordinals of these constants are the integer style codes below, and
	 * ChangeBiddingPreferences stores them under intBiddingStyle, so reordering or inserting
	 * entries changes the meaning of saved values.
	 */
	public enum BiddingStyleCodes {
		BeginnerAcol, BeginnerSAYC, Acol, AdvancedAcol, SAYC, SAYCAdvanced, BenjiAcol, BenjiAcolAdvanced
	};

	// Bidding styles
	public final static int BeginnerAcol = BiddingStyleCodes.BeginnerAcol.ordinal();
	public final static int BeginnerSAYC = BiddingStyleCodes.BeginnerSAYC.ordinal();
	public final static int Acol = BiddingStyleCodes.Acol.ordinal();
	public final static int AcolAdvanced = BiddingStyleCodes.AdvancedAcol.ordinal();
	public static int BenjiAcol = BiddingStyleCodes.BenjiAcol.ordinal();
	public static int BenjiAcolAdvanced = BiddingStyleCodes.BenjiAcolAdvanced.ordinal();
	public static int SAYC = BiddingStyleCodes.SAYC.ordinal();
	public static int SAYCAdvanced = BiddingStyleCodes.SAYCAdvanced.ordinal();
	/**
	 * SLAMASK is derived as one below the no-trump slam total: 33 - 1 = 32.
	 */
	static int ptsForGame = 25;
	static int ptsForSlamInNT = 33;
	static int SLAMASK = ptsForSlamInNT - 1;

	/**
	 * GetPlayOption maps an integer to these by position, so the order here fixes which integer
	 * means which option.
	 */
	enum playOption {
		PLAY_AGAINST_COMPUTER, PLAY_ALL_HANDS, PLAY_ONE_AT_A_TIME, USE_NETWORK_SETTINGS
	};

	/**
	 * Both arrays are indexed by BridgeU12Activity.vulnerability, 0 to 3. vuln holds fixed English
	 * labels, and vulnTrans is filled with localized text on the first TxtVulnerability call.
	 */
	static String[] vuln = { "None", "NS", "EW", "All" };
	static String[] vulnTrans = { "", "", "", "" };

	/**
	 * Cache entry for a scaled suit bitmap, keyed by suit, pixel size and usage mode; the mode (0
	 * or 1) chooses between the two drawable sets in GetsuitDrawable.
	 */
	static class SuitType {
		Bitmap bitMap;
		int size;
		int suit;
		int usage;
	}

	/**
	 * Cache entry for a scaled card-back bitmap. width and height are the requested sizes used as
	 * the lookup key, while the bitmap itself is 4 pixels smaller in each dimension.
	 */
	static class CardBackType {
		Bitmap bitMap;
		int cardBackChoice;
		int width;
		int height;
	}

	/**
	 * Number of quarter turns, 0 to 3, that the table has been rotated; HandPosition and
	 * OrigPosition use it to convert between compass seats and screen positions.
	 */
	private static int rotationCount = 0;
	static ArrayList<SuitType> suitList = new ArrayList<SuitType>();
	static Bitmap mCurrentSuitImage = null;
	static int mCurrentSuit = 0;
	static int mCurrentSuitSize = 5;
	static int mCurrentUsage = 0;
	static ArrayList<CardBackType> cardBackList = new ArrayList<CardBackType>();
	static CardBackType mCurrentBackType = null;
	static boolean mStyleChanged = false;
	static boolean robotPlayByServer = false;
	/**
	 * Set by SetStorageFolder, and stays null when neither candidate base directory exists.
	 */
	static String dealDir = null;

	/**
	 * Screen geometry filled by SetDensities, SetScreenConfiguration and SetCompressedSizes; the
	 * initial values stand only until those run.
	 */
	public static int mBrijWidth;
	public static int mBrijHeight;
	public static float pixDensity = 0;
	public static double xdpi = 0;
	public static double ydpi = 0;
	public static double pixXtoY = 0;
	public static double fontDensity = 0;
	/**
	 * Gaps of 1, 6 and 12 density-independent pixels, converted to whole pixels by SetDensities.
	 */
	public static int sGap = 0;
	public static int mGap = 0;
	public static int lGap = 0;
	public static int mBrijOriginX = 0;
	public static int mBrijOriginY = 0;
	public static int mTableWidth = 800;
	public static int mTableHeight = 1000;
	public static boolean isLandscape = false;
	public static boolean isPortrait = true;
	public static boolean isTablet = true;
	public static boolean isLargeTablet = false;
	/**
	 * GetSquashFactor returns this for the landscape-tablet cases it selects; at 1 it leaves sizes
	 * unchanged.
	 */
	private static float SQUASHFACTOR = 1;

	// values in pixels
	public static int pixEWCardBorder = 0;
	/**
	 * Card and bid-card sizes in pixels, all recomputed from the table size by SetCompressedSizes.
	 */
	public static int pixNCardBorder = 0;
	public static int pixNSCardBorder = 0;
	public static int pixEWCardHeight = 0;
	public static int pixEWCardOffset = 0;
	public static int pixNSCardOffset = 0;
	public static int pixEWBidBorder = 0;
	public static int pixNSBidBorder = 0;
	public static int pixEWBidHeight =  0;  
	public static int pixNSBidWidth = 0;  
	public static int pixEWBidOffset = 0;
	public static int pixNSBidOffset = 0;
	/**
	 * Subtracted from the usable height in SetCompressedSizes, and used as the top origin while
	 * manually dealing.
	 */
	static int pixAdHeight = 0;

	// ------------- Background Colour Constants ----------
	// Colour definitions
	static int MEDIUMGREEN = Color.rgb(0, 111, 0);
	static int DARKGREEN = Color.rgb(0, 95, 0);
	static int MAHOGONY = Color.rgb(95, 23, 23);
	static int DARKERGREEN = Color.rgb(0, 79, 0);
	static int BAIZE = Color.rgb(0, 95, 0);
	static int CONTRACTBOXCOLOUR = Color.argb(168, 127, 255, 127);
	static int NAVY = Color.rgb(0, 0, 127);
	static int DIAMONDORANGE = Color.rgb(127, 15, 15);

	/**
	 * Indexed by suit 0 to 4, clubs to no-trump; suitColour() and suitColourH() return black for
	 * anything outside that range.
	 */
	static int[] suitColour = { Color.rgb(0, 111, 0), Color.rgb(180, 120, 0), Color.rgb(255, 0, 0), Color.rgb(0, 0, 153), Color.BLACK };
	static int[] suitColourH = { Color.argb(0x1ff, 0xa8, 0x1ff, 0xa8), Color.rgb(255, 165, 0), Color.RED,
			Color.argb(0x1ff, 0x66, 0xCC, 0xFF), Color.WHITE };

	static int[] bidSheetColour = { Color.rgb(200, 255, 200), Color.rgb(255, 230, 230), Color.rgb(255, 200, 200), Color.rgb(200, 200, 255),
			Color.rgb(230, 230, 230) };

	/**
	 * Twelve entries: the four suit symbols, NT and ANY, then the same six again, so valid indices
	 * are 0 to 11. suitLetter below has only six, so its valid indices are 0 to 5.
	 */
	private static String[] suitChar = { String.valueOf('\u2663'), String.valueOf('\u2666'), String.valueOf('\u2665'), String.valueOf('\u2660'),
			"NT", "ANY", "\u2663", "\u2666", "\u2665", "\u2660", "NT", "ANY" };
	private static String[] suitLetter = { "C", "D", "H", "S", "NT", "ANY" };

	static int BIDBORDERCOLOUR = Color.GRAY;
	static int BIDCARDCOLOUR = Color.WHITE;

	/**
	 * PlaySound stops and releases the previous player before creating the next, so only one
	 * exists at a time; snd holds the raw resource id last chosen.
	 */
	static MediaPlayer myPlayer = null;
	static int snd = 0;

	/**
	 * Current stage, read by Bidding, Playing, NotStarted and ManualDealing. Several size
	 * calculations depend on it, which is why SetPlayingMode recomputes sizes.
	 */
	private static stage gameStage = stage.NOTSTARTED;

	/**
	 * Set by SetBusy and cleared by EndBusy, and IsBusy shows a toast while it is set. Each
	 * SetBusy needs a matching EndBusy, or every later IsBusy check reports busy.
	 */
	static boolean isBusy = false;

	/**
	 * pauseView is created once and reused. ReshowPause shows it again only while pauseIsVisible
	 * is true, that is, after EstablishPauseScreen and before the next ClearPause.
	 */
	static PauseView pauseView = null;
	static boolean pauseIsVisible = false;

	enum stage {
		BIDDING, PLAYING, NOTSTARTED, MANUALDEALING
	};

	/**
	 * Instance method, unlike its static neighbours. Returns true only for the three Acol-family
	 * styles; the two Benji styles return false here.
	 */
	boolean IsAcol() {
		boolean retval = false;

		switch (Prefs.biddingStyle) {
		case BeginnerAcol:
		case Acol:
		case AdvancedAcol:
			retval = true;
		}
		return retval;
	}

	/**
	 * True only for BeginnerSAYC, SAYC and SAYCAdvanced.
	 */
	boolean IsSAYC() {
		boolean retval = false;

		switch (Prefs.biddingStyle) {
		case BeginnerSAYC:
		case SAYC:
		case SAYCAdvanced:
			retval = true;
		}
		return retval;
	}

	boolean IsBenji() {
		boolean retval = false;

		switch (Prefs.biddingStyle) {
		case BenjiAcol:
		case BenjiAcolAdvanced:
			retval = true;
		}
		return retval;
	}

	/**
	 * Looks up overridePendingTransition by reflection and invokes it. Any exception, including a
	 * missing method, is swallowed, so the call then simply has no effect.
	 */
	public static void setActivityAnimation(Activity activity, int animIn, int animOut) {

		try {
			Method m = Activity.class.getMethod("overridePendingTransition", int.class, int.class);
			m.invoke(activity, animIn, animOut);
		} catch (Exception e) {
			// Ignore exceptions - fail silently
		}
	}

	/**
	 * Localized name for a compass seat, a separate text for NODIRECTION, and the
	 * invalid-direction text for every other value.
	 */
	public static String dirText(int dir) {
		String retVal;
		switch (dir) {
		case NORTH:
			retVal = BriJ.context().getString(R.string.north);
			break;
		case EAST:
			retVal = BriJ.context().getString(R.string.east);
			break;
		case SOUTH:
			retVal = BriJ.context().getString(R.string.south);
			break;
		case WEST:
			retVal = BriJ.context().getString(R.string.west);
			break;
		case NODIRECTION:
			retVal = BriJ.context().getString(R.string.no_set_direction);
			break;
		default:
			retVal = BriJ.context().getString(R.string.invalid_direction);
			break;
		}
		return retVal;
	}

	/**
	 * Same mapping for the letters N, E, S and W. Matching is case-sensitive, so lower-case
	 * letters give the invalid-direction text.
	 */
	public static String dirText(char dir) {
		String retVal;
		switch (dir) {
		case 'N':
			retVal = BriJ.context().getString(R.string.north);
			break;
		case 'E':
			retVal = BriJ.context().getString(R.string.east);
			break;
		case 'S':
			retVal = BriJ.context().getString(R.string.south);
			break;
		case 'W':
			retVal = BriJ.context().getString(R.string.west);
			break;
		default:
			retVal = BriJ.context().getString(R.string.invalid_direction);
			break;
		}
		return retVal;
	}

	public static boolean isNS(int dir) {
		if (dir == NORTH || dir == SOUTH)
			return true;
		else
			return false;
	}

	public static boolean isEW(int dir) {
		if (dir == EAST || dir == WEST)
			return true;
		else
			return false;

	}

	/**
	 * Fills vulnTrans on the first call, detected by its first slot still being empty, then
	 * indexes it by the current vulnerability; values outside 0 to 3 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String TxtVulnerability() {
		if (vulnTrans[0].equals("")) {
			vulnTrans[0] = BriJ.context().getString(R.string.none);
			vulnTrans[1] = BriJ.context().getString(R.string.ns);
			vulnTrans[2] = BriJ.context().getString(R.string.ew);
			vulnTrans[3] = BriJ.context().getString(R.string.all);
		}

		return vulnTrans[BridgeU12Activity.vulnerability];
	}

	/**
	 * Untranslated label for the current vulnerability; it is the same string that TxtVulnForPbn
	 * returns.
	 */
	public static String TxtVulnEnglish() {
		return vuln[BridgeU12Activity.vulnerability];
	}

	public static String TxtVulnForPbn() {
		return vuln[BridgeU12Activity.vulnerability];
	}

	// vulnerability: 1 = NS, 2 = EW, 3 = all; anything else counts as none
	public static boolean IsVulnerable(int dir) {
		boolean retval = false;

		// Example: with V_EW, EAST gives true and NORTH gives false; with V_ALL every seat gives
		// true.
		switch (BridgeU12Activity.vulnerability) {
		case PbnReader.V_NS:
			if (isNS(dir))
				retval = true;
			break;
		case PbnReader.V_EW:
			if (isEW(dir))
				retval = true;
			break;
		case PbnReader.V_ALL:
			retval = true;
		break;
		default:
			Log.e(TAG, "VULN V_NONE - default");
			retval = false;
		}
		return retval;
	}

	/*
	 * S T A T I C   M E T H O D S
	 */

	// ------------ Rotation management -------------
	static int GetRotationCount() {
		return rotationCount;
	}

	static void SetRotationCount(int newRotationCount) {
		rotationCount = newRotationCount;
	}

	static void ResetTableRotations() {
		rotationCount = 0;
	}

	static void IncrementRotationCount() {
		// Wraps after four quarter turns, so 3 becomes 0.
		rotationCount = (rotationCount + 1) % 4;
		Log.i("RRRRRRRRRRRR", "C.RotateTable: rotationCount = " + Integer.toString(rotationCount));
	}

	static void Rotate90() {
		// Moves the dealer one seat clockwise (NORTH to EAST, WEST to NORTH) and makes that seat
		// the next to bid. The rotation count is updated before RotateTable is called.
		BidCtl.mBidDirection = BidCtl.mDealer = Rotate(BidCtl.mDealer);
		C.IncrementRotationCount();
		BridgeU12Activity.RotateTable();
	}

	static void Rotate180() {
		// Two quarter turns: the dealer moves two seats and rotationCount advances by 2 modulo 4.
		C.Rotate90();
		C.Rotate90();
	}

	// Positions on screen
	static int HandPosition(int dir) {
		// Compass seat to screen position. With rotationCount 1, NORTH 0 maps to 1 and WEST 3 maps
		// to 0.
		return (dir == C.NODIRECTION) ? dir : (rotationCount + dir) % 4;
	}

	// Positions on screen
	static int OrigPosition(int dir) {
		// Inverse of HandPosition; adding 4 keeps the value non-negative before the modulo. With
		// rotationCount 1, position 0 maps back to WEST 3.
		return (dir == C.NODIRECTION) ? dir : (dir - rotationCount + 4) % 4;
	}

	public static int Rotate(int dir) {
		// Next seat clockwise, wrapping WEST 3 round to NORTH 0.
		return (dir + 1) % 4;
	}
	
	public static HandView GetHandForCompassDir (int compassDir) {
		// hands is indexed by compass seat, so no rotation is applied here.
		return BridgeU12Activity.hands[compassDir];
	}

	public static HandView GetHandAtUpDownOrientation (int upDownOrientation) {
		// The screen position is converted back to a compass seat before indexing hands, which is
		// ordered by compass seat.
		int x = OrigPosition (upDownOrientation);
		if (x < 0)
			x = 0;
		return BridgeU12Activity.hands[x];
	}	

	public static int GetMyPlayDirection() {
		// Each index of Prefs.automation is treated as a screen position, and the first ME entry
		// is converted back to its compass seat; with no ME entry the result is NORTH 0.
		for (int i = 0; i < 4; i++)
			if (Prefs.automation[i] == ME)
				return OrigPosition(i);
		return 0;
	}

	public static int Partner(int dir) {
		// Opposite seat: NORTH 0 gives SOUTH 2, and EAST 1 gives WEST 3.
		return (dir + 2) % 4;
	}

	public static int rho(int dir) {
		// Three seats on is one seat back: NORTH 0 gives WEST 3.
		return (dir + 3) % 4;
	}

	public static int lho(int dir) {
		// One seat on, the same as Rotate: WEST 3 gives NORTH 0.
		return (dir + 1) % 4;
	}

	public static HandViewCtl.RelDir GetRelDir(int playDir, int infDir) {
		// Maps the seat difference to a relation. For example, playDir NORTH 0 and infDir SOUTH 2
		// give (0 - 2 + 4) % 4 = 2, which is PTNR. A negative remainder, possible only when infDir
		// exceeds playDir by more than 4, matches no case and gives null.
		int relDir = (playDir - infDir + 4) % 4;
		HandViewCtl.RelDir ret = null;
		switch (relDir) {
		case 0:
			ret = HandViewCtl.RelDir.ME;
			break;
		case 1:
			ret = HandViewCtl.RelDir.LHO;
			break;
		case 2:
			ret = HandViewCtl.RelDir.PTNR;
			break;
		case 3:
			ret = HandViewCtl.RelDir.RHO;
			break;
		}
		return ret;
	}

	public static boolean SameSide(int dir1, int dir2) {
		// Seats are on the same side when they differ by an even number. Java's remainder of -2 is
		// 0, so NORTH and SOUTH match in either order.
		return dir1 == dir2 || (dir1 - dir2) % 2 == 0;
	}

	public static boolean IsEven(int x) {
		return x % 2 == 0;
	}

	public static boolean IsOdd(int x) {
		return x % 2 == 1;
	}

	/**
	 * Returns a suit bitmap from a cache keyed by suit, size and usage mode. If the mCurrent
	 * fields all match and an image is held, mCurrentSuitImage is returned. Otherwise suitList is
	 * searched, and on a miss the drawable from GetsuitDrawable is decoded, scaled to a square of
	 * pix pixels and appended.
	 */
	static Bitmap GetBitmapSuit(int suit, int pix, int useMode) {
		Bitmap newImage;

		if (mCurrentSuitImage == null || suit != mCurrentSuit || pix != mCurrentSuitSize || useMode != mCurrentUsage) {
			// need to create or find a new image

			// A size that is not positive defaults to 30dp, before the lookup, and the new entry
			// is stored under the defaulted size.
			if (pix <= 0)
				pix = dp2px(30);
			for (SuitType tmpEntry : suitList)
				if (suit == tmpEntry.suit && pix == tmpEntry.size && useMode == tmpEntry.usage)
					return tmpEntry.bitMap;

			// current image is not valid, and desired image not found, so build new one
			SuitType newEntry = new SuitType();

			Bitmap mTemp = BitmapFactory.decodeResource(BriJ.context().getResources(), GetsuitDrawable(suit, useMode));
			// Only the scaled copy is stored in the cache entry; the full-size decoded bitmap is
			// not kept.
			newImage = Bitmap.createScaledBitmap(mTemp, pix, pix, true);

			newEntry.bitMap = newImage;
			newEntry.size = pix;
			newEntry.suit = suit;
			newEntry.usage = useMode;

			suitList.add(newEntry);

			Log.i(TAG, "GetBitmapSuit: new bitmap size " + Integer.toString(pix) + ", usage " + Integer.toString(useMode));
			return newEntry.bitMap;
		} else
			return mCurrentSuitImage;
	}

	/**
	 * Usage 0 picks the first drawable set and usage 1 the second; any suit or usage not listed
	 * ends at the final return 0.
	 */
	static int GetsuitDrawable(int suit, int useMode) {
		switch (useMode) {
		case 0:
			switch (suit) {
			case C.SPADE:
				return R.drawable.spade;
			case C.CLUB:
				return R.drawable.club;
			case C.DIAM:
				return R.drawable.diam1;
			case C.HEART:
				return R.drawable.heart;
			}

		case 1:
			switch (suit) {
			case C.SPADE:
				return R.drawable.spade2;
			case C.CLUB:
				return R.drawable.club2;
			case C.DIAM:
				return R.drawable.diam2;
			case C.HEART:
				return R.drawable.heart2;
			}
		}
		return 0;
	}

	/**
	 * Uses the same caching scheme as GetBitmapSuit, keyed by the back choice and the requested
	 * width and height, with cardBackList as the store. The decoded image comes from GetCardBack,
	 * which reads the current style, the filters and the dealer.
	 */
	static Bitmap GetBitmapCardBack(int back, int width, int height) {
		Bitmap newImage;

		if (mCurrentBackType == null || back != mCurrentBackType.cardBackChoice || width != mCurrentBackType.width
				|| height != mCurrentBackType.height) {
			// need to create or find a new image
			for (CardBackType tmpEntry : cardBackList)
				if (back == tmpEntry.cardBackChoice && width == tmpEntry.width && height == tmpEntry.height)
					return tmpEntry.bitMap;

			// current image is not valid, and desired image not found, so build new one
			CardBackType newEntry = new CardBackType();

			Bitmap mTemp = BitmapFactory.decodeResource(BriJ.context().getResources(), GetCardBack());
			// createScaledBitmap needs positive sizes, so width and height must each exceed 4.
			newImage = Bitmap.createScaledBitmap(mTemp, width - 4, height - 4, true);

			newEntry.bitMap = newImage;
			newEntry.cardBackChoice = back;
			newEntry.width = width;
			newEntry.height = height;

			cardBackList.add(newEntry);

			Log.i(TAG, "GC_C GetBitmapCardBack: new bitmap created for width " + Integer.toString(width) + ", height " + Integer.toString(height)
					+ " and colour choice " + Integer.toString(back));
			return newEntry.bitMap;
		} else {
			Log.i(TAG, "GetBitmapCardBack image is the same");
			return mCurrentBackType.bitMap;
		}
	}

	static int GetCardBack() {
		// With styleChoice 9, the back depends on the dealer, with one image per seat. Otherwise
		// filtered deals get a black back, and unfiltered deals get blue when the dealer is EAST
		// or WEST (odd) and red for NORTH or SOUTH.
		return (Prefs.styleChoice == 9) ? (BidCtl.mDealer == C.NORTH) ? R.drawable.halloween_pumkin2 :
			(BidCtl.mDealer == C.EAST) ? R.drawable.halloween_eye :
			(BidCtl.mDealer == C.SOUTH) ? R.drawable.halloween_witch_on_broom :
			(BidCtl.mDealer == C.WEST) ? R.drawable.cat1 : R.drawable.cardback1 :
			IsFilteredDeals() ? R.drawable.new_black : 
			IsOdd(BidCtl.mDealer) ? R.drawable.new_blue : R.drawable.new_red;
	}

	static boolean IsFilteredDeals() {
		// Deals count as filtered only when the master flag is on and at least one flag in
		// dealFilter is set; the loop stops at the first set flag.
		boolean areFiltered = false;
		if (Filters.dealsFiltered) {
			for (boolean x : Filters.dealFilter)
				if (x) {
					areFiltered = true;
					break;
				}
		}

		return areFiltered;
	}

	/**
	 * Chooses the deals folder by checking only whether the base path exists; the subfolder itself
	 * is neither checked nor created here.
	 */
	public static void SetStorageFolder() {
		File testDir = new File(dealDir1);

		if (testDir.exists()) {
			dealDir = dealDir1 + subFolder;
			Log.e(TAG, "Dir1 OK");
		} else {
			if (dealDir2.exists()) {
				dealDir = dealDir2 + subFolder;
				Log.e(TAG, "Dir2 OK");
			} else
				Log.e(TAG, "Neither Dir1 nor Dir2 OK");
		}
	}

	public static void SetDensities(DisplayMetrics dm) {
		// Must run before SetScreenConfiguration, WebScale and dp2px, which all read these values.
		// The gaps truncate: at density 2.625, mGap is (int) 15.75 = 15.
		pixDensity = dm.density;
		xdpi = dm.xdpi;
		ydpi = dm.ydpi;
		pixXtoY = xdpi / ydpi;
		fontDensity = dm.scaledDensity;
		sGap = (int) (1.0f * pixDensity);
		mGap = (int) (6.0f * pixDensity);
		lGap = (int) (12.0f * pixDensity);
	}

	/**
	 * Reads the current layout size, so it needs a view that has already been laid out; it then
	 * classifies the screen and recomputes every derived size.
	 */
	public static void SetScreenSizes(AbsoluteLayout view) {

		mDeviceWidth = view.getWidth();
		mDeviceHeight = view.getHeight();

		SetScreenConfiguration();
		SetCompressedSizes();
	}

	public static void SetScreenConfiguration() {
		// A square screen counts as portrait.
		isLandscape = mDeviceHeight < mDeviceWidth;
		isPortrait = !isLandscape;

		Log.i(TAG, "SetScreenConfiguration: mDeviceWidth / xdpi " + Integer.toString(mDeviceWidth) + "/" + Integer.toString((int) xdpi) + "="
				+ Double.toString(mDeviceWidth / xdpi));
		Log.i(TAG, "SetScreenConfiguration: mDeviceHeight / ydpi " + Integer.toString(mDeviceHeight) + "/" + Double.toString(ydpi) + "="
				+ Double.toString(mDeviceHeight / ydpi));

		// Squared diagonal in inches. A 1080 by 1920 pixel screen at 400 dpi on both axes is 2.7
		// by 4.8 inches, so 7.29 + 23.04 = 30.33, which is below the first threshold and counts as
		// a phone.
		double diagonal_squared = ((mDeviceHeight / ydpi) * (mDeviceHeight / ydpi)) + ((mDeviceWidth / xdpi) * (mDeviceWidth / xdpi));

		// diagonal above 5.8 inches: tablet; above 7.1 inches: large tablet
		if (diagonal_squared > 33.64) {
			Log.e(TAG, "SetScreenConfiguration: IS tablet");
			isTablet = true;
			if (diagonal_squared > 50.41) {
				Log.e(TAG, "SetScreenConfiguration: large tablet");
				isLargeTablet = true;
			} else
				isLargeTablet = false;
		} else {
			Log.e(TAG, "SetScreenConfiguration: phone");
			isTablet = false;
		}
	}

	public static int WebScale() {

		// image scale percentage chosen by screen density
		Log.e(TAG, "xdpi=" + Integer.toString((int) xdpi));
		// Example: xdpi 400 is not above 470 but is above 320, so 300; anything at or below 160
		// gives 120.
		return xdpi > 470 ? 400 : xdpi > 320 ? 300 : xdpi > 240 ? 200 : xdpi > 160 ? 150 : 120;
	}


	/**
	 * Derives the playing area and every card and bid size from the device size, the Prefs layout
	 * percentages, the ad height and the game stage. Call it again whenever any of those change,
	 * as SetPlayingMode and ChangeOrientation do.
	 */
	public static void SetCompressedSizes() {
		int x;

		Log.i(TAG, "MODEL: " + Build.MODEL.toString());
		// x is the extra bottom margin: a fixed 50 pixels for one model, 50dp for some portrait
		// models from the same manufacturer, and 0 otherwise, with the user's bottomGap added
		// after.
		if (Build.MANUFACTURER.equals("Amazon")) {
			if (Build.MODEL.equalsIgnoreCase("Kindle Fire")) {
				x = 50;
			} else if (Build.MODEL.startsWith("KF") && isPortrait) {

				x = dp2px (50);
			}
			else
				x = 0;
		}
		else
			x = 0;
		
		x += Prefs.bottomGap;

		if (isPortrait) {

			// Multiplying before dividing keeps integer precision: 1000 * 99 / 100 = 990.
			mBrijWidth = (mDeviceWidth * Prefs.portraitWidth) / 100;
			mBrijHeight = (mDeviceHeight * Prefs.portraitHeight) / 100 - x - pixAdHeight;
		} else {
			mBrijWidth = (mDeviceWidth * Prefs.landscapeWidth) / 100;
			mBrijHeight = (mDeviceHeight * Prefs.landscapeHeight) / 100 - x - pixAdHeight;
		}
		Log.d(TAG, "Prefs.portraitWidth = " + Integer.toString(Prefs.portraitWidth));
		Log.d(TAG, "pixDeviceWidth/Ht = " + Integer.toString(mBrijWidth) + "/" + Integer.toString(mBrijHeight) + " mBrijWidth/Ht = "
				+ Integer.toString(mBrijWidth) + "/" + Integer.toString(mBrijHeight));
		Log.d(TAG, "Prefs.landscapeHeight = " + Integer.toString(Prefs.landscapeHeight));

		mBrijOriginX = (mDeviceWidth - mBrijWidth) / 2;
		// While manually dealing, the area is anchored just below the ad strip; otherwise it sits
		// at the bottom of the screen, above the margin x.
		mBrijOriginY = ManualDealing() ? pixAdHeight : mDeviceHeight - mBrijHeight - x;

		if (isPortrait) {
			mTableWidth = mBrijWidth;
			// In portrait the control panel takes a percentage of the height, except while
			// manually dealing; in landscape it takes a percentage of the width.
			mTableHeight = ManualDealing() ? mBrijHeight : (mBrijHeight * (100 - Prefs.controlPanelHeight)) / 100;
		} else {
			mTableWidth = (mBrijWidth * (100 - Prefs.controlPanelWidth)) / 100;
			mTableHeight = mBrijHeight;
		}
		// Example, portrait with mTableWidth 990 and mTableHeight 960 (1600 less the 40 percent
		// panel): 1950 / 23 = 84, so pixEWCardBorder is 84 * 8 / 7 = 96, and pixNCardBorder is 84,
		// or 72 on a tablet.
		pixEWCardBorder = ((mTableHeight + mTableWidth) / 23) * 8 / 7;
		pixNCardBorder  = (mTableHeight + mTableWidth) / 23;
		if (isTablet)
			pixNCardBorder = (pixNCardBorder * 6) / 7;
		// Scaled by the stage-dependent card magnifier, so this border differs between bidding and
		// playing.
		pixNSCardBorder = (int) (((mTableHeight + mTableWidth) / 23) * Prefs.CardsMagnifactor());
		// Thirteen cards share the table height left after two pixNSCardBorder strips.
		pixEWCardHeight = (mTableHeight - (2 * pixNSCardBorder)) / 13;
		pixEWCardOffset = (mTableHeight / 13) + 1;
		pixNSCardOffset = (mTableWidth / 13) + 1;
		// Continuing the example: 1950 / 15 = 130, so the bid card size is (130 + 130) * 3 / 4 =
		// 195 and each bid offset is 195 * 5 / 12 = 81.
		pixEWBidBorder  = (mTableHeight + mTableWidth) / 15;
		pixNSBidBorder  = pixEWBidBorder;
		pixEWBidHeight =  (pixNSBidBorder + pixEWBidBorder) * 3 / 4;
		pixNSBidWidth = pixEWBidHeight;
		pixEWBidOffset = (pixEWBidHeight * 5) / 12;
		pixNSBidOffset = (pixNSBidWidth * 5) / 12;
	}

	public static void ChangeOrientation() {
		// Swaps the stored width and height instead of measuring the view again, then reclassifies
		// the screen. It copies the current panel percentage into the orig field for the new
		// orientation. SetCompressedSizes then overwrites the mBrij values set just below.
		int tmp = mDeviceHeight;
		mDeviceHeight = mDeviceWidth;
		mDeviceWidth = tmp;
		mBrijHeight = mDeviceHeight;
		mBrijWidth = mDeviceWidth;

		SetScreenConfiguration();
		if (isLandscape)
			Prefs.origPanelWidth = Prefs.controlPanelWidth;
		else
			Prefs.origPanelHeight = Prefs.controlPanelHeight;
		SetCompressedSizes();
	}

	static int NorthCardWidth() {
		// Landscape tablets fit 18 card widths across the table; everything else fits 13.
		return (isTablet && isLandscape) ? mTableWidth / 18 : mTableWidth / 13;
	}

	static int SouthCardWidth() {
		// South's card count sets the divisor, with 13 used when there is no hand or it is empty.
		// A wide South spreads over the whole area, and a large tablet while bidding or in
		// landscape uses 18 slots. Otherwise the table width is divided by the count: 990 / 5 =
		// 198 with five cards left.
		int x = 13;

		if (BridgeU12Activity.hands != null && BridgeU12Activity.hands [C.SOUTH] != null)
			x = BridgeU12Activity.hands [C.SOUTH].cardsInHand.size();
		return SouthIsWide()? mBrijWidth / (x >= 1 ? x : 13) :
			isLargeTablet && C.Bidding() ? mTableWidth/18 :
				isLargeTablet && isLandscape ? mTableWidth / 18 :
					BridgeU12Activity.hands== null || BridgeU12Activity.hands [C.SOUTH] == null ? mTableWidth / 13 :
						mTableWidth / (x >= 1 ? x : 13);
	}

	/**
	 * The x offset of the seat letter within a North or South hand: a fifth of the hand width, as
	 * for the robot contract drawn beside it.
	 */
	static int mHandWidthDummy(int handWidth) {
		return handWidth / 5;
	}

	static int SouthHandWidth() {
		// Matches SouthCardWidth: a wide South hand spans the full area rather than just the
		// table.
		return SouthIsWide() ? mBrijWidth : mTableWidth;
	}

	static boolean NorthIsWide() {
		return !isTablet;
	}

	static boolean SouthIsWide() {
		// True only during play, in landscape, with phone mode on.
		return !isPortrait && Prefs.isPhoneMode && Playing();
	}

	static float GetSquashFactor(int dir) {
		// Squashing applies only on landscape tablets using the full landscape width, and never to
		// a wide South hand.
		return (isTablet && (dir != C.SOUTH || !SouthIsWide() ) && isLandscape && Prefs.landscapeWidth == 100) ? SQUASHFACTOR : 1;
	}

	public static int dp2px(int x) {
		// Truncates: 30dp at density 2.625 is 78.75, which gives 78.
		return (int) (x * pixDensity);
	}

	public static int dp2font(int x) {
		return (int) (x * fontDensity);
	}

	// ------ Number to suit translation
	// -----------------------------------------------
	static int suitColour(int suit) {
		return (suit < 0 || suit > 4) ? Color.BLACK : suitColour[suit];
	}

	static int suitColourH(int suit) {
		return (suit < 0 || suit > 4) ? Color.BLACK : suitColourH[suit];
	}

	static String suitChar(int suit) {
		// Negative values give the text "no suit"; 0 to 11 index the symbol table, and larger
		// values throw.
		return (suit < 0) ? "no suit" : suitChar[suit];
	}

	static String suitLetter(int suit) {
		return (suit < 0) ? "no suit" : suitLetter[suit];
	}

	static char SuitLetterToChar(char b) {
		// Maps a suit letter to its symbol: 'S' matches index 3 and returns the spade symbol. Only
		// the four suit letters are checked, so 'N' or any other character comes back unchanged.
		for (int i = 0; i < 4; i++)
			if (b == suitLetter[i].charAt(0)) {
				return suitChar(i).charAt(0);
			}
		return b;
	}

	// ------------- Delays and animation times -----------
	static void SetFastAutoPlay() {
		autoPlayPause = 100;
		autoPlayRoundPause = 150;
		playAnimationTime = 120;
	}

	static void SetSlowAutoPlay() {
		// Slow timings have two levels: the shorter set when fastAutoPlay is on or automatic play
		// is stopped, and the longer set otherwise.
		if (Prefs.fastAutoPlay || ContractLayout.autoStage == ContractLayout.autoState.STOPPED) {
			autoPlayPause = 500;
			autoPlayRoundPause = 800;
			playAnimationTime = 400;
		} else {
			autoPlayPause = 800;
			autoPlayRoundPause = 2000;
			playAnimationTime = 700;
		}
	}

	static int StartOfRoundPause() {
		// Pause before a round: 300 when running fast, 600 or 3000 when running slow (depending on
		// fastAutoPlay), and the user's putAwayDelay in any other state.
		return (ContractLayout.autoStage == ContractLayout.autoState.RUNNING_FAST) ? 300 : (ContractLayout.autoStage == ContractLayout.autoState.RUNNING_SLOW)
				? (Prefs.fastAutoPlay ? 600 : 3000) : Prefs.putAwayDelay;
	}

	public static void SetAutoBiddingSpeed() {
		// Chooses only the bid timings; the play timings are set separately by SetFastAutoPlay or
		// SetSlowAutoPlay.
		if (Prefs.fastAutoPlay)
			SetFastAutoBid();
		else
			SetSlowAutoBid();
	}

	static void SetFastAutoBid() {
		autoBidPause = 800;
		bidAnimationTime = 800;
	}

	static void SetSlowAutoBid() {
		autoBidPause = 1600;
		bidAnimationTime = 1600;
	}

	/**
	 * Letters map to fixed ranks, and any other character is treated as a digit: '9' gives 57 - 48
	 * - 2 = 7, and '2' gives 0. Characters other than 2 to 9 and A, K, Q, J, T, including
	 * lower-case letters, give out-of-range numbers.
	 */
	static int cardNoFromText(char ch) {
		int cardNo = 0;
		switch (ch) {
		case 'A':
			cardNo = ACE;
			break;
		case 'K':
			cardNo = KING;
			break;
		case 'Q':
			cardNo = 10;
			break;
		case 'J':
			cardNo = 9;
			break;
		case 'T':
			cardNo = 8;
			break;
		default:
			cardNo = (int)ch - '0' - 2;
		}
		return cardNo;
	}

	/**
	 * Inverse of cardNoFromText: pips print as the rank plus 2, so 7 prints "9". The ten prints as
	 * "T" only when fTreatSpecial is set, and as "10" otherwise.
	 */
	static String StrDenom(int cardNo, boolean fTreatSpecial) {
		switch (cardNo) {
		case ACE:
			return "A";
		case KING:
			return "K";
		case 10:
			return "Q";
		case 9:
			return "J";
		case 8:
			return (fTreatSpecial ? "T" : "" + (cardNo + 2));
		default:
			return "" + (cardNo + 2);
		}
	}

	/**
	 * Same mapping, with the honour letters taken from localized strings; digits are not
	 * localized.
	 */
	static String StrDenomTrans(int cardNo, boolean fTreatSpecial) {
		switch (cardNo) {
		case ACE:
			return BriJ.context().getString(R.string.denomA);
		case KING:
			return BriJ.context().getString(R.string.denomK);
		case 10:
			return BriJ.context().getString(R.string.denomQ);
		case 9:
			return BriJ.context().getString(R.string.denomJ);
		case 8:
			return (fTreatSpecial ? BriJ.context().getString(R.string.denomT) : "" + (cardNo + 2));
		default:
			return "" + (cardNo + 2);
		}
	}

	static int Hcp(int cardNo) {
		// High-card points: ACE 12 gives 4, KING 11 gives 3, the queen (10) gives 2, the jack (9)
		// gives 1, and the ten and below give 0.
		return cardNo > 8 ? cardNo - 8 : 0;
	}

	// ---------------- Sound Methods and Properties ---

	static void PlaySound(Context context, soundType action) {
		// Does nothing when sound is off. Otherwise the previous player is stopped if still
		// playing and released before a new one is created, so only one player is held at a time.
		if (Prefs.doSound) {

			if (myPlayer != null) {
				if (myPlayer.isPlaying())
					myPlayer.stop();
				myPlayer.release();
				myPlayer = null;
			}
			switch (action) {
			case SND_SWISH:
				snd = R.raw.swish;
				break;
			case SND_CLICK:
				snd = R.raw.select8bit;
				break;
			case SND_UNDO:
				snd = R.raw.squeak;
				break;
			}

			// MediaPlayer.create returns null when the player cannot be made; that case is logged
			// below and playback is skipped.
			myPlayer = MediaPlayer.create(context, snd);

			if (myPlayer == null) {
				Log.e("C globals", "MediaPlayer creation returns null");
			} else {

				// Plays quietly at 0.04 on both channels, and the player stays in myPlayer so the
				// next call can release it.
				myPlayer.setVolume(0.04f, 0.04f);
				myPlayer.start();

			}
		}
	}

	// ------------ Stage changer Methods and Properties --

	static stage GetGameStage() {
		return gameStage;
	}

	/**
	 * Unlike SetPlayingMode, changing the stage here does not recompute sizes.
	 */
	static void SetGameStage(stage newStage) {
		Log.d(TAG, "gamestage set to " + newStage.toString());
		gameStage = newStage;
	}

	static void SetBiddingMode() {
		gameStage = stage.BIDDING;
	}

	static void SetPlayingMode() {
		gameStage = stage.PLAYING;
		// Sizes are recomputed because CardsMagnifactor and SouthIsWide read the stage.
		SetCompressedSizes();
	}

	static boolean Bidding() {
		return gameStage == stage.BIDDING;
	}

	static boolean Playing() {
		return gameStage == stage.PLAYING;
	}

	static boolean NotStarted() {
		return gameStage == stage.NOTSTARTED;
	}

	static void SetManualDealingMode() {
		// SetCompressedSizes reads ManualDealing, but this does not call it, so sizes keep their
		// old values until the next recompute.
		gameStage = stage.MANUALDEALING;
	}

	static boolean ManualDealing() {
		return gameStage == stage.MANUALDEALING;
	}

	// ----------- BUSY access section

	static boolean IsBusy(Context context) {
		// Reports the flag and, as a side effect, shows a short toast when it is set.
		if (isBusy) {
			Toast.makeText(context, "please wait", Toast.LENGTH_SHORT).show();
			Log.i("CCCCCCCC", "busy: please wait");

		}
		return isBusy;
	}

	static void SetBusy() {
		isBusy = true;
	}

	static void EndBusy() {
		isBusy = false;
	}

	public static playOption GetPlayOption(int intVal) {
		// getEnumConstants returns the values in declaration order, so 0 is PLAY_AGAINST_COMPUTER;
		// indices outside 0 to 3 throw ArrayIndexOutOfBoundsException.
		playOption myVals[] = playOption.class.getEnumConstants();
		return myVals[intVal];
	}

	public static boolean IsNetworked() {
		return BridgeU12Activity.mServer || BridgeU12Activity.mClient;
	}

	static int PlayAnimationDuration() {
		return playAnimationTime;
	}

	static int BidAnimationDuration() {
		// While bidding with HintView.autoState set, fixed durations apply: 200 with fast autoplay
		// and 1200 without. Otherwise bidAnimationTime is used, as set by SetFastAutoBid or
		// SetSlowAutoBid.
		if (Prefs.fastAutoPlay)
			return Bidding() && HintView.autoState ? 200 : bidAnimationTime;
		else
			return Bidding() && HintView.autoState ? 1200 : bidAnimationTime;
	}

	static int BidPauseDuration() {
		// While bidding with HintView.autoState set, the pause is 200 with fast autoplay or 1800
		// without; otherwise it is autoBidPause.
		if (Prefs.fastAutoPlay)
			return Bidding() && HintView.autoState ? 200 : autoBidPause;
		else
			return Bidding() && HintView.autoState ? 1800 : autoBidPause;
	}

	// ---------- Pause-related methods ------
	static void ClearPause() {
		// Hides the overlay and clears pauseIsVisible, so ReshowPause will not bring it back until
		// EstablishPauseScreen runs again.
		if (pauseView != null) {
			pauseIsVisible = false;
			pauseView.setVisibility(View.GONE);
		}
	}

	static void ReshowPause() {
		if (pauseView != null && pauseIsVisible) {
			pauseView.setVisibility(View.VISIBLE);
		}
	}

	static void EstablishPauseScreen() {
		// Marks the overlay visible and reuses any existing view, resurrecting it on the current
		// card table instead of creating a second one.
		pauseIsVisible = true;

		Log.i("C globals", "xxxx PauseView creation");
		if (pauseView != null)
			pauseView.Resurrect(BridgeU12Activity.mCardTable);
		else {
			Log.i("C globals", "new Pause View");
			pauseView = new PauseView(BriJ.context(), BridgeU12Activity.mCardTable);
		}
		Log.d("C globals", "xxxx exit PauseView creation");

	}

	static void ReAttachPauseView() {
		if (pauseView != null) {
			// A view can have only one parent, and addView throws IllegalStateException otherwise,
			// so the overlay is detached from its old parent before being added to the current
			// card table.
			ViewGroup storedViewParent = (ViewGroup) pauseView.getParent();
			if (storedViewParent != null) {
				storedViewParent.removeView(pauseView);
			}
			BridgeU12Activity.mCardTable.addView(pauseView);
			pauseView.Initialise();
		}
	}

	static void BringPauseToFront() {
		if (pauseView != null)
			pauseView.bringToFront();
	}

	/**
	 * User settings held as static fields, with the defaults given here. The setters below write
	 * selected fields to the default SharedPreferences under fixed keys.
	 */
	static class Prefs {

		static boolean analytics = true;
		static boolean autoBidHints = true;
		static boolean autoPlayHints = true;
		static boolean cardsVisible = false;
		static boolean leftHanded = true;
		static boolean handedChange = false;
		static int landscapeWidth = 100;
		static int landscapeHeight = 100;
		static int portraitWidth = 99;
		static int portraitHeight = 100;
		static int controlPanelWidth = 30;
		static int origPanelWidth = 30;
		static int controlPanelHeight = 40;
		static int origPanelHeight = 40;
		static boolean showTargetTricksBeforePlay = true;
		static boolean showRobotContractBeforeBid = true;
		static boolean isPhoneMode = false;
		static boolean suppressFullHints = false;
		static boolean hintDebug = false;
		static boolean filesSortedByDate = true;
		static boolean overlayActionbar = false;
		static boolean plainBackground = false;
		static int dummyCols = 10;
		static boolean showPreviousPlay = false;
		static boolean btHands = false;

		static final int VERBOSE = 0;
		static final int PLAYLOGGING = 1;
		static final int BIDLOGGING = 0;
		static final int OTHERLOGGING = 2;
		static final int DEBUG = 1;
		static final int INFO = 2;
		static final int WARN = 3;
		static final int ERROR = 4;

		static playOption biddingOption = playOption.PLAY_AGAINST_COMPUTER;
		static playOption playingOption = playOption.PLAY_AGAINST_COMPUTER;

		/**
		 * Indexed by screen position (see GetMyPlayDirection); the default makes position 2 (DOWN)
		 * the user's seat.
		 */
		static int[] automation = { ROBOT, ROBOT, ME, ROBOT };
		protected static int biddingAggression = 1; // 0 is conservative, 1 balanced, 2 aggressive
		// [level][vuln][position][hcp, ltc]
		static int[][][][] aggressionTable = {
				{ { { 1, 0 }, { 2, 0 }, { 2, 0 }, { 2, 1 }, { 2, 1 }, { 2, 0 } }, { { 0, 0 }, { 0, 0 }, { 1, 0 }, { 1, 0 }, { 1, 0 }, { 1, 0 } } },
				{ { { 1, 0 }, { 2, 0 }, { 2, 0 }, { 2, 1 }, { 2, 1 }, { 3, 1 } }, { { 1, 0 }, { 2, 1 }, { 2, 0 }, { 2, 0 }, { 2, 1 }, { 3, 0 } } },
				{ { { 1, 0 }, { 2, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }, { 4, 1 } }, { { 1, 0 }, { 2, 1 }, { 2, 1 }, { 2, 1 }, { 2, 1 }, { 3, 1 } } }, };

		/**
		 * Default style; each preset setter below overwrites it.
		 */
		static BiddingStyleCodes biddingStyle = BiddingStyleCodes.BenjiAcol;

		static boolean Benji2s = true;
		static boolean Stayman = true;
		static boolean penaltyOver3H = true;
		static boolean minorTransfers = true;
		static boolean majorTransfers = true;
		static boolean strongJumpOvercall = false;
		static boolean twoNTTransfers = true;
		static boolean fiveCardMajors = false;
		static boolean RKCB = true;
		static boolean Gerber = false;
		static boolean GerberAlways = false;
		static boolean oneNTdoubleAlwaysPenalty = false;
		static boolean Blackwood = false;
		static boolean quant4NT = false;
		static boolean Puppet = true;
		static boolean twoNTStayman = false;
		static boolean baron3C = false;
		static boolean truscott2NT = false;
		static boolean jacoby2NT = false;
		static boolean ogust2NT = false;
		static boolean splinter = false;
		static boolean invertedMinors = false;
		static boolean ucb = false;
		static boolean ELH = true;
		static boolean ASPTRO = true;

		static int minStrongOcallHcp = 12;
		static int maxStrongOcallHcp = 16;
		static int oneNTMin = 12;
		static int oneNTMax = 14;
		static int twoNTMin = 19;
		static int twoNTMax = 20;
		static int oneSuitMin = 12;
		static int oneSuitMax = 19;
		static boolean spadesStrong = false;
		static boolean heartsStrong = false;
		static boolean diamondsStrong = true;
		static boolean clubsStrong = true;
		static int strongClubMin = 23;

		static int oneNTocallMin = 16;
		static int oneNTocallMax = 18;
		static int preEmptMin = 5;
		static int preEmptMax = 10;
		static int strong2Min = 20;
		static int strong2Max = 23;

		/**
		 * Start-of-round pause used by StartOfRoundPause when automatic play is running neither
		 * fast nor slow.
		 */
		static int putAwayDelay = 1000;
		static boolean putAwayDlgReqd = true;
		/**
		 * Play counter: IncrementTimesPlayed saves it, and PutAwayDlgReqd compares against it.
		 */
		static int mTimesPlayed = 0;

		static boolean fastAutoPlay = true;
		static boolean stopsAlertsReqd = true;
		static boolean showTipsReqd = true;
		static boolean doAnimation = true;
		static boolean doSound = true;
		static boolean autoSingletonPlay = false;
		static boolean twoTouchPlay = false;
		static boolean imagesForSuits = true;
		static float cardMagnifierBid = 1.0f;
		static float cardMagnifierPlay = 1.0f;

		static boolean loggingOn = false;

		static int[] logging = { ERROR, ERROR, ERROR, ERROR, ERROR, ERROR };

		static boolean pairBtViaSettings = false;

		static int bottomGap = 0;

		/**
		 * Style index into the ChangeLayout tables, valid from 0 to 10; the value 9 also selects
		 * the per-dealer card backs in GetCardBack.
		 */
		static int styleChoice = 10;
		static int styleChoiceGradientStart = 9;
		static int tableColour = MAHOGONY;
		static int baizeColour = BAIZE;

		static void ToggleVisibility() {
			cardsVisible = !cardsVisible;
		}

		static boolean IsAutoHintOn() {
			// Hints count as on only in the stage they belong to, so this is false when the game
			// has not started or during manual dealing.
			return (autoBidHints && gameStage == stage.BIDDING) || (autoPlayHints && gameStage == stage.PLAYING);
		}

		public static String GetAggression() {
			// Returns an empty string for any level other than 0, 1 or 2.
			String ret = "";

			switch (biddingAggression) {
			case 0:
				ret = "Low";
				break;
			case 1:
				ret = "Medium";
				break;
			case 2:
				ret = "High";
				break;
			}
			return ret;
		}

		/**
		 * One bidding adjustment: a situation code, its localized reason, and point and
		 * losing-trick adjustments. adjEntries is laid out as [vulnerability 0 or 1][six
		 * situations] and is built by TranslateAggression.
		 */
		public static class AdjCounts {
			BidEngineSuggest.adj adjCode;
			String adjReason;
			int hcpAdj;
			int ltcAdj;
			boolean vuln;

			AdjCounts(boolean vuln, BidEngineSuggest.adj code, String reason, int hcpAdj, int ltcAdj) {
				this.vuln = vuln;
				adjCode = code;
				adjReason = reason;
				this.hcpAdj = hcpAdj;
				this.ltcAdj = ltcAdj;
			}

			static AdjCounts[][] adjEntries;
		}

		static void TranslateAggression(Context context) {

			// Builds both rows with localized reasons. The starting numbers equal level 2 of
			// aggressionTable, and when called from SetAggression they are replaced straight away
			// by the chosen level.
			AdjCounts.adjEntries = new AdjCounts[][] {
					// NV
					{ new AdjCounts(false, BidEngineSuggest.adj.POS2, context.getString(R.string.third_seat_after_2_passes), 1, 0),
							new AdjCounts(false, BidEngineSuggest.adj.POS3, context.getString(R.string.fourth_seat_after_3_passes), 2, 1),
							new AdjCounts(false, BidEngineSuggest.adj.PROTECT, context.getString(R.string.third_seat_when_partner_passed), 3, 1),
							new AdjCounts(false, BidEngineSuggest.adj.OCALLRESP,
									context.getString(R.string.response_to_partner_s_overcall_after_intervention), 3, 1),
							new AdjCounts(false, BidEngineSuggest.adj.DBLRESP,
									context.getString(R.string.response_to_partner_s_double_after_intervention), 3, 1),
							new AdjCounts(false, BidEngineSuggest.adj.OPENSUPP,
									context.getString(R.string.response_to_partner_s_opening_bid_after_intervention), 4, 1) },
					// V
					{ new AdjCounts(true, BidEngineSuggest.adj.POS2, context.getString(R.string.third_seat_after_2_passes), 1, 0),
							new AdjCounts(true, BidEngineSuggest.adj.POS3, context.getString(R.string.fourth_seat_after_3_passes), 2, 1),
							new AdjCounts(true, BidEngineSuggest.adj.PROTECT, context.getString(R.string.third_seat_when_partner_passed), 2, 1),
							new AdjCounts(true, BidEngineSuggest.adj.OCALLRESP,
									context.getString(R.string.response_to_partner_s_overcall_after_intervention), 2, 1),
							new AdjCounts(true, BidEngineSuggest.adj.DBLRESP,
									context.getString(R.string.response_to_partner_s_double_after_intervention), 2, 1),
							new AdjCounts(true, BidEngineSuggest.adj.OPENSUPP,
									context.getString(R.string.response_to_partner_s_opening_bid_after_intervention), 3, 1) } };
		}

		public static void SetAggression(int level) {
			// The entries are built only on first use, guarded by
			// BidEngineSuggest.firstGetAdjEntry; building them again would replace every entry
			// object.
			if (BidEngineSuggest.firstGetAdjEntry) {
				TranslateAggression(BriJ.context());
				BidEngineSuggest.firstGetAdjEntry = false;
			}

			// level must be 0, 1 or 2, the first index of aggressionTable; other values throw in
			// the copy below, after biddingAggression has already been set. Example: level 0,
			// non-vulnerable, position 0 copies hcpAdj 1 and ltcAdj 0.
			biddingAggression = level;

			for (int vuln = 0; vuln < 2; vuln++)
				for (int pos = 0; pos < 6; pos++) {
					AdjCounts.adjEntries[vuln][pos].hcpAdj = aggressionTable[level][vuln][pos][0];
					AdjCounts.adjEntries[vuln][pos].ltcAdj = aggressionTable[level][vuln][pos][1];
				}
			// Saves the new level along with the rest of the bidding settings.
			ChangeBiddingPreferences();
		}

		static boolean IsStrongNT() {
			// A 1NT minimum above 14 counts as strong, for example the SAYC preset's 15.
			return oneNTMin > 14;
		}

		static boolean IsSuitOpenerStrong(int suit) {
			// Non-suit values such as NT give false.
			switch (suit) {
			case CLUB:
				return clubsStrong;
			case DIAM:
				return diamondsStrong;
			case HEART:
				return heartsStrong;
			case SPADE:
				return spadesStrong;
			}
			return false;
		}

		/**
		 * Starts from a full preset (Acol level 2 or SAYC), which already saves the preferences,
		 * then turns off the advanced conventions and saves again. The base preset must run first
		 * or it would undo these changes, and the point ranges come from it.
		 */
		public static void SetBeginnerOption(boolean Acol) {
			if (Acol) {
				Log.e(TAG, "setBeginnerOption for Acol");
				SetAcolLevel2Option();
				biddingStyle = BiddingStyleCodes.BeginnerAcol;
				ELH = false;
				ASPTRO = false;
				minorTransfers = false;
				majorTransfers = false;
				strongJumpOvercall = true;
				twoNTTransfers = false;
				Blackwood = true;
				RKCB = false;
				Gerber = false;
				oneNTdoubleAlwaysPenalty = false;
				quant4NT = false;
				twoNTStayman = true;
				baron3C = false;
				Puppet = false;
				truscott2NT = true;
				splinter = false;
				ucb = false;
				spadesStrong = true;
				heartsStrong = true;

			} else {
				Log.e(TAG, "setBeginnerOption for SAYC");

				SetSAYCOption();
				biddingStyle = BiddingStyleCodes.BeginnerSAYC;
				Benji2s = false;

				spadesStrong = true;
				heartsStrong = true;
				diamondsStrong = true;
				clubsStrong = true;
				ELH = false;
				ASPTRO = false;
				minorTransfers = false;
				majorTransfers = false;
				strongJumpOvercall = true;
				twoNTTransfers = false;
				Blackwood = true;
				RKCB = false;
				Gerber = false;
				quant4NT = false;
				twoNTStayman = true;
				baron3C = false;
				Puppet = false;
				truscott2NT = false;
				splinter = false;
				ucb = false;
			}

			// Beginners use the conservative level; only the level field changes here, so the
			// adjEntries numbers stay as SetAggression last set them.
			biddingAggression = 0;

			Log.d(TAG, "SetBeginnerOption Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(Prefs.oneNTMin));

			ChangeBiddingPreferences();
		}

		public static void SetAcolOption() {
			// Builds on the Acol level 2 preset. The fields set below override it, while the rest,
			// such as the 1NT and 2NT ranges, keep the level 2 values.
			SetAcolLevel2Option();

			biddingStyle = BiddingStyleCodes.AdvancedAcol;
			minorTransfers = true;
			strongJumpOvercall = true;
			twoNTTransfers = true;
			RKCB = true;
			Blackwood = false;
			quant4NT = true;
			Puppet = true;
			twoNTStayman = false;
			baron3C = false;
			truscott2NT = true;
			jacoby2NT = true;
			ogust2NT = true;
			splinter = true;
			invertedMinors = true;
			ucb = true;
			ELH = true;
			ASPTRO = true;

			spadesStrong = false;
			heartsStrong = false;
			diamondsStrong = true;
			clubsStrong = true;

			biddingAggression = 1;

			Log.d(TAG, "SetAcolOption (advanced) Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(Prefs.oneNTMin));

			ChangeBiddingPreferences();
		}

		public static void SetAcolLevel2Option() {

			Log.i(TAG, "SetAcolLevel2Option Entry: Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(Prefs.oneNTMin));

			// A complete preset: it sets every flag, range, style and level that
			// ChangeBiddingPreferences saves, so the result does not depend on the previous style.
			biddingStyle = BiddingStyleCodes.Acol;
			penaltyOver3H = false;
			minorTransfers = false;
			majorTransfers = true;
			strongJumpOvercall = true;
			twoNTTransfers = true;
			fiveCardMajors = false;
			Benji2s = false;
			RKCB = false;
			Gerber = false;
			GerberAlways = false;
			oneNTdoubleAlwaysPenalty = false;
			Blackwood = true;
			quant4NT = true;
			Puppet = false;
			twoNTStayman = true;
			baron3C = false;
			truscott2NT = true;
			jacoby2NT = false;
			ogust2NT = false;
			splinter = true;
			invertedMinors = false;
			ucb = true;
			ELH = false;
			ASPTRO = false;
			oneNTMin = 12;
			oneNTMax = 14;
			twoNTMin = 20;
			twoNTMax = 22;
			oneSuitMin = 12;
			oneSuitMax = 19;
			strongClubMin = 23;

			spadesStrong = false;
			heartsStrong = false;
			diamondsStrong = true;
			clubsStrong = true;

			biddingAggression = 1;

			Log.d(TAG, "SetAcolLevel2Option Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(Prefs.oneNTMin));

			ChangeBiddingPreferences();
		}

		public static void SetBenjiAcolAdvancedOption() {

			Log.i(TAG, "SetBenjiAcolAdvancedOption Entry: Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(Prefs.oneNTMin));

			// Builds on the Benji Acol preset, which saves once by itself, then adds five-card
			// majors and the advanced conventions and saves again.
			SetBenjiAcolOption();
			biddingStyle = BiddingStyleCodes.BenjiAcolAdvanced;
			fiveCardMajors = true;

			truscott2NT = true;
			jacoby2NT = true;
			ogust2NT = true;
			splinter = true;
			invertedMinors = true;
			ucb = true;

			biddingAggression = 1;

			Log.d(TAG, "SetBenjiAcolAdvancedOption Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(Prefs.oneNTMin));

			ChangeBiddingPreferences();
		}

		public static void SetBenjiAcolOption() {

			Log.i(TAG, "SetBenjiAcolOption Entry: Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(Prefs.oneNTMin));

			biddingStyle = BiddingStyleCodes.BenjiAcol;
			penaltyOver3H = true;
			minorTransfers = true;
			majorTransfers = true;
			strongJumpOvercall = false;
			twoNTTransfers = true;
			fiveCardMajors = false;
			Benji2s = true;
			RKCB = true;
			Gerber = false;
			GerberAlways = false;
			oneNTdoubleAlwaysPenalty = false;
			Blackwood = false;
			quant4NT = true;
			Puppet = true;
			twoNTStayman = false;
			baron3C = false;
			truscott2NT = false;
			jacoby2NT = false;
			ogust2NT = false;
			splinter = false;
			invertedMinors = false;
			ucb = false;
			ELH = true;
			ASPTRO = true;

			oneNTMin = 12;
			oneNTMax = 14;
			twoNTMin = 19;
			twoNTMax = 20;
			oneSuitMin = 12;
			oneSuitMax = 19;
			strongClubMin = 23;

			spadesStrong = false;
			heartsStrong = false;
			diamondsStrong = true;
			clubsStrong = true;
			biddingAggression = 1;

			ChangeBiddingPreferences();
		}

		public static void SetSAYCAdvancedOption() {

			Log.i(TAG, "SetSAYCAdvancedOption Entry: Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(Prefs.oneNTMin));

			// Builds on the SAYC preset and switches on the advanced conventions; the SAYC ranges,
			// including the 15 to 17 1NT, are kept.
			SetSAYCOption();
			biddingStyle = BiddingStyleCodes.SAYCAdvanced;
			jacoby2NT = true;
			ogust2NT = true;
			splinter = true;
			invertedMinors = true;
			ucb = true;

			biddingAggression = 1;

			ChangeBiddingPreferences();
		}

		public static void SetSAYCOption() {

			Log.i(TAG, "SetSAYCOption Entry: Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(Prefs.oneNTMin));

			biddingStyle = BiddingStyleCodes.SAYC;
			penaltyOver3H = true;
			minorTransfers = true;
			majorTransfers = true;
			strongJumpOvercall = false;
			twoNTTransfers = true;
			fiveCardMajors = true;
			Benji2s = false;
			RKCB = true;
			Gerber = false;
			GerberAlways = false;
			oneNTdoubleAlwaysPenalty = false;
			Blackwood = false;
			quant4NT = true;
			Puppet = true;
			twoNTStayman = false;
			baron3C = false;
			truscott2NT = true;
			jacoby2NT = false;
			ogust2NT = false;
			splinter = false;
			invertedMinors = false;
			ucb = false;
			ELH = true;
			ASPTRO = true;

			// SAYC uses a strong 1NT of 15 to 17, so IsStrongNT returns true after this preset.
			oneNTMin = 15;
			oneNTMax = 17;
			twoNTMin = 20;
			twoNTMax = 22;
			oneSuitMin = 12;
			oneSuitMax = 19;
			strongClubMin = 23;
			strongClubMin = 23;

			spadesStrong = false;
			heartsStrong = false;
			diamondsStrong = false;
			clubsStrong = true;

			biddingAggression = 1;

			ChangeBiddingPreferences();
		}

		public static void ChangeBiddingPreferences() {

			// Without an activity in BridgeU12Activity.mBrij this only logs: the fields have
			// changed in memory but are not saved.
			if (BridgeU12Activity.mBrij == null) {
				Log.i(TAG, "ChangeBiddingPreferences: no mBriJ context");
			} else {

				SharedPreferences prefs;
				SharedPreferences.Editor e;

				prefs = PreferenceManager.getDefaultSharedPreferences(BridgeU12Activity.mBrij);
				e = prefs.edit();
				Log.i(TAG, "ChangeBiddingPreferences: e.g.Integer.toString(C.Prefs.oneNTMin) = " + Integer.toString(Prefs.oneNTMin));

				e.putBoolean("chkPenaltyOver3H", penaltyOver3H);
				e.putBoolean("chkMinorTransfers", minorTransfers);
				e.putBoolean("chkMajorTransfers", majorTransfers);
				e.putBoolean("chkStrongJumpOvercall", strongJumpOvercall);
				e.putBoolean("chkTwoNTTransfers", twoNTTransfers);
				e.putBoolean("chkfiveCardMajors", fiveCardMajors);
				e.putBoolean("chkRKCB", RKCB);
				e.putBoolean("chkGerber", Gerber);
				e.putBoolean("chkGerberAlways", GerberAlways);
				e.putBoolean("chkoneNTdoubleAlwaysPenalty", oneNTdoubleAlwaysPenalty);
				e.putBoolean("chkBlackwood", Blackwood);
				e.putBoolean("chkQuant4NT", quant4NT);
				e.putBoolean("chkPuppet", Puppet);
				e.putBoolean("chkTwoNTStayman", twoNTStayman);
				e.putBoolean("chkBaron3C", baron3C);
				e.putBoolean("chkTruscott2NT", truscott2NT);
				e.putBoolean("chkJacoby2NT", jacoby2NT);
				e.putBoolean("chkOgust2NT", ogust2NT);
				e.putBoolean("chkSplinter", splinter);
				e.putBoolean("chkInvertedMinors", invertedMinors);
				e.putBoolean("chkUnassumingCueBids", ucb);
				e.putBoolean("chkELH", ELH);
				e.putBoolean("chkASPTRO", ASPTRO);
				e.putBoolean("chkBenji", Benji2s);

				e.putBoolean("strong2Spade", spadesStrong);
				e.putBoolean("strong2Heart", heartsStrong);
				e.putBoolean("strong2Diamond", diamondsStrong);
				e.putBoolean("strong2Club", clubsStrong);

				e.putInt("intOneNTMin", oneNTMin);
				e.putInt("intOneNTMax", oneNTMax);
				e.putInt("intTwoNTMin", twoNTMin);
				e.putInt("intTwoNTMax", twoNTMax);

				e.putInt("intOneSuitMin", oneSuitMin);
				e.putInt("intOneSuitMax", oneSuitMax);
				e.putInt("intStrongClub", strongClubMin);

				// The style is stored as its ordinal, so the order of BiddingStyleCodes matters to
				// saved values. commit below writes all the keys at once, synchronously.
				e.putInt("intBiddingStyle", biddingStyle.ordinal());
				e.putInt("intAggression", biddingAggression);
				e.commit();

				Log.i(TAG, "ChangeBiddingPreferences. e.g. C.Prefs.oneNTMax = " + Integer.toString(Prefs.oneNTMax));
			}
		}

		static int IncrementTimesPlayed() {
			// Increments the counter in memory first, then saves it; this needs
			// BridgeU12Activity.mBrij to be set.
			mTimesPlayed++;

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BridgeU12Activity.mBrij);
			SharedPreferences.Editor e = prefs.edit();
			e.putInt("intTimesPlayed", mTimesPlayed);
			e.commit();
			return mTimesPlayed;
		}

		static boolean PutAwayDlgReqd() {
			// Returns true while mTimesPlayed is 0 or 1. Once it reaches 2, each call saves false
			// under PutAwayDlgReqd and returns false, leaving the putAwayDlgReqd field itself
			// unchanged.
			if (!putAwayDlgReqd)
				return false;

			else if (mTimesPlayed <= 1)
				return true;

			else {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BridgeU12Activity.mBrij);
				SharedPreferences.Editor e = prefs.edit();
				e.putBoolean("PutAwayDlgReqd", false);
				Log.i(TAG, "C.putawayDlgReqd set false");
				e.commit();
				return false;
			}
		}

		static void SetAutoTipsReqd(boolean fOnOff) {
			// Updates the field and saves it under ShowTipsReqd in the same call.
			showTipsReqd = fOnOff;

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BridgeU12Activity.mBrij);
			SharedPreferences.Editor e = prefs.edit();

			e.putBoolean("ShowTipsReqd", showTipsReqd);
			e.commit();

		}

		static boolean CardsMagnified() {
			// True only when the magnifier for the current stage exceeds 1; outside bidding and
			// play it is false.
			return (Bidding() && Prefs.cardMagnifierBid > 1.0f) || (Playing() && Prefs.cardMagnifierPlay > 1.0f);
		}

		static float CardsMagnifactor() {
			// Tablets get a smaller factor than phones for the same setting. A bid magnifier of
			// 1.3 gives 1.0 on a large tablet, about 1.08 on a tablet and 1.3 on a phone; outside
			// bidding and play the factor is 1.
			return Bidding() ? (isLargeTablet ? Prefs.cardMagnifierBid / 1.3f : isTablet ? Prefs.cardMagnifierBid / 1.2f : Prefs.cardMagnifierBid)
					: Playing() ? (isLargeTablet ? Prefs.cardMagnifierPlay / 1.3f : isTablet ? Prefs.cardMagnifierPlay / 1.2f : Prefs.cardMagnifierPlay)
							: 1.0f;
		}

		public static void ChangeLayout(int styleChoice) {
			// Applies a numbered visual style. Every table here has 11 entries, so styleChoice
			// must be 0 to 10 or the first lookup throws. It sets colours, area and panel
			// percentages, resets the saved panel sizes, sets handedness unless handedChange is
			// set, and saves the values.
			final int[] tableColours = { MAHOGONY, Color.LTGRAY, CONTRACTBOXCOLOUR, CONTRACTBOXCOLOUR, Color.rgb(255, 20, 147), Color.rgb(102, 51, 0),
					Color.rgb(255, 204, 0), Color.rgb(0, 153, 0), 0, 0, 0 };

			final int[] baizeColours = { BAIZE, Color.GRAY, Color.argb(200, 255, 165, 0), DARKERGREEN, Color.rgb(176, 48, 96), Color.rgb(255, 204, 0),
					Color.rgb(102, 51, 0), Color.rgb(0, 153, 0), 0, 0, 0 };
			final int[] widthPercent = { 30, 30, 25, 30, 25, 25, 30, 25, 30, 25, 25 };
			final int[] heightPercent = { 40, 25, 30, 38, 35, 35, 43, 30, 40, 35, 35 };
			final boolean[] leftHand = { true, false, false, true, false, false, true, false, true, false, true };

			tableColour = tableColours[styleChoice];
			baizeColour = baizeColours[styleChoice];
			landscapeWidth = new int[] { 100, 80, 100, 100, 100, 100, 100, 100, 100, 100, 100 }[styleChoice];
			landscapeHeight = new int[] { 100, 80, 100, 100, 100, 100, 100, 100, 100, 100, 100 }[styleChoice];
			portraitWidth = new int[] { 100, 90, 100, 100, 100, 100, 100, 100, 100, 100, 100 }[styleChoice];
			portraitHeight = new int[] { 100, 85, 100, 100, 100, 100, 100, 100, 100, 100, 100 }[styleChoice];
			// Large tablets get a 38 percent panel width whatever the style.
			controlPanelWidth = isLargeTablet ? 38 : widthPercent[styleChoice];
			origPanelWidth = controlPanelWidth;
			controlPanelHeight = heightPercent[styleChoice];
			origPanelHeight = heightPercent[styleChoice];
			if (!handedChange)
				leftHanded = leftHand[styleChoice];

			SharedPreferences prefs;
			SharedPreferences.Editor e;

			prefs = PreferenceManager.getDefaultSharedPreferences(BridgeU12Activity.mBrij);
			e = prefs.edit();

			// These values are stored as strings under their keys, so reading them back needs
			// parsing.
			e.putString("tableColour", Integer.toString(tableColour));
			e.putString("baizeColour", Integer.toString(baizeColour));
			e.putString("editLandscapeWidth", Integer.toString(C.Prefs.landscapeWidth));
			e.putString("editLandscapeHeight", Integer.toString(C.Prefs.landscapeHeight));
			e.putString("editPortraitWidth", Integer.toString(C.Prefs.portraitWidth));
			e.putString("editPortraitHeight", Integer.toString(C.Prefs.portraitHeight));
			e.putString("editControlPanelWidth", Integer.toString(C.Prefs.controlPanelWidth));
			Log.d(TAG, "put: editControlPanelWidth%=" + Integer.toString(C.Prefs.controlPanelWidth));

			e.putString("editControlPanelHeight", Integer.toString(C.Prefs.controlPanelHeight));
			e.putBoolean("chkLeftHanded", leftHanded);

			e.commit();
		}

	}

	/**
	 * One on/off flag per DealFilterType, indexed by ordinal, plus the master switch
	 * dealsFiltered. IsFilteredDeals counts deals as filtered only when the switch and at least
	 * one flag are on.
	 */
	static class Filters {
		static boolean dealsFiltered = false;

		enum DealFilterType {
			ONE_NT, SLAM, ELH, ASPTRO, PUPPETSTAYMAN, STAYMAN, WEAK2, STRONG2
		};

		/**
		 * Sized from the enum, so adding a filter type grows the array; all flags start false.
		 */
		static boolean[] dealFilter = new boolean[DealFilterType.values().length];
		private final static DealFilterType[] myEnumValues = DealFilterType.values();

		static boolean IsSet(DealFilterType filter) {
			return dealFilter[filter.ordinal()];
		}

		static void Set(DealFilterType filter, boolean onOff) {
			dealFilter[filter.ordinal()] = onOff;
			Log.i(TAG, "Filters.Set type " + filter.toString() + " to " + Boolean.toString(onOff));
		}

		public static DealFilterType IntToEnum(int intVal) {

			// Maps an integer to a filter type by declaration order: 0 is ONE_NT, and values
			// outside 0 to 7 throw.
			return myEnumValues[intVal];
		}

		static int dealFilterCount() {
			return myEnumValues.length;
		}
	}

}
