// Stand-in for the member-directory web app at webapp.example (the real ASP.NET server cannot be had here).
// Listens over HTTPS on 127.0.0.1:443 and answers the three handlers the app calls, from the member list
// stubs/webapp/members.tsv (id, phone, personInfo1, personInfo2, msg) and the photos in stubs/webapp/photos/.
// Replies are ASP.NET-style: {"d": "<JSON text>"}. Its certificate is the build's trust store (see pom.xml).
package co.kr.solrirex.nesuyoram;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebAppStandIn {
	private static final String DIR = "stubs/webapp/";
	private final HttpsServer server;
	public final AtomicInteger requests = new AtomicInteger();

	private WebAppStandIn() throws Exception {
		// The trust store doubles as the key store, so the server's key is one this JVM trusts; an
		// unset property throws here.
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);

		// Port 443 because the app's https URLs carry no port; backlog 0 means the system default.
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/handler/", this::handle);
		server.start();
	}

	public static WebAppStandIn start() throws Exception {
		return new WebAppStandIn();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		// Counted before routing, so 404 and 500 replies count too.
		requests.incrementAndGet();
		try {
			String path = exchange.getRequestURI().getPath();
			// The query names the photo: "id=5" gives photos/5.png; no query gives
			// photos/null.png.
			File photo = new File(DIR + "photos/" + String.valueOf(exchange.getRequestURI().getQuery()).replace("id=", "") + ".png");
			if (path.equals("/handler/PhoneAuthJSon.asmx/CheckPhoneAuthSend")) {
				// pValues holds the phone number; pNames is not read here.
				String[] member = find(params(exchange).getString("pValues"));
				reply(exchange, new JSONObject().put("result", member != null ? "true" : "false")
						.put("id", member != null ? member[0] : "").toString());
			} else if (path.equals("/handler/GetPersonInfoToMobileJSon.asmx/GetPersonSearchListByName")) {
				// pNames is the search text: an exact phone or part of personInfo1. Each row's cnt
				// is the match count.
				String text = params(exchange).getString("pNames");
				List<String[]> found = new ArrayList<>();
				for (String[] member : members())
					if (member[1].equals(text) || member[2].contains(text))
						found.add(member);
				JSONArray rows = new JSONArray();
				for (String[] member : found)
					rows.put(row(member, found.size()));
				// No match still gives one row, with id "0" and cnt "0".
				if (found.isEmpty())
					rows.put(row(new String[] {"0", "", "", "", ""}, 0));
				reply(exchange, rows.toString());
			} else if (path.equals("/handler/DisplayImage.ashx") && photo.isFile()) {
				exchange.getResponseHeaders().set("Content-Type", "image/png");
				send(exchange, Files.readAllBytes(photo.toPath()));
			} else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
			}
		} catch (JSONException ex) {
			// Reached on an unparseable body or a missing key.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		}
	}

	private static JSONObject params(HttpExchange exchange) throws IOException, JSONException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = exchange.getRequestBody().read(buffer)) > 0;)
			body.write(buffer, 0, n);
		return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
	}

	private static JSONObject row(String[] member, int cnt) throws JSONException {
		return new JSONObject().put("id", member[0]).put("personInfo1", member[2]).put("personInfo2", member[3])
				.put("cnt", String.valueOf(cnt)).put("msg", member[4]);
	}

	// a member's row whose phone is the given number, or null
	private static String[] find(String phone) throws IOException {
		for (String[] member : members())
			if (member[1].equals(phone))
				return member;
		return null;
	}

	private static List<String[]> members() throws IOException {
		List<String[]> members = new ArrayList<>();
		// Read on every request, so file edits apply at once. Limit -1 keeps trailing empty
		// fields, so "1\t010\tA\tB\t" still has five columns.
		for (String line : Files.readAllLines(new File(DIR + "members.tsv").toPath(), StandardCharsets.UTF_8))
			if (!line.isEmpty())
				members.add(line.split("\t", -1));
		return members;
	}

	private static void reply(HttpExchange exchange, String d) throws IOException, JSONException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		// d carries the JSON as a string, so clients parse twice.
		send(exchange, new JSONObject().put("d", d).toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
