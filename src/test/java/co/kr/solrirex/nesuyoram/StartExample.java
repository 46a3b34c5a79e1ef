package co.kr.solrirex.nesuyoram;

import static co.kr.solrirex.nesuyoram.myPhoneStateListenerTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Start example (not a test): starts the web-app stand-in, then launches MainActivity as the launcher would,
// its permissions granted and a member's number on line 1; then, the agent switched on in v6database.db,
// a member calls. Run: mvn -B test -Dtest=StartExample
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		// Started first so the first-run registration reaches it; stopped in finally to free port
		// 443.
		WebAppStandIn webApp = WebAppStandIn.start();
		try {
			MainActivity activity = MainActivityTest.launchAndRegister("+821012345678");
			System.out.println("v6database.db after registration: " + MainActivityTest.settings());
			System.out.println("WebView loaded: " + shadowOf(MainActivityTest.webView(activity)).getLastLoadedUrl());

			myPhoneStateListenerTest phone = new myPhoneStateListenerTest();
			phone.writeSettings();
			phone.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			List<View> windows = phone.ring(myPhoneStateListenerTest.MEMBER);
			// The popup is the view the window manager got last.
			View popup = windows.get(windows.size() - 1);
			System.out.println("Incoming call popup: " + text(popup, R.id.txtInfo1) + " | " + text(popup, R.id.txtInfo2)
					+ " | " + text(popup, R.id.txtInfo3) + " | " + text(popup, R.id.txtPhoneNumber));
		} finally {
			webApp.stop();
		}
	}
}
