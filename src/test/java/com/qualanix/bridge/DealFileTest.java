/*
 * Robolectric tests that drive the BridgeU12Activity table through its menus, links, dialogs and
 * touch events, then check the static table state and the files under C.dealDir. Loading a deal is
 * a round trip: the table starts PbnReader for PBN_REQUEST, reader builds it from that intent,
 * pick touches an entry in its list, and giveBack feeds the finished reader's result to the table.
 * Picking a folder ends one reader and makes the table start another, which load follows. The
 * @Before method wipes the shared deal folder, so every TestTable.start begins as a first start
 * and copies the sample folders again.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Deal files: load, next and previous board, sample folders, save, manual and amended deals, LIN files. */
@RunWith(RobolectricTestRunner.class)
public class DealFileTest {

	/** Hands from North, as PbnReader.DealLine(0) reads them off the table. */
	static final String DEAL = "AKQJ2.AK2.AK2.A2 T98.QJT9.QJ9.KQJ 76543.876.876.76 .543.T543.T98543";
	/**
	 * DEAL with every hand moved one seat on: North holds DEAL's East hand and West holds DEAL's
	 * North hand.
	 */
	static final String DEAL2 = "T98.QJT9.QJ9.KQJ 76543.876.876.76 .543.T543.T98543 AKQJ2.AK2.AK2.A2";
	/** DEAL as a LIN deal section, North dealing; the last hand is left for the reader to make up. */
	static final String LIN_HAND = "md|3S76543H876D876C76,SH543DT543CT98543,SAKQJ2HAK2DAK2CA2,|";

	/**
	 * Joins the lines with "\n" and adds none at the end, so callers pass a last empty line when
	 * the file must end in a newline. Files.write makes no parent folders, so a "-CLUB/" or
	 * "-TOURNAMENT/" name needs the table's first start to have made that folder. An IOException
	 * fails the test here rather than at a later read.
	 */
	static void write(String name, String... lines) {
		try {
			Files.write(new File(C.dealDir, name).toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Throws IOException if the file is missing, which the calling tests pass on as a failure.
	 */
	static String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(C.dealDir, name).toPath()), StandardCharsets.UTF_8);
	}

	/** Two boards; the score table holds a separator row too short to read as a result. */
	static void writeClub() {
		// Board 1 is dealt by E with EW vulnerable and board 2 by W with All vulnerable; the tests
		// read these back as dealer 1 and 3 and vulnerability 2 and 3. The Java "\\2R" puts \2R in
		// the file. The last empty line makes the file end in a newline.
		write("-CLUB/club.pbn", "[Event \"Club night,Monday pairs\"]", "% PlayerNames: Ann,Bob,Cy,Dee", "[Board \"1\"]",
				"[Filename \"club\"]", "Practice hand one", "[Dealer \"E\"]", "[Vulnerable \"EW\"]", "[Deal \"N:" + DEAL + "\"]",
				"[Contract \"4S\"]", "[Declarer \"N\"]", "[MadeTricks \"12\"]", "[OptimumScore \"NS 7S;1510\"]",
				"[OptimumResultTable \"Declarer;Denomination\\2R;Result\\2R\"]", "N S 13", "S S 13", "E H 4", "W C 6", "",
				"[ScoreTable \"PairId_NS;PairId_EW;Contract;Score\"]", "  ----", "  3  44S N+2  480",
				"[Board \"2\"]", "[Dealer \"W\"]", "[Vulnerable \"All\"]", "[Deal \"N:" + DEAL2 + "\"]", "");
	}

	/** The PbnReader the table was asked to start last, running on its request. */
	static PbnReader reader(BridgeU12Activity table) {
		// Takes the start off the shadow's queue, so each reader call matches exactly one start by
		// the table.
		IntentForResult started = shadowOf(table).getNextStartedActivityForResult();
		assertEquals(BridgeU12Activity.PBN_REQUEST, started.requestCode);
		// setup runs the reader through create, start and resume with the table's own intent, as
		// if Android had launched it.
		PbnReader reader = Robolectric.buildActivity(PbnReader.class, started.intent).setup().get();
		// Lets the reader's posted work run so its list dialog is the latest one when pick looks
		// for it.
		TestTable.idle();
		return reader;
	}

	/** Touches the entry in the list PbnReader shows. */
	static void pick(String entry) {
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Matches the whole entry text: a folder only matches with its trailing slash and a board
		// only with its quotes, as in Board "2".
		int i = Arrays.asList(shadowOf(list).getItems()).indexOf(entry);
		// On a miss the message lists every item that was offered.
		assertTrue(entry + " in " + Arrays.toString(shadowOf(list).getItems()), i >= 0);
		shadowOf(list).clickOnItem(i);
		TestTable.idle();
	}

	/** The finished PbnReader's result goes back to the table, as Android hands it on. */
	static void giveBack(BridgeU12Activity table, PbnReader reader) {
		// A reader still open has no result yet, so handing it back early would test nothing.
		assertTrue(reader.isFinishing());
		// The reader's own intent is passed first so the shadow can pair the result with the
		// PBN_REQUEST start.
		shadowOf(table).receiveResult(reader.getIntent(), shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
		TestTable.idle();
	}

	/** Options, Deal, Load deal from file, then the entries; a folder entry opens a new PbnReader. */
	static PbnReader load(BridgeU12Activity table, String... entries) {
		// The menu click makes the table start the first reader, which reader then picks up.
		shadowOf(table).clickMenuItem(R.id.menu_load_deal);
		PbnReader reader = reader(table);
		for (String entry : entries) {
			pick(entry);
			// A folder entry finishes this reader, and the table answers its result by starting a
			// reader on that folder, so the loop hands back and takes the new one. Other entries
			// stay in the same reader, such as a board picked after its file.
			if (entry.endsWith("/")) {
				giveBack(table, reader);
				reader = reader(table);
			}
		}
		// The reader is returned so callers can check its result code and result intent.
		giveBack(table, reader);
		return reader;
	}

	/** Touches a link in the Aim tab. */
	static void touchLink(String text) {
		Spanned aim = (Spanned) HintView.mTextMakeables.getText();
		// The first link whose text holds the given words is clicked, with the text view as the
		// clicked widget.
		for (ClickableSpan link : aim.getSpans(0, aim.length(), ClickableSpan.class))
			if (aim.subSequence(aim.getSpanStart(link), aim.getSpanEnd(link)).toString().contains(text)) {
				link.onClick(HintView.mTextMakeables);
				TestTable.idle();
				return;
			}
		// Reached only when no link matched; the message shows the whole Aim text.
		fail(text + " in " + aim);
	}

	/** Fills the save dialog in and touches Save. */
	static void save(String name, int dealer, int vulnerability, String folder, String description) {
		// The save dialog must already be open, from the save or manual-deal flow.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editSaveFileName)).setText(name);
		((RadioButton) dialog.findViewById(dealer)).setChecked(true);
		((RadioButton) dialog.findViewById(vulnerability)).setChecked(true);
		// Selects the last item equal to folder and keeps the current selection when none is; the
		// tests pass "--" to save into the deal folder itself, where they later read the file.
		Spinner folders = (Spinner) dialog.findViewById(R.id.spFolderList);
		for (int i = 0; i < folders.getCount(); i++)
			if (folders.getItemAtPosition(i).equals(folder))
				folders.setSelection(i);
		((EditText) dialog.findViewById(R.id.pbnDescription)).setText(description);
		// Lets posted work from the fields and spinner run before Save reads them.
		TestTable.idle();
		dialog.findViewById(R.id.btnSaveManualDeal).performClick();
		TestTable.idle();
	}

	/** Touches the card's cell in the manual-deal grid: a column per suit, a row per rank. */
	static void touchGrid(int suit, int rank) {
		// A zero-row drag sends no move, so the lift falls on the touched cell.
		dragGrid(suit, rank, 0);
	}

	/** Touches the card's cell and drags it rows rows' height to the right before the lift. */
	static void dragGrid(int suit, int rank, int rows) {
		CardPack pack = BridgeU12Activity.mCardPack;
		long now = SystemClock.uptimeMillis();
		// Aims at the cell's centre; suit 3, rank 8, rows 3 gives x = 3.5 × mSuitWidth, y = 8.5 ×
		// mDenomHeight and a lift 3 × mDenomHeight to the right of x.
		float x = (suit + 0.5f) * pack.mSuitWidth, y = (rank + 0.5f) * pack.mDenomHeight, to = x + rows * pack.mDenomHeight;
		// All three events share one time stamp, so the gesture has no duration.
		pack.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		if (rows != 0)
			pack.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, y, 0));
		pack.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, y, 0));
		TestTable.idle();
	}

	static CardView card(int compass, int suit, int rank) {
		// compass indexes hands from North, 0 to 3; in these tests suit 3 is spades and rank 12
		// the ace, 11 the king and 8 the ten.
		for (CardView card : BridgeU12Activity.hands[compass].cardsInHand)
			if (card.GetSuit() == suit && card.GetDenom() == rank)
				return card;
		// Fails the test when the hand lacks the card, so a touch never lands on a missing card.
		throw new AssertionError("no such card");
	}

	/** Tests share the deal folder; each starts as a first start. */
	@Before
	public void noDealFolderYet() throws IOException {
		// Sets C.dealDir before the check, as this may run before any table has started.
		C.SetStorageFolder();
		if (new File(C.dealDir).exists())
			try (Stream<Path> files = Files.walk(Paths.get(C.dealDir))) {
				// Reverse path order deletes every file before its folder, so each folder is empty
				// when its turn comes; the deal folder itself goes too.
				files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
			}
	}

	@Test
	public void aBoardChosenFromFolderFileAndBoardListsIsBidOnTheTable() {
		BridgeU12Activity table = TestTable.start();
		writeClub();
		// Three picks in two readers: the folder in the first, then the file and the board in the
		// one the table starts on -CLUB.
		PbnReader reader = load(table, "-CLUB/", "club.pbn", "Board \"2\"");
		assertEquals(3, shadowOf(reader).getResultCode());
		assertEquals(DEAL2, PbnReader.DealLine(0));
		// Board 2's Dealer W reads as 3, and its Vulnerable All as 3 below.
		assertEquals(3, BidCtl.mDealer);
		assertEquals(3, BridgeU12Activity.vulnerability);
		assertEquals("club.pbn", BridgeU12Activity.pbnFileName);
		assertEquals("Board \"2\"", BridgeU12Activity.pbnLastBoard);
		assertEquals("-CLUB", BridgeU12Activity.pbnFolder);
		assertTrue(C.Bidding());
		assertEquals(0, BidHistory.GetBidCount());
		assertTrue(C.pauseIsVisible);
		// The Aim tab is brought forward after a load.
		assertEquals(HintView.MAKEABLES_PANEL, BridgeU12Activity.hintView.getCurrentTab());
	}

	@Test
	public void aBackOutOrABadFileLeavesTheTableAsItWas() {
		BridgeU12Activity table = TestTable.start();
		String deal = PbnReader.DealLine(0);
		int dealer = BidCtl.mDealer, vulnerability = BridgeU12Activity.vulnerability;
		shadowOf(table).clickMenuItem(R.id.menu_load_deal);
		PbnReader reader = reader(table);
		// Backing out of the list closes the dialog without a pick, and the reader still has to be
		// handed back.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		TestTable.idle();
		giveBack(table, reader);
		// The board has no Deal tag, so the reader returns an error instead of a deal.
		write("-CLUB/bad.pbn", "[Board \"1\"]", "[Dealer \"E\"]", "");
		reader = load(table, "-CLUB/", "bad.pbn");
		assertEquals("failed to find board", shadowOf(reader).getResultIntent().getStringExtra(PbnReader.P_PBN_ERROR));
		assertEquals(deal, PbnReader.DealLine(0));
		assertEquals(dealer, BidCtl.mDealer);
		assertEquals(vulnerability, BridgeU12Activity.vulnerability);
		// No file name, since nothing loaded before or now.
		assertNull(BridgeU12Activity.pbnFileName);
	}

	@Test
	public void nextAndPreviousBoardLinksAndTheAimTabShowWhatTheFileHolds() {
		BridgeU12Activity table = TestTable.start();
		writeClub();
		// Board 1 is loaded first so both links have a board to move to.
		load(table, "-CLUB/", "club.pbn", "Board \"1\"");
		touchLink("Next board");
		// The link starts a new reader that finds the next board without a list.
		giveBack(table, reader(table));
		assertEquals(DEAL2, PbnReader.DealLine(0));
		assertEquals("Board \"2\"", BridgeU12Activity.pbnLastBoard);
		touchLink("Prev");
		giveBack(table, reader(table));
		assertEquals(DEAL, PbnReader.DealLine(0));
		// Back on board 1: Dealer E reads as 1 and Vulnerable EW as 2.
		assertEquals(1, BidCtl.mDealer);
		assertEquals(2, BridgeU12Activity.vulnerability);
		touchLink("reveal");
		String aim = HintView.mTextMakeables.getText().toString();
		// The Aim text shows the file's event, comment line, player names, contract, result table
		// rows, optimum score as raw tag text and the score table's one full row.
		for (String shown : new String[] { "-CLUB / club.pbn", "Club night", "Monday pairs", "Practice hand one", "Ann", "Dee",
				"Contract played: 4S by N, making 12", "N: 13", "W:  6", "NS 7S;1510\"]\n", "480" })
			assertTrue(shown + " in " + aim, aim.contains(shown));
	}

	@Test
	public void firstStartMakesTheSampleFoldersFromTheBundledFiles() throws IOException {
		BridgeU12Activity table = TestTable.start();
		String[] samples = { "-CLUB/sampledeal.pbn", "-EBU RED BOOK/B1H1 Getting Started.pbn",
				"-EBU RED BOOK/B8H2 Pre-empt openings and overcalls.pbn", "-TOURNAMENT/tournament1.pbn" };
		// Three samples come from raw resources and the tournament one from assets, in the same
		// order as samples.
		InputStream[] bundled = { table.getResources().openRawResource(R.raw.samplepbn), table.getResources().openRawResource(R.raw.b1h1),
				table.getResources().openRawResource(R.raw.b8h2), table.getAssets().open("-TOURNAMENT/tournament1.pbn") };
		for (int i = 0; i < samples.length; i++)
			assertArrayEquals(samples[i], bundled[i].readAllBytes(), Files.readAllBytes(new File(C.dealDir, samples[i]).toPath()));
		// Nine files in the EBU RED BOOK folder, of which two are compared byte for byte above.
		assertEquals(9, new File(C.dealDir, "-EBU RED BOOK").list().length);
		// The load list offers them, and deal files only.
		write("ConventionFile.html", "<html/>");
		shadowOf(table).clickMenuItem(R.id.menu_load_deal);
		reader(table);
		// Sorted, so the check doesn't rest on the list's order; ConventionFile.html is left out.
		assertEquals(Arrays.asList("-CLUB/", "-EBU RED BOOK/", "-TOURNAMENT/", "demo.pbn"),
				Arrays.stream(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).map(Object::toString).sorted().collect(Collectors.toList()));
		// A later start leaves them as they are.
		write(samples[0], "changed");
		TestTable.start();
		// The second start copies nothing over the existing sample.
		assertEquals("changed", read(samples[0]));
	}

	@Test
	public void theDealIsSavedToTheChosenFolderAndLoadsBackTheSame() throws IOException {
		BridgeU12Activity table = TestTable.start();
		load(table, "-CLUB/", "sampledeal.pbn", "Board \"1\"");
		// Recorded from North before the rotation, to compare after the reload.
		String deal = PbnReader.DealLine(0);
		// You take the next seat; the file keeps compass seats.
		BridgeU12Activity.hintView.ControlButtonClicked(HintView.btnType.BTN_ROTATE);
		shadowOf(table).clickMenuItem(R.id.menu_save_deal);
		// Dealer S and All vulnerable are chosen with the seats rotated, and the file still gets
		// S.
		save("mine", R.id.d2, R.id.v3, "-TOURNAMENT", "Practice hand");
		String saved = read("-TOURNAMENT/mine.pbn");
		for (String line : new String[] { "\nPractice hand\n", "[Board \"1\"]", "[Dealer \"S\"]", "[Vulnerable \"All\"]",
				"[Deal \"S:" + PbnReader.DealLine(2) + "\"]" })
			assertTrue(line + " in " + saved, saved.contains(line));
		// replay.pbn at the top of the deal folder gets the same dealer.
		assertTrue(read("replay.pbn").contains("[Dealer \"S\"]"));
		// After the rotation mDealer counts from your new seat, and OrigPosition gives South's
		// compass index 2 back.
		assertEquals(2, C.OrigPosition(BidCtl.mDealer));
		assertEquals(3, BridgeU12Activity.vulnerability);
		assertEquals("mine", BridgeU12Activity.pbnFileName);
		assertEquals("-TOURNAMENT", BridgeU12Activity.pbnFolder);
		// Undone before the second save so the later checks use compass seats again.
		BridgeU12Activity.UnRotateTable();
		// The same name again asks first.
		shadowOf(table).clickMenuItem(R.id.menu_save_deal);
		save("mine", R.id.d1, R.id.v0, "-TOURNAMENT", "Second thoughts");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("This file already exists", shadowOf(ask).getTitle());
		// Yes on the ask dialog overwrites the file with the new description.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestTable.idle();
		assertTrue(read("-TOURNAMENT/mine.pbn").contains("Second thoughts"));
		// A different deal goes on the table first so the reload has something to change.
		TestTable.deal("N:" + DEAL);
		// mine.pbn holds one board, so no board pick follows the file.
		load(table, "-TOURNAMENT/", "mine.pbn");
		assertEquals(deal, PbnReader.DealLine(0));
		// The overwrite chose d1 and v0, read back as dealer 1 and vulnerability 0.
		assertEquals(1, BidCtl.mDealer);
		assertEquals(0, BridgeU12Activity.vulnerability);
	}

	@Test
	public void aSaveWhileAHandIsIncompleteIsRefusedAndLeavesTheTable() {
		BridgeU12Activity table = TestTable.start();
		int dealer = BidCtl.mDealer, vulnerability = BridgeU12Activity.vulnerability;
		shadowOf(table).clickMenuItem(R.id.menu_manual_deal);
		// Places one card, leaving every hand short of 13.
		touchGrid(0, 0);
		shadowOf(table).clickMenuItem(R.id.menu_save_deal);
		// The refused save keeps dealer and vulnerability from the dialog off the table.
		save("partial", R.id.d3, R.id.v1, "--", "");
		assertFalse(new File(C.dealDir, "partial.pbn").exists());
		assertEquals(dealer, BidCtl.mDealer);
		assertEquals(vulnerability, BridgeU12Activity.vulnerability);
		assertNull(BridgeU12Activity.pbnFileName);
	}

	@Test
	public void aManualDealIsSavedAndBidOn() throws IOException {
		BridgeU12Activity table = TestTable.start();
		shadowOf(table).clickMenuItem(R.id.menu_manual_deal);
		assertTrue(C.ManualDealing());
		// The card grid is laid on the card table while dealing.
		assertEquals(BridgeU12Activity.mCardTable, BridgeU12Activity.mCardPack.getParent());
		for (HandView hand : BridgeU12Activity.hands)
			assertEquals(0, hand.cardsInHand.size());
		// Touching West's hand makes it the target of the next grid touches.
		TestTable.touch(BridgeU12Activity.hands[3]);
		// Spade ace then king go to West.
		touchGrid(3, 12);
		touchGrid(3, 11);
		assertEquals(2, BridgeU12Activity.hands[3].cardsInHand.size());
		// Touching a card in the target hand sends it back, leaving the king.
		TestTable.touch(card(3, 3, 12));
		assertEquals(1, BridgeU12Activity.hands[3].cardsInHand.size());
		// Finish deals out the rest so every hand holds 13, with West's king where it was.
		BridgeU12Activity.mCardPack.btnFinish.performClick();
		TestTable.idle();
		for (HandView hand : BridgeU12Activity.hands)
			assertEquals(13, hand.cardsInHand.size());
		card(3, 3, 11);
		String dealt = PbnReader.DealLine(0);
		// The deal ends when the save dialog closes, so bidding starts on what is saved.
		assertTrue(C.ManualDealing());
		save("manual", R.id.d1, R.id.v2, "--", "");
		assertFalse(C.ManualDealing());
		assertNull(BridgeU12Activity.mCardPack.getParent());
		// The screen orientation is freed when dealing ends.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, table.getRequestedOrientation());
		assertTrue(C.Bidding());
		assertTrue(C.pauseIsVisible);
		// The dialog's d1 and v2 come back as dealer 1 and vulnerability 2.
		assertEquals(1, BidCtl.mDealer);
		assertEquals(2, BridgeU12Activity.vulnerability);
		assertEquals(dealt, PbnReader.DealLine(0));
		// The file's deal starts at East, the chosen dealer.
		assertTrue(read("manual.pbn").contains("[Deal \"E:" + PbnReader.DealLine(1) + "\"]"));
	}

	@Test
	public void anAmendedDealIsBidOnWhenNotSaved() {
		BridgeU12Activity table = TestTable.start();
		TestTable.deal("N:" + DEAL);
		shadowOf(table).clickMenuItem(R.id.menu_amend_deal);
		assertEquals(DEAL, PbnReader.DealLine(0));
		// North is the first target: its ace of spades goes back. Touching East's ten of spades
		// makes East the target, and touching it again gives it back.
		TestTable.touch(card(0, 3, 12));
		TestTable.touch(card(1, 3, 8));
		TestTable.touch(card(1, 3, 8));
		// With East the target, East takes the ace.
		touchGrid(3, 12);
		// North's king is only touched to make North the target; it stays, as the final deal
		// shows.
		TestTable.touch(card(0, 3, 11));
		// The ten dragged to East, whose hand is full, stays in the pack; North takes it below.
		dragGrid(3, 8, 3);
		TestTable.touch(card(0, 3, 11));
		// North takes the ten: AKQJ2 spades lose the ace and gain the ten, KQJT2, while East's T98
		// become A98.
		touchGrid(3, 8);
		BridgeU12Activity.mCardPack.btnFinish.performClick();
		TestTable.idle();
		// Cancelling the save dialog still ends the amend and starts bidding on it.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCancelManualDeal).performClick();
		TestTable.idle();
		assertTrue(C.Bidding());
		assertEquals("KQJT2.AK2.AK2.A2 A98.QJT9.QJ9.KQJ 76543.876.876.76 .543.T543.T98543", PbnReader.DealLine(0));
	}

	@Test
	public void aLinFileOpensAsItsPbnBoards() {
		BridgeU12Activity table = TestTable.start();
		write("-TOURNAMENT/club.lin", "vg|Club LIN,Teams|pn|Ann,Bob,Cy,Dee|qx|o1|md|3S76543H876D876C76,SH543DT543CT98543,"
				+ "SAKQJ2HAK2DAK2CA2,|sv|o|mb|1S|mb|p|mb|p|mb|p|pg||qx|o2|md|1SAKQJ2HAK2DAK2CA2,SH543DT543CT98543,"
				+ "S76543H876D876C76,ST98HQJT9DQJ9CKQJ|sv|b|pg||");
		// The LIN file's boards are listed by their qx names.
		load(table, "-TOURNAMENT/", "club.lin", "Board \"o2\"");
		// Board o2's md|1 makes South dealer, index 2, with its hands given from South round to
		// East; sv|b gives vulnerability 3.
		assertEquals("76543.876.876.76 T98.QJT9.QJ9.KQJ AKQJ2.AK2.AK2.A2 .543.T543.T98543", PbnReader.DealLine(0));
		assertEquals(2, BidCtl.mDealer);
		assertEquals(3, BridgeU12Activity.vulnerability);
		assertEquals("club.lin", BridgeU12Activity.pbnFileName);
		String aim = HintView.mTextMakeables.getText().toString();
		// The vg title and pn names show in the Aim tab.
		assertTrue(aim, aim.contains("Club LIN") && aim.contains("Dee"));
		touchLink("Prev");
		giveBack(table, reader(table));
		assertEquals(DEAL, PbnReader.DealLine(0));
		// Board o1's md|3 makes North dealer, and its missing fourth hand is made up so the deal
		// equals DEAL.
		assertEquals(0, BidCtl.mDealer);
		assertEquals("club.lin", BridgeU12Activity.pbnFileName);
	}

	@Test
	public void aLinFileWithNoDealShowsTheListATouchPicksFrom() {
		BridgeU12Activity table = TestTable.start();
		writeClub();
		write("-CLUB/empty.lin", "pn|Ann,Bob,Cy,Dee|");
		// empty.lin has no md section, so the same reader shows the list again and the next pick,
		// club.pbn, comes from it.
		load(table, "-CLUB/", "empty.lin", "club.pbn", "Board \"2\"");
		assertEquals(DEAL2, PbnReader.DealLine(0));
		assertEquals("club.pbn", BridgeU12Activity.pbnFileName);
	}

	@Test
	public void aLinHandVoidInClubsKeepsItsSuitsApart() {
		BridgeU12Activity table = TestTable.start();
		write("-TOURNAMENT/void.lin", "ah|Board 1|md|1SAKQJ2HAK2DAKQ32,ST98HQJT9DJT9CKQJ,S76543H876D876C76,|sv|o|pg||");
		load(table, "-TOURNAMENT/", "void.lin");
		// South's hand has no C section, so its clubs are void and its spades, hearts and diamonds
		// stay in place; East's missing hand gets the rest, AT985432 in clubs.
		assertEquals("76543.876.876.76 .543.54.AT985432 AKQJ2.AK2.AKQ32. T98.QJT9.JT9.KQJ", PbnReader.DealLine(0));
	}

	@Test
	public void aLinContractIsDeclaredByTheFirstOfItsSideToNameTheStrain() {
		BridgeU12Activity table = TestTable.start();
		// North deals: North 3C, South 3H, North 4H, then three passes.
		write("-TOURNAMENT/hand.lin", "ah|Board 1|" + LIN_HAND + "sv|o|mb|3C|mb|p|mb|3H|mb|p|mb|4H|mb|p|mb|p|mb|p|pc|D2|pg||");
		load(table, "-TOURNAMENT/", "hand.lin");
		assertEquals("4H", BridgeU12Activity.mContractFromDealFile);
		// Declarer is South, the first of North-South to name hearts, though North bid 4H.
		assertEquals("South", BridgeU12Activity.mDeclarerFromDealFile);
	}

	@Test
	public void aSingleLinHandWithItsDealFirstKeepsItsVulnerabilityAndAuction() {
		BridgeU12Activity table = TestTable.start();
		// The deal comes before ah and sv, and the mb calls follow.
		write("-TOURNAMENT/hand.lin", "pn|Ann,Bob,Cy,Dee|st||" + LIN_HAND + "rh||ah|Board 4|sv|e|mb|1S|mb|p|mb|p|mb|p|pg||");
		load(table, "-TOURNAMENT/", "hand.lin");
		// sv|e reads as vulnerability 2.
		assertEquals(2, BridgeU12Activity.vulnerability);
		assertEquals("1S p p p", BridgeU12Activity.mAuction.trim());
	}
}
