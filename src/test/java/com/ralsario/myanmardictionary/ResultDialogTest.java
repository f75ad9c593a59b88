/*
 * Exercises the result dialog opened from the dictionary and favourites lists. It covers the star
 * toggling a favourite in the word table, the favourites page reloading, text-to-speech with its
 * one-time voice data check and install offer, and the close button. open taps a row and waits
 * until the dialog shows.
 */
package com.ralsario.myanmardictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ResultDialogTest {

	MainEntrer activity = Screen.start();
	MainActivity page = activity.uiactivity;

	/**
	 * Polls because the dialog can appear only after posted work has run.
	 */
	void open(ListView list, int row) {
		shadowOf(list).performItemClick(row);
		Screen.waitFor(() -> page.dialogresult.isShowing());
	}

	/**
	 * Identifies the star's current image by the resource it was loaded from, since the Drawable
	 * objects themselves cannot be compared.
	 */
	int star() {
		return shadowOf(page.imgfavorite.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void starAddsTheWordToFavouritesAndTappedAgainRemovesIt() {
		myUserData table = new myUserData(activity);
		table.insertWord("ကလေး", "child"); // a plain word row, not a favourite
		// Row 0 of the start-up list is ကလေး, so the dialog shows that word.
		open(page.listword, 0);
		// A grey star means the word is not a favourite yet.
		assertEquals(R.drawable.favoritesglay, star());
		page.imgfavorite.performClick();
		assertEquals(R.drawable.favoriteyellow48, star());
		assertTrue(table.isFavorite(page.resultWord));
		// Still one row: starring updated the existing row instead of adding a second one.
		assertEquals(1, table.loadWord("ကလေး").length);
		page.dialogresult.dismiss();

		open(page.listword, 0);
		// Reopening reads the saved state back, so the star starts yellow.
		assertEquals(R.drawable.favoriteyellow48, star());
		page.imgfavorite.performClick();
		assertEquals(R.drawable.favoritesglay, star());
		assertFalse(table.isFavorite(page.resultWord));
		assertEquals(1, table.loadWord("ကလေး").length);
	}

	@Test
	public void favouritesPageListsTheSavedWordsEachTimeItIsShown() {
		// ကား gets a plain row only, so it must not appear among the favourites.
		new myUserData(activity).insertWord("ကား", "car");
		open(page.listword, 0);
		page.imgfavorite.performClick();
		page.dialogresult.dismiss();
		// Tab 1 is the favourites page; its list is found once the pager has settled.
		ListView favorites = (ListView) Screen.showTab(activity, 1);
		assertEquals(Arrays.asList("ကလေး"), Screen.listed(favorites));

		open(favorites, 0);
		// The meaning shown comes from the favourites row.
		assertEquals("child", page.lblmean.getText().toString());
		page.imgfavorite.performClick();
		page.dialogresult.dismiss();
		// Switching away and back triggers the reload, and the same ListView now has no rows.
		Screen.showTab(activity, 0);
		Screen.showTab(activity, 1);
		assertEquals(Collections.emptyList(), Screen.listed(favorites));
	}

	@Test
	public void soundSpeaksTheTypedWordOrTheEnglishMeaningAfterOneVoiceDataCheck() {
		Screen.type(activity, "bo");
		// bo lists boat, body and book, so row 2 is book.
		open(page.listword, 2);
		page.dialogresult.findViewById(R.id.imgsound).performClick();
		// For an English word, the typed word is what gets spoken.
		assertEquals("book", shadowOf(page.tts).getLastSpokenText());
		// The first sound press also starts the voice data check.
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
		page.dialogresult.dismiss();

		Screen.type(activity, "ကြ");
		// Row 1 of ကြ is ကြောင်; its English meaning, cat, is spoken, and no second check starts.
		open(page.listword, 1);
		page.dialogresult.findViewById(R.id.imgsound).performClick();
		assertEquals("cat", shadowOf(page.tts).getLastSpokenText());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	AlertDialog failCheckAndAnswer(Intent check, int button) {
		// receiveResult matches the request code that the check was started with, so the original
		// intent must be passed in.
		shadowOf(activity).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return offer;
	}

	@Test
	public void failedVoiceCheckOffersTheInstallActivityElseTheStorePage() {
		open(page.listword, 0);
		page.dialogresult.findViewById(R.id.imgsound).performClick();
		// The check intent is kept so it can be answered three times below.
		Intent check = shadowOf(activity).getNextStartedActivity();

		// With no installer activity to resolve, yes opens the store page of the Google TTS
		// engine.
		failCheckAndAnswer(check, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.google.android.tts", shadowOf(activity).getNextStartedActivity().getDataString());

		ResolveInfo installer = new ResolveInfo();
		installer.activityInfo = new ActivityInfo();
		installer.activityInfo.packageName = "tts.engine";
		installer.activityInfo.name = "tts.engine.Install";
		// Once an activity resolves ACTION_INSTALL_TTS_DATA, yes starts that activity instead of
		// the store.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA), installer);
		failCheckAndAnswer(check, DialogInterface.BUTTON_POSITIVE);
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());

		// No closes the offer and starts nothing.
		assertFalse(failCheckAndAnswer(check, DialogInterface.BUTTON_NEGATIVE).isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void closeButtonDismissesTheDialog() {
		open(page.listword, 0);
		page.dialogresult.findViewById(R.id.btnbackdialog).performClick();
		assertFalse(page.dialogresult.isShowing());
	}
}
