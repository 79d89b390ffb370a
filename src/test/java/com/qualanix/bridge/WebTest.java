/*
 * Robolectric tests for the web screen and the help viewer. They run against a local HttpServer
 * that each test starts on a free loopback port and stops afterwards. Tests open ScrapeWebBridge
 * from the table's menu and simulate page loads, downloads and the Hands button through
 * Robolectric shadows. The chosen board is followed through PbnReader and back to the table by
 * relaying each activity result by hand. File fetches and scrapes finish on other threads, so
 * fetched and findHands poll in real time while idling the main looper. The page map, request
 * counter and gate are static, shared with the server's handler, and reset by serve before every
 * test.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The web screen: favourites, pages and the table's menu item. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
	/** Pages served on 127.0.0.1 by path; other paths, and the first noBodyAnswers requests, get 204 and no body. */
	static final Map<String, String> pages = new HashMap<String, String>();
	/**
	 * requests counts only requests for paths found in pages, because the increment sits behind
	 * the null check. Each of the first noBodyAnswers such requests gets 204 with no body.
	 */
	static volatile int requests, noBodyAnswers;
	/** When set, answers wait (at most five seconds) until the test opens it. */
	static volatile CountDownLatch gate;
	/**
	 * Created afresh by serve on port 0, so the system picks a free port that url reads back.
	 */
	static HttpServer server;

	@Before
	public void serve() throws Exception {
		// These statics outlive a test, so each is reset before the new server starts taking
		// requests.
		pages.clear();
		requests = noBodyAnswers = 0;
		gate = null;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			if (gate != null)
				try {
					// The wait ends after five seconds even if the latch is never opened, so a
					// gate left shut only delays the answer.
					gate.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// Restores the interrupt flag that await cleared when it threw, then answers
					// anyway.
					Thread.currentThread().interrupt();
				}
			// getPath leaves out the query, so /results.html?club=testclub is served the page
			// stored under /results.html.
			String page = pages.get(x.getRequestURI().getPath());
			// A length of -1 tells HttpServer that no body follows the 204.
			if (page == null || ++requests <= noBodyAnswers)
				x.sendResponseHeaders(204, -1);
			else {
				byte[] body = page.getBytes(StandardCharsets.UTF_8);
				// The declared length is the UTF-8 byte count, not the character count, so pages
				// with non-ASCII text still end where their body does.
				x.sendResponseHeaders(200, body.length);
				x.getResponseBody().write(body);
			}
			x.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	static String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** The table's menu item opens the web screen for a result; the screen is started from that intent. */
	static ScrapeWebBridge openWebScreen(BridgeU12Activity table) {
		shadowOf(table).clickMenuItem(R.id.menu_web_deals);
		Intent intent = shadowOf(table).getNextStartedActivityForResult().intent;
		assertEquals(ScrapeWebBridge.class.getName(), intent.getComponent().getClassName());
		// The screen is built from the intent the table started, so whatever that intent carries
		// reaches it; setup runs the activity up to resumed.
		ScrapeWebBridge web = Robolectric.buildActivity(ScrapeWebBridge.class, intent).setup().get();
		TestTable.idle();
		return web;
	}

	/** What the WebView does on a page load: the client hears of its start and end. */
	static void pageLoads(WebView view, String url) {
		// The shadow WebView loads nothing by itself. The history entry gives getUrl and Back
		// something to work on, and the client callbacks are then called by hand with a null
		// favicon.
		shadowOf(view).pushEntryToHistory(url);
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
	}

	/** Deal files are fetched off the screen's thread: waits, in real time, for what the answer brings. */
	static void fetched(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
		// round so results posted from the fetch can run. The assert after the loop fails the test
		// on a timeout.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			TestTable.idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** PbnReader, started for a result, shows its board list; the chosen board goes back to the screen that asked. */
	static void chooseBoard(Activity from, int item) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(PbnReader.class.getName(), intent.getComponent().getClassName());
		PbnReader reader = Robolectric.buildActivity(PbnReader.class, intent).setup().get();
		// A negative item clicks no list entry; the tests pass -1 for single-board files. Either
		// way the reader must be finishing before its result is handed back.
		if (item >= 0)
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		TestTable.idle();
		assertTrue(reader.isFinishing());
		// The reader's result code and intent are delivered to the asking screen as the result of
		// the intent it started.
		shadowOf(from).receiveResult(intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
	}

	/** The web screen hands the board on and closes; the table deals it and starts bidding. */
	static void relayToTable(BridgeU12Activity table, ScrapeWebBridge web) {
		assertTrue(web.isFinishing());
		// The web screen's result code and data go to the table, whose result handling deals the
		// board; idle lets that handling run.
		shadowOf(table).receiveResult(new Intent(table, ScrapeWebBridge.class), shadowOf(web).getResultCode(),
				shadowOf(web).getResultIntent());
		TestTable.idle();
	}

	static String tableDeal() {
		// Rebuilds the table's deal in the same seat-colon-hands form as DEAL1, from the first
		// character of the dealer's direction text and PbnReader.DealLine for that seat, so tests
		// compare plain strings.
		return C.dirText(C.OrigPosition(BidCtl.mDealer)).charAt(0) + ":" + PbnReader.DealLine(C.OrigPosition(BidCtl.mDealer));
	}

	/**
	 * Both deals list the same four hand strings, but the leading letter names the seat of the
	 * first one, so the strong hand is North's in DEAL1 and East's in DEAL2. The last hand is void
	 * in spades.
	 */
	static final String DEAL1 = "N:AKQJ2.AK2.AK2.A2 T98.QJT9.QJ9.KQJ 76543.876.876.76 .543.T543.T98543";
	static final String DEAL2 = "E:AKQJ2.AK2.AK2.A2 T98.QJT9.QJ9.KQJ 76543.876.876.76 .543.T543.T98543";

	/** A deal's hands as the page shows them: N, W, E, S, each spades to clubs, tens as "10" and a void as "-". */
	static String handCells(String deal) {
		StringBuilder cells = new StringBuilder("<table><tr>");
		// substring(2) drops the seat letter and colon, leaving the four hands in clockwise order
		// from that seat.
		String[] hands = deal.substring(2).split(" ");
		int first = "NESW".indexOf(deal.charAt(0));
		for (int seat : new int[] { 0, 3, 1, 2 })
			for (String suit : (hands[(seat - first + 4) % 4] + " ").split("\\.")) {
				// After T becomes 10, a space goes before every character but the first, except
				// before a 0, so QJT9 turns into Q J 10 9; an empty suit is written as "-".
				String cards = suit.trim().replace("T", "10").replaceAll("(?<=.)(?=[^0])", " ");
				cells.append("<td class=\"hand\">" + (cards.isEmpty() ? "-" : cards) + "</td>");
			}
		return cells.append("</tr></table>").toString();
	}

	/** A club results page with the boards one under another, in the layout ScrapeListener reads. */
	static String resultsPage() {
		StringBuilder page = new StringBuilder("<html><head><title>Results</title></head><body>"
				+ "<a href=\"results.html?event=20240312_1&club=testclub&pid=display_rank\">Ranks</a>");
		// Per board: deal, vulnerability, dealer, contract, declarer, N-S score, E-W score and the
		// optimum score text.
		String[][] boards = { { DEAL1, "None", "North", "3NT", "S", "400", "", "NS 460" },
				{ DEAL2, "E/W", "East", "4H", "E", "", "420", "EW 420" } };
		for (int b = 0; b < boards.length; b++) {
			String[] board = boards[b];
			page.append("<div class=\"brx_title\">Board No " + (b + 1) + " " + board[1] + " Vul Dealer " + board[2] + "</div>"
					+ handCells(board[0]) + "<table>");
			for (String dir : new String[] { "N", "S", "E", "W" }) {
				page.append("<tr><td class=\"hmakep\">" + dir + "</td>");
				for (int suit = 0; suit < 5; suit++)
					page.append("<td class=\"hmake\">" + (dir.equals("N") || dir.equals("S") ? 7 + b + suit % 3 : 6 - b) + "</td>");
				page.append("</tr>");
			}
			page.append("</table><table><tr><td class=\"htext\">Par</td><td class=\"htext\">Optimum</td><td class=\"htext\">"
					+ board[7] + "</td><td class=\"htext\"></td><td class=\"htext\"></td><td class=\"htext\"></td></tr></table>"
					+ "<table class=\"brx_table\">");
			// Two traveller rows per board. Row r has pair numbers r and r + 2 and matchpoints r *
			// 2 and 4 - r * 2, so row 1 reads pairs 1 and 3 with 2 and 2, and row 2 pairs 2 and 4
			// with 4 and 0.
			for (int row = 1; row <= 2; row++)
				page.append("<tr class=\"brx_" + (row == 1 ? "odd" : "even") + "_lg\" id=\"trav_r_" + row + "\"><td>" + row
						+ "</td><td>" + (row + 2) + "</td><td>" + board[3] + "</td><td>" + board[4] + "</td><td>HK</td><td>10</td><td>"
						+ board[5] + "</td><td>" + board[6] + "</td><td>" + (row * 2) + "</td><td>" + (4 - row * 2) + "</td></tr>");
			page.append("</table>");
		}
		return page.append("</body></html>").toString();
	}

	/**
	 * The Hands button asks the page for its HTML, and the page's script hands it to processHTML (here on the
	 * test's thread: Robolectric has no JavaScript thread); the scrape runs on its own thread until the message.
	 */
	static void findHands(ScrapeWebBridge web, String html, String until) throws InterruptedException {
		web.btnFindHands.performClick();
		// The click must load a javascript: URL calling processHTML on the interface registered as
		// HTMLOUT, which the next line fetches and calls directly.
		assertTrue(shadowOf(web.myWebView).getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
		((ScrapeListener) shadowOf(web.myWebView).getJavascriptInterface("HTMLOUT")).processHTML(html);
		// Polls up to 3000 times with 10 ms sleeps, about 30 seconds, until the message contains
		// until. Unlike fetched it asserts nothing, so callers check the message themselves.
		for (int i = 0; i < 3000 && !ScrapeListener.mTxtMessage.getText().toString().contains(until); i++) {
			Thread.sleep(10);
			TestTable.idle();
		}
	}

	static String pref(String key) {
		// A key never saved reads as "", which the contains checks then treat as holding no name.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, "");
	}

	@Test
	public void favouritesOpenPagesAndAreSavedAndDeletedAndTheLastPageReopens() {
		// TestTable.start is given preference keys and values; each list is written in bracketed,
		// comma-separated form, here one entry each.
		BridgeU12Activity table = TestTable.start("favBookmarks", "[My club]", "favUrls", "[" + url("/club.html") + "]");
		ScrapeWebBridge web = openWebScreen(table);
		ListView list = web.findViewById(R.id.urlListView);
		assertEquals(View.VISIBLE, list.getVisibility());
		// The list holds ten rows with one favourite saved, and still ten after a save and a
		// delete; only the entries change.
		assertEquals(10, list.getCount());
		assertEquals("My club", list.getItemAtPosition(0));

		shadowOf(list).clickFirstItemContainingText("My club");
		// Clicking a favourite loads its URL and hides the list, while the URL field follows only
		// once the page has loaded.
		assertEquals(url("/club.html"), shadowOf(web.myWebView).getLastLoadedUrl());
		assertEquals(View.GONE, list.getVisibility());
		pageLoads(web.myWebView, url("/club.html"));
		assertEquals(url("/club.html"), web.editUrl.getText().toString());

		web.editUrl.setText(url("/results.html?club=testclub"));
		web.btnGoUrl.performClick();
		assertEquals(url("/results.html?club=testclub"), shadowOf(web.myWebView).getLastLoadedUrl());
		pageLoads(web.myWebView, url("/results.html?club=testclub"));

		web.btnFav.performClick();
		AlertDialog save = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		EditText name = (EditText) shadowOf(save).getView();
		// The save dialog proposes testclub as the name, and the test replaces it before
		// accepting.
		assertEquals("testclub", name.getText().toString());
		name.setText("Test club, Riverside");
		save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestTable.idle();
		// Saving updates both preference lists: the name in favBookmarks and the URL in favUrls.
		assertTrue(pref("favBookmarks").contains("Test club"));
		assertTrue(pref("favUrls").contains(url("/results.html?club=testclub")));

		web.btnBack.performClick();
		// Back lands on the first page because pageLoads pushed both pages into the WebView's
		// history.
		assertEquals(url("/club.html"), web.myWebView.getUrl());

		web.btnMenu.performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		// Deleting removes the favourite from the saved preferences as well as from the list.
		shadowOf(list).findItemContainingText("My club").findViewById(R.id.btnDeleteUrl).performClick();
		assertEquals(10, list.getCount());
		assertFalse(pref("favBookmarks").contains("My club"));
		shadowOf(list).clickFirstItemContainingText("Test club");
		pageLoads(web.myWebView, url("/results.html?club=testclub"));
		web.btnReturn.performClick();
		assertTrue(web.isFinishing());

		web = openWebScreen(table);
		// A reopened screen loads the last page shown before Return, keeps the favourites list
		// hidden and reads back the saved changes.
		assertEquals(url("/results.html?club=testclub"), shadowOf(web.myWebView).getLastLoadedUrl());
		assertEquals(View.GONE, web.mFavsListView.getVisibility());
		assertTrue(ScrapeWebBridge.mFavBookmarks.toString().contains("Test club"));
		assertFalse(ScrapeWebBridge.mFavBookmarks.toString().contains("My club"));
		assertEquals(10, ScrapeWebBridge.mFavBookmarks.size());
	}

	@Test
	public void favouritesReadBackAsSavedAtEveryOpening() {
		BridgeU12Activity table = TestTable.start("favBookmarks", "[My club, Riverside BC results]",
				"favUrls", "[" + url("/club.html") + ", " + url("/riverside.html") + "]");
		// Each of three openings must read the second favourite back at position 1 and load its
		// own URL.
		for (int i = 0; i < 3; i++) {
			ScrapeWebBridge web = openWebScreen(table);
			assertEquals("Riverside BC results", web.mFavsListView.getItemAtPosition(1));
			shadowOf(web.mFavsListView).clickFirstItemContainingText("Riverside BC results");
			assertEquals(url("/riverside.html"), shadowOf(web.myWebView).getLastLoadedUrl());
			web.btnReturn.performClick();
		}
	}

	@Test
	public void anOrdinaryPageAfterAPbnPageIsHandledAsAPage() throws InterruptedException {
		pages.put("/deals.pbn", "[Board \"1\"]\n[Deal \"" + DEAL1 + "\"]\n");
		pages.put("/results.html", resultsPage());
		ScrapeWebBridge web = openWebScreen(TestTable.start());
		pageLoads(web.myWebView, url("/results.html"));
		// A .pbn address loaded as a page is fetched as a file and brings up the file dialog,
		// which is cancelled here.
		pageLoads(web.myWebView, url("/deals.pbn"));
		fetched(() -> ScrapeWebBridge.mGetFilePairNoDlg.isShowing());
		ScrapeWebBridge.btnCancelFilePair.performClick();
		web.btnBack.performClick();
		// The finish callback for results.html, reached by Back, must be handled as an ordinary
		// page: no file dialog, and the URL field shows that page.
		shadowOf(web.myWebView).getWebViewClient().onPageFinished(web.myWebView, web.myWebView.getUrl());
		assertFalse(ScrapeWebBridge.mGetFilePairNoDlg.isShowing());
		assertEquals(url("/results.html"), web.editUrl.getText().toString());
	}

	@Test
	public void aDownloadedPbnFileIsSavedInTheClubFolderAndItsChosenBoardIsBidOnTheTable() throws InterruptedException {
		pages.put("/deals.pbn", "[Event \"Spring pairs\"]\n[Site \"Test club\"]\n[Date \"2024.03.12\"]\n"
				+ "[Board \"1\"]\n[Dealer \"N\"]\n[Vulnerable \"None\"]\n[Deal \"" + DEAL1 + "\"]\n\n"
				+ "[Board \"2\"]\n[Dealer \"E\"]\n[Vulnerable \"NS\"]\n[Deal \"" + DEAL2 + "\"]\n"
				+ "[ScoreTable \"PairId_NS;PairId_EW;Contract;Declarer;Result\"]\n 3  1 4H  E  10  420\n 4  2 4H  E  10  420\n");
		BridgeU12Activity table = TestTable.start();
		ScrapeWebBridge web = openWebScreen(table);
		// the screen does not wait for a slow answer: the dialog opens when the file comes
		gate = new CountDownLatch(1);
		shadowOf(web.myWebView).getDownloadListener().onDownloadStart(url("/deals.pbn"), "", "", "text/plain", 0);
		assertFalse(ScrapeWebBridge.mGetFilePairNoDlg.isShowing());
		gate.countDown();
		fetched(() -> ScrapeWebBridge.mGetFilePairNoDlg.isShowing());
		// The proposed file name joins the file's Site and Date values with nothing between them.
		assertEquals("Test club2024.03.12", ScrapeWebBridge.edFilename.getText().toString());
		// Pair 3 sitting North-South is entered; its traveller row is the one marked below.
		ScrapeWebBridge.edFilePair.setText("3");
		((RadioButton) ScrapeWebBridge.mGetFilePairNoDlg.findViewById(R.id.rdoNS)).setChecked(true);
		ScrapeWebBridge.btnAcceptFilePair.performClick();
		assertFalse(ScrapeWebBridge.mGetFilePairNoDlg.isShowing());
		// The accepted file is stored as the proposed name plus .pbn in the -CLUB folder under
		// C.dealDir.
		assertTrue(new File(C.dealDir + "/-CLUB/Test club2024.03.12.pbn").exists());

		// Item 1 of the board list is Board 2, so the table must hold DEAL2 with N-S vulnerable.
		chooseBoard(web, 1);
		relayToTable(table, web);
		assertEquals(DEAL2, tableDeal());
		assertEquals(PbnReader.V_NS, BridgeU12Activity.vulnerability);
		assertEquals("Test club2024.03.12.pbn", BridgeU12Activity.pbnFileName);
		// the pair given in the dialog is marked in the traveller
		assertEquals("! 3  1 4\u2665\t  E  10  420\n 4  2 4\u2665\t  E  10  420", BridgeU12Activity.mScoreTable);
		assertTrue(C.Bidding());
	}

	@Test
	public void aLinFileOpenedAsAPageIsKeptInTheTournamentFolderAndConverted() throws InterruptedException {
		pages.put("/cup.lin", "vg|Club cup,Final,I,1,1|ah|Board 7|sv|n|"
				+ "md|3S76543H876D876C76,SH543DT543CT98543,SAKQJ2HAK2DAK2CA2,|");
		BridgeU12Activity table = TestTable.start();
		ScrapeWebBridge web = openWebScreen(table);
		web.editUrl.setText(url("/cup.lin"));
		web.btnGoUrl.performClick();
		pageLoads(web.myWebView, url("/cup.lin"));
		fetched(() -> ScrapeWebBridge.mGetFilePairNoDlg.isShowing());
		// The proposed name is the URL's file name without its .lin ending.
		assertEquals("cup", ScrapeWebBridge.edFilename.getText().toString());
		ScrapeWebBridge.btnAcceptFilePair.performClick();
		// A .lin file is kept in -TOURNAMENT, not -CLUB, under its own extension.
		assertTrue(new File(C.dealDir + "/-TOURNAMENT/cup.lin").exists());

		chooseBoard(web, -1);
		relayToTable(table, web);
		assertEquals(DEAL1, tableDeal());
		assertEquals(PbnReader.V_NS, BridgeU12Activity.vulnerability);
		assertEquals("-TOURNAMENT", BridgeU12Activity.pbnFolder);
		assertTrue(C.Bidding());
	}

	@Test
	public void aDownloadAnsweredWithoutABodyIsAskedForOnceAndOpensNoDialog() throws InterruptedException {
		pages.put("/deals.pbn", "[Board \"1\"]\n[Deal \"" + DEAL1 + "\"]\n");
		// Only the first request for /deals.pbn is answered with 204; a second request would get
		// the body.
		noBodyAnswers = 1;
		ScrapeWebBridge web = openWebScreen(TestTable.start());
		shadowOf(web.myWebView).getDownloadListener().onDownloadStart(url("/deals.pbn"), "", "", "text/plain", 0);
		fetched(() -> requests == 1);
		// The extra 300 ms leaves room for a repeated request. None must come: requests stays 1
		// and no dialog opens.
		Thread.sleep(300);
		TestTable.idle();
		assertEquals(1, requests);
		assertFalse(ScrapeWebBridge.mGetFilePairNoDlg.isShowing());
	}

	@Test
	public void handsFoundOnAClubResultsPageArePlayedOrSavedAndPlayedOnTheTable() throws Exception {
		pages.put("/results.html", resultsPage());
		BridgeU12Activity table = TestTable.start();
		File saved = new File(C.dealDir + "/-CLUB/testclub 20240312.pbn");
		// The first pass enters the URL and only plays. The second reopens the screen, which loads
		// the last page by itself, and saves before playing.
		for (boolean save : new boolean[] { false, true }) {
			ScrapeWebBridge web = openWebScreen(table);
			if (!save) {
				web.editUrl.setText(url("/results.html?club=testclub"));
				web.btnGoUrl.performClick();
			}
			pageLoads(web.myWebView, shadowOf(web.myWebView).getLastLoadedUrl());
			findHands(web, pages.get("/results.html"), "complete");
			assertEquals("Loading complete", ScrapeListener.mTxtMessage.getText().toString());
			assertEquals(View.VISIBLE, ScrapeListener.btnPrgPlay.getVisibility());
			assertEquals("testclub 20240312", ScrapeListener.edFile.getText().toString());
			(save ? ScrapeListener.btnPrgSavePlay : ScrapeListener.btnPrgPlay).performClick();
			// Only Save and play writes the file, so it exists on the second pass alone.
			assertEquals(save, saved.exists());
			chooseBoard(web, 1);
			relayToTable(table, web);
			assertEquals(DEAL2, tableDeal());
			assertEquals(PbnReader.V_EW, BridgeU12Activity.vulnerability);
			assertTrue(C.Bidding());
		}
		// board 2's makeable contracts, optimum score and traveller
		assertEquals(21, BridgeU12Activity.makeableContracts.size());
		assertEquals("N C 8", BridgeU12Activity.makeableContracts.get(0));
		assertEquals("S NT 9", BridgeU12Activity.makeableContracts.get(9));
		assertEquals("W NT 5", BridgeU12Activity.makeableContracts.get(19));
		assertEquals("[OptimumScore \"EW 420\"]", BridgeU12Activity.makeableContracts.get(20));
		// No pair was entered here, so no row starts with "!", and the traveller begins with its
		// header line.
		assertEquals("Pair  Contr  Ld Trks  -Scores- - MPs-\n 1  3 4\u2665\t  E HK  10        420  2     2     \n"
				+ " 2  4 4\u2665\t  E HK  10        420  4     0     ", BridgeU12Activity.mScoreTable);
	}

	@Test
	public void helpOpensFromTheHelpTabAndTheMenuWithItsLinksAndAPageAskedFor() {
		BridgeU12Activity table = TestTable.start();
		BridgeU12Activity.hintView.setCurrentTab(HintView.HELP_PANEL);
		// The help panel's first child holds the help text. Its "Touch here for:" link is found by
		// position and clicked through its ClickableSpan.
		TextView help = (TextView) ((ViewGroup) BridgeU12Activity.hintView.getCurrentView()).getChildAt(0);
		Spanned text = (Spanned) help.getText();
		int link = text.toString().indexOf("Touch here for:");
		text.getSpans(link, link + 1, ClickableSpan.class)[0].onClick(help);
		shadowOf(table).clickMenuItem(R.id.menu_help);
		// The link and the help menu item each start WebActivity, so two started activities are
		// checked in turn. Each shows the built-in page given to loadDataWithBaseURL, with its
		// store link and support address and without "bridge2".
		for (int i = 0; i < 2; i++) {
			Intent intent = shadowOf(table).getNextStartedActivity();
			assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
			WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
			String page = shadowOf(web.myWebView).getLastLoadDataWithBaseURL().data;
			assertTrue(page.contains("<a href='https://play.google.com/store/apps/details?id=com.qualanix.bridge'>BJ Bridge LITE</a>"));
			assertFalse(page.contains("bridge2"));
			assertTrue(page.contains("http://www.cardclub.example/support/default.php"));
		}

		// With a webpage extra, WebActivity loads that URL and no built-in page.
		Intent intent = new Intent(table, WebActivity.class).putExtra("webpage", url("/faq.html"));
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView view = web.myWebView;
		assertEquals(url("/faq.html"), shadowOf(view).getLastLoadedUrl());
		assertNull(shadowOf(view).getLastLoadDataWithBaseURL());
		WebViewClient client = shadowOf(view).getWebViewClient();
		// Ordinary http pages stay in the view: shouldOverrideUrlLoading returns false and nothing
		// is started.
		assertFalse(client.shouldOverrideUrlLoading(view, url("/news.html")));
		assertFalse(client.shouldOverrideUrlLoading(view, "http://www.cardclub.example/support/default.php"));
		assertNull(shadowOf(web).getNextStartedActivity());
		String store = "https://play.google.com/store/apps/details?id=com.qualanix.bridge";
		// The store address is handed out instead: true is returned and an ACTION_VIEW intent
		// carrying that address is started.
		assertTrue(client.shouldOverrideUrlLoading(view, store));
		Intent viewer = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(store, viewer.getDataString());

		// Back walks the history from news.html to faq.html. A second Back, with no earlier entry,
		// shows the built-in help page again.
		shadowOf(view).pushEntryToHistory(url("/faq.html"));
		shadowOf(view).pushEntryToHistory(url("/news.html"));
		web.btnBack.performClick();
		assertEquals(url("/faq.html"), view.getUrl());
		web.btnBack.performClick();
		assertTrue(shadowOf(view).getLastLoadDataWithBaseURL().data.contains("BJ Bridge LITE"));
		web.btnReturn.performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void aPageWithoutBoardsSaysWhereToLookAndOffersNoPlay() throws Exception {
		// A brx_table of rank rows with no board titles or hands.
		pages.put("/ranks.html", "<html><body><table class=\"brx_table\"><tr><td>1</td><td>62%</td></tr></table></body></html>");
		ScrapeWebBridge web = openWebScreen(TestTable.start());
		web.editUrl.setText(url("/ranks.html"));
		web.btnGoUrl.performClick();
		findHands(web, pages.get("/ranks.html"), "No boards found");
		// The message names the tabs to try instead. Both play buttons stay hidden while the
		// progress dialog remains open.
		assertTrue(ScrapeListener.mTxtMessage.getText().toString().contains("try the 'Scorecards' or 'Travellers' tab"));
		assertEquals(View.GONE, ScrapeListener.btnPrgPlay.getVisibility());
		assertEquals(View.GONE, ScrapeListener.btnPrgSavePlay.getVisibility());
		assertTrue(ScrapeListener.mProgressDialog.isShowing());
	}

	/** The single board of the club page /hand.html. */
	static final String HAND_DEAL = "W:AKQJ2.AK2.AK2.A2 T98.QJT9.QJ9.KQJ 76543.876.876.76 .543.T543.T98543";

	/** The web screen opens the club's page /hand.html and the Hands button scrapes it. */
	static ScrapeWebBridge findHandsOnHandPage(BridgeU12Activity table) throws InterruptedException {
		ScrapeWebBridge web = openWebScreen(table);
		web.editUrl.setText(url("/hand.html?club=testclub"));
		web.btnGoUrl.performClick();
		pageLoads(web.myWebView, url("/hand.html?club=testclub"));
		findHands(web, pages.get("/hand.html"), "complete");
		return web;
	}

	@Test
	public void aSingleBoardPageIsPlayedWithItsPairsRowsMarkedInTheTraveller() throws Exception {
		// Rows N, S, E and W each give tricks 1 to 4 in the suits and 5 in NT, except West with 12
		// in NT, which ends up at index 19 as W NT 12.
		StringBuilder makeables = new StringBuilder("<table><tr><td></td><td>C</td><td>D</td><td>H</td><td>S</td><td>NT</td></tr>");
		for (String dir : new String[] { "N", "S", "E", "W" })
			makeables.append("<tr><td>" + dir + "</td><td>1</td><td>2</td><td>3</td><td>4</td><td>" + (dir.equals("W") ? 12 : 5) + "</td></tr>");
		// One board with its hands, makeable table, optimum box and a traveller whose title cell
		// holds 3.
		pages.put("/hand.html", "<html><body><a href=\"hand.html?event=20240401_2&pid=display_hands\">Hands</a>"
				+ "<div class=\"brx_title\">Board No 5 All Vul Dealer West</div><div id=\"hand\">" + handCells(HAND_DEAL) + makeables
				+ "</table></div><div class=\"hbox\"><table><tr><td>Optimum</td><td>EW 1430</td></tr></table></div>"
				+ "<table class=\"brx_table\" id=\"traveller\"><tr><td class=\"brx_title\">3</td></tr>"
				+ "<tr class=\"brx_odd_lg\" id=\"trav_r_1\"><td>1</td><td>3</td><td>6NT</td><td>W</td><td>S2</td><td>12</td><td></td><td>1440</td></tr>"
				+ "<tr class=\"brx_even_lg\" id=\"trav_r_2\"><td>2</td><td>4</td><td>6NT</td><td>W</td><td>S2</td><td>12</td><td></td><td>1440</td></tr>"
				+ "</table></body></html>");
		BridgeU12Activity table = TestTable.start();
		ScrapeWebBridge web = findHandsOnHandPage(table);
		// The proposed file name and the pair number 3 both come off the page; that pair's
		// traveller row gets the "!" mark checked below.
		assertEquals("testclub 20240401", ScrapeListener.edFile.getText().toString());
		assertEquals("3", ScrapeListener.edPairNo.getText().toString());
		ScrapeListener.btnPrgPlay.performClick();
		chooseBoard(web, -1);
		relayToTable(table, web);
		assertEquals(HAND_DEAL, tableDeal());
		assertEquals(PbnReader.V_ALL, BridgeU12Activity.vulnerability);
		assertEquals("W NT 12", BridgeU12Activity.makeableContracts.get(19));
		assertEquals("[OptimumScore \"EW 1430\"]", BridgeU12Activity.makeableContracts.get(20));
		assertEquals("Pair  Contr  Ld Trks  -Scores- - MPs-\n! 1  3 6NT \tW S2  12        1440 \n 2  4 6NT \tW S2  12        1440 ",
				BridgeU12Activity.mScoreTable);
	}

	@Test
	public void aSingleBoardPageWithoutATravellerIsPlayedWithNoPairsRows() throws Exception {
		// The page holds only the board title and the hands, with no makeable table, optimum or
		// traveller.
		pages.put("/hand.html", "<html><body><div class=\"brx_title\">Board No 5 All Vul Dealer West</div><div id=\"hand\">"
				+ handCells(HAND_DEAL) + "</div></body></html>");
		BridgeU12Activity table = TestTable.start();
		ScrapeWebBridge web = findHandsOnHandPage(table);
		ScrapeListener.btnPrgPlay.performClick();
		chooseBoard(web, -1);
		relayToTable(table, web);
		assertEquals(HAND_DEAL, tableDeal());
		// Without a traveller, the score table is only its header line.
		assertEquals("Pair  Contr  Ld Trks  -Scores- - MPs-", BridgeU12Activity.mScoreTable);
	}
}
