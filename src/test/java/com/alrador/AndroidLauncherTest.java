/*
 * Builds AndroidLauncher under Robolectric and checks the view tree, ad logging and game session
 * it sets up, how pause and resume move the session, and that permission results reach each
 * registered handler once.
 */
package com.alrador;

import static org.junit.Assert.*;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrador.resolver.IRequestPermissionsHandler;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	@Test
	public void startHostsTheGameInsideTheAdLayoutAndResumesTheSession() {
		// a player who signed in on an earlier start
		RuntimeEnvironment.getApplication().getSharedPreferences("GpgsClient", Context.MODE_PRIVATE).edit().putBoolean("signedIn", true).commit();
		// setup() takes the activity through create, start and resume, so the saved sign-in flag
		// above has already been read.
		ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		AndroidLauncher launcher = controller.get();

		assertTrue(launcher.getApplicationListener() instanceof AlraDor);
		assertNotEquals(0, launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ViewGroup content = launcher.findViewById(android.R.id.content);
		// The content view's first child holds the GL view at index 0 and the banner at index 1.
		FrameLayout adLayout = (FrameLayout) content.getChildAt(0);
		assertTrue(adLayout.getChildAt(0) instanceof GLSurfaceView);
		AdView banner = (AdView) adLayout.getChildAt(1);
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
		// The label is visible but its banner is GONE, so the hiding is done on the banner itself.
		assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
		List<String> ads = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) ads.add(item.msg);
		assertTrue(ads.contains("banner loaded"));
		assertTrue(ads.contains("interstitial loaded"));
		assertTrue(launcher._gsClient.isSessionActive());

		// Pause ends the session and resume restores it, with no sign-in flag written again in
		// between.
		controller.pause();
		assertFalse(launcher._gsClient.isSessionActive());
		controller.resume();
		assertTrue(launcher._gsClient.isSessionActive());
		// Runs the rest of the lifecycle so the activity is torn down at the end of the test.
		controller.pause().stop().destroy();
	}

	@Test
	public void eachPermissionsHandlerGetsTheResultOnceInOrder() {
		// Made directly, without a lifecycle: only the handler list is used.
		AndroidLauncher launcher = new AndroidLauncher();
		final List<String> calls = new ArrayList<String>();
		IRequestPermissionsHandler first = new IRequestPermissionsHandler() {
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				calls.add("first " + requestCode + " " + permissions[0] + " " + grantResults[0]);
			}
		};
		IRequestPermissionsHandler second = new IRequestPermissionsHandler() {
			public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
				calls.add("second " + requestCode);
			}
		};
		launcher.addRequestPermissionsHandler(first);
		launcher.addRequestPermissionsHandler(second);
		// first is added twice; the expected output below lists it once, before second, in the
		// order of first registration.
		launcher.addRequestPermissionsHandler(first);

		launcher.onRequestPermissionsResult(7, new String[] {"android.permission.CAMERA"}, new int[] {0});

		// The same request code, permissions and results go to each handler.
		assertEquals("[first 7 android.permission.CAMERA 0, second 7]", calls.toString());
	}
}
