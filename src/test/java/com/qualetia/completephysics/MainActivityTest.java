/*
 * Tests MainActivity's list, button and night-mode switch under Robolectric. JUnit creates a new
 * instance per test, so each test gets a freshly built, resumed MainActivity. isNightMode is
 * static and would carry into later tests, so it is reset after each one.
 */
package com.qualetia.completephysics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	@After
	public void dayMode() {
		MainActivity.isNightMode = false;
	}

	@Test
	public void tapOnChapterStartsSecondActivityWithItsIndex() {
		ListView chapters = main.findViewById(R.id.chapters);
		assertEquals(26, chapters.getAdapter().getCount());
		assertEquals("Chapter_26", chapters.getAdapter().getItem(25));

		// Position and id are both 3, which is the fourth row, labelled Chapter_4; the view
		// argument may be null here.
		chapters.performItemClick(null, 3, 3);

		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SecondActivity.class.getName(), started.getComponent().getClassName());
		// The extra is the 0-based position, not the number in the label.
		assertEquals(Integer.valueOf(3), started.getSerializableExtra("selectedId"));
	}

	@Test
	public void buttonStartsHint() {
		main.findViewById(R.id.answers).performClick();

		assertEquals(Hint.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void switchSetsNightModeForTheChapterOpenedAfterIt() {
		((Switch) main.findViewById(R.id.nightMode)).setChecked(true);
		assertTrue(MainActivity.isNightMode);

		((ListView) main.findViewById(R.id.chapters)).performItemClick(null, 0, 0);
		// Builds the chapter from the intent the tap actually sent, as the app would.
		SecondActivity chapter = Robolectric.buildActivity(SecondActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		PDFView book = chapter.findViewById(R.id.pdfBook);
		// The viewer keeps the mode in a private field, which is read here by reflection.
		assertTrue(ReflectionHelpers.<Boolean>getField(book, "nightMode"));
	}
}
