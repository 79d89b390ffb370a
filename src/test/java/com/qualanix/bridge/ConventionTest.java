/*
 * Drives the convention pages with Robolectric. next, swipe and select move between activities,
 * swipe a page and choose spinner items, and results are read back from the default shared
 * preferences and C.Prefs. The cases check that the steps store the chosen system and write a card
 * file the robots then bid by. They also check that swipes and Previous buttons move between steps
 * 1, 3 and 2, that an impossible 1NT range is refused, that some options clear or lock others,
 * that stored two-level choices are read at a pro start, and that a help link opens the card.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConventionTest {

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The page the given one started, once: a tap starts it on lift only. */
	static <T extends Activity> T next(Activity from, Class<T> page) {
		// Exactly one start is expected: a second queued intent would mean the tap started the
		// page on both press and lift.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(page.getName(), i.getComponent().getClassName());
		assertNull(shadowOf(from).getNextStartedActivity());
		// The page is built from the intent the previous page sent, so any extras it carries reach
		// it.
		return Robolectric.buildActivity(page, i).setup().get();
	}

	/** A horizontal swipe of dx pixels along the page's top edge, where no control lies. */
	static void swipe(Activity a, int pageId, int dx) {
		View page = a.findViewById(pageId);
		// Starting at the edge the swipe moves away from keeps the whole move on the page: a
		// leftward 300 starts 2 pixels in from the right edge, at y 2.
		int x = dx < 0 ? page.getWidth() - 2 : 2;
		long now = SystemClock.uptimeMillis();
		// Press and lift share one timestamp, so the swipe is instant and only its distance
		// counts.
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 2, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + dx, 2, 0));
		TestTable.idle();
	}

	static void select(Activity a, int spinnerId, String value) {
		Spinner sp = a.findViewById(spinnerId);
		// Every item with the matching text is selected in turn, so the last match wins. With no
		// match, the selection stays as it was.
		for (int i = 0; i < sp.getCount(); i++)
			if (sp.getItemAtPosition(i).toString().equals(value))
				sp.setSelection(i);
		// The clock is moved on so that the selection's listener gets to run before anything is
		// read back.
		TestTable.advance(100);
	}

	/** The settings are static and outlive a test: each test begins from the built-in system. */
	@Before
	public void builtInSystem() {
		C.Prefs.SetBenjiAcolOption();
	}

	@Test
	public void stepsSetTheConventionsTheCardShowsAndTheRobotsBidWith() throws Exception {
		TestTable.startWithRobotsOnly();
		Activity pre = Robolectric.buildActivity(ConventionPreActivity.class).setup().get();
		// The pages run 1, 3, 2 and then the card; each next() checks the order.
		TestTable.touch(pre.findViewById(R.id.btnNext));
		ConventionActivity step1 = next(pre, ConventionActivity.class);
		((RadioButton) step1.findViewById(R.id.radSayc)).performClick();
		((RadioButton) step1.findViewById(R.id.radhigh)).performClick();
		TestTable.touch(step1.findViewById(R.id.btnNext));
		ConventionActivityStep3 step3 = next(step1, ConventionActivityStep3.class);
		((CheckBox) step3.findViewById(R.id.chkELH)).performClick();
		select(step3, R.id.spTwoClubs, "Weak");
		TestTable.touch(step3.findViewById(R.id.btnNext3));
		ConventionActivityStep2 step2 = next(step3, ConventionActivityStep2.class);
		select(step2, R.id.sp1NTfrom, "16");
		TestTable.touch(step2.findViewById(R.id.btnNext));
		ConventionCard card = next(step2, ConventionCard.class);

		// SAYC's ordinal, aggression 2 for the high radio button, ELH off after one click, two
		// clubs weak, and a 1NT minimum of 16.
		assertEquals(C.BiddingStyleCodes.SAYC.ordinal(), prefs().getInt("intBiddingStyle", -1));
		assertEquals(2, prefs().getInt("intAggression", -1));
		assertFalse(prefs().getBoolean("chkELH", true));
		assertFalse(prefs().getBoolean("strong2Club", true));
		assertEquals(16, prefs().getInt("intOneNTMin", -1));
		String file = C.dealDir + "/ConventionFile.html";
		// The card page must load the file written into C.dealDir, and that file's text is checked
		// next.
		assertEquals("file:///" + file, shadowOf((WebView) card.findViewById(R.id.web_page)).getLastLoadedUrl());
		String html = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
		assertTrue(html.contains("Standard American Yellow Card") && html.contains("shows 16"));
		assertTrue(html.contains("ELH 2-suited overcall is not chosen"));

		// North deals with 16 points, balanced: 1NT in the 16-17 range chosen.
		TestTable.deal("N:AQ32.KJ4.Q76.A54 K96.A962.J83.Q96 J85.Q85.AT52.J83 T74.T73.K94.KT72");
		TestTable.touch(C.pauseView);
		assertEquals(1, BidHistory.bids[0].mBidLevel);
		assertEquals(C.NT, BidHistory.bids[0].mBidSuit);
	}

	@Test
	public void beginnerButtonSetsItsPresetAndShowsTheCard() {
		TestTable.start();
		Activity pre = Robolectric.buildActivity(ConventionPreActivity.class).setup().get();
		TestTable.touch(pre.findViewById(R.id.btnBeginnerSAYC));
		next(pre, ConventionCard.class);
		assertEquals(C.BiddingStyleCodes.BeginnerSAYC, C.Prefs.biddingStyle);
		assertTrue(prefs().getBoolean("strong2Spade", false) && prefs().getBoolean("strong2Club", false));
		assertEquals(0, prefs().getInt("intAggression", -1));
	}

	@Test
	public void swipesAndPreviousTurnThePages() {
		TestTable.start();
		Activity step1 = Robolectric.buildActivity(ConventionActivity.class).setup().get();
		// A leftward 300-pixel swipe goes to the next page and a rightward one goes back.
		swipe(step1, R.id.scrConv1, -300);
		Activity step3 = next(step1, ConventionActivityStep3.class);
		swipe(step3, R.id.scrConv3, -300);
		Activity step2 = next(step3, ConventionActivityStep2.class);
		swipe(step2, R.id.scrConv2, 300);
		step3 = next(step2, ConventionActivityStep3.class);
		swipe(step3, R.id.scrConv3, 300);
		step1 = next(step3, ConventionActivity.class);
		// Step 2 is built afresh so that its Previous button is exercised on its own.
		step2 = Robolectric.buildActivity(ConventionActivityStep2.class).setup().get();
		TestTable.touch(step2.findViewById(R.id.btnPrevious));
		step3 = next(step2, ConventionActivityStep3.class);
		TestTable.touch(step3.findViewById(R.id.btnPrevious));
		next(step3, ConventionActivity.class);
		// A short swipe turns no page.
		swipe(step1, R.id.scrConv1, -50);
		assertNull(shadowOf(step1).getNextStartedActivity());
	}

	@Test
	public void pointRangeWhoseMinimumPassesItsMaximumIsRefused() {
		TestTable.start();
		Activity step2 = Robolectric.buildActivity(ConventionActivityStep2.class).setup().get();
		// Choosing 15 as the minimum before the maximum is raised is refused: the spinner, C.Prefs
		// and storage all go back to 12.
		select(step2, R.id.sp1NTfrom, "15");
		assertEquals(12, C.Prefs.oneNTMin);
		assertEquals("12", ((Spinner) step2.findViewById(R.id.sp1NTfrom)).getSelectedItem());
		assertEquals(12, prefs().getInt("intOneNTMin", -1));
		// Raising the maximum to 15 first lets the same choice stand.
		select(step2, R.id.sp1NTto, "15");
		select(step2, R.id.sp1NTfrom, "15");
		assertEquals(15, prefs().getInt("intOneNTMin", -1));
	}

	@Test
	public void keyCardBlackwoodAndBlackwoodExcludeEachOtherAndBenjiTwosLockTheTwoLevel() {
		TestTable.start();
		Activity step3 = Robolectric.buildActivity(ConventionActivityStep3.class).setup().get();
		CheckBox rkcb = step3.findViewById(R.id.chkRKCB), blackwood = step3.findViewById(R.id.chkBlackwood);
		// Checking Blackwood clears RKCB on screen and in storage. Checking RKCB afterwards clears
		// Blackwood on screen and in C.Prefs.
		blackwood.performClick();
		assertFalse(rkcb.isChecked());
		assertFalse(prefs().getBoolean("chkRKCB", true));
		rkcb.performClick();
		assertFalse(blackwood.isChecked() || C.Prefs.Blackwood);
		// Under the built-in system the two-clubs spinner starts locked, and one click on
		// chkStrongBenji2s unlocks it.
		assertFalse(step3.findViewById(R.id.spTwoClubs).isEnabled());
		((CheckBox) step3.findViewById(R.id.chkStrongBenji2s)).performClick();
		assertTrue(step3.findViewById(R.id.spTwoClubs).isEnabled());
	}

	@Test
	public void proEditionReadsTheStoredTwoLevelChoicesBackAtStart() {
		TestTable.start();
		Activity step3 = Robolectric.buildActivity(ConventionActivityStep3.class).setup().get();
		((CheckBox) step3.findViewById(R.id.chkStrongBenji2s)).performClick();
		select(step3, R.id.spTwoClubs, "Weak");
		select(step3, R.id.spTwoSpades, "Strong");
		// The next start, with the built-in choices in memory again.
		C.Prefs.clubsStrong = true;
		C.Prefs.spadesStrong = false;
		// LITE is static and outlives this case, so finally sets it back even if the start throws.
		C.LITE = false;
		try {
			TestTable.start();
		} finally {
			C.LITE = true;
		}
		assertFalse(C.Prefs.clubsStrong);
		assertTrue(C.Prefs.spadesStrong);
	}

	@Test
	public void helpTabLinkOpensTheConventionCard() {
		BridgeU12Activity table = TestTable.start();
		BridgeU12Activity.hintView.setCurrentTab(HintView.HELP_PANEL);
		TextView help = find(BridgeU12Activity.hintView.getCurrentView(), "See your tailored Convention Card");
		Spanned text = (Spanned) help.getText();
		// The link is the "Touch here to:" before the card's name.
		int at = text.toString().indexOf("   See your tailored Convention Card") - 1;
		// A zero-length range at that point returns the spans covering it; the first one is
		// clicked as the link.
		text.getSpans(at, at, ClickableSpan.class)[0].onClick(help);
		next(table, ConventionCard.class);
	}

	/**
	 * Depth-first search for the first TextView whose text contains the string, or null if none
	 * does. A matching child is searched twice, once to test it and once to return the result.
	 */
	static TextView find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (find(((ViewGroup) v).getChildAt(i), text) != null)
					return find(((ViewGroup) v).getChildAt(i), text);
		return null;
	}
}
