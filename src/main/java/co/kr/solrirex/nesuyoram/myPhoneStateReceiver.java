/*
 * Hands call-state watching to myPhoneStateListener: the receiver keeps no state and checks no
 * intent action, it only builds a listener from the broadcast's context and intent and subscribes
 * it through TelephonyManager.listen.
 */
package co.kr.solrirex.nesuyoram;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

// Registers a myPhoneStateListener for each PHONE_STATE broadcast
public class myPhoneStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(new myPhoneStateListener(context, intent), PhoneStateListener.LISTEN_CALL_STATE);
	}
}
