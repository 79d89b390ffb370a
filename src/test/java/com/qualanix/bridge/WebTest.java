package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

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
	static int requests, noBodyAnswers;
	static HttpServer server;

	@Before
	public void serve() throws Exception {
		pages.clear();
		requests = noBodyAnswers = 0;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			String page = pages.get(x.getRequestURI().getPath());
			if (page == null || ++requests <= noBodyAnswers)
				x.sendResponseHeaders(204, -1);
			else {
				byte[] body = page.getBytes(StandardCharsets.UTF_8);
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
		ScrapeWebBridge web = Robolectric.buildActivity(ScrapeWebBridge.class, intent).setup().get();
		TestTable.idle();
		return web;
	}

	/** What the WebView does on a page load: the client hears of its start and end. */
	static void pageLoads(WebView view, String url) {
		shadowOf(view).pushEntryToHistory(url);
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
	}


	/** PbnReader, started for a result, shows its board list; the chosen board goes back to the screen that asked. */
	static Intent chooseBoard(Activity from, int item) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(PbnReader.class.getName(), intent.getComponent().getClassName());
		PbnReader reader = Robolectric.buildActivity(PbnReader.class, intent).setup().get();
		if (item >= 0)
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		TestTable.idle();
		assertTrue(reader.isFinishing());
		shadowOf(from).receiveResult(intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
		return intent;
	}

	/** The web screen hands the board on and closes; the table deals it and starts bidding. */
	static void relayToTable(BridgeU12Activity table, ScrapeWebBridge web) {
		assertTrue(web.isFinishing());
		shadowOf(table).receiveResult(new Intent(table, ScrapeWebBridge.class), shadowOf(web).getResultCode(),
				shadowOf(web).getResultIntent());
		TestTable.idle();
	}

	static String tableDeal() {
		return C.dirText(C.OrigPosition(BidCtl.mDealer)).charAt(0) + ":" + PbnReader.DealLine(C.OrigPosition(BidCtl.mDealer));
	}

	static final String DEAL1 = "N:AKQJ2.AK2.AK2.A2 T98.QJT9.QJ9.KQJ 76543.876.876.76 .543.T543.T98543";
	static final String DEAL2 = "E:AKQJ2.AK2.AK2.A2 T98.QJT9.QJ9.KQJ 76543.876.876.76 .543.T543.T98543";

	static String pref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString(key, "");
	}

	@Test
	public void favouritesOpenPagesAndAreSavedAndDeletedAndTheLastPageReopens() {
		BridgeU12Activity table = TestTable.start("favBookmarks", "[My club]", "favUrls", "[" + url("/club.html") + "]");
		ScrapeWebBridge web = openWebScreen(table);
		ListView list = web.findViewById(R.id.urlListView);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(10, list.getCount());
		assertEquals("My club", list.getItemAtPosition(0));

		shadowOf(list).clickFirstItemContainingText("My club");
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
		assertEquals("testclub", name.getText().toString());
		name.setText("Test club");
		save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestTable.idle();
		assertTrue(pref("favBookmarks").contains("Test club"));
		assertTrue(pref("favUrls").contains(url("/results.html?club=testclub")));

		web.btnBack.performClick();
		assertEquals(url("/club.html"), web.myWebView.getUrl());

		web.btnMenu.performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		shadowOf(list).findItemContainingText("My club").findViewById(R.id.btnDeleteUrl).performClick();
		assertEquals(10, list.getCount());
		assertFalse(pref("favBookmarks").contains("My club"));
		shadowOf(list).clickFirstItemContainingText("Test club");
		pageLoads(web.myWebView, url("/results.html?club=testclub"));
		web.btnReturn.performClick();
		assertTrue(web.isFinishing());

		web = openWebScreen(table);
		assertEquals(url("/results.html?club=testclub"), shadowOf(web.myWebView).getLastLoadedUrl());
		assertEquals(View.GONE, web.mFavsListView.getVisibility());
		assertTrue(ScrapeWebBridge.mFavBookmarks.toString().contains("Test club"));
		assertFalse(ScrapeWebBridge.mFavBookmarks.toString().contains("My club"));
	}

	@Test
	public void aDownloadedPbnFileIsSavedInTheClubFolderAndItsChosenBoardIsBidOnTheTable() {
		pages.put("/deals.pbn", "[Event \"Spring pairs\"]\n[Site \"Test club\"]\n[Date \"2024.03.12\"]\n"
				+ "[Board \"1\"]\n[Dealer \"N\"]\n[Vulnerable \"None\"]\n[Deal \"" + DEAL1 + "\"]\n\n"
				+ "[Board \"2\"]\n[Dealer \"E\"]\n[Vulnerable \"NS\"]\n[Deal \"" + DEAL2 + "\"]\n");
		BridgeU12Activity table = TestTable.start();
		ScrapeWebBridge web = openWebScreen(table);
		shadowOf(web.myWebView).getDownloadListener().onDownloadStart(url("/deals.pbn"), "", "", "text/plain", 0);
		assertTrue(ScrapeWebBridge.mGetFilePairNoDlg.isShowing());
		assertEquals("Test club2024.03.12", ScrapeWebBridge.edFilename.getText().toString());
		ScrapeWebBridge.edFilePair.setText("3");
		((RadioButton) ScrapeWebBridge.mGetFilePairNoDlg.findViewById(R.id.rdoNS)).setChecked(true);
		ScrapeWebBridge.btnAcceptFilePair.performClick();
		assertFalse(ScrapeWebBridge.mGetFilePairNoDlg.isShowing());
		assertTrue(new File(C.dealDir + "/-CLUB/Test club2024.03.12.pbn").exists());

		chooseBoard(web, 1);
		relayToTable(table, web);
		assertEquals(DEAL2, tableDeal());
		assertEquals(PbnReader.V_NS, BridgeU12Activity.vulnerability);
		assertEquals("Test club2024.03.12.pbn", BridgeU12Activity.pbnFileName);
		assertTrue(C.Bidding());
	}

	@Test
	public void aLinFileOpenedAsAPageIsKeptInTheTournamentFolderAndConverted() {
		pages.put("/cup.lin", "vg|Club cup,Final,I,1,1|ah|Board 7|sv|n|"
				+ "md|3S76543H876D876C76,SH543DT543CT98543,SAKQJ2HAK2DAK2CA2,|");
		BridgeU12Activity table = TestTable.start();
		ScrapeWebBridge web = openWebScreen(table);
		web.editUrl.setText(url("/cup.lin"));
		web.btnGoUrl.performClick();
		pageLoads(web.myWebView, url("/cup.lin"));
		assertEquals("cup", ScrapeWebBridge.edFilename.getText().toString());
		ScrapeWebBridge.btnAcceptFilePair.performClick();
		assertTrue(new File(C.dealDir + "/-TOURNAMENT/cup.lin").exists());

		chooseBoard(web, -1);
		relayToTable(table, web);
		assertEquals(DEAL1, tableDeal());
		assertEquals(PbnReader.V_NS, BridgeU12Activity.vulnerability);
		assertEquals("-TOURNAMENT", BridgeU12Activity.pbnFolder);
		assertTrue(C.Bidding());
	}

	@Test
	public void aDownloadAnsweredWithoutABodyIsAskedForOnceAndOpensNoDialog() {
		pages.put("/deals.pbn", "[Board \"1\"]\n[Deal \"" + DEAL1 + "\"]\n");
		noBodyAnswers = 1;
		ScrapeWebBridge web = openWebScreen(TestTable.start());
		shadowOf(web.myWebView).getDownloadListener().onDownloadStart(url("/deals.pbn"), "", "", "text/plain", 0);
		assertEquals(1, requests);
		assertFalse(ScrapeWebBridge.mGetFilePairNoDlg.isShowing());
	}
}
