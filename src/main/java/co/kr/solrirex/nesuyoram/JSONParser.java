/*
 * Sends one blocking POST whose body is a two-field JSON object and parses the whole reply as one
 * JSON object. Any connection, HTTP or parse error is logged and returned as null, including the
 * failure Android raises for network calls on the main thread.
 */
package co.kr.solrirex.nesuyoram;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

// Calls an ASP.NET web service method: POSTs {"pNames", "pValues"} as JSON, returns the reply ({"d": ...}) or null
public class JSONParser {
	public JSONObject getJSONFromUrl(String url, String pNames, String pValues) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");

			JSONObject body = new JSONObject();
			body.put("pNames", pNames);
			body.put("pValues", pValues);
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();

			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			// Lines are joined without their line breaks, which JSON ignores between tokens; a
			// status of 400 or more makes getInputStream throw, so error bodies are never read.
			String rsltContent = "", temp;
			while ((temp = reader.readLine()) != null)
				rsltContent += temp;
			reader.close();
			return new JSONObject(rsltContent);
		} catch (Exception ex) {
			Log.d("errJSONParser", ex.toString());
			return null;
		}
	}
}
