package co.kr.solrirex.nesuyoram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String[] CHECKED = {Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
			Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};

	// The WebView Cordova puts in the activity (CordovaActivity.createViews gives it the id 100)
	static WebView webView(Activity activity) {
		return (WebView) activity.findViewById(100);
	}

	@Test
	public void launchWithPermissionsLoadsTheLaunchUrlWithZoomSettings() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CHECKED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		WebView wv = webView(activity);
		assertEquals("https://webapp.example/", shadowOf(wv).getLastLoadedUrl());
		WebSettings settings = wv.getSettings();
		assertTrue(settings.getBuiltInZoomControls());
		assertFalse(settings.getDisplayZoomControls());
		assertEquals(100, settings.getTextZoom());
		assertTrue(activity.getFileStreamPath("v6database.db").exists());
	}

	@Test
	public void launchWithoutPermissionsRequestsThemAndLoadsTheVisitPageOnlyWhenGranted() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("targetID", "7");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_NUMBERS,
				Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
				request.requestedPermissions);

		int[] refused = new int[6];
		java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
		assertEquals("https://webapp.example/", shadowOf(webView(activity)).getLastLoadedUrl());
		assertFalse(activity.getFileStreamPath("v6database.db").exists());

		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[6]);
		assertEquals("https://webapp.example/ActMode/VisitWrite.cshtml?targetId=7", shadowOf(webView(activity)).getLastLoadedUrl());
		assertTrue(activity.getFileStreamPath("v6database.db").exists());
	}
}
