/*
 * Checks a cold start: after one second of the splash, its OK button shows and leads to
 * BridgeU12Activity, which deals four hands of 13 different cards and opens the bidding box with
 * the auction running.
 */
package com.qualanix.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashLeadsToADealtTableWithTheBiddingBox() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		Button ok = splash.findViewById(R.id.btnOK);
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(BridgeU12Activity.class.getName(), next.getComponent().getClassName());

		Robolectric.buildActivity(BridgeU12Activity.class, next).setup();
		shadowOf(Looper.getMainLooper()).idle();
		Set<Integer> cards = new HashSet<Integer>();
		for (HandView hand : BridgeU12Activity.hands) {
			assertEquals(13, hand.cardsInHand.size());
			// Each card is keyed as suit times 13 plus denomination, so suit 2 with denomination 5
			// gives 31; 52 distinct keys across the four hands mean that no card was dealt twice.
			for (CardView card : hand.cardsInHand)
				cards.add(card.GetSuit() * 13 + card.GetDenom());
		}
		assertEquals(52, cards.size());
		assertEquals(View.VISIBLE, BidCtl.mBiddingBox.getVisibility());
		assertTrue(C.Bidding());
	}
}
