/*
 * Hosts a Cordova web view opened from the call popup, passing the target id and action mode from
 * the launching intent as query parameters on the start page.
 */
package co.kr.solrirex.nesuyoram;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class v6SolrirexYoram extends CordovaActivity {
	private String ServicePath = "", TargetID = "", WriterID = "", ActMode = "";

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try{
        	// A missing extras bundle throws here; the catch leaves every field empty and the page
        	// still loads.
        	Bundle b    = getIntent().getExtras();
        	ServicePath = NullToString(b.getString("servicePath"));
        	TargetID    = NullToString(b.getString("targetID"));
        	WriterID    = NullToString(b.getString("writerID"));
        	ActMode     = NullToString(b.getString("actMode"));
        }catch(Exception ex){
        }
        
        setContentView(R.layout.main);
		// Produces, for example, launchUrl?targetID=123&actMode=VisitWrite.
		loadUrl(launchUrl + "?targetID=" + TargetID + "&actMode=" + ActMode);	      
    }

	/**
	 * Maps null and empty input to an empty string, so the URL never contains the text null.
	 */
	private String NullToString(String _checkString){
		String _returnValue = "";
		if(_checkString != null && _checkString.length() != 0) _returnValue =_checkString;
		
		return _returnValue;
	}
}
