/*
 * Checks the launch state: three pages, the favourites tab's title and icon, the first list
 * against the asset file, and tab and pager following each other both ways. It also checks that
 * the about tab shows its text. The expected list is read from the asset, so it follows the data
 * rather than fixed words.
 */
package com.ralsario.myanmardictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.os.Looper;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsThreePagesAndTheWordsBeginningWithKorkai() throws Exception {
		MainEntrer activity = Screen.start();
		ActionBar bar = activity.getActionBar();
		assertEquals(3, activity.pager.getAdapter().getCount());
		assertEquals("Favorites", bar.getTabAt(1).getText());
		assertEquals(R.drawable.tabfavorite, shadowOf(bar.getTabAt(1).getIcon()).getCreatedFromResId());
		List<String> expected = new ArrayList<>();
		BufferedReader file = new BufferedReader(new InputStreamReader(activity.getAssets().open("myenmean.txt"), "UTF-8"));
		// Each asset line is a word, a tab, then its meaning; every word starting with က is
		// expected, in file order.
		for (String line; (line = file.readLine()) != null; ) if (line.startsWith("က")) expected.add(line.split("\t")[0]);
		// Makes sure the comparison covers several rows.
		assertTrue(expected.size() > 3);
		assertEquals(expected, Screen.listed(activity.uiactivity.listword));

		// Tab to pager: selecting tab 2 moves the pager at once.
		bar.getTabAt(2).select();
		assertEquals(2, activity.pager.getCurrentItem());
		// Pager to tab: the page change listener runs when the looper is drained, and it selects
		// tab 1.
		activity.pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, bar.getSelectedNavigationIndex());
	}

	@Test
	public void aboutTabShowsTheAboutText() {
		MainEntrer activity = Screen.start();
		// Tab 2 is the about page; its view is the TextView built in UI_ABOUT.
		TextView shown = (TextView) Screen.showTab(activity, 2);
		assertEquals(activity.getString(R.string.about), shown.getText().toString());
	}
}
