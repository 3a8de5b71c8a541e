/*
 * Creates one Google Analytics instance and tracker when the process starts and keeps them in
 * static fields for the static accessors, which return null before onCreate runs.
 */
package prog412.appsshare;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MyApp extends Application {
   
	private static GoogleAnalytics analytics;
	private static Tracker tracker;
	public static GoogleAnalytics analytics() {
		return analytics;
	}
	public static Tracker tracker() {
		return tracker;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		analytics = GoogleAnalytics.getInstance( this );
		tracker = analytics.newTracker( "UA-000000000-0" );
		// Turns on exception reporting, advertising ID collection and automatic screen tracking
		// for every activity.
		tracker.enableExceptionReporting( true );
		tracker.enableAdvertisingIdCollection( true );
		tracker.enableAutoActivityTracking( true );
	}
}
