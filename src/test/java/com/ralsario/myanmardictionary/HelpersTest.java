/*
 * Checks the static helpers of Utils, MainActivity and myUserData. These cover bitmap decoding,
 * scaling, flipping and pixel conversion on real PNGs, saving a laid-out view as a JPEG, file
 * types by extension, HTTP GET and POST against a local server, URL encoding and the info dialogs.
 * Native graphics mode makes Robolectric decode and draw real pixels, which the size and colour
 * checks depend on.
 */
package com.ralsario.myanmardictionary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {

	/**
	 * The activity serves as the Context and supplies the cache folder for the test images.
	 */
	MainEntrer activity = Screen.start();

	/**
	 * Writes a blank image of the given size into the cache folder; the name comes from the size,
	 * so two calls with the same size write the same file.
	 */
	File png(int width, int height) throws Exception {
		File file = new File(activity.getCacheDir(), width + "x" + height + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static String size(Bitmap bitmap) {
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	@Test
	public void imagesDecodeScaleFlipAndConvert() throws Exception {
		File photo = png(400, 300);
		File missing = new File(activity.getCacheDir(), "missing.png");
		assertEquals("400x300", size(Utils.decodeFile(photo)));
		// From 400x300 with 100, both decoders give 200x150: half size, not scaled all the way
		// down to 100.
		assertEquals("200x150", size(Utils.decodeFile(photo, 100)));
		assertEquals("200x150", size(Utils.decodeAndScalesFile(photo, 100)));
		// A missing file gives null from all three decoders, not an exception.
		assertNull(Utils.decodeFile(missing));
		assertNull(Utils.decodeFile(missing, 100));
		assertNull(Utils.decodeAndScalesFile(missing, 100));

		Bitmap wide = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
		// Fits 1000x500 inside 400x300 keeping the 2:1 ratio; width is the limit, so the result is
		// 400x200.
		assertEquals("400x200", size(Utils.resize(wide, 400, 300)));
		// Against 400x75 height is the limit: 75 high, so 150 wide.
		assertEquals("150x75", size(Utils.resize(wide, 400, 75)));
		// A zero bound returns the very same bitmap, because Bitmap does not override equals.
		assertEquals(wide, Utils.resize(wide, 0, 300));
		// resizedBitmap ignores the ratio, so 1000x500 becomes exactly 100x100.
		assertEquals("100x100", size(Utils.resizedBitmap(wide, 100, 100)));
		// With a 400:200 ratio, a width of 100 gives a height of 50, and a height of 100 gives a
		// width of 200.
		assertEquals(50, Utils.caleHeightRatio(400, 200, 100));
		assertEquals(200, Utils.caleWidthRatio(400, 200, 100));

		// Red then blue in one row, so a horizontal flip brings blue to the first pixel; the same
		// two colours stacked vertically check the vertical flip.
		Bitmap pair = Bitmap.createBitmap(new int[] {Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888);
		assertEquals(Color.BLUE, Utils.flip(pair, Utils.FLIP_HORIZONTAL).getPixel(0, 0));
		Bitmap column = Bitmap.createBitmap(new int[] {Color.RED, Color.BLUE}, 1, 2, Bitmap.Config.ARGB_8888);
		assertEquals(Color.BLUE, Utils.flip(column, Utils.FLIP_VERTICAL).getPixel(0, 0));
		// 3 is neither flip constant and gives null.
		assertNull(Utils.flip(pair, 3));
		assertArrayEquals(new int[] {Color.YELLOW, Color.BLUE}, Utils.convertBitmapToInt(pair));
		// The conversion leaves the source bitmap unchanged: its first pixel still reads red.
		assertEquals(Color.RED, pair.getPixel(0, 0));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		wide.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		// A factor of 2 decodes the 1000x500 PNG bytes at half size, 500x250.
		assertEquals("500x250", size(MainActivity.byteArrayToBitmap(bytes.toByteArray(), 2)));
	}

	@Test
	public void saveViewToJpgWritesAJpegInThePicturesFolderElseGivesNoPath() throws Exception {
		TextView view = new TextView(activity);
		view.setText("ကြောင်");
		// The view must be measured and laid out, or it has no size to draw; the width of 120 is
		// checked on the JPEG below.
		view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 120, 40);
		// The saved path comes back as a string, and its parent folder is named after
		// Utils.folderpicture.
		File saved = new File(Utils.saveViewToJpg(view));
		assertEquals(Utils.folderpicture, saved.getParentFile().getName());
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the header for type and size, without decoding the pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(new FileInputStream(saved), null, options);
		assertEquals("image/jpeg", options.outMimeType);
		assertEquals(120, options.outWidth);

		// Removing the JPEG and then the emptied folder lets a plain file take the folder's path.
		saved.delete();
		saved.getParentFile().delete();
		saved.getParentFile().createNewFile(); // a file takes the folder's name, so the JPEG cannot be written
		// When writing fails, the path is an empty string, not null.
		assertEquals("", Utils.saveViewToJpg(view));
	}

	@Test
	public void fileTypesByExtension() {
		// The extension is the part after the last dot, and it is matched ignoring case.
		assertTrue(Utils.isPicture("a.b.JPG"));
		assertFalse(Utils.isPicture("clip.mp4"));
		assertTrue(Utils.isVideo("clip.3GP"));
		assertFalse(Utils.isVideo("a.png"));
		assertEquals("JPG", Utils.getExtension("a.b.JPG"));
		// A name with no dot returns the whole name as its extension.
		assertEquals("README", Utils.getExtension("README"));
		assertEquals("image/jpeg", Utils.getMIMEType("x.jpeg"));
		assertEquals("video/quicktime", Utils.getMIMEType("x.MOV"));
		// An unknown extension gives an empty MIME type, not null.
		assertEquals("", Utils.getMIMEType("x.txt"));
	}

	@Test
	public void httpGetAndPostAgainstALocalServer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// An empty body means a GET, answered with 20 word-and-mean records; a POST is echoed
			// back as its Content-type header, a newline, then its body, so both can be checked.
			byte[] body = exchange.getRequestBody().readAllBytes();
			if (body.length == 0) body = "word=ကြောင်&mean=cat;".repeat(20).getBytes("UTF-8");
			else body = (exchange.getRequestHeaders().getFirst("Content-type") + "\n" + new String(body, "UTF-8")).getBytes("UTF-8");
			// The length counts UTF-8 bytes, not characters; each Myanmar letter takes three
			// bytes.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			byte[] page = "word=ကြောင်&mean=cat;".repeat(20).getBytes("UTF-8");
			// Both copies of gethttpByte must return the body byte for byte.
			assertArrayEquals(page, Utils.gethttpByte(url));
			assertArrayEquals(page, myUserData.gethttpByte(url));

			// The three encode helpers must agree; the text mixes Myanmar letters, a space and an
			// ampersand, each of which gets escaped.
			String form = "word=" + Utils.encode("ကြောင် cat&");
			assertEquals(form, "word=" + myUserData.encode("ကြောင် cat&"));
			assertEquals(form, "word=" + MainActivity.enc("ကြောင် cat&"));
			String answer = Utils.sendPostData(form.getBytes("UTF-8"), url);
			// sendPostData sends the form content type and returns the reply as text.
			assertEquals("application/x-www-form-urlencoded\n" + form, answer);
			// Decoding gives back the exact original text.
			assertEquals("word=ကြောင် cat&", URLDecoder.decode(form, "UTF-8"));
		} finally {
			server.stop(0);
		}
		int closed;
		// Binding port 0 and then closing the socket leaves a port with nothing listening, so the
		// GET below is refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		// A refused connection gives null rather than an exception.
		assertNull(Utils.gethttpByte("http://127.0.0.1:" + closed + "/"));
	}

	/**
	 * Runs posted work so the dialog is on screen, then searches its window for a view whose text
	 * contains the given text.
	 */
	static boolean shows(Dialog dialog, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<View> found = new ArrayList<>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return dialog.isShowing() && !found.isEmpty();
	}

	@Test
	public void messageDialogsShowTheirText() {
		// Each helper builds its own dialog; getLatestDialog returns the one just shown.
		MainActivity.showInfoDialog("from the activity", "Attention", activity);
		assertTrue(shows(ShadowDialog.getLatestDialog(), "from the activity"));
		Utils.showInfoDialog("from utils", activity);
		assertTrue(shows(ShadowDialog.getLatestDialog(), "from utils"));
		myUserData.showInfoDialog("from user data", activity);
		assertTrue(shows(ShadowDialog.getLatestDialog(), "from user data"));
		myUserData.showBuilderDialog("from the builder", activity);
		assertTrue(shows(ShadowDialog.getLatestDialog(), "from the builder"));
	}
}
