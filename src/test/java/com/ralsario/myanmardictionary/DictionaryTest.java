/*
 * Drives the dictionary page as a user would, through Screen: typing, the find button, Enter and
 * Back in the field, list taps and the clear icon. It then checks the listed words, the loaded
 * prefix and the result dialog. Each test gets a fresh activity whose first list is already shown.
 */
package com.ralsario.myanmardictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts its own activity.
	 */
	MainEntrer activity = Screen.start();
	MainActivity page = activity.uiactivity;

	void press(int keyCode) {
		// Sends the key straight to the field, so window focus plays no part.
		page.txtkey.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	void assertResult(String word, String mean) {
		// The result can come from background work, as in the water case, so this polls instead of
		// asserting at once.
		Screen.waitFor(() -> page.dialogresult != null && page.dialogresult.isShowing());
		assertEquals(word, page.lblkey.getText().toString());
		assertEquals(mean, page.lblmean.getText().toString());
		// Dismissed so that the next assertResult waits for a new showing instead of passing on
		// this one.
		page.dialogresult.dismiss();
	}

	@Test
	public void twoCharactersLoadThatPrefixFromTheRightFile() {
		// The capital B still lists the lower-case bo words.
		Screen.type(activity, "Bo");
		assertEquals(Arrays.asList("boat", "body", "book"), Screen.listed(page.listword));
		// boo matches only book in the loaded list, and key is then book.
		Screen.type(activity, "boo");
		assertEquals("book", page.key);
		// A single character drops the loaded words, so words becomes null.
		Screen.type(activity, "b");
		assertNull(page.words);
		// A Myanmar prefix lists Myanmar words, so the prefix chooses which data the load reads.
		Screen.type(activity, "ကြ");
		assertEquals(Arrays.asList("ကြယ်", "ကြောင်"), Screen.listed(page.listword));
		page.LoadTwo("bo"); // an older reload that ends after the newer one
		// Runs the stale load's posted result; the list must still show the newer prefix.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("ကြယ်", "ကြောင်"), Screen.listed(page.listword));
	}

	@Test
	public void aListLoadEndingAfterTheScreenIsGoneIsDropped() {
		// A separate activity, so destroying it leaves the field's activity running.
		ActivityController<MainEntrer> screen = Robolectric.buildActivity(MainEntrer.class).setup();
		MainActivity gone = screen.get().uiactivity;
		screen.destroy();
		// Reloads the last prefix on the destroyed page and runs its result; listword staying null
		// shows that the late result rebuilds nothing.
		gone.LoadTwo(gone.keytwo);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(gone.listword);
	}

	@Test
	public void searchFindsInTheListThenInTheFileElseShowsNotFound() {
		Screen.type(activity, "bo");
		// book is in the bo list loaded just above.
		Screen.type(activity, "book");
		page.cmdFind.performClick();
		assertResult("book", "စာအုပ်");

		// water is not in the loaded list, so the search falls back to the file behind a
		// ProgressDialog.
		Screen.type(activity, "water");
		page.cmdFind.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertResult("water", "ရေ");

		Screen.type(activity, "zebra");
		// Enter searches like the find button; a word found in neither place gets the notfound
		// string as its meaning.
		press(KeyEvent.KEYCODE_ENTER);
		assertResult("zebra", activity.getString(R.string.notfound));
	}

	@Test
	public void emptyFieldFindAndEnterDoNothing() {
		// Two spaces count as empty, so neither find nor Enter opens any dialog.
		Screen.type(activity, "  ");
		page.cmdFind.performClick();
		press(KeyEvent.KEYCODE_ENTER);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void tappingARowPutsItsWordInTheFieldAndOpensItsResult() {
		// Row 1 of the start-up list is ကား.
		shadowOf(page.listword).performItemClick(1);
		assertEquals("ကား", page.txtkey.getText().toString());
		assertResult("ကား", "car");
	}

	@Test
	public void clearEmptiesTheField() {
		Screen.type(activity, "bo");
		page.imgclear.performClick();
		assertEquals("", page.txtkey.getText().toString());
	}

	@Test
	public void backInTheFieldClosesTheActivity() {
		// Back in the field finishes the whole activity, not just the page.
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.isFinishing());
	}
}
