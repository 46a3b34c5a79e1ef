package co.kr.solrirex.nesuyoram;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Start example (not a test): launches MainActivity as the launcher would, its permissions granted.
// Run: mvn -B test -Dtest=StartExample
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.CHECKED);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("WebView loaded: " + shadowOf(MainActivityTest.webView(activity)).getLastLoadedUrl());
	}
}
