package co.kr.solrirex.nesuyoram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * READ_PHONE_NUMBERS, which the second test sees requested, is not among these five; launches
	 * with only these granted still load pages and register.
	 */
	static final String[] CHECKED = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
			Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	// The WebView Cordova puts in the activity (CordovaActivity.createViews gives it the id 100)
	static WebView webView(Activity activity) {
		// If the activity has no view with that id this gives null, and the cast passes.
		return (WebView) activity.findViewById(100);
	}

	WebAppStandIn webApp;

	@After
	public void stopWebApp() {
		if (webApp != null)
			webApp.stop();
	}

	static SharedPreferences preferences() {
		// The same preferences MainActivity uses for IsFirst, as the registration tests read it
		// back from here.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	// Launches MainActivity as the launcher would, permissions granted and the line-1 number set,
	// and waits for the first-run registration to end
	static MainActivity launchAndRegister(String number) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granted on the application shadow before the activity is built, so permission checks
		// during onCreate already see them.
		shadowOf(app).grantPermissions(CHECKED);
		// Given with the +82 prefix; the registration test expects 01012345678, the country code
		// replaced by a leading 0.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
		// setup() runs create, start, post-create, resume and visible, so any AsyncTask started in
		// those callbacks is queued when it returns.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		finishBackgroundWork();
		return activity;
	}

	// Waits for the AsyncTasks queued so far, then runs their results on the main looper
	static void finishBackgroundWork() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// The serial executor runs tasks one at a time in order, so this marker runs, and opens
		// the latch, only after every task queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// The 30-second bound turns a hung network call into a failed assertion rather than a hung
		// test.
		assertTrue(done.await(30, TimeUnit.SECONDS));
		// onPostExecute is posted to the main looper, so idle() runs the results here; a task
		// started by those results is not waited for, which is why callers sometimes drain twice.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static JSONObject settings() throws Exception {
		// Reads the whole file as UTF-8 and parses it as one JSON object; a missing file throws.
		byte[] content = Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath("v6database.db").toPath());
		return new JSONObject(new String(content, "UTF-8"));
	}

	@Test
	public void launchWithPermissionsLoadsTheLaunchUrlOrTheVisitPageWithZoomSettings() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CHECKED);
		// The targetID extra switches the start page to the visit form for that id; the second
		// launch below has no extra and gets the root page.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("targetID", "7");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals("https://webapp.example/ActMode/VisitWrite.cshtml?targetId=7", shadowOf(webView(activity)).getLastLoadedUrl());

		activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		WebView wv = webView(activity);
		assertEquals("https://webapp.example/", shadowOf(wv).getLastLoadedUrl());
		WebSettings settings = wv.getSettings();
		// Pinch zoom is on while the on-screen zoom buttons are hidden, and text zoom stays at 100
		// percent.
		assertTrue(settings.getBuiltInZoomControls());
		assertFalse(settings.getDisplayZoomControls());
		assertEquals(100, settings.getTextZoom());
		// No background work is drained in this test, so the settings file is written during setup
		// itself.
		assertTrue(activity.getFileStreamPath("v6database.db").exists());
	}

	@Test
	public void launchWithoutPermissionsRequestsThemAndLoadsTheVisitPageOnlyWhenGranted() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("targetID", "7");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

		// Nothing was granted, so the launch asks for all six, READ_PHONE_NUMBERS among them, in
		// this order.
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_NUMBERS,
				Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				request.requestedPermissions);

		// Refusing every permission loads the root page instead of the target and writes no
		// settings file.
		int[] refused = new int[6];
		java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
		assertEquals("https://webapp.example/", shadowOf(webView(activity)).getLastLoadedUrl());
		assertFalse(activity.getFileStreamPath("v6database.db").exists());

		// new int[6] is all zeros, which is PERMISSION_GRANTED, so this second answer grants all
		// six and brings the visit page and the settings file.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[6]);
		assertEquals("https://webapp.example/ActMode/VisitWrite.cshtml?targetId=7", shadowOf(webView(activity)).getLastLoadedUrl());
		assertTrue(activity.getFileStreamPath("v6database.db").exists());
	}

	@Test
	public void firstRunRegistersTheNumberWithTheWebApp() throws Exception {
		webApp = WebAppStandIn.start();
		launchAndRegister("+821012345678");
		JSONObject settings = settings();

		// +821012345678 is stored as 01012345678, both as USE_PHONENUMBER and in USER_ETC10, along
		// with the member id and the authorisation answer from the reply.
		assertEquals("01012345678", settings.getString("USE_PHONENUMBER"));
		assertEquals("1", settings.getString("USE_PID"));
		assertEquals("true", settings.getString("USE_AUTH"));
		assertEquals("webapp.example", settings.getString("USE_URL"));
		assertEquals("01012345678", settings.getString("USER_ETC10"));
		// IsFirst cleared after a successful reply makes later launches skip registration, as the
		// last test shows.
		assertFalse(preferences().getBoolean("IsFirst", true));
	}

	@Test
	public void anUnknownNumberIsNotAuthorised() throws Exception {
		webApp = WebAppStandIn.start();
		launchAndRegister("+821099990000");
		assertEquals("false", settings().getString("USE_AUTH"));
	}

	@Test
	public void anUnreachableWebAppIsAskedAgainAtTheNextStart() throws Exception {
		// No server is listening, so the request fails and IsFirst stays true, which makes the
		// next launch try again.
		launchAndRegister("+821012345678");
		assertTrue(preferences().getBoolean("IsFirst", true));

		webApp = WebAppStandIn.start();
		launchAndRegister("+821012345678");
		assertEquals("true", settings().getString("USE_AUTH"));
		assertFalse(preferences().getBoolean("IsFirst", true));
	}

	@Test
	public void aRegisteredPhoneMakesNoRequest() throws Exception {
		webApp = WebAppStandIn.start();
		preferences().edit().putBoolean("IsFirst", false).commit();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CHECKED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertFalse(activity.getFileStreamPath("v6database.db").exists());
		assertEquals(0, webApp.requests.get());
	}
}
