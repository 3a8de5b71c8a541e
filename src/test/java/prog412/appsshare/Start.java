package prog412.appsshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The Android host's part when the app is started (`mvn -q test -Dtest=Start`; the plain test run
 * leaves it out): launches MainActivity, grants what the app asks for as a user would on the
 * dialog, starts each activity of the app that the app starts, lets 10 seconds pass, then prints
 * what the screen it ends on shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 100 rounds of 100 ms looper time give the 10 seconds. The 20 ms sleep lets background
		// threads run in real time.
		for (int tenth = 0; tenth < 100; tenth++) {
			ShadowActivity host = shadowOf(screen);
			// The last request stays recorded, so it is granted again each round.
			if (host.getLastRequestedPermission() != null) {
				shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(host.getLastRequestedPermission().requestedPermissions);
			}
			// Only the current screen's starts are followed, and each intent only once, since
			// getNextStartedActivity removes it.
			Intent next = host.getNextStartedActivity();
			// Intents without a component, such as choosers and store links, are not followed.
			if (next != null && next.getComponent() != null) {
				Class<? extends Activity> activity = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				screen = Robolectric.buildActivity(activity, next).setup().get();
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		System.out.println("screen: " + screen.getClass().getName());
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		List<String> line = new ArrayList<String>();
		List<String> rows = new ArrayList<String>();
		show(screen.findViewById(android.R.id.content), line, rows);
		System.out.println(String.join(" | ", line));
		for (int i = 0; i < rows.size(); i++) System.out.println("row " + i + ": " + rows.get(i));
	}

	private static void show(View view, List<String> line, List<String> rows) {
		// Hidden views and everything inside them are skipped.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				List<String> row = new ArrayList<String>();
				// Each adapter item's texts become one row. Rows of an AdapterView nested inside
				// an item are added before that item's row.
				show(adapter.getView(i, null, (ViewGroup) view), row, rows);
				rows.add(String.join(" | ", row));
			}
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text prints the hint in parentheses, or "(null)" when there is no hint.
			line.add(text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) show(((ViewGroup) view).getChildAt(i), line, rows);
		}
	}
}
