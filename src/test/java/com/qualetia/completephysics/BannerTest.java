/*
 * Checks which banner SecondActivity, Answers and Hint show for the "AdNetwork" node held in the
 * database file. Each test writes that node to a temp file named by a system property and builds
 * the screens. It then idles the main looper so the posted database callbacks run, and idles again
 * after loadAd so onAdLoaded runs. The private fields adView and fbAdView are read by reflection,
 * so renaming them breaks these tests.
 */
package com.qualetia.completephysics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	/**
	 * Section index 0, boxed the way MainActivity sends it.
	 */
	private final Intent section = new Intent().putExtra("selectedId", Integer.valueOf(0));

	/** Stores the given "AdNetwork" children in the database file that the screens read. */
	private static void adNetwork(String children) throws Exception {
		// Each call makes a new file, which is removed only when the JVM exits.
		File file = File.createTempFile("database", ".json");
		file.deleteOnExit();
		Files.write(file.toPath(), ("{\"AdNetwork\": " + children + "}").getBytes("UTF-8"));
		// The database looks up this property each time a posted listener callback runs, so it
		// must be set before the looper is idled.
		System.setProperty("firebase.database.file", file.getPath());
	}

	@After
	public void noDatabase() {
		// Without this, a later test would still read this test's file.
		System.clearProperty("firebase.database.file");
	}

	private static int bottomMargin(Activity screen, int pdfId) {
		return ((ViewGroup.MarginLayoutParams) screen.findViewById(pdfId).getLayoutParams()).bottomMargin;
	}

	@Test
	public void googleBannerJoinsAdViewAndTheScreensLifecycle() throws Exception {
		// isGAds is the JSON string "true", and it reaches the setter without conversion.
		adNetwork("{\"google\": {\"GsdkID\": \"sdk\", \"GbannerID\": \"banner\", \"isGAds\": \"true\"}}");
		Activity[] screens = {
				Robolectric.buildActivity(SecondActivity.class, section).setup().get(),
				Robolectric.buildActivity(Answers.class, section).setup().get(),
				Robolectric.buildActivity(Hint.class).setup().get()};
		// Runs the database callbacks posted during setup.
		shadowOf(Looper.getMainLooper()).idle();
		// A refreshed banner reports onAdLoaded again.
		for (Activity screen : screens) {
			((AdView) ReflectionHelpers.getField(screen, "adView")).loadAd(new AdRequest.Builder().build());
		}
		// Runs the onAdLoaded callbacks posted by loadAd.
		shadowOf(Looper.getMainLooper()).idle();

		// pdfIds[i] belongs to screens[i]: SecondActivity shows pdfBook, while Answers and Hint
		// both show pdfHint.
		int[] pdfIds = {R.id.pdfBook, R.id.pdfHint, R.id.pdfHint};
		for (int i = 0; i < screens.length; i++) {
			LinearLayout adView = screens[i].findViewById(R.id.ad_View);
			assertEquals(View.VISIBLE, adView.getVisibility());
			assertEquals(1, adView.getChildCount());
			assertSame(ReflectionHelpers.getField(screens[i], "adView"), adView.getChildAt(0));
			// The Facebook container stays empty when Google is chosen.
			assertEquals(0, ((LinearLayout) screens[i].findViewById(R.id.fb_banner)).getChildCount());
			assertEquals(140, bottomMargin(screens[i], pdfIds[i]));
		}
	}

	@Test
	public void childWithoutIsGAdsGetsFacebookBanner() throws Exception {
		// This child has no isGAds key, and the expected result is the Facebook banner.
		adNetwork("{\"facebook\": {\"FbbannerID\": \"banner\"}}");
		Answers answers = Robolectric.buildActivity(Answers.class, section).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((com.facebook.ads.AdView) ReflectionHelpers.getField(answers, "fbAdView")).loadAd();
		shadowOf(Looper.getMainLooper()).idle();

		LinearLayout fbBanner = answers.findViewById(R.id.fb_banner);
		assertEquals(1, fbBanner.getChildCount());
		assertEquals(com.facebook.ads.AdView.class, fbBanner.getChildAt(0).getClass());
		// The Google container is hidden rather than left empty and visible.
		assertEquals(View.GONE, answers.findViewById(R.id.ad_View).getVisibility());
		assertEquals(140, bottomMargin(answers, R.id.pdfHint));
	}

	@Test
	public void closedChapterBuildsNoBanner() throws Exception {
		adNetwork("{\"google\": {\"GsdkID\": \"sdk\", \"GbannerID\": \"banner\", \"isGAds\": \"true\"}}");
		// Opened and closed before the database answers, without the controller's idling.
		SecondActivity chapter = Robolectric.buildActivity(SecondActivity.class, section).get();
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// Driving the lifecycle through Instrumentation runs create, start, stop and destroy
		// without idling the looper, so the database callback is still queued when the screen is
		// gone.
		instrumentation.callActivityOnCreate(chapter, null);
		instrumentation.callActivityOnStart(chapter);
		instrumentation.callActivityOnStop(chapter);
		instrumentation.callActivityOnDestroy(chapter);
		// The queued callback runs only now, after onDestroy, and no adView may have been created.
		shadowOf(Looper.getMainLooper()).idle();

		assertNull(ReflectionHelpers.getField(chapter, "adView"));
	}
}
