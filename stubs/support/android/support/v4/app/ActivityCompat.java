// Stand-in for the Android support library's ActivityCompat (no reachable registry serves the support library):
// only the member the app calls, handing on to the platform.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		// Always calls the platform; the real one answers itself below API 23.
		activity.requestPermissions(permissions, requestCode);
	}
}
