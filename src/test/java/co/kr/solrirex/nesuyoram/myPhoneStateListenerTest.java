package co.kr.solrirex.nesuyoram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class myPhoneStateListenerTest {
	static final String MEMBER = "+821012345678", STRANGER = "+821099990000";
	Application app = RuntimeEnvironment.getApplication();
	WebAppStandIn webApp;

	@Before
	public void incomingCallsReachTheApp() throws Exception {
		webApp = WebAppStandIn.start();
		writeSettings();
		network(true);
		// Must run before any ring, because only a subscribed listener sees the call-state
		// changes; idle() delivers the broadcast to the receiver.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void stopWebApp() {
		webApp.stop();
	}

	// v6database.db as the web app's settings page writes it: the agent switched on, then the given changes
	void writeSettings(String... changes) throws Exception {
		JSONObject settings = new JSONObject().put("USE_URL", "webapp.example").put("USE_AGENT", "true")
				.put("USE_AGENT_PRIVATE", "true").put("USE_AGENT_MASTER", "true").put("AGENT_POS", "center")
				.put("USER_ETC1", "writer1").put("USER_ETC2", "true").put("USER_ETC3", "");
		// JSONObject.put replaces an existing key, so writeSettings("USER_ETC3", "1") keeps every
		// default and sets USER_ETC3 to 1; changes must hold an even count of items or changes[i +
		// 1] throws.
		for (int i = 0; i < changes.length; i += 2)
			settings.put(changes[i], changes[i + 1]);
		// The tests rewrite this file between rings and the popup follows the new values, so each
		// call reads the current settings.
		Files.write(new File(app.getFilesDir(), "v6database.db").toPath(), settings.toString().getBytes("UTF-8"));
	}

	void network(boolean up) {
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// null models no active network; up gives a connected Wi-Fi network.
		shadowOf(manager).setActiveNetworkInfo(!up ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	void ringing(String number) {
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// Passing through IDLE first gives the listener a fresh idle-to-ringing change on every
		// call, also when an earlier ring left the state at RINGING.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
	}

	// The phone rings with the number; returns the popup windows shown once the caller is looked up
	List<View> ring(String number) throws InterruptedException {
		ringing(number);
		// Drains the lookup the ringing callback started and runs its result, so the popup, if
		// any, is already in the window list.
		MainActivityTest.finishBackgroundWork();
		return windows();
	}

	List<View> windows() {
		// The shadow records views added through addView and drops them on removeView, so the list
		// holds the popups still shown.
		ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return windowManager.getViews();
	}

	static String text(View popup, int id) {
		return ((TextView) popup.findViewById(id)).getText().toString();
	}

	@Test
	public void aMemberCallingShowsTheirRecordAndPhoto() throws Exception {
		ringing(MEMBER);
		// Right after ringing nothing is shown, because the lookup runs as background work and its
		// result needs the drain below.
		assertTrue("the lookup is not waited for on the main thread", windows().isEmpty());
		MainActivityTest.finishBackgroundWork();
		List<View> popups = windows();
		assertEquals(1, popups.size());
		View popup = popups.get(0);
		// A known member's reply fills three info lines and the local number, and the save-visit
		// button is shown.
		assertEquals("홍길동", text(popup, R.id.txtInfo1));
		assertEquals("솔리렉스 영업부 과장", text(popup, R.id.txtInfo2));
		assertEquals("지난 방문 2026-11-30", text(popup, R.id.txtInfo3));
		assertEquals("01012345678", text(popup, R.id.txtPhoneNumber));
		assertEquals(View.VISIBLE, popup.findViewById(R.id.btnSaveVisit).getVisibility());

		ImageView photo = (ImageView) popup.findViewById(R.id.imagePerson);
		// Draining a second time runs the photo download the popup started once it appeared; the
		// image arrives scaled to 80 by 80.
		MainActivityTest.finishBackgroundWork();
		BitmapDrawable drawable = (BitmapDrawable) photo.getDrawable();
		assertEquals(80, drawable.getBitmap().getWidth());
		assertEquals(80, drawable.getBitmap().getHeight());
	}

	@Test
	public void closeRemovesThePopupAndSaveVisitOpensTheVisitForm() throws Exception {
		// Closing removes the popup's window.
		ring(MEMBER).get(0).findViewById(R.id.btnClosePhonePopup).performClick();
		assertTrue(windows().isEmpty());

		// A new ring gives a new popup; saving the visit closes it too and starts v6SolrirexYoram
		// with member id 1 as targetID, USE_URL as servicePath and USER_ETC1 as writerID.
		ring(MEMBER).get(0).findViewById(R.id.btnSaveVisit).performClick();
		assertTrue(windows().isEmpty());
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(v6SolrirexYoram.class.getName(), started.getComponent().getClassName());
		assertEquals("webapp.example", started.getStringExtra("servicePath"));
		assertEquals("1", started.getStringExtra("targetID"));
		assertEquals("writer1", started.getStringExtra("writerID"));
		assertEquals("VisitWrite", started.getStringExtra("actMode"));
	}

	@Test
	public void anUnknownCallerGetsAPopupOnlyWhenAllCallersAreShown() throws Exception {
		// With USER_ETC3 empty, as writeSettings leaves it, an unknown caller gets no window.
		assertTrue(ring(STRANGER).isEmpty());

		// USER_ETC3 set to 1 shows a popup for any caller, but without the save-visit button, as
		// there is no member to visit.
		writeSettings("USER_ETC3", "1");
		List<View> popups = ring(STRANGER);
		assertEquals(1, popups.size());
		assertEquals(View.GONE, popups.get(0).findViewById(R.id.btnSaveVisit).getVisibility());
	}

	@Test
	public void anAgentSwitchOffOrTheNetworkDownMakesNoRequest() throws Exception {
		// Each switch set to false on its own stops the popup while the other two stay true from
		// the defaults.
		for (String agentSwitch : new String[] {"USE_AGENT", "USE_AGENT_PRIVATE", "USE_AGENT_MASTER"}) {
			writeSettings(agentSwitch, "false");
			assertTrue(agentSwitch, ring(MEMBER).isEmpty());
		}
		writeSettings();
		network(false);
		assertTrue(ring(MEMBER).isEmpty());
		assertEquals(0, webApp.requests.get());
	}

	@Test
	public void agentPosPlacesThePopup() throws Exception {
		String[] positions = {"top", "center", "bottom"};
		// top and bottom pin the popup to that edge and centre it horizontally, while center
		// centres it both ways.
		int[] gravities = {Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.CENTER, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL};
		for (int i = 0; i < positions.length; i++) {
			writeSettings("AGENT_POS", positions[i]);
			View popup = ring(MEMBER).get(0);
			assertEquals(positions[i], gravities[i], ((WindowManager.LayoutParams) popup.getLayoutParams()).gravity);
		}
	}
}
