/*
 * Hosts a Cordova web app and, before loading a page, makes sure runtime permissions are granted
 * and a small JSON settings file exists in app storage. onCreate reads the launch extras, then
 * calls checkDangerousPerm, which either runs setDB and loads a page at once or waits for
 * onRequestPermissionsResult to do so. On the first run, setDB starts JSONParseByPhone, which
 * sends the device's phone number to the service and writes the reply into the settings file.
 * After that write, the IsFirst preference is set to false and later launches skip the request.
 */
package co.kr.solrirex.nesuyoram;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity 
{
	public static final int REQUEST_CODE = 65635; 
	public static int OVERLAY_PERMISSION_REQ_CODE = 1234;
	/**
	 * Host used in both the visit page URL and the phone-auth handler URL.
	 */
	private String ServiceURL = "webapp.example";
	private File DBFile;

	private String DBPathFileName = "";
	private String PhoneNumber = "";
	/**
	 * Loaded from the IsFirst preference in onCreate; it stays true until the settings file has
	 * been written once.
	 */
	private Boolean isFirstAct = true;
	private SharedPreferences mPref;
	/**
	 * Request code that onRequestPermissionsResult matches to know the answer belongs to
	 * checkDangerousPerm.
	 */
	final int PERMISSION_CODE = 34354;
	private String TargetID = "";
	private String ActMode = "";
	private String visitUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState)  
	{
		// If the intent has no extras, b is null, the exception is swallowed, and TargetID and
		// ActMode stay "".
		try
		{
		Bundle b = getIntent().getExtras();
		TargetID = NullToString(b.getString("targetID"));
		ActMode = NullToString(b.getString("actMode"));
		visitUrl = "https://" + ServiceURL + "/ActMode/VisitWrite.cshtml?targetId=" + TargetID;			
		} catch(Exception ex){}

		super.onCreate(savedInstanceState); 


		mPref = PreferenceManager.getDefaultSharedPreferences(this);
		isFirstAct = mPref.getBoolean("IsFirst", true);

		Log.d("isFirstAct", isFirstAct.toString());


		checkDangerousPerm();
		
		// Loading the launch URL here makes sure appView exists before its web view settings are
		// changed below.
		if(appView == null) loadUrl(this.launchUrl);

		try
		{
			WebView wv =(WebView) appView.getEngine().getView(); 	
			WebSettings settings = wv.getSettings();
			settings.setBuiltInZoomControls(true);
			settings.setSupportZoom(true);
			settings.setDisplayZoomControls(false);
			// A fixed 100 percent text zoom keeps the device font-size setting from rescaling page
			// text.
			if( Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) settings.setTextZoom(100);
		}
		catch(Exception ex)
		{
			
		}
		
		
	}

	
	/**
	 * Turns null into "" and returns any other string as is, so the fields never hold null.
	 */
	private String NullToString(String _checkString)
	{
		String _returnValue = "";

		if(_checkString == null || _checkString.length() == 0)
		{
			_returnValue = "";
		}
		else
		{
			_returnValue = _checkString;
		}

		return _returnValue;
	}

	/**
	 * Five permissions are checked, but six are requested, including READ_PHONE_NUMBERS. Below API
	 * 23, permissions are granted at install, so the work runs at once.
	 */
	public void checkDangerousPerm()
	{ 
	if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){ 
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED 
			&&ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED 
			&&ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED 
			&&ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED 
			&&ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) == PackageManager.PERMISSION_GRANTED 
		  ){//권한이 있는 상태 
			//작업 실행 
			setDB();
			if(TargetID != "")loadUrl(this.visitUrl);
			else loadUrl(this.launchUrl);
		} else{ //권한이 없는 상태권한이 없을 경우 권한 요청하기 
 			//권한 요청 			
			
			ActivityCompat.requestPermissions(
	                this, new String[]{ 			
	                  Manifest.permission.CAMERA,
	                  Manifest.permission.READ_PHONE_NUMBERS,
	          		  Manifest.permission.READ_CONTACTS,
	          		  Manifest.permission.WRITE_CONTACTS,
	          		  Manifest.permission.READ_EXTERNAL_STORAGE,
	          		  Manifest.permission.WRITE_EXTERNAL_STORAGE
	                } ,
	                PERMISSION_CODE
	        );			
		} 
	} else{ //버전이 23(마시멜로우) 미만에서는 권한획득에 제약이 없음. 
		//작업 실행
		setDB();
		if(TargetID != "")loadUrl(this.visitUrl);
		else loadUrl(this.launchUrl);

	} 
	} 
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] 
			permissions, int[] grantResults) 
	{ 
	  // Only grantResults[0] is tested, which belongs to CAMERA, the first entry in the requested
	  // array. On denial, nothing is loaded by this path.
	  switch (requestCode) { case PERMISSION_CODE: if(grantResults.length>0 
	        && grantResults[0]==PackageManager.PERMISSION_GRANTED){ 
	        //요청한 퍼미션이 동의되었을때 처리하는 부분 
			setDB();
			if(TargetID != "")loadUrl(this.visitUrl);
			else loadUrl(this.launchUrl);
	      
	        }else{ 
	          //요청한 퍼미션이 거부되었을 때 처리하는 부분 
	        } 
	      break; 
	  } 
	}
	
	



	


	/**
	 * Reads the line number and the settings file. It must run after permissions are granted,
	 * because reading the number needs phone permission.
	 */
	private void setDB() 
	{
	    try 
	    {
		    TelephonyManager mTelephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		    PhoneNumber = mTelephonyManager.getLine1Number();
		    // For example, "+821012345678" becomes "01012345678", so it can be compared with the
		    // stored number.
		    if(PhoneNumber.startsWith("+82")) PhoneNumber = PhoneNumber.replace("+82", "0");
		    Log.d("phonenumber", PhoneNumber);
	    }
	    catch(Exception ex)
	    {
	    	// The exception is only logged, and the file steps below still run.
	    	Log.d("errPhone", ex.toString());
	    }
	    // The file sits in the app's private files directory, under the same name on every run.
	    DBPathFileName = getFileStreamPath("v6database.db").getAbsolutePath();
	    DBFile = new File(DBPathFileName);
	    
	    if(isFirstAct)
	    { 
	    	if(!DBFile.exists())
	    	{
	    		try 
	    		{
	    			Log.d("file", "created");
	    			DBFile.createNewFile();
	    		} 
	    		catch (IOException e) 
	    		{
	    			e.printStackTrace();
	    			Log.d("errMakeDB", e.toString());
	    		}
	    	}
	    	// The task runs in the background, so the read below sees the file as it was before
	    	// the reply is written. On a first run that is an empty file, and parsing it ends in
	    	// the catch.
	    	new JSONParseByPhone().execute();
	    }
	    
	    String content = GetContentDB(DBFile);
	    
	    
	    try 
	    {
			// Expects the keys that onPostExecute writes. A missing key or bad JSON throws and is
			// only printed.
			JSONObject jObj = new JSONObject(content);
			String USE_AUTH = jObj.get("USE_AUTH").toString();
			String USE_PHONENUMBER = jObj.get("USE_PHONENUMBER").toString();
			if(USE_AUTH.equalsIgnoreCase("true") && !PhoneNumber.equalsIgnoreCase(USE_PHONENUMBER) )
			{
				// a mismatch between the approved and the current number is not acted on
			}
		} 
	    catch (Exception e) 
	    {
			e.printStackTrace();
		}
	    
	    Log.d("isFirstAct", isFirstAct.toString());
	}
	   
	   
	/**
	 * Joins lines with no separator between them. A missing file or a read error gives "".
	 */
	@SuppressWarnings("deprecation")
	private String GetContentDB(File file) 
	{
	    String rsltContent = "";
	    if (file != null && file.exists()) 
	    {
		    try 
		    {
		    	FileInputStream fis = new FileInputStream(file);
		    	BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fis));
		    	String temp = "";
		    	while ((temp = bufferReader.readLine()) != null) rsltContent += temp;
		    	fis.close();
		    	return rsltContent;
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
	    }
	    return rsltContent;
	}
   
   
	/**
	 * Writes only into a file that already exists and replaces its whole content. It returns false
	 * only when the file is null or missing or the content is null. Write errors are only printed.
	 */
	@SuppressWarnings("deprecation")
	private boolean writeFile(File file, byte[] file_content) 
	{
		boolean result = false;
		if (file != null && file.exists() && file_content != null) {
			try {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(file_content);
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			result = true;
		}
		return result;
	}
   
   
   
	/**
	 * Runs the phone-auth request off the UI thread and stores the outcome on the UI thread in
	 * onPostExecute.
	 */
	private class JSONParseByPhone extends AsyncTask<String,String,JSONObject> 
	{
	@Override
	protected void onPreExecute()
	   {
	        super.onPreExecute();
	   }    
	   
	@Override
	protected JSONObject doInBackground(String... args)
	   {
	    	String pNames = "paramHandphone";
	    	String pValues = PhoneNumber;
	    	JSONParser jParser = new JSONParser();
	    	
	    	// Passes the handler URL, the parameter name paramHandphone and the current number to
	    	// JSONParser.
	    	return jParser.getJSONFromUrl(
	    			"https://" + ServiceURL + "/handler/PhoneAuthJSon.asmx/CheckPhoneAuthSend",
         		    pNames, pValues);
	    	
	   }
	    
	@Override
	protected void onPostExecute(JSONObject json)
		{
	    	// Fallback record with every field empty, kept only if the reply parses.
	    	String content =
	    		"{\"USE_URL\":\"" + ServiceURL +  "\",\"USE_PHONENUMBER\":\"\",\"USE_PID\":\"\",\"USE_AUTH\":\"\",\"USE_AGENT\":\"\",\"USE_AGENT_PRIVATE\":\"\",\"USE_AGENT_MASTER\":\"\",\"AGENT_POS\":\"\",\"PUSH_COMPANY_KEY\":\"\"," +
	    		"\"USER_ETC1\":\"\",\"USER_ETC2\":\"\",\"USER_ETC3\":\"\",\"USER_ETC4\":\"\"," + 
	    		"\"USER_ETC5\":\"\",\"USER_ETC6\":\"\",\"USER_ETC7\":\"\",\"USER_ETC8\":\"\"," +
	    		"\"USER_ETC9\":\"\",\"USER_ETC10\":\"\",\"USER_ETC11\":\"\",\"USER_ETC12\":\"\"," +
	    		"\"USER_ETC13\":\"\",\"USER_ETC14\":\"\",\"USER_ETC15\":\"\",\"USER_ETC16\":\"\"," +
	    		"\"USER_ETC17\":\"\",\"USER_ETC18\":\"\",\"USER_ETC19\":\"\",\"USER_ETC20\":\"\"" + "}";
	    	try 
	    	{
	    		// The reply must carry a string "d" that holds JSON with result and id. For
	    		// example, d = {"result":"true","id":"7"} gives USE_AUTH "true" and USE_PID "7".
	    		JSONObject dObj  = new JSONObject(json.getString("d"));
	    		String result =  dObj.getString("result");
	    	    String id =  dObj.getString("id");
	    	    // The number is stored both as USE_PHONENUMBER, which setDB compares against, and
	    	    // as USER_ETC10.
	    	    content =
	    	    		"{\"USE_URL\":\"" + ServiceURL +  "\",\"USE_PHONENUMBER\":\"" + PhoneNumber + "\",\"USE_PID\":\"" + id + "\",\"USE_AUTH\":\"" + result + "\",\"USE_AGENT\":\"false\",\"USE_AGENT_PRIVATE\":\"false\",\"USE_AGENT_MASTER\":\"false\",\"AGENT_POS\":\"center\",\"PUSH_COMPANY_KEY\":\"\"," +
	    	    		"\"USER_ETC1\":\"\",\"USER_ETC2\":\"\",\"USER_ETC3\":\"\",\"USER_ETC4\":\"\"," +
	    	    		"\"USER_ETC5\":\"\",\"USER_ETC6\":\"\",\"USER_ETC7\":\"\",\"USER_ETC8\":\"\"," +
	    	    		"\"USER_ETC9\":\"\",\"USER_ETC10\":\"" + PhoneNumber + "\",\"USER_ETC11\":\"\",\"USER_ETC12\":\"\"," +
	    	    		"\"USER_ETC13\":\"\",\"USER_ETC14\":\"\",\"USER_ETC15\":\"\",\"USER_ETC16\":\"\"," +
	    	    		"\"USER_ETC17\":\"\",\"USER_ETC18\":\"\",\"USER_ETC19\":\"\",\"USER_ETC20\":\"\"" + "}";
	    	    
	    	    Log.d("phoneStr", content);
				
		    	// Once the write succeeds, IsFirst is cleared so later launches skip the request.
		    	if(writeFile(DBFile, content.getBytes()))
		    	{
		    		SharedPreferences.Editor editor = mPref.edit();
			    	editor.putBoolean("IsFirst", false);
			    	editor.commit();                		    		
		    	}
	    	
	    	      
	    		    	    
	    	}
	    	catch (JSONException e) 
	    	{             	
	    		e.printStackTrace();
	    		// Returning here skips the write, so IsFirst stays true and the request repeats on
	    		// the next launch.
	    		return;
	    	}
	        catch (Exception exc) 
	        {             	
	        	exc.printStackTrace();
	        	return;
			}   
	       
	    	// Reached only after a successful parse, and writes the same content a second time.
	    	if(writeFile(DBFile, content.getBytes()))
	    	{
	    		SharedPreferences.Editor editor = mPref.edit();
		    	editor.putBoolean("IsFirst", false);
		    	editor.commit();                		    		
	    	}
		}
	  }	
}
