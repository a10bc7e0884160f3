/*
 * Tests drive the app through Robolectric screen by screen: each test starts at Langue, taps a
 * language button and then follows the intent that each screen starts to reach Home, Use or
 * MainActivity. All helpers share the paused main looper: tap, swipe and follow each idle it after
 * acting, so that posted work runs before anything is checked. The gallery helper also advances
 * the clock by a second before following. Checks read on-screen text, the latest toast or dialog,
 * one pixel of the shown bitmap and the next started intent. Each test adds its images before
 * opening the screens that show them.
 */
package com.velrania.imagesrecover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job as a person does it: from Langue, by taps and swipes, on images put into the
 * device's MediaStore.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesRecoverTest {

	/** Puts a solid image of this colour into the device's MediaStore, after those put before. */
	private static void addImage(int color) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		// nanoTime keeps each display name distinct when one test adds several images.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "image" + System.nanoTime() + ".png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (Cursor row = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			row.moveToFirst();
			File file = new File(row.getString(0));
			// mkdirs creates the folder for the DATA path in case it does not exist yet, since
			// FileOutputStream would fail without it.
			file.getParentFile().mkdirs();
			// A solid colour means any single pixel identifies the image, and (20, 20) is the
			// centre of this 40 by 40 source.
			Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
			image.eraseColor(color);
			try (FileOutputStream out = new FileOutputStream(file)) {
				// PNG is lossless and ignores the quality argument, so the read-back pixel equals
				// the colour exactly.
				image.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private static void idle(int millis) {
		// idleFor moves the main looper's clock forward by millis and runs every task due by then,
		// so idle(0) runs only work that is already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Opens the activity that the last one started, as the system would. */
	private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
		// getNextStartedActivity removes and returns the latest started intent; if nothing was
		// started it is null and the next line throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible, and idle(0) then
		// runs anything those steps posted.
		ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
		idle(0);
		return controller;
	}

	private static void tap(Activity activity, int id) {
		((Button) activity.findViewById(id)).performClick();
		idle(0);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * button1 on Langue chooses Arabic and button2 chooses English, as the first test asserts
	 * through the "lang" extra.
	 */
	private static Home home(int languageButton) {
		Langue langue = Robolectric.setupActivity(Langue.class);
		tap(langue, languageButton);
		return follow(langue, Home.class).get();
	}

	private static ActivityController<MainActivity> gallery(int languageButton) {
		Home home = home(languageButton);
		tap(home, R.id.button1);
		// Home starts the gallery only after a second (at 500 ms nothing has started yet), so the
		// clock must pass 1000 ms before follow can find the intent.
		idle(1000);
		return follow(home, MainActivity.class);
	}

	private static void assertShows(MainActivity gallery, String counter, int color) {
		// textView1 shows the position as "index / count", counting from 1.
		assertEquals(counter, text(gallery, R.id.textView1));
		ImageView image = (ImageView) gallery.findViewById(R.id.imageView1);
		assertEquals(color, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(20, 20));
	}

	private static void swipe(Activity activity, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		// Both events share one downTime and y = 200, and the up event comes 100 ms later; only
		// the x values differ, so the horizontal travel alone decides the outcome.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 200, 0));
		idle(0);
	}

	@Test
	public void languageButtonsOpenHomeWithTheirLanguage() {
		assertEquals("ar", home(R.id.button1).getIntent().getStringExtra("lang"));
		assertEquals("en", home(R.id.button2).getIntent().getStringExtra("lang"));
	}

	@Test
	public void homeLabelsAreArabicUnlessEnglishIsChosen() {
		Home arabic = home(R.id.button1);
		assertEquals("إبدأ استعادة الصور", text(arabic, R.id.button1));
		assertEquals("كيف تستعمل التطبيق", text(arabic, R.id.button2));
		Home english = home(R.id.button2);
		assertEquals("Start Images Recovery", text(english, R.id.button1));
		assertEquals("How to use the app", text(english, R.id.button2));
	}

	@Test
	public void homeWithNoImagesToastsAndOpensNothing() {
		Home home = home(R.id.button2);
		tap(home, R.id.button1);
		idle(1000);
		// With no images, the second's wait ends in a toast and nothing is started.
		assertEquals("No Image Found On this devis", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void homeWithImagesOpensTheGalleryAfterASecondInTheSameLanguage() throws Exception {
		addImage(Color.RED);
		Home home = home(R.id.button1);
		tap(home, R.id.button1);
		// The progress dialog opens as soon as the button is tapped and closes when the gallery is
		// started.
		AlertDialog progress = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		idle(500);
		assertNull(shadowOf(home).getNextStartedActivity());
		idle(500);
		assertFalse(progress.isShowing());
		assertEquals("ar", follow(home, MainActivity.class).get().getIntent().getStringExtra("lang"));
	}

	@Test
	public void howToUseTogglesItsImageAndLabel() {
		Home home = home(R.id.button2);
		tap(home, R.id.button2);
		Use use = follow(home, Use.class).get();
		// Use opens with the howe background and the Arabic label, and each tap on button1
		// switches both.
		assertUse(use, R.drawable.howe, "العربية");
		tap(use, R.id.button1);
		assertUse(use, R.drawable.how, "Anglais");
		tap(use, R.id.button1);
		assertUse(use, R.drawable.howe, "العربية");
	}

	private static void assertUse(Use use, int background, String label) {
		// getCreatedFromResId tells which drawable resource the background was built from, so the
		// image is compared without reading pixels.
		assertEquals(background, shadowOf(use.findViewById(R.id.bgl).getBackground()).getCreatedFromResId());
		assertEquals(label, text(use, R.id.button1));
	}

	@Test
	public void galleryPagesWithButtonsAndSwipesAndRedrawsOnResume() throws Exception {
		addImage(Color.RED);
		addImage(Color.GREEN);
		addImage(Color.BLUE);
		ActivityController<MainActivity> controller = gallery(R.id.button2);
		MainActivity gallery = controller.get();
		// imageView2, imageView3 and imageView4 are buttons with text, even though their ids
		// suggest images.
		assertEquals("Next", text(gallery, R.id.imageView3));
		assertShows(gallery, "1 / 3", Color.RED);
		// Previous on the first image leaves it at 1 / 3; Next moves forward one image at a time
		// in insertion order.
		tap(gallery, R.id.imageView2);
		assertShows(gallery, "1 / 3", Color.RED);
		tap(gallery, R.id.imageView3);
		assertShows(gallery, "2 / 3", Color.GREEN);
		tap(gallery, R.id.imageView3);
		assertShows(gallery, "3 / 3", Color.BLUE);
		tap(gallery, R.id.imageView2);
		assertShows(gallery, "2 / 3", Color.GREEN);
		// Pausing and resuming redraws the screen at the same index instead of going back to the
		// first image.
		controller.pause().resume();
		assertShows(gallery, "2 / 3", Color.GREEN);
		// A 200 px leftward swipe (250 to 50) goes to the next image, and a rightward one goes
		// back.
		swipe(gallery, 250, 50);
		assertShows(gallery, "3 / 3", Color.BLUE);
		swipe(gallery, 50, 250);
		assertShows(gallery, "2 / 3", Color.GREEN);
		// A 10 px move is too short to count as a swipe, so the image stays at 2 / 3.
		swipe(gallery, 50, 60);
		assertShows(gallery, "2 / 3", Color.GREEN);
		tap(gallery, R.id.imageView2);
		assertShows(gallery, "1 / 3", Color.RED);
		// A backward swipe on the first image does nothing, just like the Previous button.
		swipe(gallery, 50, 250);
		assertShows(gallery, "1 / 3", Color.RED);
	}

	@Test
	public void oneImageGalleryOpensAtItInArabic() throws Exception {
		addImage(Color.RED);
		MainActivity gallery = gallery(R.id.button1).get();
		assertShows(gallery, "1 / 1", Color.RED);
		assertEquals("السابق", text(gallery, R.id.imageView2));
		assertEquals("التالي", text(gallery, R.id.imageView3));
		assertEquals("حفظ هده الصورة", text(gallery, R.id.imageView4));
	}

	@Test
	public void saveWritesTheShownImageOrToastsAnError() throws Exception {
		addImage(Color.RED);
		MainActivity gallery = gallery(R.id.button2).get();
		File folder = new File(Environment.getExternalStorageDirectory(), "Recovery");
		// A plain file named Recovery sits where the folder would go, so the first save fails with
		// the error toast; deleting it lets the second save succeed.
		folder.createNewFile();
		tap(gallery, R.id.imageView4);
		assertEquals("Error occured. Please try again later.", ShadowToast.getTextOfLatestToast());
		folder.delete();
		tap(gallery, R.id.imageView4);
		assertEquals("Image Saved on Recovery Folder", ShadowToast.getTextOfLatestToast());
		// decodeFile returns null if Image(1).jpg was not written, and the width check then
		// throws.
		Bitmap saved = BitmapFactory.decodeFile(new File(folder, "Image(1).jpg").getPath());
		ImageView image = (ImageView) gallery.findViewById(R.id.imageView1);
		// The saved picture has the image view's width and height, and the red centre pixel
		// confirms it holds the shown image.
		assertEquals(image.getWidth(), saved.getWidth());
		assertEquals(image.getHeight(), saved.getHeight());
		assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
	}

	/** Presses back in the gallery, checks the dialog's title and answers with the given button. */
	private static MainActivity answerExit(int languageButton, String title, int answer) throws Exception {
		addImage(Color.RED);
		MainActivity gallery = gallery(languageButton).get();
		// Back does not leave at once; it opens a confirmation dialog whose title follows the
		// chosen language.
		gallery.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		dialog.getButton(answer).performClick();
		idle(0);
		return gallery;
	}

	@Test
	public void exitAsksInTheChosenLanguageAndYesLeavesThroughLangue() throws Exception {
		// A negative answer closes the dialog and starts nothing.
		assertNull(shadowOf(answerExit(R.id.button2, "Confirm Exit", DialogInterface.BUTTON_NEGATIVE))
				.getNextStartedActivity());
		// A positive answer, in either language, starts Langue and then the device home screen.
		for (MainActivity gallery : new MainActivity[] {
				answerExit(R.id.button2, "Confirm Exit", DialogInterface.BUTTON_POSITIVE),
				answerExit(R.id.button1, "تأكيد الخروج", DialogInterface.BUTTON_POSITIVE) }) {
			// Robolectric hands the latest start first: the home screen, which came after Langue.
			assertTrue(shadowOf(gallery).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
			assertEquals(Langue.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
