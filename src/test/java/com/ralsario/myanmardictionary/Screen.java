/*
 * Every helper gives background work a chance to post its results. waitFor sleeps, then drains the
 * main looper, until a condition holds or about five seconds pass; start, type and the tests' own
 * waits all go through it. listed reads any ListView's rows through their toString, and showTab
 * finds the shown page by the pager's scroll position.
 */
package com.ralsario.myanmardictionary;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Starts the app in Robolectric and runs the main looper as a user's taps and typing would. */
class Screen {

	static MainEntrer start() {
		MainEntrer activity = Robolectric.setupActivity(MainEntrer.class);
		// Start-up loads the first list off the main thread; returning before its adapter is set
		// would leave the tests with no rows.
		waitFor(() -> activity.uiactivity.listword.getAdapter() != null);
		return activity;
	}

	/** Types into the dictionary field; two characters wait for the loader to post its list. */
	static void type(MainEntrer activity, String text) {
		MainActivity page = activity.uiactivity;
		// Replacing this adapter marks the end of the load started by the new text.
		ListAdapter before = page.listword.getAdapter();
		shadowOf(activity).setCurrentFocus(page.txtkey); // Robolectric tracks the focus itself
		page.txtkey.setText(text);
		// Only a two-character, non-blank text starts a load: bo waits, while boo and two spaces
		// return at once.
		waitFor(() -> text.length() != 2 || MainActivity.isempty(text) || page.listword.getAdapter() != before);
	}

	static List<String> listed(ListView list) {
		List<String> listed = new ArrayList<>();
		ListAdapter words = list.getAdapter();
		// Expects an adapter to be set; a list without one throws a NullPointerException here.
		for (int i = 0; i < words.getCount(); i++) listed.add(words.getItem(i).toString());
		return listed;
	}

	/** Selects a tab, runs the pager's frames and returns the page that is shown. */
	static View showTab(MainEntrer activity, int index) {
		activity.getActionBar().getTabAt(index).select();
		// Drawing the window each step drives the pager's scroll animation, which advances as
		// frames are drawn.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
		// 20 steps of 50 ms give one second of looper time for the scroll to finish.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			activity.getWindow().getDecorView().draw(canvas);
		}
		for (int i = 0; i < activity.pager.getChildCount(); i++) {
			View page = activity.pager.getChildAt(i);
			// The shown page is the child whose left edge equals the pager's scroll; its first
			// child is the page's content view.
			if (page.getLeft() == activity.pager.getScrollX()) return ((ViewGroup) page).getChildAt(0);
		}
		// null if the scroll stopped between pages.
		return null;
	}

	static void waitFor(BooleanSupplier done) {
		// At most 500 rounds of 10 ms of real time, about five seconds, which lets background
		// threads run.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Runs whatever the background work has posted to the main thread so far.
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!done.getAsBoolean()) throw new AssertionError("timed out");
	}
}
