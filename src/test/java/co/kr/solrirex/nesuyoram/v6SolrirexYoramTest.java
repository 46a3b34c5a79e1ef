/*
 * Launches v6SolrirexYoram with the extras the save-visit button sends and checks the page its
 * WebView loads, finding the WebView through MainActivityTest's helper.
 */
package co.kr.solrirex.nesuyoram;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class v6SolrirexYoramTest {
	@Test
	public void loadsTheLaunchUrlWithTheVisitTarget() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), v6SolrirexYoram.class)
				.putExtra("servicePath", "webapp.example").putExtra("targetID", "7")
				.putExtra("writerID", "w1").putExtra("actMode", "VisitWrite");
		v6SolrirexYoram activity = Robolectric.buildActivity(v6SolrirexYoram.class, intent).setup().get();

		// servicePath becomes the https host, and targetID and actMode are passed on as query
		// parameters; writerID does not appear in the URL.
		assertEquals("https://webapp.example/?targetID=7&actMode=VisitWrite",
				shadowOf(MainActivityTest.webView(activity)).getLastLoadedUrl());
	}
}
