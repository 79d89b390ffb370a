/*
 * Starts the program from SplashScreen as Android would, follows the intent it leaves to the card
 * table, draws the table window into a PNG file, and prints where the file went along with the
 * deal's dealer, vulnerability and cards. Native graphics mode makes the drawing produce real
 * pixels, and the fixed landscape qualifiers keep the picture's size the same from run to run.
 */
package com.qualanix.bridge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as Android would, at SplashScreen, under Robolectric: the splash second
 * passes, its intent opens the card table, and a picture of the table window is written to
 * target/table.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Start {

	@Test
	public void start() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		View ok = splash.findViewById(R.id.btnOK);
		// The OK button is clicked only when the splash shows it; either way, the started intent
		// is taken next.
		if (ok.getVisibility() == View.VISIBLE)
			ok.performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		BridgeU12Activity table = Robolectric.buildActivity(BridgeU12Activity.class, next).setup().get();
		// Half a second of looper time lets the table lay out and finish its posted work before it
		// is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

		View window = table.getWindow().getDecorView();
		// The bitmap matches the decor view's laid-out size; PNG ignores the quality value of 100.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		File file = new File("target/table.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Table picture: " + file.getAbsolutePath());
		System.out.println("Dealer " + C.dirText(C.OrigPosition(BidCtl.mDealer)) + ", vulnerable " + C.TxtVulnerability());
		System.out.println("Deal, N E S W (spades.hearts.diamonds.clubs): " + PbnReader.DealLine(0));
	}
}
