/*
 * Runs end-to-end tests of SecondActivity, Answers and Hint. Each screen is started with the
 * intent a tap would send, and the test waits until its PDF view reports pages. It then checks
 * page counts, the current page and titles of the form "label, Page current/total", with pages
 * counted from 1. The asserted counts are those of the PDF files the screens load.
 */
package com.qualetia.completephysics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PdfScreensTest {

	/**
	 * A new resumed MainActivity per test, used only to produce intents.
	 */
	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	/** Opens chapter i as a tap in MainActivity does. */
	private ActivityController<SecondActivity> openChapter(int i) {
		((ListView) main.findViewById(R.id.chapters)).performItemClick(null, i, i);
		// getNextStartedActivity also removes the intent from the queue, so each call gets the
		// intent of its own tap.
		return Robolectric.buildActivity(SecondActivity.class, shadowOf(main).getNextStartedActivity()).setup();
	}

	/** The viewer decodes on a background thread and posts its result to the main looper. */
	private static PDFView loaded(Activity activity, int id) throws InterruptedException {
		PDFView view = activity.findViewById(id);
		// Polls every 10 ms for at most 10 s: the sleep lets the decoding thread work, and idling
		// runs what it posted. On timeout the view is returned unloaded, so the assertion fails on
		// a count of 0 instead of hanging.
		for (long deadline = System.currentTimeMillis() + 10000;
			 view.getPageCount() == 0 && System.currentTimeMillis() < deadline; ) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return view;
	}

	@Test
	public void chapterShowsItsPageRange() throws InterruptedException {
		SecondActivity chapter = openChapter(1).get();

		assertEquals(67, loaded(chapter, R.id.pdfBook).getPageCount());
		// Index 1 is labelled Chapter_2, and page 0 is shown as Page 1.
		assertEquals("Chapter_2, Page 1/67", chapter.getTitle().toString());
	}

	@Test
	public void chapterReopensAtItsLastPageWhileAnotherKeepsItsOwn() throws InterruptedException {
		ActivityController<SecondActivity> first = openChapter(1);
		// jumpTo counts from 0, so 5 is the sixth page.
		loaded(first.get(), R.id.pdfBook).jumpTo(5);
		// The first screen is destroyed before the reopen, so the page has to outlive the
		// activity.
		first.pause().stop().destroy();

		SecondActivity again = openChapter(1).get();
		assertEquals(5, loaded(again, R.id.pdfBook).getCurrentPage());
		assertEquals("Chapter_2, Page 6/67", again.getTitle().toString());

		SecondActivity other = openChapter(2).get();
		// A different chapter starts at its first page, not at the page kept for chapter index 1.
		assertEquals(0, loaded(other, R.id.pdfBook).getCurrentPage());
	}

	@Test
	public void chapterButtonOpensAnswersForTheSameSection() throws InterruptedException {
		SecondActivity chapter = openChapter(0).get();
		// The chapter's hint button starts Answers, whereas the launcher's answers button starts
		// Hint.
		chapter.findViewById(R.id.hint).performClick();
		Intent section = shadowOf(chapter).getNextStartedActivity();
		Answers answers = Robolectric.buildActivity(Answers.class, section).setup().get();

		assertEquals(8, loaded(answers, R.id.pdfHint).getPageCount());
		assertEquals("Section-1 Ans, Page 1/8", answers.getTitle().toString());
	}

	@Test
	public void hintShowsOnePage() throws InterruptedException {
		main.findViewById(R.id.answers).performClick();
		Hint hint = Robolectric.buildActivity(Hint.class, shadowOf(main).getNextStartedActivity()).setup().get();

		assertEquals(1, loaded(hint, R.id.pdfHint).getPageCount());
		assertEquals("Answers, Page 1/1", hint.getTitle().toString());
	}

	@Test
	public void upArrowClosesEachScreen() {
		// Answers gets a hand-made intent and Hint gets none; only the chapter goes through a tap.
		Intent section = new Intent().putExtra("selectedId", Integer.valueOf(0));
		Activity[] screens = {
				openChapter(0).get(),
				Robolectric.buildActivity(Answers.class, section).setup().get(),
				Robolectric.buildActivity(Hint.class).setup().get()};
		for (Activity screen : screens) {
			// android.R.id.home is the item id of the up arrow.
			shadowOf(screen).clickMenuItem(android.R.id.home);
			assertTrue(screen.isFinishing());
		}
	}
}
