/*
 * Checks PrivacyActivity's consent screen. It shows the policy text and button labels in the
 * stored language, full screen and with no action bar. Agree starts Main, stores consent and
 * finishes, while Disagree only finishes.
 */
package prog412.appsshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

	@Test
	public void agreeShowsThePolicyInTheStoredLanguageThenOpensTheAppsListAndStoresConsent() {
		// A first instance, only created, writes Lang so that the second instance reads "ar"
		// during its own setup.
		PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).create().get();
		activity.WR("Lang", "ar");
		activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();

		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertFalse(activity.getActionBar().isShowing());
		// The shown text must equal openfile("privacy_ar"), the policy in the stored language.
		assertEquals(activity.openfile("privacy_ar"), ((TextView) activity.findViewById(R.id.privacyTextView)).getText().toString());
		assertTrue(activity.openfile("privacy_ar").startsWith("سياسة الخصوصية"));
		assertEquals("موافق", ((Button) activity.findViewById(R.id.agree)).getText().toString());
		assertEquals("غير موافق", ((Button) activity.findViewById(R.id.nagree)).getText().toString());

		activity.findViewById(R.id.agree).performClick();
		// Agree queues the Main intent even though the activity then closes.
		assertEquals(Main.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1", activity.RE("privacy"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void disagreeClosesAndStoresNothing() {
		// No language is stored here, so the labels are expected in English.
		PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
		assertEquals("Disagree", ((Button) activity.findViewById(R.id.nagree)).getText().toString());

		activity.findViewById(R.id.nagree).performClick();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// An empty result means no consent was written.
		assertEquals("", activity.RE("privacy"));
	}
}
