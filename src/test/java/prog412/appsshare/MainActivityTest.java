/*
 * Runs MainActivity under Robolectric with and without the storage permission, and under Arabic
 * and French locales. Each test builds the activity with setup() and then moves the main looper
 * clock forward so delayed work runs. It then reads the result from the shadows: the permission
 * request, the next started intent and the ApkApps folders on the shadow external storage.
 * getNextStartedActivity removes the intent it returns, so each call sees the next one in order.
 */
package prog412.appsshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Grants on the application shadow, so later checks see the permission as held. It must run
	 * before setup() when a test wants the granted path at launch.
	 */
	private static void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Moves the main looper's clock forward by millis and runs every task due within that span.
	 * Called with an int, it resolves to this static method rather than Object.wait(long).
	 */
	private static void wait(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String startLabel(MainActivity activity) {
		return ((Button) activity.findViewById(R.id.mainfButtonStart)).getText().toString();
	}

	@Test
	public void launchWithAccessMakesFoldersAndOpensTheAppsList() throws Exception {
		File tmp = new File(Environment.getExternalStorageDirectory(), "ApkApps/.tmp");
		tmp.mkdirs();
		// A leftover file in .tmp that launch is expected to delete while keeping the folder
		// itself.
		File stale = new File(tmp, "Old.apk");
		stale.createNewFile();
		grantStorage();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertNotNull(MyApp.tracker());
		assertEquals("Start", startLabel(activity));
		assertEquals("en", activity.RE("Lang"));
		View bar = activity.findViewById(activity.getResources().getIdentifier("action_bar_container", "id", "android"));
		// Reads the action bar container's mBackground field by reflection and expects a
		// ColorDrawable of exactly this ARGB value.
		assertEquals(0xFFB6B987, ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor());
		wait(10);
		assertFalse(stale.exists());
		assertTrue(tmp.isDirectory());
		assertEquals(Main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusedAccessIsAskedForAndRetriedAfterThreeSeconds() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		wait(10);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
			shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		// Robolectric records the permission request as a started intent with this action, so it
		// comes out of the queue first.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
		// Null here shows that Main was not started while access was refused.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "ApkApps").exists());

		grantStorage();
		// Three more seconds reach the retry, which now finds access granted, makes the folders
		// and opens the list.
		wait(3000);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ApkApps/.tmp").isDirectory());
		assertEquals(Main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "ar")
	public void deviceLanguageLabelsTheScreenAndOthersFallBackToEnglish() {
		grantStorage();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("ar", activity.RE("Lang"));
		assertEquals("ابدأ", startLabel(activity));
		activity.findViewById(R.id.mainfButtonStart).performClick();
		assertEquals(Main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Applies to activities built after this call; a locale other than Arabic is expected to
		// give English for both the stored Lang and the label.
		RuntimeEnvironment.setQualifiers("fr");
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("en", activity.RE("Lang"));
		assertEquals("Start", startLabel(activity));
	}
}
