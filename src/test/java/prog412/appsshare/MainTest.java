/*
 * Exercises Main, the installed-apps list, against the shadow package manager, which is seeded
 * with four fake apps before each test. Each test starts Main and polls until its progress bar
 * hides, then taps rows and picks options from the row dialog by index: 0 run, 1 details, 2 share
 * APK, 3 share link, 4 open in store, 5 save APK. Results are read from the list fields, toasts,
 * started intents and the files under ApkApps on the shadow external storage.
 */
package prog412.appsshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * ApkApps folder on the shadow external storage, where Save and Share copies are expected.
	 */
	private final File apkApps = new File(Environment.getExternalStorageDirectory(), "ApkApps");
	private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
	/**
	 * Bytes of the Notes APK as install wrote them, kept to compare against every copy Main makes.
	 */
	private byte[] notesApk;

	/**
	 * Registers a fake package whose APK is a real file in the cache dir, size bytes long, with
	 * each byte set to the package name's length so copies can be compared byte for byte.
	 * FLAG_SYSTEM makes it a system app; 0 makes it a user app.
	 */
	private void install(String pkg, String label, String version, int flags, int size) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionName = version;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), pkg + ".apk");
		byte[] bytes = new byte[size];
		Arrays.fill(bytes, (byte) pkg.length());
		Files.write(apk.toPath(), bytes);
		info.applicationInfo.sourceDir = apk.getPath();
		shadowOf(pm).installPackage(info);
	}

	@Before
	public void installApps() throws Exception {
		// 3 * 1024 = 3072 bytes, expected as "3 KB"; 1536 * 1024 = 1572864 bytes, expected as "1
		// MB", so the shown size is truncated rather than rounded.
		install("com.example.notes", "Notes", "2.1", 0, 3 * 1024);
		install("com.example.game", "Big Game", "7", 0, 1536 * 1024);
		install("com.example.arabic", "أحمد", "1", 0, 10);
		// The only system app: the default user list must leave it out, and the system list shows
		// only it.
		install("com.android.settings", "Settings", "15", ApplicationInfo.FLAG_SYSTEM, 10);
		notesApk = Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "com.example.notes.apk").toPath());
	}

	private static Main awaitList(Main main) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about 5 seconds in all. The sleep gives other threads time,
		// and idle() runs what they posted to the main looper, such as hiding the bar. On timeout
		// it returns anyway, and the test's asserts then fail.
		for (int i = 0; i < 500 && main.progressBar.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return main;
	}

	private static Main startMain() throws InterruptedException {
		return awaitList(Robolectric.buildActivity(Main.class).setup().get());
	}

	/** Taps the app's row in the list and picks an option of its dialog. */
	private static void pick(Main main, String app, int option) {
		// The position comes from the current list, so a filtered list shifts it; an app not in
		// the list gives -1.
		int row = main.listAppsName.indexOf(app);
		// The view argument is null; the position and the id are both the row index.
		main.ListV.performItemClick(null, row, row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		// Runs the work the chosen option posted, before the test reads its result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String rowText(Main main, int position, int id) {
		// Builds a fresh row with no view to reuse, so the text comes straight from the adapter
		// data at that position.
		ViewGroup row = (ViewGroup) main.ListV.getAdapter().getView(position, null, main.ListV);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsInstalledUserAppsWithNamePackageVersionAndSize() throws Exception {
		Main main = startMain();
		// The app under test counts as an installed user app and comes first; the toast "4" is the
		// count of listed apps.
		assertEquals(Arrays.asList("AppsShare", "Notes", "Big Game", "أحمد"), main.listAppsName);
		assertEquals("4", ShadowToast.getTextOfLatestToast());
		assertEquals("Notes", rowText(main, 1, R.id.apptitleName));
		assertEquals("com.example.notes", rowText(main, 1, R.id.apptitlePackage));
		assertEquals("Version: 2.1", rowText(main, 1, R.id.apptitleVersion));
		assertEquals("3 KB", rowText(main, 1, R.id.apptitleSize));
		assertEquals("1 MB", rowText(main, 2, R.id.apptitleSize));
	}

	@Test
	public void searchMatchesNameOrPackageIgnoringCaseDigitsPunctuationAndLetterForms() throws Exception {
		Main main = startMain();
		// This input still matches Notes, so case, the hyphen, the space, the digit and the "!"
		// are all ignored. Setting the text filters at once, with no wait.
		main.srch.setText("NO-tes 2!");
		assertEquals(Arrays.asList("Notes"), main.listAppsName);
		main.srch.setText("example.game");
		assertEquals(Arrays.asList("Big Game"), main.listAppsName);
		// Search without the hamza still matches the label written with it; TStripper is expected
		// to fold such letter forms, as the next check shows.
		main.srch.setText("احمد");
		assertEquals(Arrays.asList("أحمد"), main.listAppsName);
		assertEquals("اهو", main.TStripper("إةؤ"));
		main.srch.setText("");
		// Clearing the search brings back all four user apps.
		assertEquals(4, main.listAppsName.size());
	}

	@Test
	public void menuSwitchesBetweenUserAndSystemApps() throws Exception {
		Main main = startMain();
		ArrayList<View> menu = new ArrayList<View>();
		// The menu control is found by its visible text, so relabelling it breaks this lookup.
		main.getWindow().getDecorView().findViewsWithText(menu, "Menu", View.FIND_VIEWS_WITH_TEXT);
		menu.get(0).performClick();
		// In the user view the menu has a single item, and choosing it reloads the list, hence the
		// awaitList call.
		assertArrayEquals(new String[] {"Show system apps"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		awaitList(main);
		assertEquals(Arrays.asList("Settings"), main.listAppsName);
		// After the switch, the menu item flips so that it offers the way back.
		assertArrayEquals(new String[] {"Show user apps"}, main.menuList);
	}

	@Test
	public void runAppStartsItsLaunchActivityOrToastsThatItCannot() throws Exception {
		ComponentName launcher = new ComponentName("com.example.notes", "com.example.notes.Home");
		// Registers a MAIN/LAUNCHER activity for Notes only, so Notes has a launch intent and Big
		// Game has none.
		shadowOf(pm).addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(pm).addIntentFilterForActivity(launcher, filter);
		Main main = startMain();

		pick(main, "Notes", 0);
		assertEquals(launcher, shadowOf(main).getNextStartedActivity().getComponent());
		pick(main, "Big Game", 0);
		// With no launcher activity, Main is expected to show this toast instead of starting
		// anything.
		assertEquals("This app can't be run", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appDetailsOpensTheSystemDetailsScreen() throws Exception {
		Main main = startMain();
		pick(main, "Notes", 1);
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals(Uri.parse("package:com.example.notes"), details.getData());
	}

	@Test
	public void shareApkOffersTheTmpCopyAsAContentUriThatReadsBack() throws Exception {
		Main main = startMain();
		pick(main, "Notes", 2);
		// The shared copy is named after the label, not the package, and lands in .tmp.
		assertArrayEquals(notesApk, Files.readAllBytes(new File(apkApps, ".tmp/Notes.apk").toPath()));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/vnd.android.package-archive", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		assertEquals("prog412.appsshare.fileprovider", stream.getAuthority());
		// Reading through the ContentResolver goes to the provider registered for that authority,
		// whose openFile maps the URI back to the .tmp file.
		try (InputStream in = main.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(notesApk, in.readAllBytes());
		}
	}

	@Test
	public void shareLinkSendsTheNameAndStoreLink() throws Exception {
		Main main = startMain();
		pick(main, "Notes", 3);
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("Notes : https://play.google.com/store/apps/details?id=com.example.notes", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void openInStoreUsesTheMarketOrTheWebLinkWithoutAStore() throws Exception {
		Main main = startMain();
		// With activity checks off, Robolectric starts any intent, so the market: link is
		// accepted.
		pick(main, "Notes", 4);
		assertEquals(Uri.parse("market://details?id=com.example.notes"), shadowOf(main).getNextStartedActivity().getData());

		Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.notes");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		// Now only intents with a registered activity can start. The browser matches only the web
		// link, so starting the market: link fails and Main is expected to fall back to the web
		// link.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		pick(main, "Notes", 4);
		assertEquals(web, shadowOf(main).getNextStartedActivity().getData());
	}

	@Test
	public void saveApkCopiesToApkAppsOrToastsTheError() throws Exception {
		Main main = startMain();
		pick(main, "Notes", 5);
		// The toast gives the saved path, starting at /ApkApps.
		assertEquals("/ApkApps/Notes.apk", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(notesApk, Files.readAllBytes(new File(apkApps, "Notes.apk").toPath()));

		// Removing Big Game's source APK makes its copy fail, and the toast is expected to carry
		// the exception text.
		new File(RuntimeEnvironment.getApplication().getCacheDir(), "com.example.game.apk").delete();
		pick(main, "Big Game", 5);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.io.FileNotFoundException"));
	}
}
