// The start: Android (here Robolectric, the host) starts MainActivity from the manifest's launcher
// intent, and this prints what the started screen holds. Run it with: mvn -q test-compile exec:exec@start
package com.WelreRa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.ActionBarActivity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.google.android.gms.ads.AdView;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs under Robolectric as a JUnit test so that a launched activity has an Android environment;
 * main only hands this class to JUnit.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		// Prints the trace of each failure and exits with 0 when every test passed and 1
		// otherwise, so a build step can tell the result.
		org.junit.runner.Result result = JUnitCore.runClasses(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Starts the manifest's launcher activity as Android does. */
	@SuppressWarnings("unchecked")
	static <A extends Activity> A launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// Looks up the launcher intent the manifest declares, so the activity class comes from the
		// manifest instead of being named here.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<A> activity = (Class<A>) Class.forName(launcher.getComponent().getClassName());
		// setup() drives create, start, postCreate, resume and visible, so views and menus exist
		// on return.
		return Robolectric.buildActivity(activity, launcher).setup().get();
	}

	@Test
	public void start() throws Exception {
		ActionBarActivity activity = launch();
		// Idling runs work posted during setup before the screen is read.
		ShadowLooper.idleMainLooper();
		System.out.println("Activity: " + activity.getClass().getName());
		System.out.println("Action bar title: " + activity.getSupportActionBar().getTitle());
		ListView drawer = (ListView) activity.findViewById(R.id.drawer_list);
		System.out.println("Drawer rows: " + drawer.getCount());
		for (int i = 0; i < drawer.getCount(); i++) {
			// Each drawer item is a Map whose country key holds the row's name.
			System.out.println("  " + i + ": " + ((Map<?, ?>) drawer.getItemAtPosition(i)).get("country"));
		}
		WebView web = (WebView) activity.findViewById(R.id.ww);
		System.out.println("WebView asked to open: " + shadowOf(web).getLastLoadedUrl());
		System.out.println("Banner added to re: " + hasBanner(activity));
	}

	/** Whether the app added an ad banner to its "re" layout. */
	static boolean hasBanner(Activity activity) {
		// Only direct children of re are checked, so a banner nested deeper would not count.
		RelativeLayout re = (RelativeLayout) activity.findViewById(R.id.re);
		for (int i = 0; i < re.getChildCount(); i++) {
			if (re.getChildAt(i) instanceof AdView) {
				return true;
			}
		}
		return false;
	}
}
