package co.kr.solrirex.nesuyoram;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Start example (not a test): starts the web-app stand-in, then launches MainActivity as the launcher would,
// its permissions granted and a member's number on line 1. Run: mvn -B test -Dtest=StartExample
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		WebAppStandIn webApp = WebAppStandIn.start();
		try {
			MainActivity activity = MainActivityTest.launchAndRegister("+821012345678");
			System.out.println("v6database.db after registration: " + MainActivityTest.settings());
			System.out.println("WebView loaded: " + shadowOf(MainActivityTest.webView(activity)).getLastLoadedUrl());
		} finally {
			webApp.stop();
		}
	}
}
