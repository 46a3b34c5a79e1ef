/*
 * Shows a caller-information overlay when the phone starts ringing. On a change into the ringing
 * state it normalizes the incoming number and reads a JSON settings file from app storage. When
 * three agent flags are all "true" and a network is connected, it starts a background lookup whose
 * result is passed to MakeReceiveInfo. That method parses the response, decides whether to show a
 * system-alert window, fills it and starts an image download. The settings fields are shared
 * state, so SetServiceCode must run before the lookup because the URL, position and flags used
 * later come from it.
 */
package co.kr.solrirex.nesuyoram;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.json.JSONArray;
import org.json.JSONObject;

public class myPhoneStateListener extends PhoneStateListener {
	/**
	 * SetServiceCode overwrites these settings on each ringing event; AgentPos stays CENTER until
	 * a settings file supplies another value.
	 */
	private String ServicePath = "", PhoneNumber = "", UseAgent = "", UseAgentPrivate = "",
			UseAgentMaster = "", AgentPos = "CENTER", DBPathFileName = "",
			UserEtc1 = "", UserEtc2 = "", UserEtc3 = "", TargetId = "";  
	
	/**
	 * Static, so the last seen call state is shared by all listener instances and filters repeated
	 * callbacks that report the same state.
	 */
	private static int pState = TelephonyManager.CALL_STATE_IDLE;
	private View layout;
	private TextView textInfo1, textInfo2, textInfo3, txtPreInfo, txtPhoneNumber;
	private Context context;
	private Intent intent;
	private ImageView imagePerson;
	private ProgressBar prgBar;
	private LinearLayout linePreInfo, lineViewInfo;
	private Button btnSaveVisit;
	private File dbF;

	public myPhoneStateListener(Context _context, Intent _intent) {
		context = _context;
		intent = _intent;

		// Resolves the settings file inside the app's private files directory; if the file does
		// not exist, GetContentDB returns an empty string.
		DBPathFileName =  context.getFileStreamPath("v6database.db").getAbsolutePath();
		dbF = new File(DBPathFileName);
	}
	
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {

		// Acts only on a change of state, so a repeated RINGING callback does not start a second
		// lookup.
		if (state != pState) {
			switch (state) {
				case TelephonyManager.CALL_STATE_IDLE:
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					// Rewrites the country prefix, so +821012345678 becomes 01012345678, the form
					// sent to the lookup service.
					PhoneNumber = incomingNumber.replace("+82", "0");
					String content = GetContentDB(dbF);
					
					Log.i("content", content);
					if (content != "")
						SetServiceCode(content);
                    break;
			}
			pState = state;
		}
	}

	/**
	 * Runs on the main thread from onPostExecute; any earlier overlay is removed first, and the
	 * exception is ignored when none is attached.
	 */
	public void MakeReceiveInfo(JSONObject persondata_result) {
		try {
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.removeView(layout);
		} catch (Exception e) {
		}

		// Converts 300 dp to pixels, so the popup keeps the same physical width across screen
		// densities.
		int popWinWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources()
						.getDisplayMetrics());

		// TYPE_SYSTEM_ALERT floats the view over other apps; the flags keep it from taking focus
		// while waking the screen and showing it over the lock screen.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				popWinWidth,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						, PixelFormat.TRANSLUCENT);

		// AGENT_POS values other than TOP, CENTER or BOTTOM fall back to the TOP placement.
		if (AgentPos.equalsIgnoreCase("TOP"))
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		else if (AgentPos.equalsIgnoreCase("CENTER"))
			params.gravity = Gravity.CENTER;
		else if (AgentPos.equalsIgnoreCase("BOTTOM"))
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		else
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		layout = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popup_view, null);

		try {
			// Receive Json
			JSONArray jArr = new JSONArray(persondata_result.getString("d"));
			
			// This order fixes the column indexes used below: 0 id, 1 and 2 person info, 3 cnt, 4
			// msg.
			String[] jsonName = {"id", "personInfo1", "personInfo2", "cnt", "msg"};
			String parseredData[][] = new String[jArr.length()][jsonName.length];
			
			// An empty array leaves zero rows, so the [0] reads below throw and no window appears.
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject subObj = jArr.getJSONObject(i);
				
				for(int j = 0; j < jsonName.length; j++){
					// getString throws if a record lacks any of these keys, which aborts the popup
					// through the outer catch.
					parseredData[i][j] = subObj.getString(jsonName[j]);
				}
			}
			
			// 개인정보 읽기
			String tId = parseredData[0][0];
			
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			
			// The window opens when USER_ETC3 is "1", or otherwise when the first id is neither
			// empty nor "0", so an unknown caller is shown only in that forced mode.
			boolean isOpenWindow = false;
			
			if(UserEtc3.equalsIgnoreCase("1")) isOpenWindow = true;
			else{
				if(!tId.equals("") && !tId.equals("0")){
					isOpenWindow = true;
				}
			}
			
			if(isOpenWindow){
				linePreInfo = layout.findViewById(R.id.linePreInfo);
				lineViewInfo = layout.findViewById(R.id.lineViewInfo);
				
				txtPreInfo = layout.findViewById(R.id.txtPreInfo);
				textInfo1 = layout.findViewById(R.id.txtInfo1);
				textInfo2 = layout.findViewById(R.id.txtInfo2);
				textInfo3 = layout.findViewById(R.id.txtInfo3);
	
				imagePerson = layout.findViewById(R.id.imagePerson);
				prgBar = layout.findViewById(R.id.prgBar);
				btnSaveVisit = layout.findViewById(R.id.btnSaveVisit);
				txtPhoneNumber = layout.findViewById(R.id.txtPhoneNumber);
				
				// The loading state set here is replaced at once by the filled state in the block
				// below.
				linePreInfo.setVisibility(View.VISIBLE);
				prgBar.setVisibility(View.VISIBLE);
				txtPreInfo.setText(PhoneNumber);
				lineViewInfo.setVisibility(View.GONE);
				
				imagePerson.setVisibility(View.GONE);
				btnSaveVisit.setVisibility(View.GONE);
				
				txtPhoneNumber.setText("");
				textInfo1.setText("");
				textInfo2.setText("");
				textInfo3.setText("");
				
				try {
					linePreInfo.setVisibility(View.GONE);
					prgBar.setVisibility(View.GONE);
					txtPreInfo.setText("");
					txtPhoneNumber.setText("");
					lineViewInfo.setVisibility(View.VISIBLE);

					imagePerson.setVisibility(View.VISIBLE);

					textInfo1.setText(parseredData[0][1]);
					textInfo2.setText(parseredData[0][2]);
					textInfo3.setText(parseredData[0][4]);
					txtPhoneNumber.setText(PhoneNumber);
					
					TargetId = parseredData[0][0];

					// The visit button needs both a real id and USER_ETC2 equal to "true".
					if (TargetId != null && TargetId.length() != 0 && !TargetId.equalsIgnoreCase("0") && UserEtc2.equalsIgnoreCase("true"))
						btnSaveVisit.setVisibility(View.VISIBLE);

					// image download
					if (TargetId != null && TargetId.length() != 0 && !TargetId.equalsIgnoreCase("0")) {
						URI imageURI = new URI("https://" + ServicePath + "/handler/DisplayImage.ashx?id=" + TargetId);
						// The image loads asynchronously into imagePerson at 80 by 80, so the
						// window can appear before the picture arrives.
						new ImageLoader(imageURI, imagePerson, 80, 80).execute();
					} else 
						Log.d("imageurl", "default");
					
				} catch (Exception e) {
					// A failure while filling the fields still lets the window be added below.
					e.printStackTrace();
				}
				
				// Window 표시
				wm.addView(layout, params);
				
				// Listeners are attached after addView; the close button only removes the view.
				Button btnClosePhonePopup = layout.findViewById(R.id.btnClosePhonePopup);
				btnClosePhonePopup.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(layout);
					}
				});

				btnSaveVisit.setOnClickListener(new Button.OnClickListener() {
					public void onClick(View v) {
						((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(layout);
	
						Intent intent = new Intent(context, v6SolrirexYoram.class);
						Bundle b = new Bundle();
						
						b.putString("servicePath", ServicePath);
						b.putString("targetID", TargetId);
						b.putString("writerID", UserEtc1);
						b.putString("actMode", "VisitWrite");
							
						intent.putExtras(b);
						// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
						// non-Activity context; CLEAR_TOP brings an existing instance forward.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
					}
				});
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches person data off the main thread and hands the result to MakeReceiveInfo on the main
	 * thread.
	 */
	private class JSONParse extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			// The request URL is built from the ServicePath read at ring time, with the normalized
			// number as the search string.
			JSONParser jParser = new JSONParser();

			// getJSONFromUrl 의 Parameter(Url Path, Search String, Language)
			return jParser.getJSONFromUrl("https://" + ServicePath + "/handler/GetPersonInfoToMobileJSon.asmx/GetPersonSearchListByName", PhoneNumber, "");
		}

		/**
		 * If the parser returns null, getString in MakeReceiveInfo throws and is caught, so no
		 * popup is added.
		 */
		protected void onPostExecute(JSONObject json) {
			MakeReceiveInfo(json);
		}
	}

	/**
	 * Joins all lines without separators, dropping the newlines; a missing file yields an empty
	 * string, and a read error returns what was read so far.
	 */
	private String GetContentDB(File file) {
		BufferedReader bufferReader = null;
		FileInputStream fis = null;
		String rsltContent = "";

		if (file != null && file.exists()) {
			try {
				fis = new FileInputStream(file);
				bufferReader = new BufferedReader(new InputStreamReader(fis));

				String temp = "";
				while (true) {
					temp = bufferReader.readLine();
					if (temp == null)
						break;

					rsltContent += temp;

				}
				fis.close();

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		return rsltContent;
	}

	/**
	 * Each key must be present; a missing one throws, stops the remaining assignments, leaves the
	 * earlier fields updated and starts no lookup.
	 */
	private void SetServiceCode(String dbStr) {
		try {
			JSONObject jObj = new JSONObject(dbStr);

			ServicePath = jObj.get("USE_URL").toString();
			UseAgent = jObj.get("USE_AGENT").toString();
			UseAgentPrivate = jObj.get("USE_AGENT_PRIVATE").toString();
			UseAgentMaster = jObj.getString("USE_AGENT_MASTER");
			AgentPos = jObj.get("AGENT_POS").toString();
			UserEtc1 = jObj.getString("USER_ETC1");
			UserEtc2 = jObj.getString("USER_ETC2");
			UserEtc3 = jObj.getString("USER_ETC3");

			// The lookup starts only when all three agent flags are "true" and a network is
			// active.
			if (UseAgent.equalsIgnoreCase("true"))
				if (UseAgentPrivate.equalsIgnoreCase("true"))
					if (UseAgentMaster.equalsIgnoreCase("true"))
						if (IsOnlineNetwork() == true) 
							new JSONParse().execute();
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * With no active network, getActiveNetworkInfo gives null, and the resulting
	 * NullPointerException is mapped to false.
	 */
	private boolean IsOnlineNetwork() {
		boolean isConnected = false;

		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
			isConnected = activeNetwork.isConnectedOrConnecting();

		} catch (NullPointerException ex) {
			isConnected = false;
		}

		return isConnected;
	}
}
