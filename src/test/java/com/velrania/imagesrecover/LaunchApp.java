/*
 * Opens whichever activity the manifest marks as the launcher, prints its class name and saves a
 * picture of its window. The launch intent comes from the package manager, and its class is loaded
 * by name and built with setup(). The main looper is then idled, so posted work finishes before
 * the window is drawn into a bitmap and written as a PNG.
 */
package com.velrania.imagesrecover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, which plays the phone: the manifest's launcher activity is
 * opened, named, and its screen written to target/launch.png. Run by `mvn test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when no activity has the launcher category, and
		// the next line then throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> first = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(first, launch).setup().get();
		shadowOf(activity.getMainLooper()).idle();
		System.out.println("Images Recover started: " + activity.getClass().getSimpleName());
		View screen = activity.getWindow().getDecorView();
		// createBitmap throws if the decor view has zero width or height, so this relies on
		// setup() having laid the window out.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is resolved against the working directory, the project root under mvn, and
		// FileOutputStream fails if target does not exist.
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
