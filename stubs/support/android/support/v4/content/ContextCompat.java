// Stand-in for the Android support library's ContextCompat (no reachable registry serves the support library):
// only the member the app calls, handing on to the platform.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
	public static int checkSelfPermission(Context context, String permission) {
		// Needs API 23 here; the real one also works below it.
		return context.checkSelfPermission(permission);
	}
}
