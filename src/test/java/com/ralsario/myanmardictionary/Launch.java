/*
 * A single test with no assertions: it fails only if start-up or drawing throws, and its output is
 * meant to be looked at, not checked.
 */
package com.ralsario.myanmardictionary;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: mvn -B test -Dtest=Launch. Saves the screen to target/screen.png and
 * prints the tab titles and the listed words.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void launch() throws Exception {
		MainEntrer activity = Screen.start();
		ActionBar bar = activity.getActionBar();
		for (int i = 0; i < bar.getTabCount(); i++) System.out.println("tab: " + bar.getTabAt(i).getText());
		for (String word : Screen.listed(activity.uiactivity.listword)) System.out.println("word: " + word);
		View screen = activity.getWindow().getDecorView();
		// The decor view already has its laid-out size from setup; a zero width or height would
		// make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Native graphics mode is what gives this drawing real pixels.
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working folder, which is the module folder when Maven runs
		// the tests.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
