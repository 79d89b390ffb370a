/*
 * Lets the player pick a PBN or LIN deal file and a board from the deal folder. It parses that
 * board into static fields and CardPack.mHand, then returns the result to the launching activity
 * as intent extras, with the dealer index as the result code. onCreate chooses a route from its
 * extras: a direct load (GetDealsFromPbn or GetBoard), a step to the next or previous board
 * (LoadNextBoard, LoadPrevBoard), or the file picker, which leads to the board picker and then
 * GetBoard. LIN files are converted first and read as temp.pbn. All readers share the static
 * stream dIS and the static line strLine, and StoreDeal needs dIS placed just past a [Board line.
 * Static helpers also seed the deal folders from resources and assets, save the current game as
 * PBN through a dialog, and read the saved file back.
 */
package com.qualanix.bridge;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;

/**
 * Parse results, the open reader and the current line are static, so the static entry points
 * (StoreDeal, LoadSpecificBoard, SaveDeal, ReloadDeal) can run from other activities without an
 * instance. Values from one parse stay until a later parse or onCreate resets them.
 */
@SuppressLint("SimpleDateFormat")
public class PbnReader extends Activity {

	Bundle state;
	/**
	 * Board ids from the last loadBoardList, in file order; each id is the [Board line without its
	 * first and last character. Feeds the board dialog and LoadPrevBoard.
	 */
	private String[ ] mBoardList = null;
	/**
	 * Growable buffer that loadBoardList fills before copying into mBoardList; GetDealsFromPbn
	 * reads entry 0 when a file holds a single board.
	 */
	private ArrayList<String> mBoardArray = new ArrayList<String>(); 
	/**
	 * Names shown by the file picker. When the list is sorted by date, folder names end in "/"; in
	 * alphabetical mode they come back from File.list without it.
	 */
	private String[ ] mFileList;
	/**
	 * File name from the intent or the picker. onCreate appends ".pbn" when the name has neither
	 * known extension, e.g. "club1" becomes "club1.pbn".
	 */
	private String mChosenFile;
	/**
	 * Board id of the deal being returned, reported as P_CHOSEN_BOARD. onCreate sets it to "*"
	 * when the intent carries none, and a direct load with "*" offers the whole file.
	 */
	private String mChosenBoard;

	/**
	 * Subfolder under C.dealDir; null or empty means the base deal folder. It is static, so
	 * ReloadDeal can set it before calling LoadSpecificBoard.
	 */
	private static String mFolder;
	/**
	 * Folder being read: C.dealDir, with "/mFolder" added when a subfolder is set. Rebuilt by
	 * onCreate, LoadNextDeal, loadFileList and SaveDeal.
	 */
	private static File mPath;
	/**
	 * One of the V_ constants, set by StoreVulnerability. StoreDeal resets it to V_NONE, so a
	 * board without a [Vulnerable tag reports none.
	 */
	private static int mVuln;
	/**
	 * Current line of dIS, shared by every reader. StoreFilenameDescription, StoreMakeables,
	 * StoreAuction, StorePlay and StorePairsResults leave in it the first line they did not
	 * consume, which is why StoreDeal continues after them without reading.
	 */
	private static String strLine;
	private Activity thisActivity;

	private static final String PBNTYPE = ".pbn"; 
	private static final String LINTYPE = ".lin"; 
	/**
	 * Name under which converted LIN deals are written and read. SendIntentResponse does not
	 * report it as the chosen file, so the file extra already in the launching intent stays.
	 */
	private static final String TEMP_PBN = "temp.pbn"; 
	/**
	 * Intent extra keys; values such as "true" for direct loading or "NEXT" for the step direction
	 * travel under these keys.
	 */
	public static final String P_CHOSEN_FILE = "pbnfilename"; 
	public static final String P_CHOSEN_BOARD = "pbnlastboard"; 
	public static final String P_FOLDER = ""; 
	public static final String P_LOAD_DIRECT = "false"; 
	public static final String P_DIRECTION = "NEXT"; 
	/**
	 * Key of the error text put on the intent whenever the activity ends with result code -1.
	 */
	public static final String P_PBN_ERROR = "com.qualanix.bridge.ComingFrom"; 

	public static final String P_VULNERABILTY  = "vulnerability"; 
	
	public static final String P_DESCRIPTION   = "description"; 
	public static final String P_MAKEABLE_CONTRACTS   = "makeablecontracts"; 
	public static final String P_RESULTS = "scoretable"; 
	public static final String P_AUCTION = "auction"; 
	public static final String P_PLAY = "play"; 
	public static final String P_EVENT = "event"; 
	public static final String P_TOURNAMENT_RESULTS = "tournamentResults"; 
	public static final String P_PLAYERS    = "players"; 

	public static final String P_CONTRACT    = "contract";
	public static final String P_DECLARER    = "declarer";
	public static final String P_TRICKS_MADE = "tricksmade";
	
	/**
	 * Vulnerability codes sent as P_VULNERABILTY, in the order StoreVulnerability maps them: none,
	 * north-south, east-west, both.
	 */
	public static final int V_NONE = 0;
	public static final int V_NS   = 1;
	public static final int V_EW   = 2;
	public static final int V_ALL  = 3;

	static String TAG = "PbnReader: ";
	/**
	 * Ids passed to showDialog and switched on in onCreateDialog.
	 */
	private static final int DIALOG_LOAD_FILE = 1000;
	private static final int DIALOG_LOAD_BOARD = 1001;
	/**
	 * Dialog last built by onCreateDialog; static, and also the value that method returns.
	 */
	private static Dialog mLoadDialog = null; 
	/**
	 * The NESW index 0-3 of the dealer, NODIRECTION while unknown. It is also used as the activity result
	 * code, and set to -1 on cancel.
	 */
	static int dealer = C.NODIRECTION;
	/**
	 * ScoreTable section as newline-joined lines; lines of the player's own pair (mPairNo) start
	 * with "!".
	 */
	private static String mScoreTable = "";
	/**
	 * Lines after the [Auction tag, joined with newlines; the tag's own value is not kept.
	 */
	private static String mAuction = "";
	/**
	 * Lines after the [Play tag, joined with newlines.
	 */
	private static String mPlay = "";
	private static String mEvent = "";
	private static String mPlayers = "";

	/**
	 * Quoted values of the [Contract, [Declarer and [MadeTricks tags. StoreDeal does not clear
	 * them; onCreate does.
	 */
	private static String mContract = "";
	private static String mDeclarer = "";
	private static String mTricksMade = "";
	
	private static String mTournamentResults = "";

	/**
	 * Pair number and side from a "% PairNo" line: side 0 is north-south, 1 is east-west, 2 is
	 * either. Used by StorePairsResults to mark rows.
	 */
	private static int mPairNo = 0;
	private static int mPairType = 0;
	/**
	 * Makeable-contract lines in N, S, E, W order, followed by the [OptimumScore line (or "" when
	 * none). StoreDeal appends to it, so onCreate clears it first.
	 */
	private static ArrayList<String> mMakeList = new ArrayList<String>(20);
	/**
	 * Reader over the file being parsed. Each load method replaces it with a fresh stream from the
	 * start of its file.
	 */
	private static DataInputStream dIS ; 
	/**
	 * Name and folder chosen in the save dialog. They stay set afterwards, so ReloadDeal knows
	 * what to read back, and SaveDeal writes the name into the [Filename tag even when saving
	 * "replay".
	 */
	static String mSaveDealFileName = "xx";
	static String mSaveDealFolder = "--";  // "--" is the base deal folder
	/**
	 * Text lines after a [Filename tag, or the text typed in the save dialog. SaveDeal writes it
	 * right after [Filename, so a saved file reads back with the same description.
	 */
	static String mDescription = "";

	/**
	 * Names of the folders that CreateTempPbnFiles makes under the deal folder.
	 */
	static final String TOURNAMENT = "-TOURNAMENT";
	static final String CLUB = "-CLUB";
	
	/**
	 * Tag prefixes matched with startsWith. The Store methods cut a value at tag length plus 2 (a
	 * space and an opening quote) up to length minus 2 (closing quote and bracket).
	 */
	static final String strEvent = "[Event";
	static final String strTournamentResults = "[SessionResults";
	static final String strPlayers = "% PlayerNames";
	static final String strContract = "[Contract";
	static final String strDeclarer = "[Declarer";
	static final String strTricksMade = "[MadeTricks";

	static final String strAuction = "[Auction";
	static final String strPlay = "[Play";
	static final String strFileName = "[Filename";
	static final String strDealer = "[Dealer";

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Kept so the dialog cancel listeners can finish this activity.
		thisActivity =this;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// setFinishOnTouchOutside exists only from Honeycomb on, hence the version check.
			setFinishOnTouchOutside(true);
		}

		mChosenFile = getIntent().getStringExtra(P_CHOSEN_FILE);
		mChosenBoard = getIntent().getStringExtra(P_CHOSEN_BOARD);
		if (mChosenBoard == null) mChosenBoard = "*";
		mFolder = getIntent().getStringExtra(P_FOLDER);
		String direction = getIntent().getStringExtra(P_DIRECTION);
		Log.d(TAG, "mFolder = " + (mFolder == null ? "null":mFolder));

		String direct = getIntent().getStringExtra(P_LOAD_DIRECT);
		// Sets C.dealDir, which the path below and every load method depend on.
		C.SetStorageFolder();
		mPath = new File(C.dealDir + 
				((mFolder == null || mFolder.equals("")) ? "" : "/" + mFolder));		
		//reset deal-specific globals
		mEvent = "";
		mPlayers = "";
		mContract = "";
		mDeclarer = "";
		mTricksMade = "";
		
		mTournamentResults = "";
		// StoreDeal appends the optimum score to mMakeList rather than replacing it, so it has to
		// be emptied before each load.
		mMakeList.clear();	
		
				Log.d(TAG, "OnCreate: mChosenFile = " + (mChosenFile == null ? "null" : mChosenFile) + 
				", mChosenBoard = " + (mChosenBoard == null ? "null" : mChosenBoard)  +
						(direct == null ? "direct = null": "direct = " + direct));

		// With a file named, either load it directly or step from mChosenBoard; with no file, show
		// the picker.
		if ((mChosenFile != null) && (!mChosenFile.equalsIgnoreCase("")) ) {
			if (!mChosenFile.endsWith(PBNTYPE) && !mChosenFile.endsWith(LINTYPE)) {
				mChosenFile = mChosenFile + PBNTYPE;
			}

			// Direct load: "*" offers the file's board list (or reads its only board); any other
			// value reads that board.
			if (direct != null && direct.equals("true")) {
				if (mChosenBoard.equals("*"))
					GetDealsFromPbn(mPath, mChosenFile);
				else GetBoard(mPath, mChosenFile, mChosenBoard);
			} else if (!LoadNextDeal(direction.equals("NEXT"))) {
				//"Next" deal file has not been found when chosen by filter
				mChosenFile = GetChosenFile(mChosenFile);
				GetDealsFromPbn(mPath, mChosenFile);	
			}
		} else {
			// No file given: list the folder and show the file picker.
			LoadDeal();
		}
		super.onCreate(savedInstanceState);
	}


	/**
	 * Shows the file picker. A missing folder is only logged and the activity stays open without a
	 * dialog.
	 */
	void LoadDeal() {
		try {
			loadFileList();
		}catch (FileNotFoundException e) {
			Log.e(TAG, "LoadFileList failed with exception " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds mPath, then steps through the file that GetChosenFile maps the name to. A .lin file
	 * is therefore navigated through temp.pbn.
	 */
	boolean LoadNextDeal(Boolean forward) {
		Log.d(TAG, "brijgames dir = " + C.dealDir.toString());
		mPath = new File(C.dealDir + 
				((mFolder == null || mFolder.equals("")) ? "" : "/" + mFolder));		

		Log.d(TAG, " LoadNextDeal entry");
		if (forward) {
			return LoadNextBoard(mPath,GetChosenFile(mChosenFile), mChosenBoard);
		} else return LoadPrevBoard(mPath, GetChosenFile(mChosenFile), mChosenBoard);
	}

	@SuppressLint("DefaultLocale")
	String GetChosenFile(String filename) {
		String fn = filename.toLowerCase();
		if (fn.endsWith(LINTYPE)) return (TEMP_PBN);
		else return filename;
	}


	/**
	 * Scans for the [Board line whose id equals board, ignoring case, then reads on to the next
	 * [Board line and parses that board's deal. It returns false when the file can't be opened
	 * (also finishing), the board isn't found, or it is the last board.
	 */
	private boolean LoadNextBoard(File path, String filename, String board) {
		File pbnFile = new File( path, filename);
		FileInputStream fstream = null;
		try {
			Log.d(TAG, " create FileInputStream for pbnFile "  + pbnFile.toString());
			fstream = new FileInputStream(pbnFile);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "failed to create new FileInputStream for pbn");
			e.printStackTrace();
			finish();
			return false;
		}

		Log.d(TAG, " get new DataInputStream");
		dIS  = new DataInputStream(fstream);
		mBoardArray.clear();
		// read the pbnFile for the selected Board, then read the next board identifier	
		try {
			// Event, SessionResults and PlayerNames lines read before the target board are stored
			// too, so header tags at the top of the file go with whichever board is found.
			while ((strLine = dIS.readLine()) != null) {
				Log.d(TAG, " got next line " + strLine);
				if (strLine.length() >= strEvent.length()) {
					if (strLine.startsWith(strEvent)) {
						Log.i(TAG, "1: [Event line found");
						StoreEvent(strLine);
					}
				}
				if (strLine.length() >= strTournamentResults.length()) {
					if (strLine.startsWith(strTournamentResults)) {
						Log.i(TAG, "1: % SessionResults line found");
						StoreTournamentResults(strLine);
					}
				}
				if (strLine.length() >= strPlayers.length()) {
					if (strLine.startsWith(strPlayers)) {
						Log.i(TAG, "1: % PlayerNames line found");
						StorePlayers(strLine);
					}
				}
				if (strLine.startsWith("[Board")) {
					if (board != null && board.equalsIgnoreCase(GetBoardFromLine(strLine))) {
						Log.d(TAG, " found board " + strLine);
						while ((strLine = dIS.readLine()) != null) {
							Log.d(TAG, " got next line looking for next board " + strLine);
							// The next board becomes the chosen one. StoreDeal reads on from the
							// line after its [Board tag.
							if (strLine.startsWith("[Board")) {
								mChosenBoard = GetBoardFromLine(strLine);
								if (!StoreDeal()) {
									Log.e(TAG, "deal missing for board " + board);
									// A board header with no [Deal before the next board or the
									// end of the file ends the activity with no result set here.
									finish();
									return false;
								}
								Log.d(TAG, "deal found for board " + board);
								setResult(dealer, getIntent());
								// Replaces the result set just above with one carrying all the
								// parsed extras.
								SendIntentResponse();
								finish();
								return true;
							}
						}
					}
				}
			}
		} catch (IOException e) {
			Log.e(TAG,  " readLine fails for boardCount");
			e.printStackTrace();
		}

		// Reached when the file ends before the board, or before a board after it, is found.
		Log.d(TAG,  "no more deals following board " + (board == null ? "null" : board));
		return false;
	}

	/**
	 * Walks the board list and keeps the id seen just before board. For ids 1,2,3 and board "3"
	 * that gives "2"; for board "1" nothing precedes it and false is returned. Unlike
	 * LoadNextBoard, the comparison is case-sensitive; an id not in the list yields the last
	 * board.
	 */
	private boolean LoadPrevBoard(File path, String filename, String board) {
		String prevBrd = "";
		int boardCount = loadBoardList(path,filename);  

		for (int i = 0; i < boardCount; i++) {
			Log.d(TAG,"Looking for current board; found " + mBoardList[i] + "cf " + board);
			if (mBoardList[i].equals(board)) break; 
			prevBrd = mBoardList[i];
		}
		if (prevBrd.equals("")) {
			Log.d(TAG,  "no more deals preceding board " + (board == null ? "null" : board) );
			return false;
		}

		mChosenBoard = prevBrd;
		// Reopens the file by name through the static loader, which adds ".pbn" when missing and
		// uses mFolder. Its return value is not checked.
		LoadSpecificBoard(filename, prevBrd);
		Log.d(TAG, "deal found for prevboard " + prevBrd);
		SendIntentResponse();
		finish();
		return true;
	}


	/**
	 * Copies every static parse result onto the launching intent and sets dealer as the result
	 * code, so callers read the board from the same intent they sent.
	 */
	void SendIntentResponse() {

		Log.i(TAG, "SendIntentResponse executed for chosen file: " + mChosenFile);
		Intent intent = getIntent();
		if (!mChosenFile.equals(TEMP_PBN)) intent.putExtra(P_CHOSEN_FILE, mChosenFile);
		intent.putExtra(P_CHOSEN_BOARD, mChosenBoard);
		intent.putExtra(P_FOLDER, mFolder);
		intent.putExtra(P_VULNERABILTY, mVuln);
		intent.putStringArrayListExtra(P_MAKEABLE_CONTRACTS, mMakeList);
		intent.putExtra(P_RESULTS, mScoreTable);
		intent.putExtra(P_AUCTION, mAuction);
		intent.putExtra(P_DESCRIPTION, mDescription);
		intent.putExtra(P_PLAY, mPlay);
		intent.putExtra(P_CONTRACT, mContract);
		intent.putExtra(P_DECLARER, mDeclarer);
		intent.putExtra(P_TRICKS_MADE, mTricksMade);
		intent.putExtra(P_EVENT, mEvent);
		intent.putExtra(P_TOURNAMENT_RESULTS,  mTournamentResults);
		intent.putExtra(P_PLAYERS, mPlayers);
		setResult(dealer, intent);
	}

	static String GetBoardFromLine(String strLine) {
		// indexOf("]") is below the length, so the max is the length and the result is the line
		// without its first and last character: [Board "12"] gives Board "12" (quotes included),
		// which is the form every board comparison uses.
		return strLine.substring(1, Math.max(strLine.length(), strLine.indexOf("]"))-1);
	}

	/**
	 * Lists the folder, creating it first, and shows the file picker. The filter keeps names
	 * containing .pbn or .lin anywhere, plus folders.
	 */
	private boolean loadFileList() throws FileNotFoundException {
		Log.i(TAG, "brijgames dir) = " + C.dealDir.toString());

		mPath = new File(C.dealDir + 
				((mFolder == null || mFolder.equals("")) ? "" : "/" + mFolder));		

		Log.d(TAG, "mPath=" + mPath.toString());
		{
			try{mPath.mkdirs();
			Log.d(TAG, "dir made and wd changed");}
			catch(SecurityException e){
				Log.d(TAG, "unable to write on the ExternalStorageDirectory " + e.toString());
			}
		}
		Log.d(TAG, "mPath exists - setting *.pbn; *.lin filter ");
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String filename)
			{File sel = new File(dir, filename);
			return filename.contains(PBNTYPE) || filename.contains(LINTYPE) || sel.isDirectory();
			}
		};
		for (int i=0; i<2; i++) {
			mFileList = mPath.list(filter);
			// When the preference is set, files are listed newest first and folders get a trailing
			// "/"; otherwise names are sorted alphabetically.
			if (C.Prefs.filesSortedByDate) {
				//list with newest files first 
				File[] files = null;
				files = mPath.listFiles(filter);
				Arrays.sort(files, new Comparator<File>() {
					public int compare(File object1, File object2) {
						// Comparing object2 with object1 reverses the order, so a later
						// lastModified comes first.
						return Long.valueOf(object2.lastModified()).compareTo(object1.lastModified());
					}});
				mFileList = new String[files.length];
				for (int f=0; f<files.length; f++) {
					mFileList[f] = files[f].getName();
					if (files[f].isDirectory()) {
						Log.d(TAG, "loadFileList found folder");
						// The "/" marks a folder in the list. java.io.File drops a trailing
						// separator, so GetDealsFromPbn still sees the entry as a directory.
						mFileList[f] = mFileList[f] + "/";
					}
				}
			} else Arrays.sort(mFileList);
			Log.d(TAG, "mFileList = " + (mFileList == null ? "null" : mFileList.toString()));
			Log.d( TAG, "FileList entries: " + Integer.toString(mFileList.length));
			if (mFileList.length != 0) for (String file: mFileList) 
				Log.d( TAG, "FileList string: " + file);
		}
		// showDialog reuses an id's first dialog, so the old one is removed to force
		// onCreateDialog to build the picker from the list just read.
		removeDialog(DIALOG_LOAD_FILE);
		showDialog(DIALOG_LOAD_FILE);
		return true;
	}


	/**
	 * Lists the folders directly under the deal folder, where SaveDeal writes. Entry 0 is always
	 * "--", which SaveDeal takes as the base deal folder. Returns null if the folder can't be created.
	 */
	private static String[] GetFolderList() {
		Log.i(TAG, "loadFolderList brijgames dir) = " + C.dealDir.toString());

		String[] folderList;
		File path = new File(C.dealDir);		

		Log.d(TAG, "path=" + path.toString());
		try{path.mkdirs();
		Log.d(TAG, "dir made and wd changed");}
		catch(SecurityException e){
			Log.d(TAG, "unable to write on the ExternalStorageDirectory " + e.toString());
			return null;
		}
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String filename) {
				File sel = new File(dir, filename);
				return sel.isDirectory();
			}
		};
		// Only direct subfolders, in the order File.list returns them.
		folderList = path.list(filter);
		String[] folderListPlus = new String[folderList.length+1];
		folderListPlus[0] ="--";
		for (int i=0; i< folderList.length; i++) {
			folderListPlus[i+1] = folderList[i];
		}

		return folderListPlus;
	}

	/**
	 * Seeds the deal folders: the sample into -CLUB, the assets into -TOURNAMENT, and nine raw
	 * files into -EBU RED BOOK, replacing earlier copies. It then writes filename.pbn with two
	 * demo boards in the base folder. Each failure shows a toast and the rest still runs.
	 */
	static void CreateTempPbnFiles(String filename){
		Log.i(TAG, "CreateTempPbnFiles brijgames dir = " + C.dealDir);
		if (!CreateFolder(CLUB))
			Toast.makeText(BriJ.context(),
					"Can't create folder for deal files",
					Toast.LENGTH_LONG).show();
		if (!CopyFileFromRaw(CLUB, "sampledeal.pbn", R.raw.samplepbn)) {
			Toast.makeText(BriJ.context(),
					"Can't create samplepbn deal file",
					Toast.LENGTH_LONG).show();
		}
		
		if (!CreateFolder(TOURNAMENT))
			Toast.makeText(BriJ.context(),
					"Can't create folder for deal files",
					Toast.LENGTH_LONG).show();
		;
		PopulateTOURNAMENT();
				
		if (!CreateFolder("-EBU RED BOOK"))
			Toast.makeText(BriJ.context(),
					"Can't create folder for pbn deal files",
					Toast.LENGTH_LONG).show();
		;
		// Pairs the name given to each copied file with the raw resource it comes from.
		class rawPbn {
			String ebuFile;
			int rawRes;

			rawPbn (String name, int res) {    
				ebuFile  = name; rawRes = res;
			} 
		};
		rawPbn[] rawPbns = {
				new rawPbn("B1H1 Getting Started", R.raw.b1h1),
				new rawPbn("B2H1 1NT opening hands", R.raw.b2h1),
				new rawPbn("B3H1 1-Suit opening hands", R.raw.b3h1),
				new rawPbn("B4H1 Declarer play (trumps)", R.raw.b4h1),
				new rawPbn("B5H1 Defending (suit and NT)", R.raw.b5h1),
				new rawPbn("B6H1 Overcalling and doubling", R.raw.b6h1),
				new rawPbn("B7H1 Stayman after 1NT", R.raw.b7h1),
				new rawPbn("B8H1 Open 2NT and strong hands", R.raw.b8h1),
				new rawPbn("B8H2 Pre-empt openings and overcalls", R.raw.b8h2)
		};
		for (rawPbn fileSpec : rawPbns) {
			Log.d(TAG, "CreateTempPbnFiles: creating RED BOOK file");
			// The file on disk is the display name plus ".pbn".
			if (!CopyFileFromRaw("-EBU RED BOOK", fileSpec.ebuFile + PBNTYPE, fileSpec.rawRes)) {
				Toast.makeText(BriJ.context(),
						"Can't create RED BOOK deal file",
						Toast.LENGTH_LONG).show();
			}
		}

		// FileOutputStream truncates an existing demo file of the same name.
		File newFile = new File(C.dealDir, filename + PBNTYPE);
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(newFile);
		}
		catch(FileNotFoundException e){
			Log.e(TAG, "CreateTempPbnFile file can't be created - already exists");
			return;
		}

		Log.d(TAG, "newFile = " + newFile.toString());

		OutputStreamWriter osw = new OutputStreamWriter(fOut);
		Log.i(TAG, "writing string to file " + newFile.toString());
		try {
			// StoreDeal reads only the Board, Vulnerable, Deal and OptimumScore tags here. The
			// direction, denomination and trick lines match none of its tags and are skipped.
			osw.write("[Board \"Demo board\"]\n");
			osw.write("[Vulnerable \"NS\"]\n");
			osw.write("[Deal \"W:J4.43.KT86.A7542 KT8765.AKJ7.3.98 Q932.T9.42.KQJ63 A.Q8652.AQJ975.T\"]\n");
			osw.write("[OptimumScore \"NS 4H;620\"]\n");
			osw.write("W  S 6\n");
			osw.write("W  H 2\n");
			osw.write("W  D 6\n");
			osw.write("W  C 4\n");
			osw.write("W  N 4\n");
			osw.write("N  S 7\n");
			osw.write("N  H 10\n");
			osw.write("N  D 6\n");
			osw.write("N  C 9\n");
			osw.write("N  N 9\n");
			osw.write("E  S 6\n");
			osw.write("E  H 2\n");
			osw.write("E  D 6\n");
			osw.write("E  C 4\n");
			osw.write("E  N 4\n");
			osw.write("S  S 7\n");
			osw.write("S  H 10\n");
			osw.write("S  D 6\n");
			osw.write("S  C 9\n");
			osw.write("S  N 9\n");
			osw.write("\n");
			osw.write("[Board \"Demonstration board. \"]\n");
			osw.write("[Vulnerable \"NS\"]\n");
			osw.write("[Deal \"W:J4.43.KT86.A7542 KT8765.AKJ7.3.98 Q932.T9.42.KQJ63 A.Q8652.AQJ975.T\"]\n");
			osw.write("[OptimumScore \"NS 4H;620\"]\n");
			osw.write("W S 6\n");
			osw.write("W H 2\n");
			osw.write("W D 6\n");
			osw.write("W C 4\n");
			osw.write("W N 4\n");
			osw.write("N S 7\n");
			osw.write("N H 10\n");
			osw.write("N D 6\n");
			osw.write("N C 9\n");
			osw.write("N N 9\n");
			osw.write("E S 6\n");
			osw.write("E H 2\n");
			osw.write("E D 6\n");
			osw.write("E C 4\n");
			osw.write("E N 4\n");
			osw.write("S S 7\n");
			osw.write("S H 10\n");
			osw.write("S D 6\n");
			osw.write("S C 9\n");
			osw.write("S N 9\n");
			osw.flush();
			osw.close();
		} catch (IOException e) {
			Log.i(TAG, "problem writing to directory");
			e.printStackTrace();
		}
		Log.i(TAG, "flushed and closed");
	}
	
	/**
	 * Makes sure -TOURNAMENT exists, then copies the asset folder of the same name into it.
	 */
	static void PopulateTOURNAMENT() {
		if (!CreateFolder(TOURNAMENT))
			Toast.makeText(BriJ.context(),
					"Can't create " + TOURNAMENT + " folder for lin files",
					Toast.LENGTH_LONG).show();
		getAssetAppFolder(TOURNAMENT);
	}
		
	/**
	 * Copies each file of an asset folder into the same-named subfolder of the deal directory. A
	 * file that fails is logged and the next is still tried.
	 */
	private static void getAssetAppFolder(String dir) {

		//copies the files of an assets folder to the same folder under the deal directory

		Log.i(TAG, "GetAssetAppFolder for dir " + dir);
		AssetManager am = BriJ.context().getAssets();
		String[] aplist = null;
		try {
			aplist = am.list(dir);
		} catch (IOException e) {
			Log.e(TAG, "AssetManager.list for " + dir + " fails " + e.toString());
			e.printStackTrace();
		}
		Log.d(TAG, "aplist length " + Integer.toString(aplist.length));
		for (String strf : aplist) {
			Log.d(TAG, "process file " + strf);
			try {
				InputStream is = am.open(dir + "/" + strf);     
				copyToDisk(dir, strf, is);
			}
			catch (Exception ex) {
				Log.e(TAG, "CopyToDisk fails " + ex.toString());
			}       
		}
		Log.d(TAG, "end of getAssetAppFolder");
	}
	/**
	 * Copies the stream in 2048-byte chunks to dealDir/dir/name, replacing any file there, and
	 * closes the input stream it was given.
	 */
	public static void copyToDisk(String dir, String name, InputStream is)
			throws IOException 
	{ 
		int size;  
		byte[] b = new byte[2048];
		Log.e(TAG, "copyToDisk dir=" + dir + " name=" + name);

		FileOutputStream fout = new FileOutputStream(
				C.dealDir + "/" + dir +"/"+ name );     
		BufferedOutputStream bufferOut = new BufferedOutputStream(fout, b.length);    
		while ((size = is.read(b, 0, b.length)) != -1) {
			bufferOut.write(b, 0, size);
		}

		bufferOut.flush(); 
		bufferOut.close();    
		is.close();     
		fout.close();     
		Log.e(TAG, "copyToDisk end");
	}

	/**
	 * Returns false only when one of the calls throws; the results of mkdirs are not checked.
	 */
	static boolean CreateFolder(String folderName) {
		/*creates brijgames folder if not present
		 *  creates optional argument folderName if not null 
		 *  return true if all OK
		 *  
		 */
		boolean rc = true;
		try {
			C.SetStorageFolder();
			Log.d(TAG, "CreateFolder create output directory if it doesn't exist");
			File dir = new File(C.dealDir);
			if (!dir.exists()) {
				Log.d(TAG, "CreateFolder create brijgames");
				dir.mkdirs();
			}
			if ((folderName != null) && (!folderName.equals("")))  { 
				dir = new File(C.dealDir + "/" + folderName);
				if (!dir.exists()) {
					Log.d(TAG, "CreateFolder create specified folder");
					dir.mkdirs();
				}
			}
		} catch(Exception e){
			Log.e(TAG, e.getMessage());
			rc = false;
		}
		return rc;
	}

	/**
	 * Copies a raw resource into dealDir/folderName/fileName, deleting any older copy first, in 1
	 * KB chunks. Returns true only when the whole copy and close succeed.
	 */
	static boolean CopyFileFromRaw(String folderName, String fileName, int rawResource) {
		boolean rc = false;
		InputStream rawStream = BridgeU12Activity.mBrij.getResources().openRawResource(rawResource);
		String filePath = C.dealDir + "/" + folderName + "/" + fileName;
		if (new File(filePath).exists()) {
			//Delete old file
			Log.d(TAG, "CopyFileFromRaw: delete old file");
			new File(filePath).delete();
		}
		OutputStream out;
		try {
			out = new FileOutputStream(filePath);
			byte[] buffer = new byte[1024];
			int length ;

			while((length = rawStream.read(buffer)) != -1) {
				Log.d(TAG, "CopyFileFromRaw: read raw Stream");
				out.write(buffer, 0, length);

			}
			rawStream.close();
			out.flush();
			out.close();
			rc = true;

		} catch (FileNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
		}
		return rc;
	}

	/**
	 * Reads the whole file once, collecting the id of each [Board line into mBoardArray and then
	 * mBoardList, and returns the count. If the file can't be opened it finishes the activity and
	 * returns 0, leaving mBoardList unchanged. dIS is left at the end of the file, so callers
	 * needing a deal must reopen it.
	 */
	private int loadBoardList(File path, String pbnFileName)
	{   int boardCount = 0;
	File pbnFile = new File(path, pbnFileName);

	FileInputStream fstream = null;
	try {
		Log.d(TAG, " create FileInputStream");
		fstream = new FileInputStream(pbnFile);
	} catch (FileNotFoundException e) {

		Log.e(TAG, "failed to create new FileInputStream for pbn");
		e.printStackTrace();
		finish();
		return 0;
	}

	Log.d(TAG, " get new DataInputStream");
	dIS  = new DataInputStream(fstream);
	mBoardArray.clear();
	// read the pbnFile and note boards on first read through
	try {
		while ((strLine = dIS.readLine()) != null) {
			if (strLine.startsWith("[Board")) {
				mBoardArray.add(GetBoardFromLine(strLine));
				boardCount++;
			}
		}}
	catch (IOException e) {
		Log.e(TAG,  " readLine failos for boardCount");
		e.printStackTrace();
	}

	mBoardList= new String [boardCount];
	for (int i=0; i<boardCount; i++) {
		mBoardList[i] = mBoardArray.get(i);
		Log.i( TAG, "BoardList string: " + mBoardList[i]);
	}
	return boardCount;
	}   


	/**
	 * Activity.showDialog builds each id's dialog once and reuses it afterwards, so the lists are
	 * read when the dialog is first shown. loadFileList removes the file list's dialog first, so
	 * it shows the list just read. An empty list gives a dialog with only a title.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{  AlertDialog.Builder builder = new AlertDialog.Builder(this);

	switch(id) {

	case DIALOG_LOAD_FILE: //Dialog select file

		builder.setTitle(R.string.choose_your_file);
		// Without a file list the dialog shows only its title.
		if(mFileList == null) {
			Log.d(TAG, "Showing file picker before loading the file list, mFileList = null");
			mLoadDialog = builder.create(); 
			return mLoadDialog;
		}
		builder.setItems(mFileList, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// A folder entry opens a new picker for that folder; a file entry goes on to its
				// board list.
				mChosenFile = mFileList[which];

				Log.d(TAG, "Chosen file is " + mChosenFile);
				GetDealsFromPbn(mPath, mChosenFile);
			}});
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Intent intent = getIntent();
				intent.putExtra(P_PBN_ERROR, BriJ.context().getString(R.string.no_deal_file_selected)); 
				// A cancel ends with result code -1 and the reason under P_PBN_ERROR. dealer is
				// set to -1 too, because elsewhere the same static doubles as the result code.
				setResult(-1, intent);
				dealer = -1;
				Log.d(TAG, "finish for DIALOG_LOAD_PBN");
				thisActivity.finish();
			}});
		mLoadDialog = builder.create();
		mLoadDialog.setCanceledOnTouchOutside(true);
		// The title is replaced with coloured HTML naming the folder, or "brijgames" for the base
		// folder.
		mLoadDialog.setTitle(Html.fromHtml("<font color='#FF7F27'>" +
				"Load deal from folder <br/>" + (mFolder == null || mFolder.isEmpty() ? "brijgames" : mFolder) +
				"</font>"));
		break;

	case DIALOG_LOAD_BOARD: // Dialog select board number
		builder.setTitle(R.string.choose_your_board);

		// With no boards read, the dialog shows only its title.
		if ((mBoardList == null) || (mBoardList.length == 0)) {
			Log.d(TAG, "Showing file picker before loading the board list, mBoardList = null");
			mLoadDialog = builder.create();
			return mLoadDialog;
		}
		builder.setItems(mBoardList, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mChosenBoard = mBoardList[which];
				Log.d(TAG, "Chosen board is " + mChosenBoard);
				// GetBoard reopens the file and reads the chosen board from the start.
				GetBoard(mPath, mChosenFile, mChosenBoard);

			}
		});
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Intent intent = getIntent();
				intent.putExtra(P_PBN_ERROR, BriJ.context().getString(R.string.no_board_selected)); 
				setResult(-1, intent);
				dealer = -1;
				thisActivity.finish();
			}});

		mLoadDialog = builder.create();  
		mLoadDialog.setCanceledOnTouchOutside(true);
		mLoadDialog.setTitle(Html.fromHtml("<font color='#FF7F27'>" +
				"Load board from deal file <br/>" + mChosenFile+
				"</font>"
				));
		break; }	
	return mLoadDialog;
	}

	@SuppressLint("DefaultLocale")
	void GetDealsFromPbn(File path, String pbnFile) {
		Log.i( TAG, "GetDealsFromPbn path:" + path + " pbnFile:" + pbnFile);

		if (pbnFile.toLowerCase().endsWith(".lin")) {
			String strLinFile = "";
			try {
				File f = new File( path, pbnFile);
				FileInputStream is = new FileInputStream(f);  
				// The whole file is read by one read call into a buffer sized by available(), then
				// decoded with the platform charset.
				int size = is.available();   
				byte[] buffer = new byte[size];
				is.read(buffer);   
				is.close();
				strLinFile = new String(buffer);
			}   
			catch (IOException e)   
			{   
				e.printStackTrace();   
			} 

			Log.d(TAG, "GetDealsFromPbn write lin->pbn");
			LinToPbn converter = new LinToPbn();
			String strPbnFile = converter.Convert(strLinFile);
			// The converted text is written as temp.pbn, and the name is swapped so everything
			// below reads that file.
			ScrapeListener.WritePbn(strPbnFile, mFolder, TEMP_PBN, "0");
			pbnFile = TEMP_PBN; 
		}

		Log.d(TAG, "GetDealsFomPbn: open new file; path=" + path + "pbnFile=" + pbnFile);
		File fIn = new File(path, pbnFile);

		if (fIn.isDirectory()) {
			Log.d(TAG, "folder found so register fIn=" + fIn.toString());
			Intent myIntent = new Intent(BridgeU12Activity.mBrij, PbnReader.class);
			myIntent.putExtra(P_CHOSEN_FILE, "");
			myIntent.putExtra(P_CHOSEN_BOARD, "");
			myIntent.putExtra(P_FOLDER, fIn.getName());
			// The new picker is started from the main activity, so its result goes there directly
			// while this one finishes.
			BridgeU12Activity.mBrij.startActivityForResult(myIntent, BridgeU12Activity.PBN_REQUEST);
			finish();
		}
		else {//try to read pbn
			Log.d(TAG, " read from new File = " + pbnFile.toString());
			FileInputStream fstream = null;
			try {
				Log.d(TAG, " create FileInputStream");
				// This stream is only a check that the file opens; loadBoardList opens its own,
				// and the single-board branch replaces this one.
				fstream = new FileInputStream(fIn);
			} catch (FileNotFoundException e) {
				Log.e(TAG, "failed to create new FileInputStream");
				e.printStackTrace();
				finish();
				return;
			}

			int boardCount = loadBoardList(path, pbnFile);  

			Log.d(TAG, "mBoardList boardCount = " + Integer.toString(boardCount));
			//if mBoardList is empty give warning..
			if (boardCount == 0) {
				Toast.makeText(BriJ.context(), 
						"no more boards to show",
						Toast.LENGTH_LONG).show();
				LoadDeal();
			} else if (boardCount > 1) {
				showDialog(DIALOG_LOAD_BOARD);
			} else {
				//single board: reopen the file and read its deal
				mChosenBoard = "*" + mBoardArray.get(0); 
				try {fstream.close();}
				catch (IOException e) {
					Log.e(TAG,  "close file failure: " + e.toString());
					e.printStackTrace();
				}
				// A fresh stream starts at the top of the file. dIS sits at the end after
				// loadBoardList, so it is closed and replaced before StoreDeal reads the deal.
				try{fstream = new FileInputStream(fIn);}
				catch (FileNotFoundException e) {
					Log.e(TAG,  " file reopen failure: " + e.toString());
					e.printStackTrace(); 
				}
				try{dIS.close();}
				catch (IOException e) {
					Log.e(TAG,  " datastreakm close failure: " + e.toString());
					e.printStackTrace();
				}
				dIS  = new DataInputStream(fstream);
				GetNextBoard();
			}
		}
	}

	//read the deal of the current board from the open stream
	void GetNextBoard() {
		Log.d(TAG, "GetNextBoard");

		// On success the parsed board goes back as extras; otherwise the activity ends with code
		// -1 and an error text.
		if (StoreDeal()) {
			SendIntentResponse();


			finish();  

		} 
		else {
			Log.e(TAG, "failed to find board  ");
			Intent intent = getIntent();
			intent.putExtra(P_PBN_ERROR, "failed to find board" ); 
			setResult(-1, intent);
			finish();
		}

	}

	@SuppressLint("DefaultLocale")
	void GetBoard(File path, String fileName, String board) {
		if (fileName.toLowerCase().endsWith(".lin")) {
			String strLinFile = "";
			try {
				File f = new File(path, fileName);
				FileInputStream is = new FileInputStream(f);  
				int size = is.available();   
				byte[] buffer = new byte[size];
				is.read(buffer);   
				is.close();
				strLinFile = new String(buffer);
			}   
			catch (IOException e)   
			{   
				e.printStackTrace();   
			} 

			Log.d(TAG, "GetBoard write lin->pbn");
			LinToPbn converter = new LinToPbn();
			String strPbnFile = converter.Convert(strLinFile);
			ScrapeListener.WritePbn(strPbnFile, mFolder, TEMP_PBN, "0");
			fileName = TEMP_PBN; 
		}
		Log.i( TAG, "getBoard" + (board==null ? "null" : board) );
		File pbnFile = new File(path, fileName);


		FileInputStream fstream = null;
		try {
			Log.d(TAG, " create FileInputStream");
			fstream = new FileInputStream(pbnFile);
		} catch (FileNotFoundException e) {

			Log.e(TAG, "failed to create new FileInputStream for pbn");
			e.printStackTrace(); 
			finish();
			return;
		}
		Log.d(TAG, " get new DataInputStream");
		dIS  = new DataInputStream(fstream);
		try {
			while ((strLine = dIS.readLine()) != null) {
				if (strLine.length() >= strEvent.length()) {
					if (strLine.startsWith(strEvent)) {
						Log.i(TAG, "2: [Event line found");
						StoreEvent(strLine);
					}
				}
				if (strLine.length() >= strTournamentResults.length()) {
					if (strLine.startsWith(strTournamentResults)) {
						Log.i(TAG, "2: % SessionResults line found");
						StoreTournamentResults(strLine);

					}
				}
				if (strLine.length() >= strPlayers.length()) {
					if (strLine.startsWith(strPlayers)) {
						Log.i(TAG, "2: % PlayerNames line found");
						StorePlayers(strLine);
					}
				}
				// Empty lines are skipped here, since taking the first character of "" would
				// throw.
				if (strLine.length() == 0) continue;
				if (strLine.substring(0,1).equals("[")){ // start of item to parse
					String boardRef = GetBoardFromLine(strLine);
					Log.d(TAG, " boardRef = '" + boardRef + "'" + " board reqd = '" + board + "'"+ " Line read: " + strLine);
					if (strLine.startsWith("[Board")
							&& (board.equals("1") || boardRef.equalsIgnoreCase(board))) {
						GetNextBoard();
						return;
					}
					else Log.d(TAG, "not the one"); 
				}
			} 
		} catch (IOException e) {
			Log.e(TAG, " readLine fails for boardCount");
			e.printStackTrace();
		}
		Log.e(TAG, " fails to find requested board");
		Intent intent = getIntent();
		intent.putExtra(P_PBN_ERROR, "failed to find board" ); 
		setResult(-1, intent);
		finish();
	}

	/**
	 * Parses one board from dIS, which must sit just past a [Board line. It stops at the next
	 * [Board once a [Deal has been seen, at a second [Deal, or at the end of the file. Per-deal
	 * fields are reset first, and dealer goes back to NODIRECTION so the [Dealer tag or the deal
	 * line can set it. It returns false on a read error or when no [Deal line appears.
	 */
	static boolean StoreDeal() {
		Log.i(TAG, "StoreDeal entry: storing event ");
		String strMyPairNo = "% PairNo";
		String strDeal = "[Deal ";
		String strVuln = "[Vulnerable";
		String strOpt = "[OptimumScore";
		String optimumScore = "";
		String strResults = "[OptimumResultTable";
		String strScores = "[ScoreTable";
		boolean dealFound = false;

		mScoreTable = "";
		mDescription = "";
		mAuction = "";
		mPlay = "";
		mVuln = V_NONE;
		dealer = C.NODIRECTION;

		// Example: [Dealer "E"], [Vulnerable "NS"], [Deal "N:..."], [Auction "E"], two bid lines,
		// a blank line, then [Board "3"]. This gives dealer 1, V_NS and the hands; StoreAuction
		// stops at the blank line, the next read hits [Board and breaks, and "" is appended as the
		// optimum score.
		try {
			strLine = dIS.readLine();
			while (strLine != null) {
				if (dealFound && strLine.startsWith("[Board"))
					break; //break out of while: next deal begins
				
					Log.d(TAG, "looking for Deal, found " + (strLine.length() > 6 ? strLine.substring(0,6) : ""));
				if (strLine.length() >= strFileName.length()) {
					if (strLine.startsWith(strFileName)) {
						// The description helper consumes lines itself and leaves strLine on the
						// line that stopped it, so no read follows.
						StoreFilenameDescription(strLine);
						continue;
					}  
				}
				// A "% PairNo" line needs at least one character after the tag. There is no
				// continue, so it still passes the checks below and reaches the read at the
				// bottom.
				if (strLine.length() > strMyPairNo.length()) {
					if (strLine.startsWith(strMyPairNo)) StorePairNo(strLine);
				}
				if (strLine.length() >= strVuln.length()) {
					if (strLine.startsWith(strVuln)) {
						StoreVulnerability(strLine);
						strLine = dIS.readLine();
						continue;
					}  
				}  
				if (strLine.length() >= strDealer.length()) {
					if (strLine.startsWith(strDealer)) {
						// StoreDealer always overwrites dealer while StoreCards only fills an
						// unset one, so a [Dealer tag wins whether it comes before or after [Deal.
						StoreDealer(strLine);
						strLine = dIS.readLine();
						continue;
					}
				}
				if (strLine.length() >= strDeal.length()) {
					if (strLine.startsWith(strDeal)) {
						// A second [Deal with no [Board between them ends this board; its optimum
						// score is appended before returning.
						if (dealFound) {
							//LaterDealFound so all done.
							Log.d(TAG,  "dealFound=true: return true");

							if (mMakeList != null) {
								mMakeList.add(optimumScore);
								Log.d(TAG, "added optimumScore=" + optimumScore);
							}
							return true;
						}
						dealFound = true;
						StoreCards(strLine);
						strLine = dIS.readLine();
						continue;
					}
				}
				if (strLine.length() >= strOpt.length()) {
					if (strLine.startsWith(strOpt)) {
						// The whole tag line is kept, not just its quoted value.
						optimumScore = strLine;
						Log.d(TAG, "StoreDeal: optimumScore=" + optimumScore);
						strLine = dIS.readLine();
						continue;
					}
				}
				if (strLine.length() >= strResults.length()) {
					if (strLine.startsWith(strResults)) {
						// Called with strLine on the [OptimumResultTable line; it reads the table
						// rows and stops on the next unconsumed line.
						StoreMakeables();
						continue;
					}
				} 
				if (strLine.length() >= strAuction.length()) {
					if (strLine.startsWith(strAuction)) { 
						StoreAuction();
						continue;
					}
				}
				if (strLine.length() >= strPlay.length()) {
					if (strLine.startsWith(strPlay)) {
						StorePlay();
						continue;
					}
				} 
				if (strLine.length() >= strScores.length()) {
					if (strLine.startsWith(strScores)) {
						StorePairsResults();
						continue;
					}
				} 
				if (strLine.length() >= strContract.length()) {
					if (strLine.startsWith(strContract)) {
						StoreContract(strLine);
						strLine = dIS.readLine();
						continue;
					}
				}
				if (strLine.length() >= strDeclarer.length()) {
					if (strLine.startsWith(strDeclarer)) {
						StoreDeclarer(strLine);
						strLine = dIS.readLine();
						continue;
					}
				}
				if (strLine.length() >= strTricksMade.length()) {
					if (strLine.startsWith(strTricksMade)) {
						StoreTricksMade(strLine);
						strLine = dIS.readLine();
						continue;
					}
				}

				strLine = dIS.readLine();			
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "exception reading " + e.toString());
			return false;
		}
		if (!dealFound) {
			Log.e(TAG, "no deal lines found");
			return false;
		} else Log.d(TAG, "adding optimumScore=" + optimumScore);
		if (mMakeList != null) {
			mMakeList.add(optimumScore);
			Log.d(TAG, "added optimumScore=" + optimumScore);
		}
		// Also reached at the end of the file after a deal was found.
		return true; //this will be for end of file
	}

	/**
	 * Gathers the lines after a [Filename tag into mDescription, stopping at a blank line, a line
	 * starting with "[", or the end of the file. A newline is inserted only once the text holds
	 * more than one character.
	 */
	private static void StoreFilenameDescription(String strFilenameLine) {
		try { //file name line, so now skip 
			while (((strLine = dIS.readLine()) != null) && !strLine.equals("") && !strLine.equals("\n") ) {
				Log.d(TAG, "StoreFilenameDescription: line = " + strLine);
				if (strLine.charAt(0) == '[') // start of next section
					break;
				if (mDescription.length() > 1) mDescription += "\n";
				mDescription += strLine;
			}
		} catch (IOException e) {
			Log.d(TAG, "StoreFilenameDescription - IOException: " + e.toString());
			e.printStackTrace();
		}
		Log.d(TAG, "mDescription = " + mDescription);
	}

	/**
	 * Lets the deal line's first hand become the dealer, since StoreCards only sets an unset
	 * dealer.
	 */
	static int StoreCardsSpecial(String dealLine) {
		dealer = C.NODIRECTION;
		return StoreCards(dealLine);
	}

	static int StoreCards(String dealLine) {
		/* goes through the deal line to read 52 cards
		 *  returns int dealer 0 - 3 NESW
		 *  sets dealer to the first hand's direction if not yet set (4)
		 */
		Log.i( TAG,"StoreCards entry");

		// start is the opening quote. The character after it names the first hand, and start + 3
		// skips that letter and the colon. For [Deal "W:J4.43..."], start is 6, the first hand is
		// West (3), and hands are stored to 3, 0, 1, 2. An unknown letter leaves north.
		int start = dealLine.indexOf("\"");
		int firstHandDir = 0;
		switch (dealLine.charAt(start+1)) {
		case 'N': firstHandDir = 0; break;
		case 'E': firstHandDir = 1; break;
		case 'S': firstHandDir = 2; break;
		case 'W': firstHandDir = 3; break;
		}
		if (dealer == C.NODIRECTION) dealer = firstHandDir;
		Log.i(TAG, "dealer i " + C.dirText(firstHandDir));
		int handStart = start + 3;
		for (int posn = 0; posn < 4; posn++) {
			handStart = StoreNextHand((posn + firstHandDir) % 4, dealLine, handStart);
		}
		return dealer; 
	}


	@SuppressLint("DefaultLocale")
	static void StorePairNo(String pairNoLine) {
		String strPairNo = "0" ;
		String pairNoAndDirection = "1 - NS";
		int leng = pairNoLine.length();
		if (leng >= 10) {
			strPairNo = pairNoLine.substring(9, Math.min(leng,11)).trim();
			pairNoAndDirection =  pairNoLine.substring(9);
		}
		try {mPairNo = Integer.valueOf(strPairNo); }
		catch (Exception e){
			Log.e(TAG, strPairNo + " invalid pairNo");
			mPairNo = 0; return;
		}
		Log.d(TAG, "StorePairNo: strPairNo=" + strPairNo);
		Log.d(TAG, "StorePairNo: strPairNo.toLowerCase()=" + strPairNo.toLowerCase());
		if (pairNoAndDirection.toLowerCase().contains(" ns"))       mPairType = 0;
		else if (pairNoAndDirection.toLowerCase().contains(" ew"))  mPairType = 1;
		else                                                        mPairType = 2;
	}

	static void StoreEvent(String eventLine) {
		// [Event "Club night"] gives Club night: the cut skips the tag, space and quote, and drops
		// the closing quote and bracket.
		mEvent = eventLine.substring(strEvent.length()+2, eventLine.length()-2);
		Log.i(TAG, "eventstring = " + mEvent);		
	}
	
	static void StoreTournamentResults(String resultsLine) {
		mTournamentResults = resultsLine.substring(strTournamentResults.length()+2, resultsLine.length()-2);
		Log.i(TAG, "tournamentResults String = " + mTournamentResults);
	}
	
	/**
	 * Same cut as StoreEvent: [Contract "4HX"] gives 4HX.
	 */
	static void StoreContract(String strLine) {
		mContract = strLine.substring(strContract.length()+2, strLine.length()-2);
		Log.i(TAG, "contract String = " + mContract);
	}
	static void StoreDeclarer(String strLine) {
		mDeclarer = strLine.substring(strDeclarer.length()+2, strLine.length()-2);
		Log.i(TAG, "declarer String = " + mDeclarer);
	}
	static void StoreTricksMade(String strLine) {
		mTricksMade = strLine.substring(strTricksMade.length()+2, strLine.length()-2);
	}
	static void StorePlayers(String playersLine) {
		// LinToPbn writes the tag, a colon and a space, then the names to the end of the line.
		mPlayers = playersLine.substring(strPlayers.length()+2);
		Log.i(TAG, "playersString = " + mPlayers);	
	}


	@SuppressLint("DefaultLocale")
	static void StoreVulnerability (String vulnLine) {
		String vulnString = vulnLine.substring(13).toUpperCase();
		Log.i(TAG, "vulnstring = " + vulnString);
		if (vulnString.startsWith("NO") || vulnString.startsWith("LO")  ||
				vulnString.startsWith("-") ) mVuln = V_NONE;
		else if (vulnString.startsWith("N")) mVuln = V_NS;
		else if (vulnString.startsWith("E")) mVuln = V_EW;
		else if (vulnString.startsWith("A") || vulnString.startsWith("B")) mVuln = V_ALL;
	}

	static void StoreDealer (String dealerLine) {
		// Column 9 is the first character inside the quotes; an unknown letter makes north (0) the
		// dealer.
		char dealerChar = dealerLine.charAt(strDealer.length()+2);
		switch (dealerChar) {
		case 'N': dealer = 0;  break;
		case 'S': dealer = 2;  break;
		case 'E': dealer = 1;  break;
		case 'W': dealer = 3;  break;
		default: dealer = 0;  break;
		}
		Log.d(TAG, "dealer=" + Integer.toString(dealer));
	}

	/**
	 * Collects lines starting with W, N, E or S from the current line until a blank line, a "["
	 * line or the end of the file. It then lists them by direction N, S, E, W, keeping file order
	 * within each and looking at no more than the first 20. mMakeList is replaced first, so an
	 * empty table still drops earlier entries. Example: "W S 6", "N S 7" become "N S 7", "W S 6".
	 */
	static void StoreMakeables() { 
		Log.i(TAG, "StoreMakeables entry");
		ArrayList<String> makeList = new ArrayList<String>(20);

		mMakeList = new ArrayList<String>(20);
		try {
			do {
				Log.d(TAG,"looking for Makeables, found " + strLine);
				char dir = strLine.charAt(0);
				if (dir == 'W' || dir == 'N' || dir == 'E' || dir == 'S')
					makeList.add(strLine.substring(0));
			} while (((strLine = dIS.readLine()) != null) && !strLine.equals("") && !strLine.equals("\n") 
					&& strLine.charAt(0) != '[');

			if (makeList.isEmpty()) return;

			char[] declOrder = {'N','S','E','W'};  //expected canonic order of data. 
			int i;
			for (i=0; i<declOrder.length; i++) {
				char direction = declOrder[i];
				for (int j=0; j < 20 && j < makeList.size(); j++) {
					if (makeList.get(j).charAt(0) == direction)
						mMakeList.add(makeList.get(j)); 
				}
			}
			return;
		}
		catch (IOException e) {
			Log.e(TAG, "failure to read makeable contracts: " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Joins the lines after the [Auction tag, stopping at a blank line, a "[" line or the end of
	 * the file, and leaves strLine on the stopping line for StoreDeal.
	 */
	private static void StoreAuction() {
		try {
			while (((strLine = dIS.readLine()) != null) && !strLine.equals("") && !strLine.equals("\n") ) {
				Log.d(TAG, "StoreAuction: line = " + strLine);
				if (strLine.charAt(0) == '[') // start of next section
					break;
				if (mAuction.length() > 1) mAuction += "\n";
				mAuction += strLine;
			}
		} catch (IOException e) {
			Log.d(TAG, "StoreAuction - IOException: " + e.toString());
			e.printStackTrace();
		}
		Log.d(TAG, "mAuction = " + mAuction);
	}

	/**
	 * Same scheme as StoreAuction for the lines after the [Play tag.
	 */
	private static void StorePlay() {
		try {
			while (((strLine = dIS.readLine()) != null) && !strLine.equals("") && !strLine.equals("\n") ) {
				Log.d(TAG, "StorePlay: line = " + strLine);
				if (strLine.charAt(0) == '[') // start of next section
					break;
				if (mPlay.length() > 1) mPlay += "\n";
				mPlay += strLine;
			}
		} catch (IOException e) {
			Log.d(TAG, "StorePlay - IOException: " + e.toString());
			e.printStackTrace();
		}
		Log.d(TAG, "mPlay = " + mPlay);
	}

	/**
	 * Appends each score row to mScoreTable, stopping like the other section readers. A row
	 * starting with a letter, or shorter than 8 characters, is kept as it is. For other rows,
	 * column 7 goes through C.SuitLetterToChar: unless that gives 'N' it replaces column 7 and a
	 * tab follows it; for 'N' the first ten columns are kept and a tab follows.
	 */
	private static void StorePairsResults() {
		try {
			while (((strLine = dIS.readLine()) != null) && !strLine.equals("") && !strLine.equals("\n") ) {
				Log.d(TAG, "GetScoreTable: line = " + strLine);

				if (strLine.charAt(0) == '[') // start of next section
					break;
				if (mScoreTable.length() > 1) mScoreTable += "\n";

				// add one big string; 
				// highlight if PairType=PAIR_NS and (PairNS == PairNo) 
				// 	or PairType=PAIR_EW and (PairEW == PairNo)

				// 	BE TOLERANT OF FAULTY SCORE LINES
				// stored: "  1 - 2 1NT=E+2  120"

				if (Character.isLetter(strLine.charAt(0)) || strLine.length() < 8) { // line starts with a letter or is too short to parse
					mScoreTable += strLine;
				}
				else {    
					char suit = C.SuitLetterToChar(strLine.charAt(7));
					String thisLine ;
					if (suit != 'N') {
						thisLine = strLine.substring(0, 7) + suit + "\t"+ strLine.substring(8);
					} else thisLine = strLine.substring(0, 10) + "\t" + strLine.substring(10);
					//thisLine now has contract <tab> score and always starts with pair nos 

					int pairNS = 0;
					int pairEW = 0;
					// Pair numbers come from columns 0-2 and 3-5, after removing the guillemet
					// marks and non-digits; a row that won't parse keeps 0 for both.
					try {
						pairNS = Integer.valueOf(strLine.substring(0,3).replaceAll("[\u00bb\u00ab]", "").replaceAll("[^0-9 ]*", "").trim());
						pairEW = Integer.valueOf(strLine.substring(3,6).replaceAll("[\u00bb\u00ab]", "").replaceAll("[^0-9 ]*", "").trim());
					} catch (Exception e) {
						Log.e(TAG,"faulty score line: " + strLine);
						Log.e(TAG,"faulty score line exception: " + e.toString());
					}
					Log.d(TAG,"mPairType / pairNS / pairEW = " + Integer.toString(mPairType) + "/" + Integer.toString(pairEW) + "/" + Integer.toString(pairNS));

					// Example: with side 1 and mPairNo 12, a row whose columns 3-5 read " 12" is
					// prefixed with "!". Side 2 matches either column.
					if ( (mPairType == 0 && pairNS == mPairNo) ||
							(mPairType == 1 && pairEW == mPairNo) ||
							(mPairType == 2 && (pairNS == mPairNo || pairEW == mPairNo))
							) {
						Log.d( TAG, "StorePairsResults: highlight with " + 
								"mPairType=" + Integer.toString(mPairType) + " mPairNo=" + Integer.toString(mPairNo) +
								" pairNS=" + Integer.toString(pairNS) + " pairEW=" + Integer.toString(pairEW));
						thisLine = "!" + thisLine;
					}
					mScoreTable += thisLine;
				}
			}  
		} catch (IOException e) {
			Log.d(TAG, "StorepairsResults - IOException: " + e.toString());
			e.printStackTrace();
		}
		Log.d(TAG, "mScoreTable = " + mScoreTable);

	}

	/**
	 * Reads one hand's suits from handStart, taking suit 3 first as PBN lists spades, hearts,
	 * diamonds, clubs. Card value is suit * 13 plus the rank from C.cardNoFromText. Each suit ends
	 * at '.', ' ' or '"', which is skipped, so a void is an empty run between dots. At most 13
	 * cards are stored, and the result is the index after the last suit's separator. For
	 * "J4.43.KT86.A7542 " the spades are J and 4, and the return points at the next hand.
	 */
	static int StoreNextHand(int direction, String dealLine, int handStart) {
		//
		//	int direction 0-3: 				NESW
		//	string dealLine :				
		//	int	handStart		index to dealLine string start
		//
		//	Returns int to next substring start
		//
		int charPos = handStart;
		int cardSeq = 0;
		Log.d(TAG, "StoreNextHand, direction " + Integer.toString(direction) + " from charPos " + Integer.toString(charPos));
		Log.d(TAG, "dealLine=" + dealLine);

		for(int suit = 3; suit >= 0; suit--) {
			while (((dealLine.charAt(charPos)) != ' ') && ((dealLine.charAt(charPos)) != '\"') && 
					((dealLine.charAt(charPos)) != '.')) {
				int cardNo = C.cardNoFromText(dealLine.charAt(charPos));

				int thisCard = suit*13 + cardNo;
				if (cardSeq < 13) {
					CardPack.mHand[direction][cardSeq] = thisCard; cardSeq++;
				}
				charPos++;
			}
			charPos++;
		} 
		return charPos; 
	}  


	@Override
	public void finish()
	{	
		Log.d(TAG, "finish():  mChosenFile = " + (mChosenFile == null ? "null" : mChosenFile ) 
				+ " mChosenBoard = " + (mChosenBoard == null ? "null" : mChosenBoard )
				+ " folder = " + (mFolder == null ? "null" : mFolder ));
		super.finish();
	}

	/**
	 * Opens dealDir[/mFolder]/name, adding ".pbn" when missing, and parses the first line that
	 * matches board.
	 */
	public static boolean LoadSpecificBoard (String pbnFileName, String board) {	

		Log.d(TAG, "LoadSpecificBoard: " + (board==null ? "null" : board) 
				+ "mFolder=" + (mFolder==null ? "null" : mFolder));

		mPath = new File(C.dealDir);										

		// Builds dealDir[/mFolder]/name and adds .pbn when the name lacks it. ReloadDeal sets
		// mFolder to the folder the deal was saved to.
		File pbnFile = new File(mPath,
				((mFolder != null && !mFolder.equals("")) ? "/" + mFolder : "") + "/" + pbnFileName
				+ (pbnFileName.endsWith(PBNTYPE) ? "" : PBNTYPE));

		FileInputStream fstream = null;
		try {
			Log.d(TAG, " create FileInputStream for pbnFile" + pbnFile.getAbsolutePath());
			fstream = new FileInputStream(pbnFile);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "failed to create new FileInputStream for mPath = " + mPath +", pbnFileName = " + pbnFileName);
			e.printStackTrace();
			return false; 
		}

		Log.d(TAG, " get new DataInputStream");
		dIS  = new DataInputStream(fstream);

		try {
			while ((strLine = dIS.readLine()) != null) {

				Log.d(TAG, "strLine=" + strLine);
				if (strLine.length() >= strEvent.length()) {
					if (strLine.startsWith(strEvent)) {
						Log.i(TAG, "3: [Event line found");
						StoreEvent(strLine);
					}
				}
				if (strLine.length() >= strTournamentResults.length()) {
					if (strLine.startsWith(strTournamentResults)) {
						Log.i(TAG, "3: % SessionResults line found");
						StoreTournamentResults(strLine);

					}
				}
				if (strLine.length() >= strPlayers.length()) {
					if (strLine.startsWith(strPlayers)) {
						Log.i(TAG, "3: % PlayerNames line found");
						StorePlayers(strLine);
					}
				}
				if (strLine.length() == 0) continue;
				if (strLine.substring(0,1).equals("[")){ // start of item to parse
					String boardRef = GetBoardFromLine(strLine);
					Log.d(TAG, " boardRef = '" + boardRef + "'" 
							+ " board reqd = '" + board + "'"
							+ " Line read: " + (strLine.length() > 4 ? strLine.substring(0,4) : ""));
					// As the operators group, a line matches when it is a [Board line and board is
					// "1", or when board is "", or when the line's id equals board ignoring case.
					// With "" (as from ReloadDeal), StoreDeal starts after the file's first tag
					// line, which SaveDeal writes as [Filename.
					if (strLine.startsWith("[Board")
							&& (board.equals("1") 
									|| board.equalsIgnoreCase("1")) 
									|| board.equals("") || boardRef.equalsIgnoreCase(board)){
						Log.e(TAG, "LoadSpecificBoard found requested board");
						// Its result is not checked; true is returned once a line matches.
						StoreDeal();
						Log.e(TAG, "LoadSpecificBoard found requested board finished StoreDeal");
						return true;
					}
				}
			} 
		} catch (IOException e) {
			Log.e(TAG, " readLine fails for boardCount");
			e.printStackTrace();
		}
		finally{
			Log.e(TAG, " 'finally', obeyed after exit");
		}
		return false;
	} 
	
	/**
	 * The name is taken relative to the base deal folder, not mFolder. Returns the result of
	 * File.delete.
	 */
	public static boolean DeleteCurrentPbn(String  fileName) {
		String qualifiedFileName = fileName;
		File file = new File(C.dealDir, qualifiedFileName);
		Log.i(TAG, "DeleteCurrentPbn: trying to delete file " + qualifiedFileName);
		return file.delete();
	}

	static boolean SaveDeal (String saveDealFileName, int saveDealer, int vulnerability) {
		// Saves to the base folder ("--"); a negative dealer, such as the -1 left by a cancel, is
		// saved as north.
		return SaveDeal(saveDealFileName, "--", saveDealer < 0 ? 0 : saveDealer, vulnerability);
	} 

	@SuppressLint("SimpleDateFormat") 
	static boolean SaveDeal (String saveDealFileName, String folderName, int saveDealer, int vulnerability) { // saveDealer and hands are arrays 0,1,2,3 for compass dir
		for (HandView hand : BridgeU12Activity.hands) {
			if (hand.cardsInHand.size() != 13) {
				Toast.makeText(BriJ.context(),
						"Play in progress: game not saved",
						Toast.LENGTH_LONG).show();
				return false; }
		}
		Log.i( TAG, "SaveDeal: deal name = " + saveDealFileName);
		Log.i( TAG, "SaveDeal: folder name = " + folderName);

		String subDir;
		if (!folderName.equals("--")) subDir = "/" + folderName ;
		else subDir = ""; 

		String fullPath = C.dealDir + subDir;
		File pbnFile = new File(C.dealDir + subDir, saveDealFileName + PBNTYPE);

		Log.d(TAG, "brijgames dir) = " + fullPath);
		mPath = new File(fullPath);										
		Log.d(TAG, "mPath=" + mPath.toString());
		{
			try{mPath.mkdirs();
			Log.d(TAG, "dir made and wd changed");}
			catch(SecurityException e){
				Log.d(TAG, "unable to write on the ExternalStorageDirectory " + e.toString());
			}
		}
		Log.d(TAG, "mPath exists - setting *.pbn filter ");

		FileWriter fstream = null;
		try {
			Log.d(TAG, " create FileOutputStream");
			pbnFile.createNewFile();
			fstream = new FileWriter(pbnFile);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(TAG, "fails to create file for " + saveDealFileName);
			return false;
		}
		Log.d(TAG, " get new DataOutputStream");

		try {
			fstream.write("% EXPORT\n"); 

			fstream.write("% PBN Format 2.0\n"); 
			PackageInfo pinfo = null;
			try {
				pinfo = BridgeU12Activity.mBrij.getPackageManager().getPackageInfo(BridgeU12Activity.mBrij.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
			fstream.write("% File generated by BJ Bridge " + (pinfo == null ? "" : pinfo.packageName) + " Version " +
					pinfo.versionName + "\n%\n"); 			

			// Uses the name from the save dialog, so a "replay" save still carries the user's file
			// name.
			fstream.write("[Filename \"" + mSaveDealFileName + "\"]\n");
			fstream.write(mDescription + "\n"); 

			fstream.write("[Event \"BJ Bridge deal\"]\n"); 
			fstream.write("[Site \"android game\"]\n"); 

			// PBN Date tags use the yyyy.MM.dd form.
			SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd") ;
			String formattedDate = df.format(Calendar.getInstance().getTime()) ;
			fstream.write("[Date \"" + formattedDate + "\"]\n"); 

			fstream.write("[North \"Computer\"]\n"); 
			fstream.write("[East \"Computer\"]\n"); 
			fstream.write("[South \"Human Player\"]\n"); 
			fstream.write("[West \"Computer\"]\n"); 
			fstream.write("[Scoring \"Duplicate pairs\"]\n"); 
			fstream.write("[Result \"?\"]\n"); 

			String txtDealer = "\"" + C.dirText(saveDealer).charAt(0) + "\"";
			// GetPbnBoard gives the board as Board "2"; the tag takes only what is quoted.
			String pbnText = HandViewCtl.GetPbnBoard().replaceAll(".*?\"(.*)\"", "$1");
			fstream.write("[Board " + "\"" + pbnText + "\""+ "]\n"); 
			fstream.write("[Dealer " + txtDealer + "]\n"); 
			fstream.write("[Vulnerable " + "\"" + C.vuln[vulnerability]  +  "\"]\n"); 
			// The deal starts with the dealer's letter, matching DealLine, which lists hands
			// clockwise from the dealer.
			fstream.write("[Deal " + "\"" + C.dirText(saveDealer).charAt(0) + ":" );
			fstream.write(DealLine(saveDealer));
			fstream.write("\"]\n"); 

			// Bids go four to a line. A "*" line is added unless the auction ended with three
			// passes in a row: 1H Pass 2H ends with 0 passes, so "*" is written.
			if (BidHistory.GetBidCount() > 0) {
				//printout bidding in pbn format 
				fstream.write("[Auction " + txtDealer + "]\n" );
				int noOfPasses = 0;
				for (int bidNo=0; bidNo < BidHistory.GetBidCount(); bidNo++) {
					BidView bid = BidHistory.bids[bidNo];
					if (bid == null) break;
					if (bid.IsPass()) noOfPasses++;
					else noOfPasses = 0;
					fstream.write(bid.ToPbnString() + " ");
					if (bidNo % 4 == 3) fstream.write("\n");
				}
				if (noOfPasses < 3) fstream.write("\n*");
				fstream.write("\n");
			}
			// Contract and play are written only while the contract window is shown. The contract
			// is level, suit letter and X or XX, with the doubled flag tested first.
			if (BridgeU12Activity.mContractWindow != null && 
					BridgeU12Activity.mContractWindow.getVisibility() != View.GONE) {
				//printout play of the cards in pbn format
				String contract = Integer.toString(ContractLayout.mContractlevel) 
						+ C.suitLetter(ContractLayout.mContractSuit) 
						+ (ContractLayout.mDoubled ? "X" : (ContractLayout.mRedoubled ? "XX" : ""));
				fstream.write("[Contract " + "\"" + contract + "\"" + "]\n"); 

				fstream.write("[Declarer " + "\"" + C.dirText(ContractLayout.mDeclarer).charAt(0) + "\"]\n"); 
				String[] round = new String[4]; // index 0-3 is relative to the first leader
				// The opening leader sits to declarer's left: declarer 2 gives leader 3.
				int firstLeadDir = (ContractLayout.mDeclarer + 1) % 4;
				if (PlayHistory.GetPlayCount() > 0) {
					fstream.write("[Play " + "\"" + C.dirText(firstLeadDir).charAt(0) + "\"]\n" );

					for (int playNo = 0 ; playNo < PlayHistory.GetPlayCount(); playNo++) {
						CardView card = PlayHistory.GetCard(playNo);
						// Column is relative to the leader: with leader 3, a card played by hand 0
						// goes to column (0 + 4 - 3) % 4 = 1.
						int col = (card.getMyDirection() + 4 - firstLeadDir) % 4 ;
						round[col] = card.ToPbnString();

						// A line is written after each fourth card, in leader-relative order.
						if (playNo % 4 == 3 || playNo == PlayHistory.GetPlayCount()) {
							fstream.write(round[0] + " " + round[1] + " " + round[2]+ " " + round[3] + "\n");
							for (int i = 0; i < 4; i++) round[i] = "-";
						}
					}
					// Fewer than 52 cards played marks the play as unfinished with "*".
					if (PlayHistory.GetPlayCount() < 52)
						fstream.write("*\n");
				}
			}

			fstream.write("[Generator " + "\"BJ Bridge\"]\n"); 
			fstream.write("[Description " + "\"See intro comments (% lines)\"]\n"); 

			fstream.flush();
			fstream.close(); 
			Log.d(TAG, "SaveDeal exit");

		} catch (IOException e) {
			Log.e(TAG, "output fails: " + e.toString());
			e.printStackTrace();

		}
		return true;  
	}

	/**
	 * Builds the deal value from the dealer clockwise, e.g. dealer 3 gives hands 3, 0, 1, 2
	 * through dir % 4. For each hand, suits run 3 down to 0, each taking the cards of that suit in
	 * the hand's own order. Dots separate suits and spaces separate hands, so a void is an empty
	 * run between dots. Each hand must hold 13 cards.
	 */
	static String DealLine (int saveDealer) { // 0 - 3 is NESW	
		StringBuilder strDealLine =   new StringBuilder();
		HandView hand;
		for (int dir = saveDealer; dir < saveDealer + 4; dir++) {
			hand = C.GetHandForCompassDir(dir % 4);
			Log.d(TAG, "next hand"); 
			for (int suit = 3; suit >= 0; suit--) {
				for (int i = 0; i < 13; i++) {
					if (hand.cardsInHand.get(i).GetSuit() == suit) 
						strDealLine.append(C.StrDenom(hand.cardsInHand.get(i).GetDenom(), true));
				}
				if (suit == 0) {
					if (dir != saveDealer + 3) strDealLine.append(" "); 
				} else strDealLine.append(".");						
			}
		}
		return strDealLine.toString(); 
	}
	@SuppressLint("CutPasteId")
	public static Dialog showSavePbnDialog(String pbnFilename, int dealer, int vunerability)
	{		
		final Dialog dialog = new Dialog(BridgeU12Activity.mBrij);
		dialog.setContentView(R.layout.save_file_layout);
		dialog.setTitle(R.string.save_a_deal_file);
		//show the keyboard when the file name gets focus
		EditText text = (EditText)dialog.findViewById(R.id.editSaveFileName);
		text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		        if (hasFocus) {
		            dialog.getWindow().setSoftInputMode(5);
		        }
		    }});
		
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd E 'at' hh-mm-ss") ;
		String s = df.format(Calendar.getInstance().getTime()) ;

		// The text before the first ".pbn" is shown: "club.pbn" gives "club".
		text.setText(pbnFilename != null && !pbnFilename.equals("")  ? pbnFilename.split("\\.pbn")[0] : s);
		text.selectAll();
		final RadioGroup radioDealerGroup = (RadioGroup) dialog.findViewById(R.id.radioDealer);
		final RadioGroup radioVulnGroup = (RadioGroup) dialog.findViewById(R.id.radioVuln);
		Button btnSave = (Button) dialog.findViewById(R.id.btnSaveManualDeal);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancelManualDeal);
		final EditText editFileName = (EditText) dialog.findViewById(R.id.editSaveFileName);
		RadioButton rb;
		switch (dealer) {
		case 0: rb = (RadioButton) dialog.findViewById(R.id.d0);
		rb.setChecked(true);
		break;
		case 1: rb = (RadioButton) dialog.findViewById(R.id.d1);
		rb.setChecked(true);
		break;
		case 2: rb = (RadioButton) dialog.findViewById(R.id.d2);
		rb.setChecked(true);
		break;
		case 3: rb = (RadioButton) dialog.findViewById(R.id.d3);
		rb.setChecked(true);
		break;
		default: break;
		}
		switch (BridgeU12Activity.vulnerability) {
		case 0: rb = (RadioButton) dialog.findViewById(R.id.v0);
		rb.setChecked(true);
		break;
		case 1: rb = (RadioButton) dialog.findViewById(R.id.v1);
		rb.setChecked(true);
		break;
		case 2: rb = (RadioButton) dialog.findViewById(R.id.v2);
		rb.setChecked(true);
		break;
		case 3: rb = (RadioButton) dialog.findViewById(R.id.v3);
		rb.setChecked(true);
		break;
		default: break;
		}
		Spinner spFolderList = (Spinner)dialog.findViewById(R.id.spFolderList);
		final String[ ] folderList = GetFolderList();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>
		(BriJ.context(),android.R.layout.simple_spinner_item, folderList);
		spFolderList.setAdapter(adapter);
		spFolderList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			// The spinner position indexes folderList, whose entry 0 is "--", the base folder.
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Log.e(TAG, Integer.toString(arg2));
				if (arg2 >=0 && arg2 <= folderList.length)
					mSaveDealFolder = folderList[arg2];
			}
			public void onNothingSelected(AdapterView<?> arg0) {
				Log.e(TAG,"Nothing selected");
			}

		});	
		final EditText edDescription = (EditText) dialog.findViewById(R.id.pbnDescription);
		
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDescription = edDescription.getText().toString();
				mSaveDealFileName = editFileName.getText().toString();
				if (mSaveDealFileName.equals("")) {
					Toast.makeText(BriJ.context(),
							BriJ.context().getString(R.string.please_enter_a_file_name),
							Toast.LENGTH_SHORT).show();
				} 
				else {
					// get selected radio button from radioGroup
					int selectedId = radioDealerGroup.getCheckedRadioButtonId();
					// find the radiobutton by returned id
					RadioButton radioDealerButton = (RadioButton) dialog.findViewById(selectedId);
					// Each radio button's tag holds its dealer or vulnerability index as text.
					final int saveDealer = Integer.valueOf((String) radioDealerButton.getTag());
					selectedId = radioVulnGroup.getCheckedRadioButtonId();
					// find the radiobutton by returned id
					radioDealerButton = (RadioButton) dialog.findViewById(selectedId);
					final int saveVunerability = Integer.valueOf((String) radioDealerButton.getTag());

					// Same path rule as SaveDeal: "--" means the base folder.
					File file = new File(C.dealDir + (mSaveDealFolder.equals("--") ? "" : "/" + mSaveDealFolder), mSaveDealFileName + PBNTYPE);	
					if (file.exists()) {
						new AlertDialog.Builder(BridgeU12Activity.mBrij)
						.setTitle("This file already exists")
						.setMessage("Do you want to overwrite the existing file?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface subDialog, int which)  { 								
								Toast.makeText(BriJ.context(),
										"pbn file overwritten",
										Toast.LENGTH_SHORT).show();
								// The deal is reloaded only when the save reports success.
								if (SaveDeal(mSaveDealFileName, mSaveDealFolder, saveDealer, saveVunerability))
									ReloadDeal();
								subDialog.dismiss();
								dialog.dismiss();


							} })
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface subDialog, int which) {
									BridgeU12Activity.ReSizeMainView();
									subDialog.dismiss();
								}
							})
							.show();
					} else {
						if (SaveDeal(mSaveDealFileName, mSaveDealFolder, saveDealer, saveVunerability)) {
						Toast.makeText(BriJ.context(), "pbn file saved", 
								Toast.LENGTH_SHORT).show();
						ReloadDeal();
						}
						dialog.dismiss();
					}
					BridgeU12Activity.ReSizeMainView();
				} 
				
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BridgeU12Activity.ReSizeMainView();
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}
	/**
	 * Reads the saved file back from the folder it was saved to, to refresh dealer and
	 * vulnerability. Then it stores the same deal as "replay" in the base folder.
	 */
	static void ReloadDeal() {
		//called after saving file
		mFolder = mSaveDealFolder.equals("--") ? null : mSaveDealFolder;
		// An empty board makes LoadSpecificBoard parse from the first tag line of the saved file.
		LoadSpecificBoard (mSaveDealFileName, "");
		BridgeU12Activity.pbnFileName = mSaveDealFileName;
		BridgeU12Activity.pbnLastBoard = "";
		BridgeU12Activity.pbnFolder = mFolder;

		// The dealer read back from the file sets the bidding start and the bid direction shown.
		BidCtl.mDealer = C.HandPosition(dealer);
		Log.e(TAG, "RelaodDeal dealer=" + Integer.toString(dealer));

		BidCtl.ShowBidDirection(BidCtl.mDealer);
		BridgeU12Activity.vulnerability = mVuln;
		// Also writes the same deal as replay.pbn in the base folder, with the dealer and
		// vulnerability just read back.
		SaveDeal ("replay",dealer, mVuln); 
		BridgeU12Activity.ReSizeMainView();

	}
}
