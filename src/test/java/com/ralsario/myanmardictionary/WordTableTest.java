/*
 * Takes the word table through myUserData on a fresh database: empty at first, three inserts,
 * exact and prefix lookups, a delete through raw SQL, and use after closing.
 */
package com.ralsario.myanmardictionary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordTableTest {

	MainEntrer activity = Screen.start();

	@Test
	public void insertSearchLoadAndEmptyTheWordTable() {
		myUserData data = new myUserData(activity);
		assertTrue(data.isWordEmpty(activity));
		data.insertWord("water", "ရေ");
		data.insertWord("apricot", "တရုတ်ဆီးသီး");
		data.insertWord("apple", "ပန်းသီး");
		assertFalse(data.isWordEmpty(activity));

		WordObject hit = data.searchWord("apple");
		assertEquals("apple", hit.word);
		assertEquals("ပန်းသီး", hit.mean);
		assertEquals(0, hit.favorite);
		// searchWord is exact and case-sensitive, so Apple finds nothing.
		assertNull(data.searchWord("Apple"));
		// loadWord returns the words sorted, not in the order they were inserted.
		assertArrayEquals(new String[] {"apple", "apricot", "water"}, data.loadWord());
		assertArrayEquals(new String[] {"apple", "apricot"}, data.loadWord("ap"));
		// An empty prefix matches every row.
		assertEquals(3, data.loadWord("").length);

		data.execute("delete from thaidict");
		assertTrue(data.isWordEmpty(activity));
		// Closing twice is allowed, and loading after close gives an empty array rather than
		// throwing.
		data.closeDatabase();
		data.closeDatabase();
		assertArrayEquals(new String[0], data.loadWord());
	}
}
