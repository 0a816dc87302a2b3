// Stand-in for the store server, not the real one: answers the app's "UFIXS" request with the
// warranty cards that cards.json (beside it) keeps for param.uid.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StoreServer {

	/** Starts the server on localhost; port 0 takes a free one (server.getAddress() tells it). */
	public static HttpServer start(int port, String cardsFile) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			JsonObject request = JsonParser.parseReader(
					new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
			if (!"UFIXS".equals(request.get("request").getAsString())) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			JsonObject answer = new JsonObject();
			JsonElement cards;
			try (Reader reader = new FileReader(cardsFile, StandardCharsets.UTF_8)) {
				String uid = request.getAsJsonObject("param").get("uid").getAsString();
				cards = JsonParser.parseReader(reader).getAsJsonObject().get(uid);
			}
			if (cards instanceof JsonArray && ((JsonArray) cards).size() > 0) {
				answer.addProperty("code", 1000);
				answer.add("data", cards);
			} else {
				answer.addProperty("code", 1001);
			}
			byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	/** Arguments: [port, default 8080] [cards file, default stubs/server/cards.json]. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = start(port, args.length > 1 ? args[1] : "stubs/server/cards.json");
		System.out.println("Store server stand-in on " + server.getAddress());
	}
}
