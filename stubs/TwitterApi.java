// Stand-in for Twitter's REST API, which can't be reached here: serves GET
// /1.1/users/search.json (q, page, per_page) from a tab-separated users file (id, name,
// screen_name), matching q in the name or screen name, case ignored.
// Start: java stubs/TwitterApi.java <port> <users file>
package stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

public class TwitterApi {

	public static void main(String[] args) throws IOException {
		final List<String> users = Files.readAllLines(Paths.get(args[1]));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		// Unlike Twitter's API, which requires OAuth-signed requests, this stub answers without
		// checking any authorization.
		server.createContext("/1.1/users/search.json", exchange -> {
			HashMap<String, String> params = new HashMap<String, String>();
			String query = exchange.getRequestURI().getRawQuery();
			String[] pairs = query == null ? new String[0] : query.split("&");
			for (int i = 0; i < pairs.length; i++) {
				String[] pair = pairs[i].split("=", 2);
				params.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
			}
			String q = params.getOrDefault("q", "").toLowerCase();
			int perPage = Integer.parseInt(params.getOrDefault("per_page", "20"));
			int first = (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * perPage;
			StringBuilder json = new StringBuilder("[");
			int found = 0;
			for (int i = 0; i < users.size(); i++) {
				String[] user = users.get(i).split("\t");
				if (user.length < 3 || !(user[1].toLowerCase().contains(q) || user[2].toLowerCase().contains(q)))
					continue;
				if (found >= first && found < first + perPage) {
					// Each user here carries only id, name and screen_name, while Twitter returns
					// full user objects with many more fields.
					json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(user[0]);
					json.append(",\"name\":\"").append(user[1].replace("\"", "\\\"")).append("\",\"screen_name\":\"").append(user[2]).append("\"}");
				}
				found++;
			}
			byte[] body = json.append("]").toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		System.out.println("Twitter API stand-in on port " + args[0]);
	}
}
